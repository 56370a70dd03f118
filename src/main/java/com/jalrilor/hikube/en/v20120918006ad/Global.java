/*
 * Static state shared app-wide: a time-seeded random generator, the GL handle and the main
 * activity.
 */
package com.jalrilor.hikube.en.v20120918006ad;

import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

public class Global {
    public static Random rand = new Random(System.currentTimeMillis());
    public static GL10 gl;
    public static MainActivity mainActivity;
}
