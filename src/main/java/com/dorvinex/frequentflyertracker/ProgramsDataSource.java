/*
 * Wraps the programs table with insert, delete, update and query methods that work on
 * LoyaltyProgram objects. open() must be called before any other method, because every method uses
 * the database handle it sets, and close() releases it through the helper. Rows are picked by
 * matching the number column with a bound "= ?" argument. getAllPrograms fills only the name,
 * number and description, while getProgram also loads points and status.
 */
package com.dorvinex.frequentflyertracker;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class ProgramsDataSource {

    /**
     * Null until open() runs; set again by each later open().
     */
    private SQLiteDatabase database;
    private MySQLiteHelper dbHelper;
    private Context context;

    /**
     * Order must match the indexes 0, 1 and 2 that cursorToProgram reads.
     */
    private String[] allColumns = {MySQLiteHelper.COLUMN_NAME,
            MySQLiteHelper.COLUMN_NUMBER,
            MySQLiteHelper.COLUMN_DESC};

    public ProgramsDataSource(Context context) {
        this.context = context;
        dbHelper = new MySQLiteHelper(context);

    }

    public void open() throws SQLException {

        database = dbHelper.getWritableDatabase();

    }

    public void close() {
        dbHelper.close();
    }

    public void createLoyaltyProgram(String newAirline, String newNumber, String newDesc) {
        ContentValues values = new ContentValues();
        values.put(MySQLiteHelper.COLUMN_NAME, newAirline);
        values.put(MySQLiteHelper.COLUMN_NUMBER, newNumber);
        values.put(MySQLiteHelper.COLUMN_DESC, newDesc);

        // Points and status are left NULL here; setPoints and setStatus fill them in later.
        database.insert(MySQLiteHelper.TABLE_PROGRAMS, null, values);

    }

    public void deleteProgram(LoyaltyProgram program) {
        String number = program.getlNumber();
        // Removes every row whose number equals the program's number, not one particular row.
        database.delete(MySQLiteHelper.TABLE_PROGRAMS, MySQLiteHelper.COLUMN_NUMBER
                + " = ?", new String[]{String.valueOf(number)});
    }

    public void setPoints(String number, Integer points) {

        ContentValues cv = new ContentValues();
        cv.put(MySQLiteHelper.COLUMN_POINTS, points);
        String where = MySQLiteHelper.COLUMN_NUMBER + " = ?";

        // Updates every row with a matching number; a number with no row changes nothing.
        database.update(MySQLiteHelper.TABLE_PROGRAMS, cv, where, new String[]{String.valueOf(number)});
    }

    public void setStatus(String number, String status) {

        ContentValues cv = new ContentValues();
        cv.put(MySQLiteHelper.COLUMN_STATUS, status);
        String where = MySQLiteHelper.COLUMN_NUMBER + " = ?";

        database.update(MySQLiteHelper.TABLE_PROGRAMS, cv, where, new String[]{String.valueOf(number)});
    }


    public LoyaltyProgram getProgram(String number) {

        String query = "Select * FROM " + MySQLiteHelper.TABLE_PROGRAMS
                + " WHERE " +
                MySQLiteHelper.COLUMN_NUMBER + " = ?";

        // The number is bound as an argument rather than joined into the SQL text.
        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(number)});
        cursor.moveToFirst();

        // "Select *" returns columns in table order: name, number, description, points, status.
        LoyaltyProgram program = new LoyaltyProgram(cursor.getString(0),
                cursor.getString(1),
                cursor.getString(2), context);


        program.setPoints(cursor.getInt(3));

        String status;
        // A NULL status, as left by createLoyaltyProgram, is shown as "None".
        if (cursor.isNull(4)) {
            status = "None";
        } else {
            status = cursor.getString(4);
        }
        program.setStatus(status);

        cursor.close();

        return program;
    }

    public List<LoyaltyProgram> getAllPrograms() {

        List<LoyaltyProgram> programs = new ArrayList<>();

        Cursor cursor = database.query(MySQLiteHelper.TABLE_PROGRAMS,
                allColumns, null, null, null, null, null);

        cursor.moveToFirst();
        // On an empty table moveToFirst leaves the cursor after the last row, so the loop body
        // never runs and an empty list is returned.
        while (!cursor.isAfterLast()) {
            LoyaltyProgram program = cursorToProgram(cursor);
            programs.add(program);
            cursor.moveToNext();
        }

        cursor.close();

        return programs;

    }

    /**
     * Entries built here carry no points or status; DetailActivity-style lookups need getProgram
     * for those.
     */
    private LoyaltyProgram cursorToProgram(Cursor cursor) {
        LoyaltyProgram program = new LoyaltyProgram(cursor.getString(0),
                cursor.getString(1),
                cursor.getString(2), context);

        return program;
    }
}
