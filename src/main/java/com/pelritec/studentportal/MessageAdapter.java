package com.pelritec.studentportal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class MessageAdapter extends BaseAdapter{

    Context context;
    ArrayList<MessageClass> arrayList;
    public MessageAdapter(Context ctx,ArrayList<MessageClass> array){
        this.context = ctx;
        this.arrayList = array;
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
        if(DatabaseMessages.Table_name.equals("Messages")) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.mycustom_message, null);

            TextView msge_from = view.findViewById(R.id.message_from);
            TextView msge_date = view.findViewById(R.id.message_date);
            TextView msge = view.findViewById(R.id.message_body);

            MessageClass mc = arrayList.get(position);

            msge_from.setText(mc.getMsge_from());
            msge_date.setText(mc.getMsge_date());
            msge.setText(mc.getMessage());

            return view;
        }
        else if (DatabaseMessages.Table_name.equals("Inbox") && individualMessage.indivdual.equals("true")){
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.ind_message, null);

            TextView right = view.findViewById(R.id.rit_msg);
            TextView left = view.findViewById(R.id.left_msg);

            MessageClass mc = arrayList.get(position);
            if (mc.getSent().equals("true")){
                left.setVisibility(View.GONE);
                right.setText(mc.getMessage());
            }
            else{
                left.setText(mc.getMessage());
                right.setVisibility(View.GONE);
            }

            return view;
        }
        else if(DatabaseMessages.Table_name.equals("Inbox")){
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.mycustom_inbox, null);

            TextView msge_from = view.findViewById(R.id.partner_name);
            TextView msge_date = view.findViewById(R.id.msge_date);

            MessageClass mc = arrayList.get(position);
            msge_from.setText(mc.getMsge_from());
            msge_date.setText(mc.getMsge_date());
            return view;
        }
        return null;
    }
}
