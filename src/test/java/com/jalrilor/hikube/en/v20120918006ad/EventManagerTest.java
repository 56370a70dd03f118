package com.jalrilor.hikube.en.v20120918006ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EventManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void saveAndLoadKeepAllSevenColumns() {
        EventData ed = new EventData();
        ed.setAction(2);
        ed.setX(10);
        ed.setY(20);
        ed.setRawX(30);
        ed.setRawY(40);
        ed.setTime(5000000000L);
        ed.setNote(7);
        EventManager saved = new EventManager(context);
        saved.putEvent(ed);
        assertTrue(saved.save("page.txt"));

        EventManager loaded = new EventManager(context);
        assertTrue(loaded.load("page.txt"));
        EventData back = loaded.getEvent(0);
        assertEquals(2, back.getAction());
        assertEquals(10, back.getX());
        assertEquals(20, back.getY());
        assertEquals(30, back.getRawX());
        assertEquals(40, back.getRawY());
        assertEquals(5000000000L, back.getTime());
        assertEquals(7, back.getNote());
    }

    @Test
    public void lineThatFailsToParseFailsTheLoad() throws Exception {
        try (FileOutputStream out = context.openFileOutput("bad.txt", Context.MODE_PRIVATE)) {
            out.write("0,1,2,3,4,5,6\n0,1,x,3,4,5,6\n".getBytes("UTF-8"));
        }
        assertFalse(new EventManager(context).load("bad.txt"));
    }
}
