/*
 * Collects grievance text and sends it, together with the value stored under DatabaseLocal key
 * "5", through SendGrivanceMessage; the activity is passed both as the context and as a separate
 * argument, and getResponse turns a reply string into a toast.
 */
package com.pelritec.studentportal;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class Grivance extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grivance);

    }
    public void onSend(View v)
    {
        EditText editText=findViewById(R.id.editText3);
        DatabaseLocal databaseLocal=new DatabaseLocal(Grivance.this);

        // Empty text sends nothing and gives no feedback.
        if(!editText.getText().toString().equals("")) {


            new SendGrivanceMessage(Grivance.this, editText.getText().toString(), databaseLocal.GetMax("5"), Grivance.this).execute();
        }
    }
    /**
     * An empty reply means failure and keeps the screen open; any other reply is shown and the
     * activity closes.
     */
    public void getResponse(String response)
    {
        if(response.equals(""))
        {
            Toast.makeText(this,"Message not sent to College",Toast.LENGTH_SHORT).show();
        }
        else
        {
            Toast.makeText(this,response,Toast.LENGTH_SHORT).show();
            finish();
        }
    }
}
