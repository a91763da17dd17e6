/*
 * Shows announcements kept in a local messages table and refreshes them from a web endpoint. On
 * creation the list is first filled from stored rows through UpdateMessage, and an
 * UpdateAnnouncement task is started; a swipe-down starts another task. The task posts three
 * values read from DatabaseLocal and collects the reply. On the main thread it parses the
 * server_response array, inserts each entry through DatabaseMessages, saves the last message id
 * back under key "8" and rebuilds the list. DatabaseMessages.Table_name is static, so the table it
 * names is shared by every DatabaseMessages instance and is set to Messages before each read and
 * insert.
 */
package com.pelritec.studentportal;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Announcement extends AppCompatActivity {
    DatabaseLocal databaseLocal;
    DatabaseMessages databaseMessages;
    ListView message_list;
    ArrayList<MessageClass> arrayList;
    MessageAdapter messageAdapter;
    SwipeRefreshLayout swipeRefreshLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_announcement);
        message_list=findViewById(R.id.message_list);
        databaseMessages=new DatabaseMessages(this);
        databaseLocal=new DatabaseLocal(this);
        // onPostExecute uses swipeRefreshLayout, which is assigned further down. This works
        // because onPostExecute is posted to the main thread and cannot run before onCreate
        // returns.
        new UpdateAnnouncement(this).execute();
        UpdateMessage();
        swipeRefreshLayout=findViewById(R.id.swap_announcment);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new UpdateAnnouncement(Announcement.this).execute();
            }
        });
        // The spinner is shown at once to cover the first fetch. onPostExecute turns it off first
        // thing, whatever the reply.
        swipeRefreshLayout.setRefreshing(true);
        message_list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning true marks the long press as handled, and no other action is taken on
                // the item.
                return true;
            }
        });

    }
    public void UpdateMessage()
    {
        // The read uses whatever table the static field names at call time, so the field is set
        // first.
        DatabaseMessages.Table_name="Messages";
        arrayList=databaseMessages.getAllMessage();
        // A new adapter is built on each call over a fresh list from the database, replacing the
        // one the ListView had.
        messageAdapter=new MessageAdapter(this,arrayList);
        message_list.setAdapter(messageAdapter);
        messageAdapter.notifyDataSetChanged();
    }
    public  class UpdateAnnouncement extends AsyncTask<String,String,String>
    {
        String Json_String="";
        Context ctx;
        public UpdateAnnouncement(Context ctx) {
           this.ctx=ctx;
        }

        @Override
        protected String doInBackground(String... params) {
            try {
            URL url = new URL("http://studentportal.example/a/getannouncement.php");
            HttpURLConnection httpURLConnection=(HttpURLConnection)url.openConnection();
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setDoOutput(true);
            OutputStream outputStream=httpURLConnection.getOutputStream();
                BufferedWriter bufferedWriter=new BufferedWriter(new OutputStreamWriter(outputStream));
               // The body is form-encoded. id_1 carries the value stored under key "8", which
               // onPostExecute overwrites with the last received message id. sem and branch carry
               // the values under "7" and "6". A trailing & follows the last pair.
               String post_data= URLEncoder.encode("id_1","UTF-8")+"="+URLEncoder.encode(databaseLocal.GetMax("8"),"UTF-8")+"&"+
               URLEncoder.encode("sem","UTF-8")+"="+URLEncoder.encode(databaseLocal.GetMax("7"),"UTF-8")+"&"+
               URLEncoder.encode("branch","UTF-8")+"="+URLEncoder.encode(databaseLocal.GetMax("6"),"UTF-8")+"&";
                bufferedWriter.write(post_data);
                bufferedWriter.flush();
                InputStream inputStream=httpURLConnection.getInputStream();
                // The reply is decoded as ISO-8859-1, and its lines are joined with no separators
                // into one JSON string.
                BufferedReader bufferedReader=new BufferedReader(new InputStreamReader(inputStream,"iso-8859-1"));
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    Json_String = Json_String + line;
                }
                bufferedReader.close();
                bufferedWriter.close();
                outputStream.close();
                inputStream.close();
                return Json_String;
            } catch (MalformedURLException e) {
                return e.getMessage();
            } catch (IOException e) {
               return "";
           }

    }

    @Override
    protected void onPostExecute(String s) {
       swipeRefreshLayout.setRefreshing(false);
       // message_id starts as the stored id, so that SetMax writes the same id back when the array
       // is empty.
       String message_body,message_id=databaseLocal.GetMax("8");
        String msg_from,msg_date;
        if(!s.equals("")) {
            int i;
            try {
                JSONObject jsonObject = new JSONObject(s);
                JSONArray jsonArray = jsonObject.getJSONArray("server_response");
                i=0;
                while(i<jsonArray.length()) {
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                    // i is advanced before the insert, so the number in the error toast is the
                    // 1-based position of the entry.
                    i++;
                    message_id=jsonObject1.getString("message_id");
                    message_body = jsonObject1.getString("message_body");

                    msg_from = jsonObject1.getString("msg_from");
                    msg_date = jsonObject1.getString("msg_date");
                    // A fresh DatabaseMessages is built for each entry with the task's context;
                    // this local hides the activity's field of the same name.
                    DatabaseMessages databaseMessages=new DatabaseMessages(ctx);
                    DatabaseMessages.Table_name="Messages";
                    if(!databaseMessages.insertMessage(message_id,message_body,msg_from,msg_date))
                        Toast.makeText(ctx,"Error in announcements "+Integer.toString(i)+" "+message_id,Toast.LENGTH_SHORT).show();
                }
                // remember the last received message id for the next request
                databaseLocal.SetMax("8",message_id);
                UpdateMessage();

            } catch (JSONException e) {
                Toast.makeText(ctx,"JSONException "+e.getMessage(),Toast.LENGTH_SHORT).show();

            }
        }
        else
            Toast.makeText(ctx,"Server not responding",Toast.LENGTH_SHORT).show();

    }
}
}
