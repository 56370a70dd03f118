/*
 * Checks MotionEfect's particles by calling its renderer callbacks by hand with a proxy GL10. The
 * proxy records how many particles each frame draws and which client states are left on. After
 * touches go through MainActivity, the test counts particles while the finger is down and after
 * the lift. It then runs the main looper to check that redraws stop.
 */
package com.jalrilor.hikube.en.v20120918006ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** No GPU here: the renderer draws to a GL10 stand-in that counts the particles of each frame. */
@RunWith(RobolectricTestRunner.class)
public class MotionEfectTest {

    @Test
    public void touchThrowsParticlesThatFadeOutAfterLift() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<Integer> drawn = new ArrayList<>();
        Set<Object> clientStates = new HashSet<>();
        GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("glDrawArrays")) {
                        // The third argument of glDrawArrays is the vertex count, which the test
                        // takes as six vertices per particle.
                        drawn.add((Integer) args[2] / 6);
                    } else if (method.getName().equals("glEnableClientState")) {
                        clientStates.add(args[0]);
                    } else if (method.getName().equals("glDisableClientState")) {
                        clientStates.remove(args[0]);
                    }
                    return null;
                });
        MotionEfect efect = activity.motionEfect;
        // The surface callbacks are called directly, so every frame runs on the test thread with a
        // 480 by 800 surface.
        efect.onSurfaceCreated(gl, null);
        efect.onSurfaceChanged(gl, 480, 800);

        MainActivityTest.touch(activity, MotionEvent.ACTION_DOWN, 240, 400);
        for (int i = 0; i < 3; i++) {
            efect.onDrawFrame(gl);
        }
        // While the finger stays down, each frame adds one particle, giving 1, 2, then 3.
        assertEquals(List.of(1, 2, 3), drawn);
        // A frame leaves no colour array on for later draws.
        assertFalse(clientStates.contains(GL10.GL_COLOR_ARRAY));

        MainActivityTest.touch(activity, MotionEvent.ACTION_UP, 240, 400);
        drawn.clear();
        // After the lift no new particles are added, and the three live ones are expected to be
        // gone within PARTICLE_FRAME frames.
        for (int i = 0; i < MotionEfect.PARTICLE_FRAME; i++) {
            efect.onDrawFrame(gl);
        }
        assertEquals(3, (int) drawn.get(0));
        assertEquals(0, (int) drawn.get(drawn.size() - 1));

        // With nothing left to draw the redraw loop ends.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A next scheduled time of zero means nothing is left queued on the main looper.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }
}
