package com.jalrilor.hikube.en.v20120918006ad;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.PixelFormat;
import android.media.SoundPool;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import java.io.FileOutputStream;

/**
 * The start: a touch plays the next note of the melody and throws particles at the finger.
 */
public class MainActivity extends Activity implements View.OnTouchListener {

    /** Notes in one page of the melody, and the blank after its end. */
    private static final int MAX_DATA_IN_PAGE = 24;
    private static final int BLANK = -1;

    /** Menu item ids. */
    static final int MENU_TONE = Menu.FIRST;

    private GLSurfaceView glView;
    MotionEfect motionEfect;
    SoundData soundData;
    EventManager eventManager;
    private SoundPool soundPool;
    private int[] soundIds = new int[0];
    /** Melody position of the next note to play. */
    private int cursor = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Global.mainActivity = this;
        setContentView(R.layout.activity_main);

        glView = (GLSurfaceView) findViewById(R.id.TouchArea);
        glView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        glView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
        motionEfect = new MotionEfect(this, glView);
        glView.setRenderer(motionEfect);
        glView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        glView.setOnTouchListener(this);

        soundData = new SoundData(MAX_DATA_IN_PAGE, BLANK);
        eventManager = new EventManager(this);
        soundPool = new SoundPool.Builder().setMaxStreams(soundData.getLoadMap().length).build();
        loadSounds(soundData.getToneNumber(0));
    }

    @Override
    protected void onResume() {
        super.onResume();
        glView.onResume();
    }

    @Override
    protected void onPause() {
        glView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        soundPool.release();
        super.onDestroy();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.clear();
        menu.add(Menu.NONE, MENU_TONE, Menu.NONE, R.string.menu_ttl_tone);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case MENU_TONE:
            new AlertDialog.Builder(this)
                    .setTitle(R.string.dlg_ttl_select_tone)
                    .setItems(R.array.tone_list, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            loadSounds(soundData.getToneNumber(which));
                            motionEfect.setEfectType(which);
                        }
                    })
                    .show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            playNextNote();
        }
        motionEfect.showEfect(action, (int) event.getX(), (int) event.getY());
        return true;
    }

    /**
     * Plays the note under the cursor and moves on; at the blank after the song's end the melody
     * starts again.
     * @return the note's index in the load map
     */
    private int playNextNote() {
        int note = soundData.getArrangeMap(cursor / MAX_DATA_IN_PAGE)[cursor % MAX_DATA_IN_PAGE];
        if (note == BLANK) {
            cursor = 0;
            note = soundData.getArrangeMap(0)[0];
        }
        cursor++;
        playSound(note);
        return note;
    }

    private void playSound(int note) {
        soundPool.play(soundIds[note], 1, 1, 0, 0, 1);
    }

    /**
     * Writes each note of the load map as a one-note MIDI file for the given program and loads
     * them into the SoundPool in place of the sounds before.
     */
    private void loadSounds(int program) {
        for (int id : soundIds) {
            soundPool.unload(id);
        }
        int[] notes = soundData.getLoadMap();
        soundIds = new int[notes.length];
        for (int i = 0; i < notes.length; i++) {
            String name = "note" + i + ".mid";
            try (FileOutputStream out = openFileOutput(name, MODE_PRIVATE)) {
                out.write(midiNote(program, notes[i]));
            } catch (Exception e) {
                e.printStackTrace();
            }
            soundIds[i] = soundPool.load(getFileStreamPath(name).getPath(), 1);
        }
    }

    /**
     * A Standard MIDI File of format 0 with one track: program change, note-on, note-off a beat
     * (96 ticks) later, end of track.
     */
    private static byte[] midiNote(int program, int note) {
        return new byte[] {
                'M', 'T', 'h', 'd', 0, 0, 0, 6, 0, 0, 0, 1, 0, 96,
                'M', 'T', 'r', 'k', 0, 0, 0, 15,
                0, (byte) 0xC0, (byte) program,
                0, (byte) 0x90, (byte) note, 100,
                96, (byte) 0x80, (byte) note, 64,
                0, (byte) 0xFF, 0x2F, 0,
        };
    }
}
