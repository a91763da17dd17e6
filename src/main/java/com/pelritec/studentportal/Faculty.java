/*
 * Lists the faculty of one department at a time and lets the user call, email or message the
 * tapped person. Sent messages go to the server over HTTP, and incoming ones are synced into a
 * local inbox table. A list tap copies the row's phone, mail and name into static fields and opens
 * the CallAndEmail dialog. That dialog's static call_view and call_dialog are then used by the
 * onCall, onEmail, onMessage and onMessageSend handlers. Department handlers swap in a new adapter
 * and close the static branch_selector built by bceDialouge. onMessageSend runs SendInbox, which
 * on the exact success reply starts GetInbox to download messages and store them through
 * DatabaseMessages.
 */
package com.pelritec.studentportal;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDialogFragment;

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
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Faculty extends AppCompatActivity {

    ListView listView;
    DatabaseMessages databaseMessages;
    MyAdapterFaculty myAdapterFaculty;
    /**
     * Created by bceDialouge.onCreateDialog and dismissed by each department handler, so those
     * handlers expect the branch dialog to have been built first.
     */
    public static AlertDialog branch_selector;
    TextView department_name;
    /**
     * Static copies of the most recently tapped faculty row; onCall, onEmail and onMessageSend
     * read them, so they always refer to the last row tapped.
     */
    public static String phone,mail,faculty_name;
    /**
     * Built by CallAndEmail; onCall and onEmail dismiss it, and onMessage and onMessageSend look
     * up views in call_view, so the dialog must have been created before any of them runs.
     */
    public static AlertDialog call_dialog;
    static View call_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faculty);

        listView=findViewById(R.id.faculty_view);
        databaseMessages=new DatabaseMessages(this);
        // CSE is the department listed when the screen opens.
        myAdapterFaculty=new MyAdapterFaculty(this,"CSE");
        listView.setAdapter(myAdapterFaculty);
        department_name=findViewById(R.id.textView8);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter's mobile, email and names arrays are indexed by list position, so
                // they must follow the same row order.
                phone=myAdapterFaculty.mobile[position];
                mail=myAdapterFaculty.email[position];
                faculty_name=myAdapterFaculty.names[position];
                // Only the name is passed to the dialog; the contact details travel through the
                // static fields set just above.
                new CallAndEmail(myAdapterFaculty.names[position]).show(getSupportFragmentManager(),"bce1");
            }
        });



    }

    /**
     * Each department handler builds a fresh adapter for its code, replaces the list adapter, sets
     * the heading and closes the branch dialog; onECE, onEE, onME and onCE repeat the same four
     * steps.
     */
    public void onCSE(View v)
    {
        myAdapterFaculty=new MyAdapterFaculty(this,"CSE");
        listView.setAdapter(myAdapterFaculty);
        department_name.setText("Computer Science and Engineering");
        branch_selector.dismiss();

    }
    public void onECE(View v)
    {
        myAdapterFaculty=new MyAdapterFaculty(this,"ECE");
        listView.setAdapter(myAdapterFaculty);
        department_name.setText("Electronics and Communication Engineering");
        branch_selector.dismiss();

    }
    public void onEE(View v)
    {
        myAdapterFaculty=new MyAdapterFaculty(this,"EE");
        listView.setAdapter(myAdapterFaculty);
        department_name.setText("Electrical Engineering");
        branch_selector.dismiss();

    }
    public void onME(View v)
    {
        myAdapterFaculty=new MyAdapterFaculty(this,"ME");
        listView.setAdapter(myAdapterFaculty);
        department_name.setText("Mechanical Engineering");
        branch_selector.dismiss();

    }
    public void onCE(View v)
    {
        myAdapterFaculty=new MyAdapterFaculty(this,"CE");
        listView.setAdapter(myAdapterFaculty);
        department_name.setText("Civil Engineering");
        branch_selector.dismiss();

    }
    /**
     * Builds the branch selection dialog from the fauulty_selector layout and keeps it in the
     * static branch_selector so the department handlers can close it.
     */
    public static class bceDialouge extends AppCompatDialogFragment
    {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            LayoutInflater inflater = getActivity().getLayoutInflater();
            View view = inflater.inflate(R.layout.fauulty_selector, null);
            builder.setView(view).setTitle("Select Bracnch");
            branch_selector= builder.create();

            return branch_selector;
        }
    }

    public void onChangeBranch(View v)
    {
        new bceDialouge().show(getSupportFragmentManager(),"bce");
    }
    /**
     * Places a direct call to the stored phone number. On Android M and later the CALL_PHONE
     * permission must already be granted: if it is, the call starts and the method returns with
     * the dialog still open; if not, only a toast is shown and the dialog is dismissed. Below M
     * the call starts and then the dialog is dismissed.
     */
    public void onCall(View v)
    {
        Intent intent=new Intent(Intent.ACTION_CALL);
        // The +91 prefix is added in front of the stored number, so "9876543210" becomes
        // tel:+919876543210.
        intent.setData(Uri.parse("tel:+91"+phone));

        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M)
        {
            if(checkSelfPermission(Manifest.permission.CALL_PHONE)==PackageManager.PERMISSION_GRANTED)
            {
                startActivity(intent);
                return;
            }
            else
            {
                Toast.makeText(this,"Direct calling is not supported on your device",Toast.LENGTH_SHORT).show();
            }
        }
        else
            startActivity(intent);
      call_dialog.dismiss();

    }
    /**
     * Opens a mailto view for the stored address with a fixed subject extra, then closes the call
     * dialog.
     */
    public void onEmail(View v)
    {
        Intent emailintent=new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:"+mail));
        emailintent.putExtra(Intent.EXTRA_SUBJECT,"Sent through BCE College App");
        startActivity(emailintent);
        call_dialog.dismiss();
    }

    /**
     * Dialog fragment offering actions for the tapped faculty member; it publishes its view and
     * dialog through the outer class's static call_view and call_dialog.
     */
    public static class CallAndEmail extends AppCompatDialogFragment {
        String name;

        /**
         * The no-argument constructor lets the framework recreate the fragment, for example after
         * rotation; the name is then restored from the arguments bundle.
         */
        public CallAndEmail() {
        }

        public CallAndEmail(String name) {
           this.name=name;
           Bundle args=new Bundle();
           args.putString("name",name);
           setArguments(args);
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // The name is read back from the arguments rather than the field, so it survives
            // recreation through the no-argument constructor.
            name=getArguments().getString("name");
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            LayoutInflater inflater = getActivity().getLayoutInflater();
            call_view = inflater.inflate(R.layout.call_and_email, null);
            builder.setView(call_view).setTitle("Proff. "+name);
             call_dialog = builder.create();

            return call_dialog;
        }
    }

    /**
     * Downloads inbox entries for this user and saves them into the local Inbox table, keeping
     * progress markers in DatabaseLocal under keys "9" and "10".
     */
    public class GetInbox extends AsyncTask<String,Void,String> {

        String Json_String = "";
        @Override
        protected String doInBackground(String... voids) {

            String inbox_url = "https://server.example/a/getinbox.php";
            try {
                DatabaseLocal databaseLocal=new DatabaseLocal(Faculty.this);
                URL url = new URL(inbox_url);
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoOutput(true);
                OutputStream outputStream = httpURLConnection.getOutputStream();
                BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream));
                // Posts id_1 with the value under key "9", which onPostExecute sets to the id1 of
                // the last stored message, and me with the value under key "5"; both are
                // URL-encoded as UTF-8.
                String post_data = URLEncoder.encode("id_1", "UTF-8") + "=" + URLEncoder.encode(databaseLocal.GetMax("9"),"UTF-8")+"&"+
                        URLEncoder.encode("me", "UTF-8") + "=" + URLEncoder.encode(databaseLocal.GetMax("5"), "UTF-8") + "&";

                bufferedWriter.write(post_data);
                bufferedWriter.flush();
                InputStream inputStream = httpURLConnection.getInputStream();
                // The reply is decoded as ISO-8859-1, one char per byte, and the lines are joined
                // with no separators because readLine drops the line ends.
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "iso-8859-1"));
                String line = "";
                while ((line = bufferedReader.readLine()) != null) {
                    Json_String += line;
                }
                bufferedReader.close();
                bufferedWriter.close();
                outputStream.close();
                inputStream.close();
                return Json_String;



            } catch (IOException e) {



            }

            // Any IOException ends up here, and onPostExecute treats the empty string as a server
            // failure.
            return "";
        }



        @Override
        protected void onPostExecute(String result) {
            DatabaseLocal databaseLocal=new DatabaseLocal(Faculty.this);
            DatabaseMessages databaseMessage=new DatabaseMessages(Faculty.this);
            // The value under key "5" is compared with each message's from_number to tell sent
            // messages from received ones.
            String id=databaseLocal.GetMax("5");

            // Table_name is static, so this selects the Inbox table for every DatabaseMessages
            // instance, not just this one.
            databaseMessage.Table_name="Inbox";

            if(result.equals(""))
            {
                Toast.makeText(Faculty.this,"Server not Responding",Toast.LENGTH_SHORT).show();

            }
            else
            {
                // Running counter read from key "10", which must hold a decimal integer. It grows
                // by one for each array element, so with "7" stored and two new messages the saved
                // value becomes "8" and then "9".
                int new_msge_id=Integer.parseInt(databaseLocal.GetMax("10"));

                try {
                    // Expects an object whose server_response array holds entries with id1,
                    // from_name, from_number, message, to_name, to_number and date_time; a missing
                    // key throws JSONException and ends the loop early.
                    JSONObject object=new JSONObject(result);
                    JSONArray jsonArray;
                    jsonArray=object.getJSONArray("server_response");
                    int i=0;
                    Boolean inserted;
                    while(i<jsonArray.length())
                    {
                        JSONObject jsonObject=jsonArray.getJSONObject(i);
                        i++;
                        new_msge_id=new_msge_id+1;
                        String msge_id=jsonObject.getString("id1");
                        String from_name=jsonObject.getString("from_name");
                        String from_number=jsonObject.getString("from_number");
                        String message=jsonObject.getString("message");
                        String to_name=jsonObject.getString("to_name");
                        String to_number=jsonObject.getString("to_number");
                        String date_time=jsonObject.getString("date_time");

                        // Messages sent by this user are stored under the recipient
                        if(from_number.equals(id))
                        {
                            // The last argument marks the row as sent ("true") or received
                            // ("false").
                            inserted=databaseMessage.insertInbox(message,to_name,to_number,date_time,"true");
                        }
                        else
                        {
                            inserted=databaseMessage.insertInbox(message,from_name,from_number,date_time,"false");
                        }
                        // Both markers are saved after each stored row, so the next request
                        // resumes after the last message kept. The loop stops at the first insert
                        // or save that fails, which leaves the remaining entries for a later run.
                        if(inserted) {
                            if (!(databaseLocal.SetMax("9", msge_id) && databaseLocal.SetMax("10", Integer.toString(new_msge_id)))) {

                                Toast.makeText(Faculty.this, "Not updated 4", Toast.LENGTH_SHORT).show();
                                break;
                            }
                        }
                        else
                        {
                            Toast.makeText(Faculty.this, "Not updated 5", Toast.LENGTH_SHORT).show();
                            break;
                        }

                    }
                } catch (JSONException e) {
                    // Shows the raw reply together with the parse error; rows stored before the
                    // failure keep their saved markers.
                    Toast.makeText(Faculty.this,"Errror "+result+e.getMessage(),Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Makes the send button and the message field inside the open call dialog visible.
     */
    public void onMessage(View v)
    {
        Button b=call_view.findViewById(R.id.send_message);
        EditText message=call_view.findViewById(R.id.message_body);
        b.setVisibility(View.VISIBLE);
        message.setVisibility(View.VISIBLE);
    }
    /**
     * Sends the typed text to the tapped faculty member. The sender name and number come from
     * DatabaseLocal keys "3" and "5", and the recipient comes from the static faculty_name and
     * phone. The timestamp uses two digits each for day, month, year, hour (24-hour) and minute.
     */
    public void onMessageSend(View v)
    {
        EditText message=call_view.findViewById(R.id.message_body);
        Date date=new Date();
        SimpleDateFormat simpleDateFormat=new SimpleDateFormat("dd/MM/yy HH:mm");

        DatabaseLocal databaseLocal=new DatabaseLocal(Faculty.this);

         new SendInbox(databaseLocal.GetMax("3"),databaseLocal.GetMax("5"),message.getText().toString(),faculty_name,phone,simpleDateFormat.format(date)).execute();
    }
    /**
     * Posts one message to the server; on the exact reply "Inserted Sucess" it fetches the inbox
     * and closes the dialog.
     */
    public class SendInbox extends AsyncTask<String,Void,String>
    {
        String from_name,from_number,message,to_name,to_number,date_time;


        public SendInbox(String from_name, String from_number, String message, String to_name, String to_number, String date_time) {
            this.from_name = from_name;
            this.from_number = from_number;
            this.message = message;
            this.to_name = to_name;
            this.to_number = to_number;
            this.date_time = date_time;
        }
        String Json_String="";
        @Override
        protected String doInBackground(String... voids) {


             String  inbox_url = "https://server.example/a/inbox.php";
            try {
                URL url = new URL(inbox_url);
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoOutput(true);
                OutputStream outputStream = httpURLConnection.getOutputStream();
                BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream));
                // Each field name and value is URL-encoded as UTF-8 and joined with &.
                String post_data = URLEncoder.encode("from_name", "UTF-8") + "=" + URLEncoder.encode(from_name, "UTF-8") + "&"
                        + URLEncoder.encode("from_number", "UTF-8") + "=" + URLEncoder.encode(from_number, "UTF-8") + "&" +
                        URLEncoder.encode("message", "UTF-8") + "=" + URLEncoder.encode(message, "UTF-8") + "&"
                        + URLEncoder.encode("to_name", "UTF-8") + "=" + URLEncoder.encode(to_name, "UTF-8") + "&"
                        + URLEncoder.encode("to_number", "UTF-8") + "=" + URLEncoder.encode(to_number, "UTF-8") + "&"
                        + URLEncoder.encode("date_time", "UTF-8") + "=" + URLEncoder.encode(date_time, "UTF-8") + "&";
                bufferedWriter.write(post_data);
                bufferedWriter.flush();
                InputStream inputStream = httpURLConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "iso-8859-1"));
                String line = "";
                while ((line = bufferedReader.readLine()) != null) {
                    Json_String += line;
                }
                bufferedReader.close();
                bufferedWriter.close();
                outputStream.close();
                inputStream.close();
                return Json_String;
            } catch (IOException e) {

            }
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            // Only this exact reply counts as success; any other non-empty reply is ignored
            // without a message.
            if(result.equals("Inserted Sucess"))
            {
                DatabaseMessages.Table_name="Inbox";
                // Syncs the local inbox by running GetInbox right after a successful send.
                new GetInbox().execute();
                call_dialog.dismiss();
            }
            else if(result.equals(""))
            {
                Toast.makeText(Faculty.this,"Server not responding",Toast.LENGTH_SHORT).show();
            }
        }
    }
}
