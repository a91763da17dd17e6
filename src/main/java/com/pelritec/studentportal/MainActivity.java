package com.pelritec.studentportal;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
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
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {
    public static String user = "";
    DatabaseLocal dblocal ;
    ListView listView;
    DatabaseHelper databaseHelper;
    Menu menu;
    SwipeRefreshLayout swipeRefreshLayout;
    TextView notice_count, announcement_count, inbox_count, grievance_count;
    int maxLocal, maxIntprt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        databaseHelper = new DatabaseHelper(MainActivity.this);
        dblocal = new DatabaseLocal(MainActivity.this);

        notice_count = findViewById(R.id.notice_number);
        announcement_count = findViewById(R.id.announce_number);
        inbox_count = findViewById(R.id.inbox_number);
        grievance_count = findViewById(R.id.grivance_number);
        SharedPreferences prefs = getSharedPreferences("Prefs",MODE_PRIVATE);
        if(prefs.getBoolean("firstStart", true)) {
            if(dblocal.initializeMaxData()){
                // Initializing to false
                prefs = getSharedPreferences("Prefs",MODE_PRIVATE);
                SharedPreferences.Editor preferencesEditor = prefs.edit();
                preferencesEditor.putBoolean("firstStart", false);
                preferencesEditor.apply();
                Intent intent1 = new Intent(MainActivity.this, Login.class);
                startActivity(intent1);
                finish();
            }else {
                Toast.makeText(this, "Error creating Database", Toast.LENGTH_SHORT).show();
            }
        }
        else{
            user = dblocal.GetMax("2");
            if(user.equals("GUEST") || user.equals("STUDENT") || user.equals("PROFESSOR")){
            if (Integer.parseInt(dblocal.GetMax("11")) > 0) {
                notice_count.setText(dblocal.GetMax("11") + " new");
                notice_count.setVisibility(View.VISIBLE);
            }
            if (Integer.parseInt(dblocal.GetMax("12")) > 0) {
                announcement_count.setText(dblocal.GetMax("12") + " new");
                announcement_count.setVisibility(View.VISIBLE);
            }
            if (Integer.parseInt(dblocal.GetMax("13")) > 0) {
                inbox_count.setText(dblocal.GetMax("13") + " new");
                inbox_count.setVisibility(View.VISIBLE);
            }
            if (Integer.parseInt(dblocal.GetMax("14")) > 0) {
                grievance_count.setText(dblocal.GetMax("14") + " new");
                grievance_count.setVisibility(View.VISIBLE);
            }
            maxLocal = Integer.parseInt(dblocal.GetMax("1"));
            maxIntprt = Integer.parseInt(dblocal.GetMax("4"));

            new Max_id(MainActivity.this).execute();}
            else{
                Intent intent = new Intent(MainActivity.this,Login.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                return;
            }
        }
        swipeRefreshLayout = findViewById(R.id.swap_view);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        new Max_id(MainActivity.this).execute();
                    }
                });
        swipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.menu = menu;
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.Developers) {
            startActivity(new Intent(this,Developers.class));
            return true;
        }
        if (id == R.id.Anonsmnt_Faculty) {
            startActivity(new Intent(this,Anonsmnt_Faculty.class));
            return true;
        }
        if (id == R.id.action_settings) {
            startActivity(new Intent(MainActivity.this,Setings.class));
            return true;
        }
        return false;
    }

    @Override
    protected void onResume() {
        if (Integer.parseInt(dblocal.GetMax("11")) > 0) {
            notice_count.setText(dblocal.GetMax("11") + " new");
            notice_count.setVisibility(View.VISIBLE);
        }
        else
            notice_count.setVisibility(View.INVISIBLE);
        if (Integer.parseInt(dblocal.GetMax("12")) > 0) {
            announcement_count.setText(dblocal.GetMax("12") + " new");
            announcement_count.setVisibility(View.VISIBLE);
        }
        else
            announcement_count.setVisibility(View.INVISIBLE);
        if (Integer.parseInt(dblocal.GetMax("13")) > 0) {
            inbox_count.setText(dblocal.GetMax("13") + " new");
            inbox_count.setVisibility(View.VISIBLE);
        }
        else
            inbox_count.setVisibility(View.INVISIBLE);
        if (Integer.parseInt(dblocal.GetMax("14")) > 0) {
            grievance_count.setText(dblocal.GetMax("14") + " new");
            grievance_count.setVisibility(View.VISIBLE);
        }
        else
            grievance_count.setVisibility(View.INVISIBLE);
        super.onResume();
    }

    public void onAbout(View view){
        Intent intent = new Intent(this, Home.class);
        startActivity(intent);
    }

    public void onNotice(View view){
        notice_count.setVisibility(View.VISIBLE);
        Intent intent = new Intent(this, NoticeClass.class);
        startActivity(intent);
        dblocal.SetMax("11","0");
    }

    public void onAnnouncement(View view){
        announcement_count.setVisibility(View.VISIBLE);
        Intent intent = new Intent(MainActivity.this, Announcement.class);
        startActivity(intent);
        dblocal.SetMax("12","0");
    }

    public void onInbox(View view){
        inbox_count.setVisibility(View.VISIBLE);
        Intent intent = new Intent(MainActivity.this, Inbox.class);
        startActivity(intent);
        dblocal.SetMax("13","0");
    }

    public void onFaculty1(View view){
        Intent intent = new Intent(MainActivity.this, Faculty.class);
        startActivity(intent);
    }
    public void onGrivance(View view){
        grievance_count.setVisibility(View.VISIBLE);
        startActivity(new Intent(this,Grivance.class));
        dblocal.SetMax("14","0");
    }

    /* Server connection tasks */

    // Fetches new notices after the local max id, then chains to GetInbox
    public class Max_id extends AsyncTask<String, Void, String> {
        String Json_String = "";
        Context ctx;
        public Max_id(Context ctx){
            this.ctx = ctx;
        }
        @Override
        protected String doInBackground(String... params) {
            try {
                URL url = new URL("https://portal.example/a/getdatafromserver.php");
                HttpURLConnection connection = (HttpURLConnection)url.openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                OutputStream os = connection.getOutputStream();
                BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(os));
                String post_data = URLEncoder.encode( "id_1","UTF-8" )+"="+URLEncoder.encode(dblocal.GetMax("1"),"UTF-8")+"&";
                bw.write( post_data );
                bw.flush();
                InputStream is = connection.getInputStream();

                BufferedReader br = new BufferedReader(new InputStreamReader(is,"iso-8859-1"));
                String temp;
                while ((temp = br.readLine())!=null){
                    Json_String+=temp;
                }
                br.close();
                bw.close();
                os.close();
                is.close();
                return Json_String;

            } catch (MalformedURLException e) {
                return e.getMessage();
            } catch (IOException e) {
            }
            return "";
        }
        @Override
        protected void onPostExecute(String result) {
            if(!result.equals("")){
                DatabaseLocal localhelper = new DatabaseLocal(ctx);
                int localMax = Integer.parseInt(localhelper.GetMax("1"));
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONArray jsonArray  = jsonObject.getJSONArray("server_response");
                    if(jsonArray.length() > 0) {
                        dblocal.SetMax("11", Integer.toString(Integer.parseInt(dblocal.GetMax("11")) + jsonArray.length()));
                        notice_count.setText(dblocal.GetMax("11") + " new");
                        notice_count.setVisibility(View.VISIBLE);
                    }
                    int count = 0;
                    while (count < jsonArray.length()){
                        JSONObject jo = jsonArray.getJSONObject(count);
                        count++;
                        localMax++;
                        String id_2 = jo.getString("id_2");
                        String date = jo.getString("date");
                        String subject = jo.getString("subject");
                        String path = jo.getString("path");
                        DatabaseHelper helper = new DatabaseHelper(ctx);
                        Boolean inserted = helper.insertData(Integer.parseInt(id_2),date.substring(0,5),subject,path,"false");
                        if(inserted) {
                            Boolean resultLocal = localhelper.SetMax("1", Integer.toString(localMax));
                            if(!resultLocal){
                                Toast.makeText(MainActivity.this, "Not updated 1"+id_2, Toast.LENGTH_SHORT).show();
                                swipeRefreshLayout.setRefreshing(false);
                                return;
                            }
                        }
                        else {
                            Toast.makeText(MainActivity.this, "Not updated 2"+id_2, Toast.LENGTH_SHORT).show();
                            swipeRefreshLayout.setRefreshing(false);
                            return;
                        }
                    }
                    new GetInbox().execute();
                    new GetMax_interrupt(ctx).execute();
                }catch (JSONException e){
                    swipeRefreshLayout.setRefreshing(false);
                    Toast.makeText(ctx, result + "JSONException"+e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
            else {
                swipeRefreshLayout.setRefreshing(false);
                Toast.makeText(ctx, "Server not responding", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public class GetInbox extends AsyncTask<String,Void,String> {
        String Json_String = "";
        @Override
        protected String doInBackground(String... params) {
            try {
                DatabaseLocal db = new DatabaseLocal(MainActivity.this);
                URL url = new URL("https://portal.example/a/getinbox.php");
                HttpURLConnection connection = (HttpURLConnection)url.openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                OutputStream os = connection.getOutputStream();
                BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(os));
                String post_data = URLEncoder.encode( "id_1","UTF-8" )+"="+URLEncoder.encode(db.GetMax("9"),"UTF-8")+"&"+
                        URLEncoder.encode("me","UTF-8")+"="+URLEncoder.encode(db.GetMax("5"),"UTF-8")+"&";
                bw.write( post_data );
                bw.flush();
                InputStream is = connection.getInputStream();
                BufferedReader br = new BufferedReader(new InputStreamReader(is,"iso-8859-1"));
                String temp;
                while ((temp = br.readLine())!=null){
                    Json_String+=temp;
                }
                br.close();
                bw.close();
                os.close();
                is.close();
                return Json_String;
            } catch (IOException e) {
            }
            return "";
        }

        @Override
        protected void onPostExecute(String s) {
            swipeRefreshLayout.setRefreshing(false);
            DatabaseLocal db = new DatabaseLocal(MainActivity.this);
            DatabaseMessages dbmsge = new DatabaseMessages(MainActivity.this);
            String me = db.GetMax("5");
            if (s.equals(""))
                Toast.makeText(MainActivity.this, "Server not Responding", Toast.LENGTH_SHORT).show();
            else {
                int increased_id = Integer.parseInt(db.GetMax("10"));
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    JSONArray jsonArray = jsonObject.getJSONArray("server_response");
                    if(jsonArray.length() > 0){
                        dblocal.SetMax("13",Integer.toString(Integer.parseInt(dblocal.GetMax("13")) + jsonArray.length()));
                        inbox_count.setText(dblocal.GetMax("13") + " new");
                        inbox_count.setVisibility(View.VISIBLE);
                    }
                    int count = 0;
                    while (count < jsonArray.length()) {
                        JSONObject jo = jsonArray.getJSONObject(count);
                        count++;
                        increased_id++;
                        String id_1 = jo.getString("id1");
                        String from_name = jo.getString("from_name");
                        String from_number = jo.getString("from_number");
                        String message = jo.getString("message");
                        String to_name = jo.getString("to_name");
                        String to_number = jo.getString("to_number");
                        String date_time = jo.getString("date_time");
                        Boolean result;
                        DatabaseMessages.Table_name = "Inbox";
                        // Messages sent by this user are stored against the recipient
                        if (from_number.equals(me))
                            result = dbmsge.insertInbox(message, to_name, to_number, date_time, "true");
                        else
                            result = dbmsge.insertInbox(message,from_name,from_number,date_time,"false");
                        if (result) {
                            if (db.SetMax("9", id_1)) {
                                if (db.SetMax("10", Integer.toString(increased_id))) {
                                } else {
                                    Toast.makeText(MainActivity.this, "Not updated 3", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            } else {
                                Toast.makeText(MainActivity.this, "Not updated 3", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        } else {
                            Toast.makeText(MainActivity.this, "Not updated 4 "+id_1, Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    Toast.makeText(MainActivity.this, "Updated", Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {

                    Toast.makeText(MainActivity.this, "Errror2 "+s+ e.getMessage() , Toast.LENGTH_SHORT).show();
                }
                catch (Exception e){
                    Toast.makeText(MainActivity.this, "Error1 "+e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }


    }

    public class GetMax_interrupt extends AsyncTask<String, Void, String>{
        Context ctx;
        int localMax, serverMax;
        public GetMax_interrupt(Context ctx){
            this.ctx = ctx;
        }
        @Override
        protected String doInBackground(String... params) {
            try {
                URL url = new URL("https://portal.example/a/getmaxinterrupt.php");
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                InputStream is = connection.getInputStream();
                BufferedReader br = new BufferedReader(new InputStreamReader(is,"iso-8859-1"));
                String line = "", json = "";
                while ((line=br.readLine())!=null){
                    json+=line;
                }
                br.close();
                is.close();
                return json;
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return "";
        }

        @Override
        protected void onPostExecute(String s) {
            swipeRefreshLayout.setRefreshing(false);
            try {
                if (!s.equals("")) {
                    DatabaseLocal db = new DatabaseLocal(ctx);
                    localMax = Integer.parseInt(db.GetMax("4"));
                    serverMax = Integer.parseInt(s);
                    if (serverMax > localMax) {
                        // Request every interrupt the device has not applied yet
                        for (int i = localMax + 1; i <= serverMax; i++) {
                           if (i == serverMax)
                               new GetInterruptFromServer(ctx, Integer.toString(i), true).execute();
                           else{
                               new GetInterruptFromServer(ctx, Integer.toString(i), false).execute();
                           }
                        }
                    }
                    else {
                        if(localMax == serverMax){
                            swipeRefreshLayout.setRefreshing(false);
                            Toast.makeText(ctx, "Notice Board Updated", Toast.LENGTH_SHORT).show();
                        }
                        else {
                            swipeRefreshLayout.setRefreshing(false);
                            Toast.makeText(ctx, "Unknown Data Found"+s, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                else {
                    swipeRefreshLayout.setRefreshing(false);
                    Toast.makeText(ctx, "Server not Responding"+s, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                swipeRefreshLayout.setRefreshing(false);
                Toast.makeText(ctx, e.getMessage(), Toast.LENGTH_SHORT).show();
            }

        }
    }

    public class GetInterruptFromServer extends AsyncTask<String, Void, String>{
        String Json_String = "", intrp_num;
        Context context;
        boolean is_last;
        public GetInterruptFromServer(Context ctx,String intrupt_num, boolean is_last){
            this.context = ctx;
            this.intrp_num = intrupt_num;
            this.is_last = is_last;
        }
        @Override
        protected String doInBackground(String... params) {
            try {
                URL url = new URL("https://portal.example/a/getinterruptfromserver.php");
                HttpURLConnection connection = (HttpURLConnection)url.openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                OutputStream os = connection.getOutputStream();
                BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(os));
                String post_data = URLEncoder.encode( "id_1","UTF-8" )+"="+URLEncoder.encode(intrp_num,"UTF-8")+"&";
                bw.write( post_data );
                bw.flush();
                InputStream is = connection.getInputStream();
                BufferedReader br = new BufferedReader(new InputStreamReader(is,"iso-8859-1"));
                String temp;
                while ((temp = br.readLine())!=null){
                    Json_String+=temp;
                }
                br.close();
                bw.close();
                os.close();
                is.close();
                return Json_String;
            } catch (ProtocolException e) {
                e.printStackTrace();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                return "";
            }
            return Json_String;
        }

        @Override
        protected void onPostExecute(String s) {
            if(!s.equals("")) {
                try {
                    JSONObject jsonObject = new JSONObject(Json_String);
                    JSONArray jsonArray = jsonObject.getJSONArray("server_response");
                    JSONObject jo = jsonArray.getJSONObject(0);
                    String intr_id = jo.getString("intr_id");
                    String intr_type = jo.getString("intr_type");
                    String intr_to = jo.getString("intr_to");
                    if (intr_type.equals("change_notice_image")) {
                        DatabaseHelper helper = new DatabaseHelper(context);
                        DatabaseLocal dbLocal = new DatabaseLocal(context);
                        helper.updateDB(intr_to, null);
                        helper.isVisitedUpdate(intr_to, "false");
                        dbLocal.SetMax("4", intr_id);
                    }
                    if (is_last){
                        swipeRefreshLayout.setRefreshing(false);
                        Toast.makeText(context, "Notice Board Updated", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e1){
                    swipeRefreshLayout.setRefreshing(false);
                    Toast.makeText(context, "JSONException"+e1.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
            else {
                swipeRefreshLayout.setRefreshing(false);
                Toast.makeText(context, "Null Data Found", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
