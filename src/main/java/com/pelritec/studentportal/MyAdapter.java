package com.pelritec.studentportal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class MyAdapter extends BaseAdapter{
    Context context;
    ArrayList<Notice> arrayList;
    public MyAdapter(Context context, ArrayList<Notice> arrayList){
        this.context = context;
        this.arrayList = arrayList;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.mycustomlistview, null);

        TextView textView = view.findViewById(R.id.subject_text);
        TextView dateText = view.findViewById(R.id.date_text);
        TextView isVisited = view.findViewById(R.id.isvisited_text);

        Notice notice = arrayList.get(position);

        textView.setText(notice.getSubject());
        dateText.setText(notice.getDate());
        if(!notice.getIs_visited().equals("true"))
            isVisited.setVisibility(View.VISIBLE);

        return view;
    }
}
