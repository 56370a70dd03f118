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
 * The start: a touch plays the next note of the melody and throws particles at the finger. The
 * menu picks the tone, records a page of touches and plays a recorded page back.
 */
public class MainActivity extends Activity
        implements View.OnTouchListener, OnPlayEventListener, OnPlayFinishedListener {

    /** Notes in one page of the melody, and the blank after its end. */
    private static final int MAX_DATA_IN_PAGE = 24;
    /**
     * Marks the end of the song in the arrange map; playNextNote wraps to the start when it reads
     * it.
     */
    private static final int BLANK = -1;

    /** Menu item ids. */
    static final int MENU_TONE = Menu.FIRST;
    static final int MENU_REC = Menu.FIRST + 1;
    static final int MENU_PLAY = Menu.FIRST + 2;

    private GLSurfaceView glView;
    MotionEfect motionEfect;
    SoundData soundData;
    EventManager eventManager;
    private SoundPool soundPool;
    /**
     * Empty at first, so the first loadSounds has nothing to unload.
     */
    private int[] soundIds = new int[0];
    /** Melody position of the next note to play. */
    private int cursor = 0;
    /** The page being recorded, 0 when not recording. */
    private int recPage = 0;
    private boolean playing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Global.mainActivity = this;
        setContentView(R.layout.activity_main);

        glView = (GLSurfaceView) findViewById(R.id.TouchArea);
        // Eight bits each of red, green, blue and alpha plus a 16-bit depth buffer; the alpha and
        // the TRANSLUCENT format together let the surface be see-through.
        glView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        glView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
        motionEfect = new MotionEfect(this, glView);
        glView.setRenderer(motionEfect);
        // Frames are drawn only when requested, so the effect must ask for each redraw itself; the
        // loop stops once nothing is left to draw.
        glView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        glView.setOnTouchListener(this);

        soundData = new SoundData(MAX_DATA_IN_PAGE, BLANK);
        eventManager = new EventManager(this);
        // One stream per loaded note, so every note can sound at the same time.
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
        menu.add(Menu.NONE, MENU_REC, Menu.NONE, recPage > 0 ? R.string.menu_ttl_rec_stop : R.string.menu_ttl_rec);
        menu.add(Menu.NONE, MENU_PLAY, Menu.NONE, playing ? R.string.menu_ttl_play_stop : R.string.menu_ttl_play);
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
                            // The same list index picks both the tone and the particle effect.
                            motionEfect.setEfectType(which);
                        }
                    })
                    .show();
            return true;
        case MENU_REC:
            if (recPage > 0) {
                eventManager.recStop();
                // Saved after recStop so that the file ends with the stop marker.
                if (!eventManager.save(pageFile(recPage))) {
                    showMessage(R.string.dlg_ttl_save_err);
                }
                recPage = 0;
                // Rebuilds the menu so that the Rec item shows its new title.
                invalidateOptionsMenu();
            } else {
                selectPage(R.string.dlg_ttl_rec_sel_num, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Recording begins at the first note of the chosen page: the second page
                        // (which 1) starts at melody position 24.
                        cursor = which * MAX_DATA_IN_PAGE;
                        eventManager.recStart();
                        // Pages count from 1 so that 0 can mean not recording.
                        recPage = which + 1;
                        invalidateOptionsMenu();
                    }
                });
            }
            return true;
        case MENU_PLAY:
            if (playing) {
                // A manual stop doesn't tell the finished listener.
                eventManager.playStop();
                onPlayFinished(eventManager);
            } else {
                selectPage(R.string.dlg_ttl_play_sel_num, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        playPage(which + 1);
                    }
                });
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void playPage(int page) {
        String file = pageFile(page);
        // A missing file shows No data; a file that fails to parse shows Load error instead.
        if (!getFileStreamPath(file).exists()) {
            showMessage(R.string.dlg_ttl_play_nodata);
        } else if (!eventManager.load(file)) {
            showMessage(R.string.dlg_ttl_load_err);
        } else {
            // Listeners are set before playStart so that no event fires without them.
            eventManager.setOnPlayEventListener(this);
            eventManager.setOnPlayFinishedListener(this);
            playing = true;
            invalidateOptionsMenu();
            eventManager.playStart();
        }
    }

    @Override
    public void onPlayEvent(EventData ed) {
        motionEfect.showEfect(ed.getAction(), ed.getX(), ed.getY());
        // Markers and lifts hold note -1 and only draw the effect.
        if (ed.getNote() >= 0) {
            playSound(ed.getNote());
        }
    }

    @Override
    public void onPlayFinished(EventManager eventManager) {
        playing = false;
        invalidateOptionsMenu();
    }

    /** A list dialog of the pages 1..getNumPages(); the listener gets the page less one. */
    private void selectPage(int title, DialogInterface.OnClickListener listener) {
        String[] pages = new String[soundData.getNumPages()];
        for (int i = 0; i < pages.length; i++) {
            pages[i] = String.valueOf(i + 1);
        }
        new AlertDialog.Builder(this).setTitle(title).setItems(pages, listener).show();
    }

    private void showMessage(int title) {
        new AlertDialog.Builder(this).setTitle(title).setPositiveButton(R.string.dlg_btn_ok, null).show();
    }

    /** Each page is recorded to a file of its own. */
    static String pageFile(int page) {
        // For example page 2 is "page2.txt" in the app's private files.
        return "page" + page + ".txt";
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        EventData ed = new EventData();
        ed.setAction(event.getAction());
        ed.setX((int) event.getX());
        ed.setY((int) event.getY());
        ed.setRawX((int) event.getRawX());
        ed.setRawY((int) event.getRawY());
        ed.setTime(event.getEventTime());
        // Only a press plays a note; moves and lifts only draw.
        if (ed.getAction() == MotionEvent.ACTION_DOWN) {
            ed.setNote(playNextNote());
        }
        motionEfect.showEfect(ed.getAction(), ed.getX(), ed.getY());
        // Recorded after the note is set, so the saved line keeps it for replay.
        if (recPage > 0) {
            eventManager.putEvent(ed);
        }
        return true;
    }

    /**
     * Plays the note under the cursor and moves on; at the blank after the song's end the melody
     * starts again.
     * @return the note's index in the load map
     */
    private int playNextNote() {
        // The cursor runs across pages: position 30 is page 1, slot 6.
        int note = soundData.getArrangeMap(cursor / MAX_DATA_IN_PAGE)[cursor % MAX_DATA_IN_PAGE];
        if (note == BLANK) {
            cursor = 0;
            note = soundData.getArrangeMap(0)[0];
        }
        // Moved on after the read, so the cursor always points at the next note.
        cursor++;
        playSound(note);
        return note;
    }

    private void playSound(int note) {
        // Full volume on both sides, priority 0, no loop, normal rate.
        soundPool.play(soundIds[note], 1, 1, 0, 0, 1);
    }

    /**
     * Writes each note of the load map as a one-note MIDI file for the given program and loads
     * them into the SoundPool in place of the sounds before.
     */
    private void loadSounds(int program) {
        // Drops the old tone's sounds so that the pool does not hold both tones.
        for (int id : soundIds) {
            soundPool.unload(id);
        }
        int[] notes = soundData.getLoadMap();
        soundIds = new int[notes.length];
        for (int i = 0; i < notes.length; i++) {
            String name = "note" + i + ".mid";
            // SoundPool loads from a path, so each note is written to a file first. If the write
            // fails, the stack trace is printed and loading is still tried.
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
        // Header: length 6, format 0, one track, 96 ticks per beat. The track length of 15 is 3 +
        // 4 + 4 + 4 event bytes. A delta of 96 fits in one byte because it is below 128. Channel 0
        // is used, with velocity 100 on and 64 off; program and note must be within 0..127.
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
