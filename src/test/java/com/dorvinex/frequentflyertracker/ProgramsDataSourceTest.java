/*
 * Tests that a programs.db file written with the older three-column layout and marked version 1 is
 * carried over when the data source opens it. The file is built by hand, closed, and then opened
 * through ProgramsDataSource, and one old row is then checked for both its kept and its new
 * fields.
 */
package com.dorvinex.frequentflyertracker;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProgramsDataSourceTest {

    @Test
    public void upgradeFromVersionOneAddsPointsAndStatus() {
        Context context = RuntimeEnvironment.getApplication();
        SQLiteDatabase old = context.openOrCreateDatabase("programs.db", Context.MODE_PRIVATE, null);
        old.execSQL("CREATE TABLE programs (name TEXT, number TEXT, description TEXT)");
        old.execSQL("INSERT INTO programs VALUES ('KLM', 'KL123', 'Flying Blue')");
        // setVersion writes the schema version into the file, and the data source compares it with
        // its own version on open.
        old.setVersion(1);
        old.close();

        ProgramsDataSource data = new ProgramsDataSource(context);
        data.open();
        // Points can only be written if the upgrade added a column for them.
        data.setPoints("KL123", 500);
        LoyaltyProgram program = data.getProgram("KL123");

        assertEquals("Flying Blue", program.getlDescription());
        assertEquals(Integer.valueOf(500), program.getPoints());
        // A row carried over from version 1 gets the same "None" status a new row starts with.
        assertEquals("None", program.getStatus());
    }
}
