/*
 * Shows the strings of the food2 array resource as rows that typing can narrow, and a tap opens
 * Search with the tapped string, then closes this screen. onCreate inflates the layout.
 * searchlist() puts an ArrayAdapter over the array on the list1 ListView and turns on text
 * filtering. findview() attaches the tap handler to that same ListView. The handler re-reads the
 * array, turns the tapped row back into an index into it, and passes the string at that index to
 * Search under the key "name".
 */
package com.ixsarix.macaushop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.Arrays;

/**
 * Keeps no data between taps apart from the ListView reference; every tap builds a fresh Intent
 * and Bundle.
 */
public class search_detail_first extends Activity {
    /**
     * Assigned only in findview() to the list1 view, the same ListView that searchlist() gives the
     * adapter, so the adapter and the listener sit on one view.
     */
    private ListView Searchlv;

    /**
     * setContentView must run before both helpers, because each looks up list1 in the inflated
     * layout and findViewById would return null without it.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_detail_first);

        searchlist();
        findview();
    }

    /**
     * Registers the tap handler. The handler reads the tapped row's string through
     * parent.getItemAtPosition, so it relies on searchlist() having set an adapter on this view.
     */
    private void findview() {
        Searchlv = (ListView) findViewById(R.id.list1);
        Searchlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                Intent intent = new Intent();
                // With CLEAR_TOP, if a Search activity is already in this task, the activities
                // above it are closed instead of another Search being stacked on top.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // This is re-read on every tap from the same resource the adapter uses. Typing
                // filters the rows, so position becomes the index of the tapped row's entry in it.
                String[] food = getResources().getStringArray(R.array.food2);
                // Example: if the filter leaves only the fourth entry of food2 showing, the tap
                // arrives with position 0, getItemAtPosition(0) returns that entry's string, and
                // indexOf yields 3. A string listed twice resolves to its first index, which holds
                // the same text, and a string not in the array yields -1.
                position = Arrays.asList(food).indexOf(parent.getItemAtPosition(position));
                String name;
                Bundle bundle;
                // Every case runs the same steps with its own index. Only indices 0 to 14 start
                // Search; any other value, including -1, matches no case, so the tap leaves the
                // list open and does nothing.
                switch (position) {
                    case 0:
                        intent.setClass(getApplicationContext(), Search.class);
                        // Reached only through a case label, so position here is an index that
                        // indexOf found in food.
                        name = food[position];
                        bundle = new Bundle();
                        bundle.putString("name", name);
                        intent.putExtras(bundle);
                        // startActivity comes before finish(), so this list is closed only after
                        // Search has been asked to start, and going back from Search skips this
                        // screen.
                        startActivity(intent);
                        finish();
                        break;
                    case 1:
                        intent.setClass(getApplicationContext(), Search.class);
                        name = food[position];
                        bundle = new Bundle();
                        bundle.putString("name", name);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        finish();
                        break;
                    case 2:
                        intent.setClass(getApplicationContext(), Search.class);
                        name = food[position];
                        bundle = new Bundle();
                        bundle.putString("name", name);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        finish();
                        break;
                    case 3:
                        intent.setClass(getApplicationContext(), Search.class);
                        name = food[position];
                        bundle = new Bundle();
                        bundle.putString("name", name);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        finish();
                        break;
                    case 4:
                        intent.setClass(getApplicationContext(), Search.class);
                        name = food[position];
                        bundle = new Bundle();
                        bundle.putString("name", name);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        finish();
                        break;
                    case 5:
                        intent.setClass(getApplicationContext(), Search.class);
                        name = food[position];
                        bundle = new Bundle();
                        bundle.putString("name", name);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        finish();
                        break;
                    case 6:
                        intent.setClass(getApplicationContext(), Search.class);
                        name = food[position];
                        bundle = new Bundle();
                        bundle.putString("name", name);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        finish();
                        break;
                    case 7:
                        intent.setClass(getApplicationContext(), Search.class);
                        name = food[position];
                        bundle = new Bundle();
                        bundle.putString("name", name);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        finish();
                        break;
                    case 8:
                        intent.setClass(getApplicationContext(), Search.class);
                        name = food[position];
                        bundle = new Bundle();
                        bundle.putString("name", name);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        finish();
                        break;
                    case 9:
                        intent.setClass(getApplicationContext(), Search.class);
                        name = food[position];
                        bundle = new Bundle();
                        bundle.putString("name", name);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        finish();
                        break;
                    case 10:
                        intent.setClass(getApplicationContext(), Search.class);
                        name = food[position];
                        bundle = new Bundle();
                        bundle.putString("name", name);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        finish();
                        break;
                    case 11:
                        intent.setClass(getApplicationContext(), Search.class);
                        name = food[position];
                        bundle = new Bundle();
                        bundle.putString("name", name);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        finish();
                        break;
                    case 12:
                        intent.setClass(getApplicationContext(), Search.class);
                        name = food[position];
                        bundle = new Bundle();
                        bundle.putString("name", name);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        finish();
                        break;
                    case 13:
                        intent.setClass(getApplicationContext(), Search.class);
                        name = food[position];
                        bundle = new Bundle();
                        bundle.putString("name", name);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        finish();
                        break;
                    case 14:
                        intent.setClass(getApplicationContext(), Search.class);
                        name = food[position];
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
     * Builds one row per food2 entry, in array order, using the list_item layout. The tap handler
     * maps rows back by exact text, so the adapter must hold this array's strings unchanged.
     */
    private void searchlist() {
        String[] food = getResources().getStringArray(R.array.food2);
        ListView list = (ListView) findViewById(R.id.list1);
        list.setAdapter(
                new ArrayAdapter<String>(this, R.layout.list_item, food));
        // Lets typing narrow the rows through the ArrayAdapter's filter. Once the rows are
        // filtered, their positions no longer match array indices, which is why the handler looks
        // the tapped text up instead of using position directly.
        list.setTextFilterEnabled(true);
    }
}
