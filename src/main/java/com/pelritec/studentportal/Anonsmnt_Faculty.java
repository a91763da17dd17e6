/*
 * Lets a faculty user compose an announcement and send it to a web endpoint for a chosen year and
 * branch. Two spinner listeners turn the displayed labels into short codes held in student_year
 * and student_branch. onCreate also fills the date field with the current time and reads the
 * sender's name and mobile number from DatabaseLocal. onSend packs these values into a Messenger
 * task, which posts them as a form and reads the reply as text. Back on the main thread, the reply
 * decides the toast: an exact success string clears the message box, an empty string means no
 * response, and anything else is shown as it stands.
 */
package com.pelritec.studentportal;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Anonsmnt_Faculty extends AppCompatActivity {
    Spinner year,branch;
    /**
     * Both codes start empty and stay empty until a spinner reports a selection. onSend sends
     * whatever they hold at that moment.
     */
    String student_year="";
    String student_branch="";
    EditText message_date;
    EditText message_body;
    String proffName,proffMobile;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anonsmnt_faculty);
         year=findViewById(R.id.spinner1);
        message_body=findViewById(R.id.editText6);
        year.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each label is mapped to a code; for example, "2nd Year" becomes "second". A
                // label not in the chain is sent unchanged as its display text.
                student_year= parent.getItemAtPosition(position).toString();
                if(student_year.equals("1st Year"))
                    student_year="first";
                else if(student_year.equals("2nd Year"))
                    student_year="second";
                else if(student_year.equals("3rd Year"))
                    student_year="third";
                else if(student_year.equals("4th Year"))
                    student_year="forth";
                else if(student_year.equals("All Year"))
                    student_year="all";
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
         branch=findViewById(R.id.branch);
        branch.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // This follows the year spinner's scheme: "Computer Science" becomes "cse", the
                // all-branches label becomes "all", and any other label passes through as shown.
                student_branch=parent.getItemAtPosition(position).toString();
                if(student_branch.equals("Computer Science"))
                    student_branch="cse";
                else if(student_branch.equals("Electronics Communication"))
                    student_branch="ece";
                else if(student_branch.equals("Electrical Engineering"))
                    student_branch="ee";
                else if(student_branch.equals("Mechanical Engineering"))
                    student_branch="me";
                else if(student_branch.equals("Civil Engineering"))
                    student_branch="ce";
                else if(student_branch.equals("All Branche"))
                    student_branch="all";
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        Date date=new Date();
        // The pattern gives a two-digit day, month and year, then hours on a 24-hour clock and
        // minutes. The field stays editable, so onSend sends its current text, not this Date.
        SimpleDateFormat simpleDateFormat=new SimpleDateFormat("dd/MM/yy HH:mm");
        message_date=findViewById(R.id.editText4);
        message_date.setText(simpleDateFormat.format(date));
        DatabaseLocal databaseLocal=new DatabaseLocal(this);
        // The name and mobile number come from DatabaseLocal keys "3" and "5". The name gets the
        // prefix "Proff " when it is sent.
        proffName=databaseLocal.GetMax("3");
        proffMobile=databaseLocal.GetMax("5");
    }

    public void onSend(View view) {
        // The argument order must match the params indices read in doInBackground: 0 type, 1
        // message, 2 branch, 3 sem (the year code), 4 from, 5 mob, 6 date.
        new Messenger(this).execute("2",message_body.getText().toString(),student_branch,student_year,"Proff "+proffName,proffMobile,message_date.getText().toString());
    }
    public class Messenger extends AsyncTask<String,Void,String>
    {
        String response="";
        Context ctx;
        public Messenger(Context ctx) {
            this.ctx=ctx;
        }

        @Override
        protected String doInBackground(String... params) {
            String typeofsms=params[0];
            String message=params[1];
            String branch=params[2];
            String sem=params[3];
            String from=params[4];
            String mob=params[5];
            String date=params[6];
            try {
                URL url = new URL("http://studentportal.example/a/messenger.php");
                HttpURLConnection httpURLConnection=(HttpURLConnection)url.openConnection();
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoOutput(true);
                OutputStream outputStream=httpURLConnection.getOutputStream();
                BufferedWriter bufferedWriter=new BufferedWriter(new OutputStreamWriter(outputStream));
                // Each name and value is URL-encoded as UTF-8, and the pairs are joined with & and
                // followed by a trailing &. The year code goes out under the name sem.
                String post_data=URLEncoder.encode("message","UTF-8")+"="+URLEncoder.encode(message,"UTF-8")+"&"+
                        URLEncoder.encode("branch","UTF-8")+"="+URLEncoder.encode(branch,"UTF-8")+"&"+
                        URLEncoder.encode("sem","UTF-8")+"="+URLEncoder.encode(sem,"UTF-8")+"&"+
                        URLEncoder.encode("from","UTF-8")+"="+URLEncoder.encode(from,"UTF-8")+"&"+
                        URLEncoder.encode("mob","UTF-8")+"="+URLEncoder.encode(mob,"UTF-8")+"&"+
                        URLEncoder.encode("date","UTF-8")+"="+URLEncoder.encode(date,"UTF-8")+"&";
                bufferedWriter.write(post_data);
                bufferedWriter.flush();
                InputStream inputStream=httpURLConnection.getInputStream();
                // The reply is decoded as ISO-8859-1, and its lines are appended with no line
                // breaks. response is a field, but each send builds a new task, so it starts empty
                // every time.
                BufferedReader bufferedReader=new BufferedReader(new InputStreamReader(inputStream,"iso-8859-1"));
                String line="";
                while ((line = bufferedReader.readLine() )!= null) {
                    response = response + line;

                }
                bufferedReader.close();
                bufferedWriter.close();
                outputStream.close();
                inputStream.close();
                return response;
            } catch (UnsupportedEncodingException e) {
                return e.getMessage();
            } catch (ProtocolException e) {
              return e.getMessage();
            } catch (MalformedURLException e) {
                return  e.getMessage();
            } catch (IOException e) {
               return "";
            }


        }

        @Override
        protected void onPostExecute(String s) {
           // Only the exact reply "Inserted Sucess" counts as success and clears the body; the
           // year, branch and date fields keep their values.
           if(s.equals("Inserted Sucess"))
           {
               Toast.makeText(Anonsmnt_Faculty.this,"Announcement Sent",Toast.LENGTH_SHORT).show();
               message_body.setText("");
           }
                else if(s.equals(""))
               Toast.makeText(Anonsmnt_Faculty.this,"Server not responding",Toast.LENGTH_SHORT).show();
           else
            Toast.makeText(Anonsmnt_Faculty.this,s,Toast.LENGTH_SHORT).show();
        }
    }
}
