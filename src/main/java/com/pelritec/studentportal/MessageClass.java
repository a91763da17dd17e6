package com.pelritec.studentportal;

public class MessageClass {
    String msge_from,to_number, msge_date, message,sent;
    int id;
    public MessageClass(int id, String message,String msge_from,String msge_date){
        this.id = id;
        this.message = message;
        this.msge_from = msge_from;
        this.msge_date = msge_date;
    }
    public MessageClass(String msge_from, String to_number){
        this.msge_from = msge_from;
        this.to_number = to_number;
    }

    public MessageClass(String message, String msge_date, String sent) {
        this.message = message;
        this.msge_date = msge_date;
        this.sent = sent;
    }

    public int getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public String getMsge_from() {

        return msge_from;
    }

    public String getMsge_date() {
        return msge_date;
    }

    public String getSent(){ return sent;}
}
