/*
 * Holds two message tables in messages.db. Messages is keyed by a caller-supplied ID, and Inbox
 * has auto-numbered rows that are grouped by to_number into conversations. The static Table_name
 * chooses which table insertInbox, insertMessage and getAllMessage act on, so it must be set to
 * the matching table before those calls. indevidualMessage always reads Inbox for a single number.
 * onUpgrade and renewDatabase both drop and recreate the two tables.
 */
package com.pelritec.studentportal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class DatabaseMessages extends SQLiteOpenHelper  {

    /**
     * Static, so one setting applies to every instance. Its value is used directly as the table
     * name for inserts and picks the branch in getAllMessage.
     */
    public static String Table_name;

    public DatabaseMessages(Context context) {
        super(context, "messages.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE Messages (ID INTEGER PRIMARY KEY,MESSAGE TEXT,MSG_FROM TEXT,MSG_DATE TEXT)");

        //For Inbox
        String qr_createInbox="CREATE TABLE Inbox (ID INTEGER PRIMARY KEY AUTOINCREMENT,message TEXT,to_name TEXT,to_number TEXT,date_time TEXT,sent TEXT)";
        db.execSQL(qr_createInbox);
    }

    /**
     * The columns match the Inbox schema, so this fits only while Table_name is "Inbox". The ID is
     * left to AUTOINCREMENT, and the method returns false when SQLite reports -1.
     */
    public Boolean insertInbox(String msg,String to_name,String to_number,String date_time,String sent ){

        SQLiteDatabase db=this.getWritableDatabase();
        ContentValues contentValues=new ContentValues();

        contentValues.put("message",msg);
        contentValues.put("to_name",to_name);
        contentValues.put("to_number",to_number);
        contentValues.put("date_time",date_time);
        contentValues.put("sent",sent);

        long result=db.insert(Table_name,null,contentValues);
        if(result==-1)
            return false;
        else
            return true;
    }
    /**
     * When Table_name is "Messages", returns every Messages row, highest ID first. When it is
     * "Inbox", returns one entry per distinct to_number, with the name taken from one row of that
     * group. For any other value it returns null.
     */
    public ArrayList<MessageClass> getAllMessage(){

        if(Table_name.equals("Messages")) {

            ArrayList<MessageClass> arrMCList = new ArrayList<>();
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor CR = db.rawQuery("select * from Messages order by ID DESC", null);
            while (CR.moveToNext()) {
                int id = CR.getInt(0);
                String msg = CR.getString(1);
                String msg_from = CR.getString(2);
                String msg_date = CR.getString(3);

                MessageClass msgclass = new MessageClass(id, msg, msg_from, msg_date);
                arrMCList.add(msgclass);
            }
            CR.close();
            return arrMCList;
        }
        else if(Table_name.equals("Inbox")){

            ArrayList<MessageClass> arrMCList = new ArrayList<>();
            SQLiteDatabase db=this.getReadableDatabase();
            // GROUP BY collapses all rows for a number into one, so three texts to the same number
            // give a single list entry.
            Cursor CR=db.rawQuery("select to_name,to_number from Inbox group by to_number",null);

            while (CR.moveToNext()){

                String to_name = CR.getString(0);
                String to_number = CR.getString(1);

                MessageClass msgclass=new MessageClass(to_name,to_number);
                arrMCList.add(msgclass);
            }
            CR.close();
            return arrMCList;
        }
        return  null;
    }
    public ArrayList<MessageClass> indevidualMessage(String toNumber){

        ArrayList<MessageClass> arrMCList = new ArrayList<>();

        SQLiteDatabase db=this.getReadableDatabase();

        // SQLite column names ignore case, so SENT reads the sent column that onCreate creates.
        String[] projection= {"message","date_time","SENT"};

        // No ORDER BY is given, so rows come back in whatever order SQLite returns them.
        Cursor CR = db.query("Inbox",projection,"to_number = ?",new String[]{toNumber},null,null,null);
        while (CR.moveToNext()){

            String message = CR.getString(0);
            String date_time = CR.getString(1);
            String sent = CR.getString(2);
            MessageClass msgclass = new MessageClass(message,date_time,sent);

            arrMCList.add(msgclass);

        }
        CR.close();
        return arrMCList;
    }
     /**
      * Needs Table_name set to "Messages". ID is the primary key there, so reusing an ID makes the
      * insert fail and this returns false.
      */
     public Boolean insertMessage(String id,String msg,String msgfrom,String msgdate){
        SQLiteDatabase db=this.getWritableDatabase();
        ContentValues contentValues=new ContentValues();

        contentValues.put("ID",id);
        contentValues.put("MESSAGE",msg);
        contentValues.put("MSG_FROM",msgfrom);
        contentValues.put("MSG_DATE",msgdate);

        long result=db.insert(Table_name,null,contentValues);
        if(result==-1)
            return false;
        else
            return true;
    }
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        String qr="DROP TABLE IF EXISTS Messages";
        db.execSQL(qr);

        qr="DROP TABLE IF EXISTS Inbox";
        db.execSQL(qr);
        onCreate(db);
    }
    /**
     * Drops and recreates both tables with the same schema onCreate uses, deleting all stored
     * messages. It works through the helper's own handle rather than one passed in.
     */
    public void  renewDatabase (){
        SQLiteDatabase db=this.getReadableDatabase();

        String qr="DROP TABLE IF EXISTS Messages";
        db.execSQL(qr);

        qr="DROP TABLE IF EXISTS Inbox";
        db.execSQL(qr);

        qr="CREATE TABLE Messages (ID INTEGER PRIMARY KEY,MESSAGE TEXT,MSG_FROM TEXT,MSG_DATE TEXT)";
        db.execSQL(qr);

        qr="CREATE TABLE Inbox (ID INTEGER PRIMARY KEY AUTOINCREMENT,message TEXT,to_name TEXT,to_number TEXT,date_time TEXT,SENT TEXT)";
        db.execSQL(qr);
    }
}
