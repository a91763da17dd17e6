/*
 * Shows one conversation thread, loaded from the local "Inbox" table for the contact number passed
 * in the launching intent, and sends new messages to it. Sending posts the message fields to a
 * server script. Only on the exact reply "Inserted Sucess" does a second task fetch inbox rows
 * from the server, keyed by the local values under "9" and "5". It stores each row locally,
 * advances the stored counters "9" and "10", and refreshes the list. The static fields message_OF
 * and indivdual hold the open thread's number and an open flag.
 */
package com.pelritec.studentportal;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class individualMessage extends AppCompatActivity {

    ArrayList<MessageClass> arrayList;
    DatabaseMessages databaseMessages;
    MessageAdapter messageAdapter;
    /**
     * Contact number of the open thread, read from the "number" extra. Being static, it is shared
     * by every instance and keeps its value after the activity is gone.
     */
    static String message_OF;
    /**
     * Set to "true" by UpdateListView and cleared to empty only in onBackPressed. Being static and
     * non-private, other classes can read it.
     */
    static String indivdual="";
    ListView listView_individ;
    EditText editMessage;
    TextView heading;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_individual_message);
        editMessage=findViewById(R.id.edit_message);
        databaseMessages=new DatabaseMessages(this);
        heading=findViewById(R.id.textView24);
        heading.setText(getIntent().getStringExtra("name"));
        // If the intent has no "number" extra this is null, and that null is what UpdateListView
        // passes to indevidualMessage.
        message_OF= getIntent().getStringExtra("number");
        listView_individ=findViewById(R.id.message_individual);
        UpdateListView();
        }
    /**
     * Builds a new adapter from a fresh query on every call instead of changing the old list.
     * GetInbox calls it once for each stored row.
     */
    public void UpdateListView(){
        indivdual="true";
        databaseMessages.Table_name="Inbox";
        arrayList=databaseMessages.indevidualMessage(message_OF);
        messageAdapter=new MessageAdapter(this,arrayList);
        listView_individ.setAdapter(messageAdapter);
        messageAdapter.notifyDataSetChanged();
        
    }

    @Override
    public void onBackPressed() {
        indivdual="";
        super.onBackPressed();
    }

    public void onSendMessage(View v){
        DatabaseLocal local=new DatabaseLocal(this);
        Date c = new Date();

        // No locale or time zone is given, so the device defaults apply. 14:07 on the seventh of a
        // month renders as "07/MM/yy 14:07".
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yy HH:mm");
        String formattedDate = df.format(c);
        // Sender name and number come from the locally stored values under keys "3" and "5"
        new SendingMessage(local.GetMax("3"),local.GetMax("5"),editMessage.getText().toString(),getIntent().getStringExtra("name"),getIntent().getStringExtra("number"),formattedDate).execute();
    }

    /**
     * Takes all its data through the constructor. The varargs passed to execute are ignored.
     */
    public class SendingMessage extends AsyncTask<String,Void,String> {
        String from_name, from_number, message, to_name, to_number, date_time;
        String Json_String = "";
        public SendingMessage(String from_name,String from_number,String message,String to_name,String to_number,String date_time) {
            this.from_name = from_name;
            this.from_number = from_number;
            this.message = message;
            this.to_name = to_name;
            this.to_number=to_number;
            this.date_time=date_time;
        }
        @Override
        protected String doInBackground(String... Strings) {
            try {
                URL url = new URL("https://portal.example/a/inbox.php");
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoOutput(true);
                OutputStream outputStream = httpURLConnection.getOutputStream();
                BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream));
                // Builds a form-urlencoded body with a trailing "&". URLEncoder.encode needs
                // non-null values, so a null field (for example a missing intent extra) throws
                // NullPointerException, which the IOException handler does not catch.
                String data = URLEncoder.encode("from_name", "UTF-8") + "=" + URLEncoder.encode(from_name, "UTF-8") + "&" +
                        URLEncoder.encode("from_number","UTF-8") + "=" + URLEncoder.encode(from_number,"UTF-8") + "&" +

                        URLEncoder.encode("message","UTF-8") + "=" + URLEncoder.encode(message,"UTF-8") + "&" +
                        URLEncoder.encode("to_name","UTF-8") + "=" + URLEncoder.encode(to_name,"UTF-8") + "&" +
                        URLEncoder.encode("to_number","UTF-8") + "=" + URLEncoder.encode(to_number,"UTF-8") + "&" +
                        URLEncoder.encode("date_time","UTF-8") + "=" + URLEncoder.encode(date_time,"UTF-8")+ "&";





                bufferedWriter.write(data);
                bufferedWriter.flush();

                InputStream inputStream = httpURLConnection.getInputStream();
                // Decodes the reply as ISO-8859-1 and joins the lines with no separator. A reply
                // of "Inserted" and "Sucess" on two lines therefore becomes "InsertedSucess".
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "iso-8859-1"));
                String line = "";

                while ((line = bufferedReader.readLine()) != null) {
                    Json_String = Json_String + line;
                }
                bufferedReader.close();
                bufferedWriter.close();
                outputStream.close();
                inputStream.close();
                return Json_String;
            } catch (IOException e) {
                return "";
            }
        }

        @Override
        protected void onPostExecute(String response) {

          // Needs an exact match. Any other non-empty reply is dropped with no message, and no
          // inbox fetch follows.
          if(response.equals("Inserted Sucess")){
              new GetInbox().execute();
          }
          else if(response.equals("")){
              Toast.makeText(individualMessage.this, "Server not responding", Toast.LENGTH_SHORT).show();
          }
        }
    }
    /**
     * Fetches inbox rows from the server and copies them into the local "Inbox" table. It is
     * started only after a send succeeds.
     */
    public class GetInbox extends AsyncTask<String,Void,String>{
        String Json_String="";
        @Override
        protected String doInBackground(String... Strings) {
            try{
                DatabaseLocal local=new DatabaseLocal(individualMessage.this);
                URL url=new URL("https://portal.example/a/getinbox.php");
                HttpURLConnection httpURLConnection=(HttpURLConnection)url.openConnection();
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoOutput(true);
                OutputStream outputStream=httpURLConnection.getOutputStream();
                BufferedWriter bufferedWriter=new BufferedWriter(new OutputStreamWriter(outputStream));
                // id_1 is the last server id stored under "9", which onPostExecute overwrites with
                // each stored row's id1. "me" is the user's own number under "5".
                String data=URLEncoder.encode("id_1","UTF-8")+"="+URLEncoder.encode(local.GetMax("9"),"UTF-8")+"&"+
                        URLEncoder.encode("me","UTF-8")+"="+URLEncoder.encode(local.GetMax("5"),"UTF-8")+"&";
                bufferedWriter.write(data);
                bufferedWriter.flush();
                InputStream inputStream=httpURLConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "iso-8859-1"));
                String line = "";
                while ((line = bufferedReader.readLine()) != null) {
                    Json_String = Json_String + line;
                }
                bufferedReader.close();
                bufferedWriter.close();
                outputStream.close();
                inputStream.close();
                return Json_String;
            } catch (IOException e) {
                return "";
            }
        }
        @Override
        protected void onPostExecute(String response) {
            String id1,from_name,from_number,message,to_name,to_number,date_time;
            DatabaseLocal local=new DatabaseLocal(individualMessage.this);
            DatabaseMessages databaseMessages=new DatabaseMessages(individualMessage.this);
            String me=local.GetMax("5");
            if (response.equals("")){
                Toast.makeText(individualMessage.this, "Server not Responding", Toast.LENGTH_SHORT).show();
            }
            else{
                Boolean inserted=false;
                // Local row counter read from "10". A non-numeric value throws
                // NumberFormatException, which the JSONException handler below does not catch.
                int next_id=Integer.parseInt(local.GetMax("10"));
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    JSONArray jsonArray=jsonObject.getJSONArray("server_response");
                    // The counter rises once per row before the insert. Starting from 7 with three
                    // stored rows, "10" is saved as 8, then 9, then 10.
                    for (int i=0;i<jsonArray.length();i++){
                        JSONObject data=jsonArray.getJSONObject(i);
                        id1 =data.getString("id1");
                        from_name=data.getString("from_name");
                        from_number=data.getString("from_number");
                        message=data.getString("message");
                        to_name=data.getString("to_name");
                        to_number=data.getString("to_number");
                        date_time=data.getString("date_time");
                        next_id++;
                        databaseMessages.Table_name="Inbox";
                        // Rows sent by the user are filed under the recipient with the flag
                        // "true". Rows from others are filed under the sender with "false". Either
                        // way, the thread is keyed by the other party's number, which is what
                        // indevidualMessage(message_OF) reads.
                        if(from_number.equals(me)){
                            //Messages From me
                            inserted=databaseMessages.insertInbox(message,to_name,to_number,date_time,"true");

                        }
                        else{
                            //Messages to me
                            inserted=databaseMessages.insertInbox(message,from_name,from_number,date_time,"false");
                        }
                        // Counters "9" and "10" advance only after a row is stored. On the first
                        // failed insert or counter save, the loop stops and later rows are not
                        // stored in this pass.
                        if (inserted){
                            if(local.SetMax("9",id1)&& local.SetMax("10",Integer.toString(next_id))){
                                // The edit box is cleared only when at least one row is stored. If
                                // the server returns no rows, the typed text stays.
                                editMessage.setText("");
                                UpdateListView();
                            }
                            else {
                                Toast.makeText(individualMessage.this, "Not updated 3", Toast.LENGTH_SHORT).show();
                                break;
                            }

                        }
                        else{
                            Toast.makeText(individualMessage.this, "Not updated 4", Toast.LENGTH_SHORT).show();
                            break;
                        }
                    }
                } catch (JSONException e) {
                    // The toast shows the raw reply with the parser message. Rows stored before
                    // the parse error stay stored, along with their counters.
                    Toast.makeText(individualMessage.this, "Errror "+response+e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
