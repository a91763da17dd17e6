/*
 * Keeps a local copy of notices in the NoticeInfo table of board.db. insertData adds a row without
 * a local path, updateDB later fills LOCAL_PATH, and isVisitedUpdate rewrites IS_SEEN; both
 * updates match rows by ID. getAllData reads every row back as Notice objects, highest ID first.
 * Both onEmptyBoard overloads and onUpgrade drop and recreate the table, so every stored notice is
 * lost on an upgrade or reset.
 */
package com.pelritec.studentportal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class DatabaseHelper extends SQLiteOpenHelper {


    public DatabaseHelper(Context context) {
        super(context,"board.db",null,2);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The table has no primary key, so duplicate IDs are accepted, and an update by ID touches
        // every matching row.
        db.execSQL("CREATE TABLE NoticeInfo (ID INTEGER,DATE TEXT,SUBJECT TEXT,LOCAL_PATH TEXT,SERVER_PATH TEXT,IS_SEEN TEXT)");
   }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        onEmptyBoard(db);
    }
    public void onEmptyBoard (){
        SQLiteDatabase db=this.getWritableDatabase();
        db.execSQL("DROP TABLE IF EXISTS NoticeInfo");
        db.execSQL("CREATE TABLE NoticeInfo (ID INTEGER,DATE TEXT,SUBJECT TEXT,LOCAL_PATH TEXT,SERVER_PATH TEXT,IS_SEEN TEXT)");
    }

    /**
     * Takes the database as an argument so onUpgrade can use the handle it is given.
     * SQLiteOpenHelper rejects getWritableDatabase calls made from inside its own upgrade
     * callback.
     */
    public void onEmptyBoard (SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS NoticeInfo");
        db.execSQL("CREATE TABLE NoticeInfo (ID INTEGER,DATE TEXT,SUBJECT TEXT,LOCAL_PATH TEXT,SERVER_PATH TEXT,IS_SEEN TEXT)");
    }

    /**
     * Returns false only when SQLite reports -1 for the insert. LOCAL_PATH stays null until
     * updateDB sets it.
     */
    public boolean insertData(int id,String date,String subject,String server_path,String isseen){
        SQLiteDatabase db=this.getWritableDatabase();
        ContentValues contentValues=new ContentValues();
        contentValues.put("ID",id);
        contentValues.put("SUBJECT",subject);
        contentValues.put("DATE",date);
        contentValues.put("SERVER_PATH",server_path);
        contentValues.put("IS_SEEN",isseen);
        long result=db.insert("NoticeInfo",null,contentValues);
        if(result==-1)
            return  false;
        else
            return  true;
    }
    public boolean updateDB(String id, String path){
        SQLiteDatabase db=this.getWritableDatabase();
        ContentValues contentValues=new ContentValues();
        contentValues.put("LOCAL_PATH",path);
        // True when at least one row with this ID was changed, so an unknown ID gives false.
        return db.update("NoticeInfo",contentValues,"ID = ?",new String[]{id})>0;
    }
    public  void isVisitedUpdate(String id,String isseen){
        SQLiteDatabase db=this.getWritableDatabase();
        ContentValues contentValues=new ContentValues();
        contentValues.put("IS_SEEN",isseen);
        db.update("NoticeInfo",contentValues,"ID = ?",new String[]{id});
     }
     public ArrayList<Notice> getAllData(){
        ArrayList<Notice> arrayList = new ArrayList<>();
        SQLiteDatabase db=this.getReadableDatabase();
        Cursor CR=db.rawQuery("select * from NoticeInfo order by ID DESC",null);
        while (CR.moveToNext()){
            // Columns are read by position, so this depends on the column order in the CREATE
            // statement: ID, DATE, SUBJECT, LOCAL_PATH, SERVER_PATH, IS_SEEN.
            int id =  CR.getInt(0);
            String date = CR.getString(1);
            String subject = CR.getString(2);
            String local_path=CR.getString(3);
            String server_path=CR.getString(4);
            String seen=CR.getString(5);
            Notice n=new Notice(id,date,subject,local_path,server_path,seen);
            arrayList.add(n);
        }
        CR.close();
         return arrayList;
   }
}
