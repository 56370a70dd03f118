/*
 * Runs EventManager under Robolectric against the app's private files and the main looper's clock.
 * The tests check that a saved event reads back with all seven fields, that one malformed line
 * fails the whole load, and that stopping or finishing a replay leaves the recorded events
 * unchanged.
 */
package com.jalrilor.hikube.en.v20120918006ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;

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
        // This time is beyond int range, so the test also checks that the time column keeps all of
        // a long.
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
            // The first line parses, but the second has a letter in its third column, so load is
            // expected to return false even though an earlier line was valid.
            out.write("0,1,2,3,4,5,6\n0,1,x,3,4,5,6\n".getBytes("UTF-8"));
        }
        assertFalse(new EventManager(context).load("bad.txt"));
    }

    @Test
    public void stopAndTheEndOfReplayLeaveTheRecordedEventsAsTheyWere() {
        EventManager em = new EventManager(context);
        // A stop with nothing playing is expected to pass without error.
        em.playStop();
        em.recStart();
        // These 100 ms between recStart and the touch reappear below as the gap between the start
        // marker's time and the touch's time.
        MainActivityTest.idleFor(100);
        EventData down = new EventData();
        down.setAction(MotionEvent.ACTION_DOWN);
        down.setTime(SystemClock.uptimeMillis());
        down.setNote(3);
        em.putEvent(down);
        MainActivityTest.idleFor(100);
        em.recStop();
        em.setOnPlayEventListener(ed -> { });
        em.setOnPlayFinishedListener(manager -> { });

        // The test plays, stops after 50 ms, then plays through to the end, and neither the stop
        // nor the finished replay may change the stored events.
        em.playStart();
        MainActivityTest.idleFor(50);
        em.playStop();
        em.playStart();
        MainActivityTest.idleFor(1000);
        // Event 0 is the start marker with action -1, stamped 100 ms before the touch; event 1 is
        // the touch, which still holds note 3.
        assertEquals(-1, em.getEvent(0).getAction());
        assertEquals(MotionEvent.ACTION_DOWN, em.getEvent(1).getAction());
        assertEquals(down.getTime() - 100, em.getEvent(0).getTime());
        assertEquals(3, em.getEvent(1).getNote());
    }
}
