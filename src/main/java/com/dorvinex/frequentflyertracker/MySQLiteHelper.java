/*
 * Defines the five-column programs table in programs.db, creates it on a fresh install and adds
 * the points and status columns when an older version is upgraded. ProgramsDataSource reads the
 * column names from its constants and relies on their order.
 */
package com.dorvinex.frequentflyertracker;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MySQLiteHelper extends SQLiteOpenHelper {

    public static final String TABLE_PROGRAMS = "programs";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_NUMBER = "number";
    public static final String COLUMN_DESC = "description";
    public static final String COLUMN_POINTS = "points";
    public static final String COLUMN_STATUS = "status";

    private static final String DATABASE_NAME = "programs.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on devices whose stored version is
     * lower.
     */
    private static final int DATABASE_VERSION = 2;


    private static final String TEXT_TYPE = " TEXT";
    private static final String INTEGER_TYPE = " INTEGER";
    private static final String COMMA_SEP = ",";
    /**
     * Builds "CREATE TABLE programs (name TEXT,number TEXT,description TEXT,points INTEGER,status
     * TEXT )"; the column order matters because getProgram reads columns 0 to 4 by index, and no
     * column is a key.
     */
    private static final String DATABASE_CREATE = "CREATE TABLE " + TABLE_PROGRAMS +
            " (" + COLUMN_NAME + TEXT_TYPE + COMMA_SEP +
            COLUMN_NUMBER + TEXT_TYPE + COMMA_SEP +
            COLUMN_DESC + TEXT_TYPE + COMMA_SEP +
            COLUMN_POINTS + INTEGER_TYPE + COMMA_SEP +
            COLUMN_STATUS + TEXT_TYPE + " )";

    public MySQLiteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL(DATABASE_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Any version increase runs both ALTER statements, which add the points and status columns
        // that getProgram reads as indexes 3 and 4.
        if (newVersion > oldVersion) {
            db.execSQL("ALTER TABLE " + TABLE_PROGRAMS + " ADD COLUMN " + COLUMN_POINTS + INTEGER_TYPE);
            db.execSQL("ALTER TABLE " + TABLE_PROGRAMS + " ADD COLUMN " + COLUMN_STATUS + TEXT_TYPE);
        }
    }
}
