/*
 * Shows the strings of the service2 array resource on the list4 ListView, where typing narrows the
 * rows, and a tap opens Search with the tapped string, then closes this screen. onCreate inflates
 * the layout and calls searchlist(), which sets the adapter and enables filtering. It then calls
 * findview(), which attaches the tap handler to the same view. The handler re-reads service2 on
 * each tap, finds the tapped row's text in it to recover the array index, and sends the string at
 * that index to Search under the key "name".
 */
package com.ixsarix.macaushop;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.Arrays;

/**
 * Keeps no data between taps apart from the ListView reference; the string array, Intent and
 * Bundle are built anew on each tap.
 */
public class search_detail_four extends Activity {
    /**
     * Assigned once in findview() to the list4 view, the same ListView that searchlist() gives the
     * adapter and filter.
     */
    private ListView Searchlv;

    /**
     * setContentView has to come first, because both helpers look up list4 in the inflated
     * search_detail_four layout.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_detail_four);
        searchlist();
        findview();

    }

    /**
     * Registers the tap handler on list4. The handler reads the tapped row's string through the
     * adapter, so it relies on searchlist() having set one.
     */
    private void findview() {
        Searchlv = (ListView) findViewById(R.id.list4);
        Searchlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // With CLEAR_TOP, when a Search activity is already in this task, the activities
                // above it are closed instead of another Search being stacked on top.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                Resources mRes = getResources();
                // This is the same resource the adapter in searchlist() uses. Typing filters the
                // rows, so position becomes the index of the tapped row's text in it.
                String[] service = mRes.getStringArray(R.array.service2);
                // Example: with the filter leaving only the sixth and ninth entries of service2
                // showing, a tap on the second row gives position 1, getItemAtPosition(1) returns
                // the ninth entry's string, and indexOf turns it into 8. A string listed twice
                // resolves to its first index, which holds the same text, and a string not in the
                // array yields -1.
                position = Arrays.asList(service).indexOf(parent.getItemAtPosition(position));
                String name;
                Bundle bundle;
                // All seventeen cases, 0 through 16, run the same steps with their own index. Any
                // other value, including -1, matches no case, so the tap starts nothing and the
                // list stays open.
                switch (position) {
                    case 0:
                        intent.setClass(getApplicationContext(), Search.class);
                        // Reached only through a case label, so position here is an index that
                        // indexOf found in service.
                        name = service[position];
                        bundle = new Bundle();
                        // Search receives the entry under the key "name".
                        bundle.putString("name", name);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        // finish() after startActivity closes this list, so going back from Search
                        // returns to the screen below it instead of to this one.
                        finish();
                        break;
                    case 1:
                        intent.setClass(getApplicationContext(), Search.class);
                        name = service[position];
                        bundle = new Bundle();
                        bundle.putString("name", name);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        finish();
                        break;
                    case 2:
                        intent.setClass(getApplicationContext(), Search.class);
                        name = service[position];
                        bundle = new Bundle();
                        bundle.putString("name", name);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        finish();
                        break;
                    case 3:
                        intent.setClass(getApplicationContext(), Search.class);
                        name = service[position];
                        bundle = new Bundle();
                        bundle.putString("name", name);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        finish();
                        break;
                    case 4:
                        intent.setClass(getApplicationContext(), Search.class);
                        name = service[position];
                        bundle = new Bundle();
                        bundle.putString("name", name);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        finish();
                        break;
                    case 5:
                        intent.setClass(getApplicationContext(), Search.class);
                        name = service[position];
                        bundle = new Bundle();
                        bundle.putString("name", name);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        finish();
                        break;
                    case 6:
                        intent.setClass(getApplicationContext(), Search.class);
                        name = service[position];
                        bundle = new Bundle();
                        bundle.putString("name", name);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        finish();
                        break;
                    case 7:
                        intent.setClass(getApplicationContext(), Search.class);
                        name = service[position];
                        bundle = new Bundle();
                        bundle.putString("name", name);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        finish();
                        break;
                    case 8:
                        intent.setClass(getApplicationContext(), Search.class);
                        name = service[position];
                        bundle = new Bundle();
                        bundle.putString("name", name);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        finish();
                        break;
                    case 9:
                        intent.setClass(getApplicationContext(), Search.class);
                        name = service[position];
                        bundle = new Bundle();
                        bundle.putString("name", name);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        finish();
                        break;
                    case 10:
                        intent.setClass(getApplicationContext(), Search.class);
                        name = service[position];
                        bundle = new Bundle();
                        bundle.putString("name", name);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        finish();
                        break;
                    case 11:
                        intent.setClass(getApplicationContext(), Search.class);
                        name = service[position];
                        bundle = new Bundle();
                        bundle.putString("name", name);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        finish();
                        break;
                    case 12:
                        intent.setClass(getApplicationContext(), Search.class);
                        name = service[position];
                        bundle = new Bundle();
                        bundle.putString("name", name);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        finish();
                        break;
                    case 13:
                        intent.setClass(getApplicationContext(), Search.class);
                        name = service[position];
                        bundle = new Bundle();
                        bundle.putString("name", name);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        finish();
                        break;
                    case 14:
                        intent.setClass(getApplicationContext(), Search.class);
                        name = service[position];
                        bundle = new Bundle();
                        bundle.putString("name", name);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        finish();
                        break;
                    case 15:
                        intent.setClass(getApplicationContext(), Search.class);
                        name = service[position];
                        bundle = new Bundle();
                        bundle.putString("name", name);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        finish();
                        break;
                    case 16:
                        intent.setClass(getApplicationContext(), Search.class);
                        name = service[position];
                        bundle = new Bundle();
                        bundle.putString("name", name);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        finish();
                        break;
                }
            }
        });
    }

    /**
     * Builds one row per service2 entry, in array order, using the list_item layout. The tap
     * handler maps rows back by exact text, so the adapter must hold this array's strings
     * unchanged.
     */
    private void searchlist() {
        String[] service = getResources().getStringArray(R.array.service2);
        ListView list = (ListView) findViewById(R.id.list4);
        list
                .setAdapter(new ArrayAdapter<String>(this, R.layout.list_item, service));
        // Lets typing narrow the rows through the ArrayAdapter's filter. Filtered row positions
        // stop matching array indices, which is why the handler looks up the tapped text instead
        // of using position directly.
        list.setTextFilterEnabled(true);
    }
}
