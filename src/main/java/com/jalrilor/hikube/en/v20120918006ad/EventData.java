package com.jalrilor.hikube.en.v20120918006ad;

/**
 * One recorded touch: its action, position, time and the load-map index of the note it played.
 * A new one holds action -1 and note -1, so a start or stop marker replays as nothing.
 */
public class EventData {
    /**
     * Replay reads getAction() into the effect even for markers, so -1 must stay an action that no
     * MotionEvent constant uses.
     */
    private int action = -1;
    private int x;
    private int y;
    private int rawX;
    private int rawY;
    /**
     * Taken from MotionEvent.getEventTime(), so it is uptime in milliseconds; replay gaps come
     * from differences between these values.
     */
    private long time;
    /**
     * Only an ACTION_DOWN gets a note; onPlayEvent skips any note below 0.
     */
    private int note = -1;

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getRawX() {
        return rawX;
    }

    public void setRawX(int rawX) {
        this.rawX = rawX;
    }

    public int getRawY() {
        return rawY;
    }

    public void setRawY(int rawY) {
        this.rawY = rawY;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getNote() {
        return note;
    }

    public void setNote(int note) {
        this.note = note;
    }
}
