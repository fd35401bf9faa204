/*
 * Lists five category labels; a tap starts the activity at the same index in lists. The two arrays
 * must therefore keep the same order and length.
 */
package com.ixsarix.macaushop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The chooser of the detailed search, started by Search's category button: each of the five
 * categories opens its list of labels, which hands the chosen label back to Search.
 */
public class search_detail extends Activity {
    private String[] category = { "飲食", "購物", "娛樂", "服務", "其他" };
    private Class<?>[] lists = { search_detail_first.class, search_detail_second.class,
            search_detail_third.class, search_detail_four.class, search_detail_five.class };

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_detail);
        ListView list = (ListView) findViewById(R.id.listView1);
        list.setAdapter(new ArrayAdapter<String>(this, R.layout.list_item, category));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // ArrayAdapter shows category in array order, so the row position indexes lists
                // directly.
                startActivity(new Intent(search_detail.this, lists[position]));
            }
        });
        findViewById(R.id.back_search2).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Closing this screen returns to the one that started it.
                finish();
            }
        });
    }
}
