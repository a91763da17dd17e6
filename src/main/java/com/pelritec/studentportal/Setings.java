/*
 * Settings screen that shows a value read from DatabaseLocal under key "3" and offers logout and
 * app sharing. Logout signs out of FirebaseAuth, resets DatabaseLocal keys "1" to "10", empties
 * the notice and message databases, clears MainActivity.user, and opens Login as a new task.
 */
package com.pelritec.studentportal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;

public class Setings extends AppCompatActivity {
    Switch aSwitch;
    DatabaseLocal dbl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setings);

        aSwitch = findViewById(R.id.switch1);  // finding switch by id
        TextView usn = findViewById(R.id.textView6);
        dbl = new DatabaseLocal(this);
        // Reads the same key "3" that onLogout sets to an empty string.
        usn.setText(dbl.GetMax("3"));

        // The switch only shows a toast for its state; nothing is stored or changed.
        aSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {     //static switch.
                if(isChecked)
                    Toast.makeText(Setings.this, "On", Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(Setings.this, "Off", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void onLogout(View view) {
        // All steps share one try block. If one throws, the steps before it stay done, the rest
        // are skipped, and the error is shown as a toast.
        try{
            FirebaseAuth mAuth = FirebaseAuth.getInstance();
            mAuth.signOut();                                    // Sign Out from firebase

            // Keys "1", "4", "8", "9" and "10" go back to "0"; the others go back to an empty
            // string.
            dbl.SetMax("1", "0");
            dbl.SetMax("2", "");                                    // reset all stored values
            dbl.SetMax("3", "");
            dbl.SetMax("4", "0");
            dbl.SetMax("5", "");
            dbl.SetMax("6", "");
            dbl.SetMax("7", "");
            dbl.SetMax("8", "0");
            dbl.SetMax("9", "0");
            dbl.SetMax("10", "0");

            DatabaseHelper dbh = new DatabaseHelper(this);
            dbh.onEmptyBoard();
            DatabaseMessages dbm = new DatabaseMessages(this);
            dbm.renewDatabase();
            MainActivity.user="";


            Intent intent = new Intent(Setings.this, Login.class);
            // CLEAR_TASK with NEW_TASK removes this task's earlier activities, so Back from Login
            // cannot reach screens that need a signed-in user.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);

        }catch (Exception e){
            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    public void shareApp(View view){
        // Sends a plain-text link to the app's store page through the system chooser.
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT,"Subject");
        share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.pelritec.studentportal");
        startActivity(Intent.createChooser(share, "share"));
    }
}
