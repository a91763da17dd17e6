/*
 * Supplies the rows of a faculty contact list, one row per person with name, phone, email and
 * photo. The constructor picks one department's group of four parallel arrays by its code string,
 * and getView fills a row layout from the same index in each of the four. Within each department
 * the four arrays hold the same number of entries, so getCount can use the name array's length
 * alone.
 */
package com.pelritec.studentportal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Adapter whose arrays are fixed in code; only the four fields `names`, `mobile`, `email` and
 * `pic` are read by the list, and they always point at one department's arrays.
 */
public class MyAdapterFaculty extends BaseAdapter {
    // Data for CSE Departments
    String []cse_names = {"Faculty 01", "Faculty 02", "Faculty 03", "Faculty 04", "Faculty 05","Faculty 06"};
    String []cse_mobile = {"9000000001", "9000000002", "9000000003", "9000000004", "9000000005","9000000006"};
    String []cse_email = {"faculty01@mail.example", "faculty02@mail.example", "faculty03@mail.example", "faculty04@mail.example", "faculty05@mail.example","faculty06@mail.example"};
    /**
     * Drawable resource ids; rows with no photo use def_pic.
     */
    int []cse_pic = {R.drawable.mintusir, R.drawable.nikhil, R.drawable.sunilsuman, R.drawable.gaurav, R.drawable.def_pic,R.drawable.def_pic};

    //Data for ECE Department
    String []ece_names = {"Dr. Faculty 07", "Dr. Faculty 08", "Dr. Faculty 09", "Faculty 10", "Faculty 11", "Faculty 12"};
    String []ece_mobile = {"9000000007", "9000000008", "9000000009", "9000000010", "9000000011", "9000000012"};
    String []ece_email = {"faculty07@mail.example", "faculty08@mail.example", "faculty09@mail.example", "faculty10@mail.example", "faculty11@mail.example", "faculty12@mail.example"};
    int []ece_pic = {R.drawable.def_pic, R.drawable.def_pic, R.drawable.pariml, R.drawable.abhinav, R.drawable.amit, R.drawable.kuldeep};

    // Data for EE Department
    String []ee_name = { "Faculty 13", "Faculty 14", "Faculty 15", "Dr. Faculty 16", "Faculty 17", "Faculty 18", "Faculty 19", "Faculty 20"};
    String []ee_mob = {"9000000013", "9000000014", "9000000015", "9000000016", "9000000017", "9000000018", "9000000019", "9000000020"};
    String []ee_email = {"faculty13@mail.example", "faculty14@mail.example", "faculty15@mail.example", "faculty16@mail.example", "faculty17@mail.example", "faculty18@mail.example", "faculty19@mail.example", ""};
    int []ee_pic = {R.drawable.anshul, R.drawable.alok, R.drawable.amitesh, R.drawable.rakesh, R.drawable.arjun, R.drawable.def_pic, R.drawable.def_pic, R.drawable.def_pic};

    // Data for ME Department
    String []me_name = {"Faculty 21", "Dr. Faculty 22", "Dr. Faculty 23", "Faculty 24", "Faculty 25", "Faculty 26", "Faculty 27", "Faculty 28", "Faculty 29", "Faculty 30", "Faculty 31", "Faculty 32", "Faculty 33", "Faculty 34", "Faculty 35", "Faculty 36" };
    String []me_mob = {"9000000021", "9000000022", "9000000023", "9000000024", "9000000025", "9000000026", "9000000027", "9000000028", "9000000029", "9000000030", "9000000031", "9000000032", "9000000033", "9000000034", "9000000035", "9000000036"};
    String []me_email = {"faculty21@mail.example", "faculty22@mail.example", "faculty23@mail.example", "faculty24@mail.example", "faculty25@mail.example", "faculty26@mail.example", "faculty27@mail.example", "faculty28@mail.example", "faculty29@mail.example", "faculty30@mail.example", "faculty31@mail.example", "faculty32@mail.example", "faculty33@mail.example", "faculty34@mail.example", "faculty35@mail.example", "faculty36@mail.example"};
    int []me_pic = {R.drawable.raushan, R.drawable.sangita, R.drawable.manish, R.drawable.saurabsin, R.drawable.vikash, R.drawable.deonath, R.drawable.janmejay, R.drawable.dubey, R.drawable.satyendra, R.drawable.abhiminue, R.drawable.udaya, R.drawable.nilesh, R.drawable.def_pic, R.drawable.def_pic, R.drawable.def_pic, R.drawable.def_pic};

    // Data for CE Department
    String []ce_name = {"Faculty 37", "Faculty 38", "Faculty 39", "Dr. Faculty 40", "Faculty 41", "Faculty 42", "Faculty 43", "Faculty 44", "Faculty 45", "Faculty 46", "Faculty 47", "Faculty 48"};
    String []ce_mob = {"9000000037", "9000000038", "9000000039", "9000000040", "9000000041", "9000000042", "9000000043", "9000000044", "9000000045", "9000000046", "9000000047", "9000000048"};
    String []ce_email = {"faculty37@mail.example", "faculty38@mail.example", "faculty39@mail.example", "faculty40@mail.example", "faculty41@mail.example", "faculty42@mail.example", "faculty43@mail.example", "faculty44@mail.example", "faculty45@mail.example", "faculty46@mail.example", "faculty47@mail.example", "faculty48@mail.example"};
    int []ce_pic = {R.drawable.def_pic, R.drawable.tuddu, R.drawable.abhishekchaudry, R.drawable.suchit, R.drawable.nadir, R.drawable.pranab, R.drawable.def_pic, R.drawable.def_pic, R.drawable.def_pic, R.drawable.def_pic, R.drawable.def_pic, R.drawable.def_pic};

    String []sc_name = {"Faculty 49"};
    String []sc_mob = {"9000000049"};
    String []sc_email = {"faculty49@mail.example"};
    int []sc_pic = {R.drawable.def_pic};

    //Data for Tester only
    String []tester_name = {"Tester 1"};
    String []tester_mobile = {"9000000050"};

    /**
     * Inflation needs this context, so getView works only after the two-argument constructor has
     * set it.
     */
    Context ctx;
    String []names;
    String []mobile;
    String []email;
    int []pic;
    /**
     * Sets no arrays, so getCount and getView cannot be used on an adapter built this way.
     */
    public MyAdapterFaculty(){
    }
    /**
     * Matching is exact and case-sensitive. Any code other than CSE, ECE, EE or ME, such as "CE"
     * or "cse", takes the final branch and shows the CE list. A null dept throws
     * NullPointerException at the first equals.
     */
    public MyAdapterFaculty(Context ctx, String dept){
        this.ctx=ctx;
        if(dept.equals("CSE")){
            names=cse_names;
            mobile=cse_mobile;
            email=cse_email;
            pic=cse_pic;
        }else if(dept.equals("ECE")){
            names=ece_names;
            mobile=ece_mobile;
            email=ece_email;
            pic=ece_pic;
        }else if(dept.equals("EE")){
            names=ee_name;
            mobile=ee_mob;
            email=ee_email;
            pic=ee_pic;
        }else if(dept.equals("ME")){
            names=me_name;
            mobile=me_mob;
            email=me_email;
            pic=me_pic;
        }
        else{
            // The CE arrays hold 12 entries, so the default branch gives a 12-row list.
            names=ce_name;
            mobile=ce_mob;
            email=ce_email;
            pic=ce_pic;
        }
    }

    @Override
    public int getCount() {
        // Row count comes only from the name array. For "ME" that is 16, and getView then indexes
        // all four ME arrays from 0 to 15.
        return names.length;
    }

    @Override
    public Object getItem(int position) {
        // The item is the person's name string, not a richer object.
        return names[position];
    }

    @Override
    public long getItemId(int position) {
        // Rows have no stable key, so the position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The list passes back a row that has scrolled off screen, when there is one. The layout
        // is inflated only when there is none.
        View view = convertView;
        if(view == null){
            LayoutInflater inflater=(LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with a null parent.
            view = inflater.inflate(R.layout.mycustomlistfaculty,null);
        }

        // Views are looked up again on every call, because a recycled row may have come from any
        // position.
        TextView txt_name = view.findViewById(R.id.f_name);
        TextView txt_phone = view.findViewById(R.id.f_phone);
        TextView txt_email = view.findViewById(R.id.f_email);
        ImageView image = view.findViewById(R.id.imageView4);

        // All four views are overwritten on each call. A recycled row otherwise keeps the previous
        // person's text and picture.
        txt_name.setText(names[position]);
        txt_phone.setText(mobile[position]);
        txt_email.setText(email[position]);
        image.setImageResource(pic[position]);

        return view;

    }
}
