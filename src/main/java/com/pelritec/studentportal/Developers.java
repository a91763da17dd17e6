/*
 * A screen that takes free-text feedback, hands it to SendGrivanceMessage for sending, and shows
 * the returned text as a toast.
 */
package com.pelritec.studentportal;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class Developers extends AppCompatActivity {

    EditText message;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_developers);
        message = findViewById(R.id.editText2);
    }

    public void onSendSuggestion(View view) {

        DatabaseLocal databaseLocal = new DatabaseLocal(this);

        if(!message.getText().toString().equals("")) {
            // Empty text sends nothing. Students and professors send under the value stored in
            // Temp_Var row 5, and any other user type sends as "Guest".
            if(MainActivity.user.equals("STUDENT") || MainActivity.user.equals("PROFESSOR")) {
                new SendGrivanceMessage(Developers.this, message.getText().toString(), databaseLocal.GetMax("5"), this).execute();
            } else {
                new SendGrivanceMessage(Developers.this, message.getText().toString(), "Guest", this).execute();
            }
        }
    }

        public void getResponse(String response){
        // An empty response is shown as "Message not sent". Any other response is displayed as a
        // toast, and the input field is cleared.
        if(response.equals("")){
            Toast.makeText(Developers.this,  "Message not sent",Toast.LENGTH_SHORT).show();
         }else {
            Toast.makeText(Developers.this,  response,Toast.LENGTH_SHORT).show();
            message.setText("");
         }
    }
}
