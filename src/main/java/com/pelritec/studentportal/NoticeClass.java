/*
 * Shows every stored notice in a list and opens the chosen one in Notice_File. Each refresh
 * rebuilds the adapter from DatabaseHelper.getAllData. The refresh runs on create, on every resume
 * and before each click is handled, so a visited flag or download path written by Notice_File
 * appears when the user comes back.
 */
package com.pelritec.studentportal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class NoticeClass extends AppCompatActivity {

    MyAdapter myAdapter;
    ListView listView;
    DatabaseHelper databaseHelper;
    ArrayList<Notice>arrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_class);

        listView = findViewById(R.id.listview);
        databaseHelper = new DatabaseHelper(this);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list is reloaded from the database first, so the item read at this position
                // comes from the current rows.
                UpdateListView();
                Notice n = (Notice)listView.getItemAtPosition(position);
                Intent intent = new Intent(NoticeClass.this, Notice_File.class);
                intent.putExtra("id", Integer.toString(n.getId()));
                // The key "servre_path" is spelled the same way in Notice_File, which reads it
                // back, so the two must change together.
                intent.putExtra("servre_path", n.getPath_server());
                intent.putExtra("local_path", n.getPath_local());
                startActivity(intent);
            }
        });
        UpdateListView();
    }

    private void UpdateListView() {
        // Replaces the list wholesale rather than patching it.
        arrayList = databaseHelper.getAllData();
        myAdapter = new MyAdapter(this, arrayList);
        listView.setAdapter(myAdapter);
        myAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        // The reload runs on each return from Notice_File, which marks notices visited and may
        // store a new local path.
        UpdateListView();
        super.onResume();
    }
}
