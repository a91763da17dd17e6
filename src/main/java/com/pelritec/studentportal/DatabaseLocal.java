/*
 * Stores small key-value settings in the Temp_Var table of boardTemp.db, where each row is an
 * integer ID with a text VAL. IDs 1 to 14 must exist before use, because SetMax only updates
 * existing rows and GetMax returns an empty string for any ID with no row. onUpgrade drops,
 * recreates and seeds all fourteen rows, while onCreate only builds the empty table, so on a fresh
 * database initializeMaxData has to run first. Each initi method inserts one seed row, either
 * through a new writable handle or through a handle passed in.
 */
package com.pelritec.studentportal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseLocal extends SQLiteOpenHelper {

    public DatabaseLocal(Context context) {
        super(context, "boardTemp.db", null, 2);

    }
    @Override
    public void onCreate(SQLiteDatabase db) {
        // ID is an INTEGER PRIMARY KEY, so a second insert with the same ID fails. That is why the
        // seeding calls report false when the rows already exist.
        db.execSQL("CREATE TABLE Temp_Var (ID INTEGER PRIMARY KEY,VAL TEXT)");
    }
    /**
     * Overwrites VAL for an existing ID and returns true, or returns false when no row has that
     * ID; it never creates the row. The ID written into the values equals the matched ID, so the
     * key does not change. For example, SetMax("4","7") after seeding turns row 4 from "0" into
     * "7", but before seeding it returns false.
     */
    public Boolean SetMax(String id, String val){

        SQLiteDatabase db=this.getWritableDatabase();

        ContentValues contentValues=new ContentValues();
        contentValues.put("ID",id);
        contentValues.put("VAL",val);

        boolean result= (db.update("Temp_Var",contentValues,"ID = ?",new String[]{id})>0);

        if(result)
            return true;
        else
            return false;
    }
    /**
     * Returns the VAL of the row whose ID matches, or an empty string when none matches. ID is the
     * primary key, so at most one row matches and the loop keeps that single value. A stored empty
     * VAL and a missing row look the same to the caller.
     */
    public String GetMax(String id){

        String returnval="";
        SQLiteDatabase db=this.getReadableDatabase();
        String[] projection= {"VAL"};
        Cursor cursor= db.query("Temp_Var",projection,"ID = ?",new String[]{id},null,null,null);

        while(cursor.moveToNext())
            returnval=cursor.getString(0);
        cursor.close();
        return returnval;
    }
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        String qr="DROP TABLE IF EXISTS Temp_Var";
        db.execSQL(qr);

        qr="CREATE TABLE Temp_Var (ID INTEGER PRIMARY KEY,VAL TEXT)";
        db.execSQL(qr);

        // Seeding uses the db handle passed to onUpgrade instead of the no-argument variants,
        // which would ask the helper for a database during its own callback. Insert results are
        // ignored here because the table was just recreated empty.
        initi1(db);
        initi2(db);
        initi3(db);
        initi4(db);
        initi5(db);
        initi6(db);
        initi7(db);
        initi8(db);
        initi9(db);
        initi10(db);
        initi11(db);
        initi12(db);
        initi13(db);
        initi14(db);
    }
    public void onEmptyBoard (){
        // Only creates Temp_Var. It neither drops the table first nor inserts the seed rows, so
        // SetMax finds nothing to update until the rows are added.
        SQLiteDatabase db= this.getReadableDatabase();
        db.execSQL("CREATE TABLE Temp_Var (ID INTEGER PRIMARY KEY,VAL TEXT)");
    }
    /**
     * Seeds IDs 1 to 14 with their starting values: IDs 1, 4 and 8 to 14 start as "0", and IDs 2,
     * 3, 5, 6 and 7 start as an empty string. Every insert runs before the results are combined,
     * so one failure does not skip the rest. The method returns true only if all fourteen inserts
     * succeeded. On a second call every insert hits an existing primary key and SQLite returns -1,
     * so the result is false and the stored values stay unchanged.
     */
    public boolean initializeMaxData(){
        SQLiteDatabase db=this.getWritableDatabase();
        boolean initi1=initi1();
        boolean initi2=initi2();
        boolean initi3=initi3();
        boolean initi4=initi4();
        boolean initi5=initi5();
        boolean initi6=initi6();
        boolean initi7=initi7();
        boolean initi8=initi8();
        boolean initi9=initi9(db);
        boolean initi10=initi10(db);
        boolean initi11=initi11(db);
        boolean initi12=initi12(db);
        boolean initi13=initi13(db);
        boolean initi14=initi14(db);
        return initi1&&initi2&&initi3&&initi4&&initi5&&initi6&&initi7&&initi8&&initi9&&initi10&&initi11&&initi12&&initi13&&initi14;
    }

    /**
     * Inserts seed row ID 1 with VAL "0" through its own writable handle. It returns false if
     * SQLite rejects the insert, for example because row 1 already exists. initi2 to initi8 follow
     * the same pattern for their own ID and starting value.
     */
    public boolean initi1(){
        SQLiteDatabase db=this.getWritableDatabase();
        ContentValues contentValues=new ContentValues();
        contentValues.put("ID",1);
        contentValues.put("VAL","0");
        long sttus=db.insert("Temp_Var",null,contentValues);
        if(sttus==-1)
            return false;
        else
            return true;
    }
    public boolean initi2(){
        SQLiteDatabase db=this.getWritableDatabase();
        ContentValues contentValues=new ContentValues();
        contentValues.put("ID",2);
        contentValues.put("VAL","");
        long sttus=db.insert("Temp_Var",null,contentValues);
        if(sttus==-1)
            return false;
        else
            return true;
    }
    public boolean initi3(){
        SQLiteDatabase db=this.getWritableDatabase();
        ContentValues contentValues=new ContentValues();
        contentValues.put("ID",3);
        contentValues.put("VAL","");
        long sttus=db.insert("Temp_Var",null,contentValues);
        if(sttus==-1)
            return false;
        else
            return true;
    }
    public boolean initi4(){
        SQLiteDatabase db=this.getWritableDatabase();
        ContentValues contentValues=new ContentValues();
        contentValues.put("ID",4);
        contentValues.put("VAL","0");
        long sttus=db.insert("Temp_Var",null,contentValues);
        if(sttus==-1)
            return false;
        else
            return true;
    }
    public boolean initi5(){
        SQLiteDatabase db=this.getWritableDatabase();
        ContentValues contentValues=new ContentValues();
        contentValues.put("ID",5);
        contentValues.put("VAL","");
        long sttus=db.insert("Temp_Var",null,contentValues);
        if(sttus==-1)
            return false;
        else
            return true;
    }
    public boolean initi6(){
        SQLiteDatabase db=this.getWritableDatabase();
        ContentValues contentValues=new ContentValues();
        contentValues.put("ID",6);
        contentValues.put("VAL","");
        long sttus=db.insert("Temp_Var",null,contentValues);
        if(sttus==-1)
            return false;
        else
            return true;
    }
    public boolean initi7(){
        SQLiteDatabase db=this.getWritableDatabase();
        ContentValues contentValues=new ContentValues();
        contentValues.put("ID",7);
        contentValues.put("VAL","");
        long sttus=db.insert("Temp_Var",null,contentValues);
        if(sttus==-1)
            return false;
        else
            return true;
    }
    public boolean initi8(){
        SQLiteDatabase db=this.getWritableDatabase();
        ContentValues contentValues=new ContentValues();
        contentValues.put("ID",8);
        contentValues.put("VAL","0");
        long sttus=db.insert("Temp_Var",null,contentValues);
        if(sttus==-1)
            return false;
        else
            return true;
    }


    /**
     * Writes the same seed row as initi1() but through the supplied handle, which lets onUpgrade
     * seed the table without requesting another database. The db-taking initi2 to initi14 repeat
     * this for IDs 2 to 14.
     */
    public boolean initi1(SQLiteDatabase db){
        ContentValues contentValues=new ContentValues();
        contentValues.put("ID",1);
        contentValues.put("VAL","0");
        long sttus=db.insert("Temp_Var",null,contentValues);
        if(sttus==-1)
            return false;
        else
            return true;
    }
    public boolean initi2(SQLiteDatabase db){
        ContentValues contentValues=new ContentValues();
        contentValues.put("ID",2);
        contentValues.put("VAL","");
        long sttus=db.insert("Temp_Var",null,contentValues);
        if(sttus==-1)
            return false;
        else
            return true;
    }
    public boolean initi3(SQLiteDatabase db){
        ContentValues contentValues=new ContentValues();
        contentValues.put("ID",3);
        contentValues.put("VAL","");
        long sttus=db.insert("Temp_Var",null,contentValues);
        if(sttus==-1)
            return false;
        else
            return true;
    }
    public boolean initi4(SQLiteDatabase db){
        ContentValues contentValues=new ContentValues();
        contentValues.put("ID",4);
        contentValues.put("VAL","0");
        long sttus=db.insert("Temp_Var",null,contentValues);
        if(sttus==-1)
            return false;
        else
            return true;
    }
    public boolean initi5(SQLiteDatabase db){
        ContentValues contentValues=new ContentValues();
        contentValues.put("ID",5);
        contentValues.put("VAL","");
        long sttus=db.insert("Temp_Var",null,contentValues);
        if(sttus==-1)
            return false;
        else
            return true;
    }
    public boolean initi6(SQLiteDatabase db){
        ContentValues contentValues=new ContentValues();
        contentValues.put("ID",6);
        contentValues.put("VAL","");
        long sttus=db.insert("Temp_Var",null,contentValues);
        if(sttus==-1)
            return false;
        else
            return true;
    }
    public boolean initi7(SQLiteDatabase db){
        ContentValues contentValues=new ContentValues();
        contentValues.put("ID",7);
        contentValues.put("VAL","");
        long sttus=db.insert("Temp_Var",null,contentValues);
        if(sttus==-1)
            return false;
        else
            return true;
    }
    public boolean initi8(SQLiteDatabase db){
        ContentValues contentValues=new ContentValues();
        contentValues.put("ID",8);
        contentValues.put("VAL","0");
        long sttus=db.insert("Temp_Var",null,contentValues);
        if(sttus==-1)
            return false;
        else
            return true;
    }
    /**
     * From ID 9 on, seed methods exist only in this handle-taking form, so initializeMaxData
     * passes its own db to them.
     */
    public boolean initi9(SQLiteDatabase db){
        ContentValues contentValues=new ContentValues();
        contentValues.put("ID",9);
        contentValues.put("VAL","0");
        long sttus=db.insert("Temp_Var",null,contentValues);
        if(sttus==-1)
            return false;
        else
            return true;
    }
    public boolean initi10(SQLiteDatabase db){
        ContentValues contentValues=new ContentValues();
        contentValues.put("ID",10);
        contentValues.put("VAL","0");
        long sttus=db.insert("Temp_Var",null,contentValues);
        if(sttus==-1)
            return false;
        else
            return true;
    }
    public boolean initi11(SQLiteDatabase db){
        ContentValues contentValues=new ContentValues();
        contentValues.put("ID",11);
        contentValues.put("VAL","0");
        long sttus=db.insert("Temp_Var",null,contentValues);
        if(sttus==-1)
            return false;
        else
            return true;
    }
    public boolean initi12(SQLiteDatabase db){
        ContentValues contentValues=new ContentValues();
        contentValues.put("ID",12);
        contentValues.put("VAL","0");
        long sttus=db.insert("Temp_Var",null,contentValues);
        if(sttus==-1)
            return false;
        else
            return true;
    }
    public boolean initi13(SQLiteDatabase db){
        ContentValues contentValues=new ContentValues();
        contentValues.put("ID",13);
        contentValues.put("VAL","0");
        long sttus=db.insert("Temp_Var",null,contentValues);
        if(sttus==-1)
            return false;
        else
            return true;
    }
    public boolean initi14(SQLiteDatabase db){
        ContentValues contentValues=new ContentValues();
        contentValues.put("ID",14);
        contentValues.put("VAL","0");
        long sttus=db.insert("Temp_Var",null,contentValues);
        if(sttus==-1)
            return false;
        else
            return true;
    }
}
