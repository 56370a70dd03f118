/*
 * Drives MainActivity under Robolectric by dispatching touches to the touch area, clicking menu
 * items and list-dialog entries, and advancing the main looper's clock. It then checks the results
 * through the SoundPool shadow's record of played paths, the menu titles, the latest dialog and
 * the files written to app storage. A fresh activity is built for each test, so the melody cursor,
 * recording state and tone 0 sounds start over every time. The static helpers for touches, menu
 * choices and looper time are shared with the other test classes.
 */
package com.jalrilor.hikube.en.v20120918006ad;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so onCreate has already
        // written tone 0's sounds and the cursor starts at 0.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static void touch(MainActivity activity, int action, int x, int y) {
        // The down time and event time are both the looper clock's current time, which idleFor
        // moves forward. MainActivity records the event time, so the gaps between touches are set
        // by idleFor.
        long now = SystemClock.uptimeMillis();
        activity.findViewById(R.id.TouchArea)
                .dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** Picks a menu item, then entry `which` of the list dialog it opens. */
    static void choose(MainActivity activity, int menuItem, int which) {
        shadowOf(activity).clickMenuItem(menuItem);
        // clickOnItem acts on the dialog that the menu item just opened, since that is the latest
        // one shown.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
    }

    static String menuTitle(MainActivity activity, int menuItem) {
        RoboMenu menu = new RoboMenu(activity);
        // onPrepareOptionsMenu rebuilds the items from recPage and playing, so the title read here
        // reflects the current state.
        activity.onPrepareOptionsMenu(menu);
        return menu.findItem(menuItem).getTitle().toString();
    }

    static String latestDialogTitle() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
    }

    private String soundPath(int note) {
        // This matches the names "note" + index + ".mid" that loadSounds writes into the files
        // directory.
        return new File(activity.getFilesDir(), "note" + note + ".mid").getPath();
    }

    private ShadowSoundPool soundPool() {
        // soundPool is a private field of MainActivity, so it is read by reflection to reach its
        // shadow, which records the paths played.
        SoundPool pool = ReflectionHelpers.getField(activity, "soundPool");
        return shadowOf(pool);
    }

    /** Each of the ten sounds is a MIDI file: program change, then note-on of its note. */
    private void assertSounds(int program) throws Exception {
        int[] notes = activity.soundData.getLoadMap();
        // The test expects a load map of ten notes.
        assertEquals(10, notes.length);
        for (int i = 0; i < notes.length; i++) {
            byte[] midi = Files.readAllBytes(new File(soundPath(i)).toPath());
            assertEquals("MThd", new String(midi, 0, 4, "US-ASCII"));
            // Bytes 23 to 27 come after the 14-byte MThd chunk, the 8-byte MTrk header and a zero
            // delta time. They hold the program change with the program, a zero delta, then
            // note-on with the note.
            assertArrayEquals(new byte[] {(byte) 0xC0, (byte) program, 0, (byte) 0x90, (byte) notes[i]},
                    java.util.Arrays.copyOfRange(midi, 23, 28));
        }
    }

    @Test
    public void startShowsTouchAreaAndWritesToneZeroSounds() throws Exception {
        assertSame(activity, Global.mainActivity);
        assertTrue(activity.findViewById(R.id.TouchArea) instanceof GLSurfaceView);
        assertSounds(0);
    }

    @Test
    public void touchDownPlaysTheMelodyInOrder() {
        // The melody opens C4, D4: load-map indexes 1 and 2.
        touch(activity, MotionEvent.ACTION_DOWN, 100, 100);
        touch(activity, MotionEvent.ACTION_UP, 100, 100);
        // Only index 1 has sounded after the first down and up, because an up plays no note.
        assertTrue(soundPool().wasPathPlayed(soundPath(1)));
        assertFalse(soundPool().wasPathPlayed(soundPath(2)));
        touch(activity, MotionEvent.ACTION_DOWN, 100, 100);
        assertTrue(soundPool().wasPathPlayed(soundPath(2)));
    }

    @Test
    public void melodyStartsAgainAfterItsEnd() {
        // One down for each note of the melody uses it up. The next down is expected to reach the
        // blank, so the cursor wraps to 0 and index 1, the opening note, plays again.
        for (int i = 0; i < activity.soundData.getLength(); i++) {
            touch(activity, MotionEvent.ACTION_DOWN, 100, 100);
        }
        // clearPlayed forgets earlier plays, so the check below sees only the next touch.
        soundPool().clearPlayed();
        touch(activity, MotionEvent.ACTION_DOWN, 100, 100);
        assertTrue(soundPool().wasPathPlayed(soundPath(1)));
    }

    @Test
    public void thirdToneReloadsTheSoundsWithProgram107() throws Exception {
        // Tone list entry 2 is expected to use program 107. The cursor is not moved by a tone
        // change, so index 1 still plays next.
        choose(activity, MainActivity.MENU_TONE, 2);
        assertSounds(107);
        soundPool().clearPlayed();
        touch(activity, MotionEvent.ACTION_DOWN, 100, 100);
        assertTrue(soundPool().wasPathPlayed(soundPath(1)));
    }

    @Test
    public void recordedPageHoldsMarkersAndTouchesWithTheirNotes() throws Exception {
        // Entry 1 records page 2, which sets the cursor to 1 * 24 = 24, the first note of that
        // page.
        choose(activity, MainActivity.MENU_REC, 1);
        assertEquals("Rec Stop", menuTitle(activity, MainActivity.MENU_REC));
        touch(activity, MotionEvent.ACTION_DOWN, 10, 20);
        touch(activity, MotionEvent.ACTION_UP, 10, 20);
        touch(activity, MotionEvent.ACTION_DOWN, 30, 40);
        touch(activity, MotionEvent.ACTION_UP, 30, 40);
        // A second click on Rec stops the recording and saves it to page2.txt.
        shadowOf(activity).clickMenuItem(MainActivity.MENU_REC);
        assertEquals("Rec", menuTitle(activity, MainActivity.MENU_REC));

        // Action, x, y and note of each line; page 2 opens at melody position 24, G4 twice, whose
        // load-map index is 6.
        List<String> lines = new ArrayList<>();
        for (String line : Files.readAllLines(activity.getFileStreamPath(MainActivity.pageFile(2)).toPath())) {
            String[] col = line.split(",");
            // Columns 0, 1, 2 and 6 are action, x, y and note. Both markers keep a new EventData's
            // action -1, zero coordinates and note -1, and ups keep note -1 because only downs
            // call playNextNote.
            lines.add(col[0] + "," + col[1] + "," + col[2] + "," + col[6]);
        }
        assertEquals(List.of("-1,0,0,-1", "0,10,20,6", "1,10,20,-1", "0,30,40,6", "1,30,40,-1", "-1,0,0,-1"), lines);
    }

    @Test
    public void failedSaveShowsSaveError() {
        // A directory at page1.txt's path makes the save fail, so stopping the recording has to
        // show the save error dialog.
        assertTrue(activity.getFileStreamPath(MainActivity.pageFile(1)).mkdirs());
        choose(activity, MainActivity.MENU_REC, 0);
        shadowOf(activity).clickMenuItem(MainActivity.MENU_REC);
        assertEquals("Save error", latestDialogTitle());
    }

    static void idleFor(int millis) {
        // This moves the main looper's clock forward and runs whatever falls due. That drives both
        // the recorded touch times and a replay's timing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Records page 1, whose two taps play C4 and D4 (load-map indexes 1 and 2), 200 ms apart. */
    private void recordTwoTaps() {
        choose(activity, MainActivity.MENU_REC, 0);
        for (int i = 0; i < 2; i++) {
            // Down, up, down, up, each 100 ms apart, puts the first down 100 ms after recording
            // starts and the second 300 ms after.
            idleFor(100);
            touch(activity, MotionEvent.ACTION_DOWN, 10, 20);
            idleFor(100);
            touch(activity, MotionEvent.ACTION_UP, 10, 20);
        }
        shadowOf(activity).clickMenuItem(MainActivity.MENU_REC);
        // This clears the plays made while recording, so only replayed notes count from here on.
        soundPool().clearPlayed();
    }

    @Test
    public void playSoundsTheRecordedNotesWithTheirGaps() {
        recordTwoTaps();
        choose(activity, MainActivity.MENU_PLAY, 0);
        assertEquals("Play Stop", menuTitle(activity, MainActivity.MENU_PLAY));
        // If the gaps are kept, the first down replays 100 ms in and the second 300 ms in, so at
        // 150 ms only index 1 has sounded.
        idleFor(150);
        assertTrue(soundPool().wasPathPlayed(soundPath(1)));
        assertFalse(soundPool().wasPathPlayed(soundPath(2)));
        idleFor(1000);
        assertTrue(soundPool().wasPathPlayed(soundPath(2)));
        // After the last event the finished listener clears playing, so the title is back to Play.
        assertEquals("Play", menuTitle(activity, MainActivity.MENU_PLAY));
    }

    @Test
    public void playStopEndsThePlayback() {
        recordTwoTaps();
        // Stopped at once, before its first event has run, then after it.
        choose(activity, MainActivity.MENU_PLAY, 0);
        // The first stop comes before the looper has run anything. The second comes at 50 ms,
        // before the first down falls due at 100 ms.
        shadowOf(activity).clickMenuItem(MainActivity.MENU_PLAY);
        choose(activity, MainActivity.MENU_PLAY, 0);
        idleFor(50);
        shadowOf(activity).clickMenuItem(MainActivity.MENU_PLAY);
        // The long idle shows that nothing left queued by either run plays afterwards.
        idleFor(1000);
        assertFalse(soundPool().wasPathPlayed(soundPath(1)));
        // The title reads Play because a manual stop calls onPlayFinished itself.
        assertEquals("Play", menuTitle(activity, MainActivity.MENU_PLAY));
    }

    @Test
    public void pageNeverRecordedShowsNoDataAndBadPageLoadError() throws Exception {
        // Entry 5 is page 6, which has no file yet.
        choose(activity, MainActivity.MENU_PLAY, 5);
        assertEquals("No data", latestDialogTitle());
        try (FileOutputStream out = activity.openFileOutput(MainActivity.pageFile(6), MainActivity.MODE_PRIVATE)) {
            // Columns that are not numbers make load fail, so choosing the same page again shows
            // the load error.
            out.write("not,a,number\n".getBytes("US-ASCII"));
        }
        choose(activity, MainActivity.MENU_PLAY, 5);
        assertEquals("Load error", latestDialogTitle());
    }
}
