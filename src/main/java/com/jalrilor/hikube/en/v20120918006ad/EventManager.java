/*
 * Records, saves, loads and replays a list of touch events. Recording brackets the events the
 * caller adds with a start marker and a stop marker that carry only an uptime stamp. save writes
 * each event as a seven-field comma line to app-private storage, and load reads the lines back
 * through parse. Playback walks the same list on a Handler, waiting between events for the
 * difference of their times, and hands each event to the play listener before calling the finished
 * listener. playStop cancels playback and lifts any finger still down.
 */
package com.jalrilor.hikube.en.v20120918006ad;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class EventManager {
	
	/**
	 * Column positions of the seven comma-separated fields of a saved line, in the order save
	 * writes them and parse reads them.
	 */
	private static final int COL_ACTION = 0;
	private static final int COL_X = 1;
	private static final int COL_Y = 2;
	private static final int COL_RAWX = 3;
	private static final int COL_RAWY = 4;
	private static final int COL_TIME = 5;
	private static final int COL_NOTE = 6;
	
	OnPlayEventListener playListener = null;
	OnPlayFinishedListener finishedListener = null;
    /**
     * Events in recorded order; playback delays are the differences of their time fields, so times
     * should rise from one entry to the next.
     */
    List<EventData> eventList = new ArrayList<EventData>();
    private Handler handler;
    private Runnable runnable;
    /**
     * index is the list position of the event the runnable fires next, and playEvent is that
     * event; playStop reads index to find the last event fired.
     */
    private int index = 0;
    private int delay = 0;
    private EventData playEvent;
    Context context;
    
	public EventManager() {
	}
	
    /**
     * save and load need this Context for app-private files; with the no-argument constructor it
     * stays null, so both throw inside their try and return false.
     */
    public EventManager(Context con) {
        context = con;
    }

    public void putEvent(EventData ed) {
        eventList.add(ed);
    }

    public EventData getEvent(int index) {
        return eventList.get(index);
    }

    /**
     * ファイル保存
     * 
     * @param filename ファイル名
     * @return 実行結果(成功✔/失敗✖)
     */
	public boolean save(String filename) {
		boolean ret = false;
        FileOutputStream mOutput = null;
        OutputStreamWriter mStream = null;
        PrintWriter mWriter = null;
        try {
            mOutput = context.openFileOutput(filename, Context.MODE_PRIVATE);
            mStream = new OutputStreamWriter(mOutput, "UTF-8");
            mWriter = new PrintWriter(mStream);
            for (int i = 0; i < eventList.size(); i++) {
                String str = eventList.get(i).getAction() + "," +
                         eventList.get(i).getX() + "," +
                         eventList.get(i).getY() + "," +
                         eventList.get(i).getRawX() + "," +
                         eventList.get(i).getRawY() + "," +
                         eventList.get(i).getTime() + "," +
                         eventList.get(i).getNote() + "\n";
                Log.d("save", str);
                mWriter.append(str);
            }
            // Success is reported only if every line was appended and flushed; PrintWriter hides
            // its errors, so checkError (which flushes) is asked.
            ret = !mWriter.checkError();
        } catch (Exception e) {
            e.printStackTrace();
            ret = false;
        } finally {
            try {
                if (mWriter != null) {
                    mWriter.close();
                }
                if (mStream != null) {
                    mStream.close();
                }
                if (mOutput != null) {
                    mOutput.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A failure while closing also makes save report failure.
                ret = false;
            }
        }
        return ret;
    }

	
    /**
     * ファイル読み込み
     * 
     * @param filename ファイル名
     * @return 実行結果(成功✔/失敗✖)
     */
    public boolean load(String filename) {
		boolean ret = false;
        FileInputStream mInput = null;
        InputStreamReader mStream = null;
        BufferedReader mReader = null;
        try {
            mInput = context.openFileInput(filename);
            mStream = new InputStreamReader(mInput, "UTF-8");
            mReader = new BufferedReader(mStream);
            // The list is cleared before reading, so an error partway leaves only the events read
            // so far, and load returns false.
            eventList.clear();
            for (;;) {
                final String line = mReader.readLine();
                if (line == null) {
                    break;
                }
                // Trimming keeps stray spaces or a carriage return at the line ends away from the
                // number parsing; a malformed number throws and ends the load.
                eventList.add(parse(line.trim()));
                Log.d("load", parse(line.trim()).toString());
            }
            ret = true;
        } catch (Exception e) {
            e.printStackTrace();
            ret = false;
        } finally {
            try {
                if (mReader != null) {
                    mReader.close();
                }
                if (mStream != null) {
                    mStream.close();
                }
                if (mInput != null) {
                    mInput.close();
                }
            } catch (Exception e) {
                // Unlike save, a failure while closing here does not change the result.
                e.printStackTrace();
            }
        }
        return ret;
    }
    
    /**
     *  録音開始
     */
    public void recStart() {
        // Recording starts from an empty list with a marker stamped by uptimeMillis; playback
        // delays are stamp differences, so events added in between need stamps from the same
        // clock.
        eventList.clear();
        EventData ed = new EventData();
        ed.setTime(SystemClock.uptimeMillis());
        eventList.add(ed);
    }
    
    /**
     * 録音終了
     */
    public void recStop() {
        EventData ed = new EventData();
        ed.setTime(SystemClock.uptimeMillis());
        eventList.add(ed);
    }
    
    /**
     * 再生開始
     */
    public void playStart() {
        // The Handler binds to the calling thread's Looper, so playStart must run on a thread that
        // has one, and both listeners are called on that thread; both must be set before starting.
        handler = new Handler();
        runnable = new Runnable() {
            public void run() {
                playListener.onPlayEvent(playEvent);
                if (index + 1 < eventList.size()) {
                    // The wait is the gap between consecutive stamps; events at 1000 and 1250 ms
                    // give 250 ms before the next one fires.
                    delay = (int)(eventList.get(index + 1).getTime() - eventList.get(index).getTime());
                    playEvent = eventList.get(index + 1);
                    index++;
                    handler.postDelayed(this, delay);
                } else {
                    // At the end the second-to-last event (the last before the closing marker) is
                    // checked, and if the finger was not lifted a synthetic ACTION_UP with time
                    // and note -1 is sent so listeners release it; the recorded event stays.
                    playEvent = eventList.get(index - 1);
                    if (playEvent.getAction() != MotionEvent.ACTION_UP) {
                        playEvent = new EventData();
                        playEvent.setAction(MotionEvent.ACTION_UP);
                        playEvent.setTime(-1);
                        playEvent.setNote(-1);
                        playListener.onPlayEvent(playEvent);
                    }
                    Log.d("playStart", "再生終了");
                    finishedListener.onPlayFinished(EventManager.this);
                }
            }
        };
        delay = 0;
        index = 0;
        // The first event is posted with zero delay; an empty list reports finished at once
        // without firing anything.
        if (eventList.size() > 0) {
            playEvent = eventList.get(index);
            Log.d("playStart", "再生開始");
            handler.postDelayed(runnable, delay);
        } else {
            Log.d("else", "再生するイベントリストが空");
            finishedListener.onPlayFinished(this);
        }
    }
    
    /**
     *  再生停止
     */
    public void playStop() {
        // Uses the event before the current index, the last one fired; before any event has
        // fired (index 0) there is no finger to lift.
        if (index > 0 && eventList.get(index - 1).getAction() != MotionEvent.ACTION_UP) {
            playEvent = new EventData();
            playEvent.setAction(MotionEvent.ACTION_UP);
            playEvent.setTime(-1);
            playEvent.setNote(-1);
            playListener.onPlayEvent(playEvent);
        }
        Log.d("playStop", "再生停止");
        if (handler != null) {
            // Removing the runnable cancels the pending event, so no finished callback follows a
            // stop.
            handler.removeCallbacks(runnable);
        }
    }
    
    /**
     * イベント再生
     */
    public void setOnPlayEventListener(OnPlayEventListener listener) {
        playListener = listener;
    }
    
    /**
     * 再生終了
     */
    public void setOnPlayFinishedListener(OnPlayFinishedListener listener) {
        finishedListener = listener;
    }

    /**
     * Walks the tokens, split on commas or newlines, through the seven columns in order. With
     * fewer than seven tokens the later fields stay unset. With more than seven a new event starts
     * and only the last one is returned. An empty string returns null.
     */
    private EventData parse(String str) {
        EventData ed = null;
        StringTokenizer st = new StringTokenizer(str, ",\n");
        int col = COL_ACTION;
        while (st.hasMoreTokens()) {
            switch (col) {
            case COL_ACTION:
                ed = new EventData();
                ed.setAction(Integer.parseInt(st.nextToken()));
                col = COL_X;
                break;
            case COL_X:
                ed.setX(Integer.parseInt(st.nextToken()));
                col = COL_Y;
                break;
            case COL_Y:
                ed.setY(Integer.parseInt(st.nextToken()));
                col = COL_RAWX;
                break;
            case COL_RAWX:
                ed.setRawX(Integer.parseInt(st.nextToken()));
                col = COL_RAWY;
                break;
            case COL_RAWY:
                ed.setRawY(Integer.parseInt(st.nextToken()));
                col = COL_TIME;
                break;
            case COL_TIME:
                ed.setTime(Long.parseLong(st.nextToken()));
                col = COL_NOTE;
                break;
            case COL_NOTE:
                ed.setNote(Integer.parseInt(st.nextToken()));
                col = COL_ACTION;
                break;
            }
        }
        return ed;
    }
}
