package com.pelritec.studentportal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Signs the user in as STUDENT, PROFESSOR or GUEST and stores the user type (2), name (3), mobile
 * number (5), branch code (6) and year code (7) in DatabaseLocal.
 */
public class Login extends AppCompatActivity {
    EditText name, mobile;
    Spinner year, branch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        name = findViewById(R.id.login_name);
        mobile = findViewById(R.id.login_mobile);
        year = findViewById(R.id.login_year);
        branch = findViewById(R.id.login_branch);
    }

    public void onStudent(View view){
        signIn("STUDENT");
    }

    public void onProfessor(View view){
        signIn("PROFESSOR");
    }

    public void onGuest(View view){
        signIn("GUEST");
    }

    void signIn(String type){
        String user_name = name.getText().toString();
        String user_mobile = mobile.getText().toString();
        if(!type.equals("GUEST") && (user_name.equals("") || user_mobile.equals(""))){
            Toast.makeText(this, user_name.equals("") ? "Enter your name" : "Enter your mobile number", Toast.LENGTH_SHORT).show();
            return;
        }
        DatabaseLocal dbl = new DatabaseLocal(this);
        dbl.SetMax("2", type);
        dbl.SetMax("3", user_name);
        dbl.SetMax("5", user_mobile);
        // The codes stand in the same order as the labels the spinners show
        dbl.SetMax("6", getResources().getStringArray(R.array.branch_codes)[branch.getSelectedItemPosition()]);
        dbl.SetMax("7", getResources().getStringArray(R.array.year_codes)[year.getSelectedItemPosition()]);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
