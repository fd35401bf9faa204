/*
 * Lists the strings of the other array resource on the list5 ListView, with typing-to-filter
 * turned on. A tap starts Search with the tapped string under the key "name" and closes this
 * screen. searchlist() fills the list and enables filtering, and findview() then attaches the
 * handler that maps the tapped row back to its array index.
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

public class search_detail_five extends Activity {
    /**
     * Assigned only in findview(), to the same list5 view that searchlist() gives the adapter.
     */
    private ListView Searchlv;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_detail_five);
        searchlist();
        findview();

    }

    /**
     * Must run after setContentView, since list5 is looked up in the inflated layout. The handler
     * reads row strings through the adapter that searchlist() set.
     */
    private void findview() {
        Searchlv = (ListView) findViewById(R.id.list5);
        Searchlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent();
                // With CLEAR_TOP, an existing Search in this task is brought forward by closing
                // the activities above it, rather than another copy being stacked on top.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // This must read the same array that searchlist() gives the adapter. Typing
                // filters the rows, so position becomes the index of the tapped row's entry in it.
                String[] other = getResources().getStringArray(R.array.other);
                // Example: if filtering leaves only the third entry showing, a tap on it gives
                // position 0, and indexOf turns it into 2. A string that is not found yields -1.
                position = Arrays.asList(other).indexOf(parent.getItemAtPosition(position));
                String name;
                Bundle bundle;

                // Only indices 0 to 4 start Search; -1 or any larger index matches no case, and
                // the tap does nothing.
                switch (position) {
                    case 0:
                        intent.setClass(getApplicationContext(), Search.class);
                        name = other[position];
                        bundle = new Bundle();
                        bundle.putString("name", name);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        // finish() after startActivity removes this list, so going back from
                        // Search skips it.
                        finish();
                        break;
                    case 1:
                        intent.setClass(getApplicationContext(), Search.class);
                        name = other[position];
                        bundle = new Bundle();
                        bundle.putString("name", name);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        finish();
                        break;
                    case 2:
                        intent.setClass(getApplicationContext(), Search.class);
                        name = other[position];
                        bundle = new Bundle();
                        bundle.putString("name", name);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        finish();
                        break;
                    case 3:
                        intent.setClass(getApplicationContext(), Search.class);
                        name = other[position];
                        bundle = new Bundle();
                        bundle.putString("name", name);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        finish();
                        break;
                    case 4:
                        intent.setClass(getApplicationContext(), Search.class);
                        name = other[position];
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

    private void searchlist() {
        String[] other = getResources().getStringArray(R.array.other);
        ListView list = (ListView) findViewById(R.id.list5);
        list.setAdapter(new ArrayAdapter<String>(this, R.layout.list_item, other));
        list.setTextFilterEnabled(true);
    }
}
