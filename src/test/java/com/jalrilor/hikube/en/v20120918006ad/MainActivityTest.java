package com.jalrilor.hikube.en.v20120918006ad;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static void touch(MainActivity activity, int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        activity.findViewById(R.id.TouchArea)
                .dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** Picks a menu item, then entry `which` of the list dialog it opens. */
    static void choose(MainActivity activity, int menuItem, int which) {
        shadowOf(activity).clickMenuItem(menuItem);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
    }

    private String soundPath(int note) {
        return new File(activity.getFilesDir(), "note" + note + ".mid").getPath();
    }

    private ShadowSoundPool soundPool() {
        SoundPool pool = ReflectionHelpers.getField(activity, "soundPool");
        return shadowOf(pool);
    }

    /** Each of the ten sounds is a MIDI file: program change, then note-on of its note. */
    private void assertSounds(int program) throws Exception {
        int[] notes = activity.soundData.getLoadMap();
        assertEquals(10, notes.length);
        for (int i = 0; i < notes.length; i++) {
            byte[] midi = Files.readAllBytes(new File(soundPath(i)).toPath());
            assertEquals("MThd", new String(midi, 0, 4, "US-ASCII"));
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
        assertTrue(soundPool().wasPathPlayed(soundPath(1)));
        assertFalse(soundPool().wasPathPlayed(soundPath(2)));
        touch(activity, MotionEvent.ACTION_DOWN, 100, 100);
        assertTrue(soundPool().wasPathPlayed(soundPath(2)));
    }

    @Test
    public void melodyStartsAgainAfterItsEnd() {
        for (int i = 0; i < activity.soundData.getLength(); i++) {
            touch(activity, MotionEvent.ACTION_DOWN, 100, 100);
        }
        soundPool().clearPlayed();
        touch(activity, MotionEvent.ACTION_DOWN, 100, 100);
        assertTrue(soundPool().wasPathPlayed(soundPath(1)));
    }

    @Test
    public void thirdToneReloadsTheSoundsWithProgram107() throws Exception {
        choose(activity, MainActivity.MENU_TONE, 2);
        assertSounds(107);
        soundPool().clearPlayed();
        touch(activity, MotionEvent.ACTION_DOWN, 100, 100);
        assertTrue(soundPool().wasPathPlayed(soundPath(1)));
    }
}
