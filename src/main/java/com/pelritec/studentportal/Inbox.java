/*
 * Lists the locally stored inbox messages and opens individualMessage for the tapped one, passing
 * its msge_from as "name" and its to_number as "number". Messages are loaded once in onCreate
 * through UpdateInbox.
 */
package com.pelritec.studentportal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class Inbox extends AppCompatActivity {


    ArrayList<MessageClass> arrayList;
    DatabaseMessages databaseMessages;
    ListView message_list;
    MessageAdapter messageAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inbox);
        databaseMessages=new DatabaseMessages(Inbox.this);

        message_list=findViewById(R.id.message_list);


     message_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
         @Override
         public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

             MessageClass messageClass=(MessageClass)message_list.getItemAtPosition(position);

             Intent intent=new Intent(Inbox.this,individualMessage.class);
             intent.putExtra("name",messageClass.msge_from);
             intent.putExtra("number",messageClass.to_number);
             startActivity(intent);
         }
     });

     UpdateInbox();

    }
    public void UpdateInbox()
    {
        // Table_name is static and is set before reading so that getAllMessage reads the Inbox
        // table; the setting also applies to any other DatabaseMessages instance.
        databaseMessages.Table_name="Inbox";
        arrayList = databaseMessages.getAllMessage();

        // Each call builds a new adapter over the freshly read list, so calling UpdateInbox again
        // reloads the whole list.
        messageAdapter=new MessageAdapter(Inbox.this,arrayList);
        message_list.setAdapter(messageAdapter);
        messageAdapter.notifyDataSetChanged();

    }
}
