/*
 * Draws a particle trail at a touch point in an OpenGL view. showEfect records the touch position
 * and picks particle size and drift from tables, by touch phase and effect type. While a finger is
 * down, each frame adds one randomized particle at that point, converted to view coordinates.
 * RedrawHandler asks the view to redraw on a fixed timer that a touch down starts. renderMain
 * stops the timer once the finger is up and no particle is left to draw.
 */
package com.jalrilor.hikube.en.v20120918006ad;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;

import java.util.Random;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class MotionEfect implements GLSurfaceView.Renderer {
    /**
     * Row indexes into the particle tables: DOWN for touch down, MOVE for dragging.
     */
    private final static int DOWN = 0;
    private final static int MOVE = 1;

    public static final int EFECT_TYPE_001 = 0;	// 音符
    public static final int EFECT_TYPE_002 = 1;	// 光（星型）
    public static final int EFECT_TYPE_003 = 2;	// 気泡

    /**
     * Texture names, one per effect type, indexed by the EFECT_TYPE constants; they stay zero
     * until onSurfaceCreated loads them.
     */
    private int[] arrayTexturesID = new int[3];

    private int mActType = MOVE;
    private int mEfectType;
    private int mWidth;
    private int mHeight;
    private int mTouchX = 0;
    private int mTouchY = 0;

    private ParticleSystem mParticleSystem;
    private int mParticleTexture;
    private int mParticleCount;

    private float mPSize;
    private float mMoveX;
    private float mMoveY;

    /**
     * Static so the static RedrawHandler can request renders; a later instance replaces the view
     * for every instance.
     */
    private static GLSurfaceView GLView = null;
    private RedrawHandler mHandler;
    public static final int PARTICLE_COUNT = 100;
    public static final int PARTICLE_FRAME = 60;

    private Context mContext;
    private boolean flgRendering = false;
    private boolean mTranslucentBackground = true;

    /**
     * Tables indexed [touch phase][effect type]; each value is the span of the random size or
     * drift. For example, DOWN with the star effect gives a size below 0.2 and an x drift within
     * plus or minus 0.06.
     */
    private static final float[][] arrayParticleSize  = {{0.2f, 0.2f, 0.1f}, {0.3f, 0.3f, 0.3f}};
    private static final float[][] arrayParticleMoveX = {{0.04f, 0.12f, 0.03f}, {0.003f, 0.005f, 0.015f}};
    private static final float[][] arrayParticleMoveY = {{0.04f, 0.18f, 0.03f}, {0.003f, 0.005f, 0.015f}};

    public MotionEfect(Context context, GLSurfaceView mGLSurfaceView) {
        this.mContext = context;
        GLView = mGLSurfaceView;

        mParticleSystem = new ParticleSystem(PARTICLE_COUNT, PARTICLE_FRAME);
        // The frame-rate argument is PARTICLE_COUNT, so the timer ticks every 1000 / 100 = 10 ms.
        mHandler = new RedrawHandler(PARTICLE_COUNT);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        if (mTranslucentBackground) {
            gl.glClearColor(0, 0, 0, 0);
        } else {
            gl.glClearColor(1, 1, 1, 1);
        }

        // テクスチャセット
        arrayTexturesID[EFECT_TYPE_001] = GraphicUtil.loadTexture(gl, mContext.getResources(), R.drawable.onpu_001);
        arrayTexturesID[EFECT_TYPE_002] = GraphicUtil.loadTexture(gl, mContext.getResources(), R.drawable.hikari_002);
        arrayTexturesID[EFECT_TYPE_003] = GraphicUtil.loadTexture(gl, mContext.getResources(), R.drawable.bubble);

        // The texture is picked again here because setEfectType may have run before the textures
        // were loaded and stored zero.
        mParticleTexture = arrayTexturesID[mEfectType];
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        this.mWidth = width;
        this.mHeight = height;

        // Publishes the GL handle to other code through Global.
        Global.gl = gl;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        gl.glViewport(0, 0, mWidth, mHeight);

        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        gl.glOrthof(-1, 1, -1.5f, 1.5f, 0, 0);

        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();

        gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
        renderMain(gl);
    }

    public void start() {
        this.mHandler.start();
    }

    public void stop() {
        this.mHandler.stop();
    }

    public void setEfectType(int type) {
        this.mEfectType = type;
        this.mParticleTexture = arrayTexturesID[type];
        this.mPSize = arrayParticleSize[mActType][type];
        this.mMoveX = arrayParticleMoveX[mActType][type];
        this.mMoveY = arrayParticleMoveY[mActType][type];
    }

    public void showEfect(int iAct, int x, int y) {
        this.mTouchX = x;
        this.mTouchY = y;

        int type = this.mEfectType;

        if (iAct == MotionEvent.ACTION_DOWN) {
            this.mActType = DOWN;
            this.mPSize = arrayParticleSize[DOWN][type];
            this.mMoveX = arrayParticleMoveX[DOWN][type];
            this.mMoveY = arrayParticleMoveY[DOWN][type];
            // Only a touch down starts the redraw timer; moves just change size and drift while
            // the timer runs.
            this.mHandler.start();
            this.flgRendering = true;
        } else if (iAct == MotionEvent.ACTION_MOVE) {
            this.mActType = MOVE;
            this.mPSize = arrayParticleSize[MOVE][type];
            this.mMoveX = arrayParticleMoveX[MOVE][type];
            this.mMoveY = arrayParticleMoveY[MOVE][type];
        } else if (iAct == MotionEvent.ACTION_UP) {
            // Lifting stops new particles, but drawing goes on until the existing particles are
            // gone.
            this.flgRendering = false;
        }
    }

    public void renderMain(GL10 gl) {
        if (flgRendering) {
            Random rand = Global.rand;

            // Maps pixels to -1..1 with y flipped: in a 480x800 view, touch (240, 0) becomes (0,
            // 1).
            float x = mTouchX * (2.0f / mWidth) - 1.0f;
            float y = (mHeight - mTouchY) * (2.0f / mHeight) - 1.0f;
            // Size is random in [0, mPSize), and each drift is centred on zero, reaching half of
            // mMoveX or mMoveY either way.
            float psize = rand.nextFloat() * this.mPSize;
            float movex = (rand.nextFloat() - 0.5f) * this.mMoveX;
            float movey = (rand.nextFloat() - 0.5f) * this.mMoveY;

            this.mParticleSystem.add(x, y, psize, movex, movey);
        }

        this.mParticleSystem.update();

        // Set all states and modes for rendering sprites
        gl.glEnable(GL10.GL_BLEND);
        // Additive blending: overlapping particles brighten instead of covering each other.
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE);

        this.mParticleCount = mParticleSystem.draw(gl, mParticleTexture);

        gl.glDisable(GL10.GL_BLEND);

        // Drawing stops once the particle system reports nothing drawn. The stop runs on the
        // handler's thread, so it can't undo the start of a touch that came down meanwhile.
        if (this.mParticleCount <= 0) {
            this.mHandler.post(new Runnable() {
                public void run() {
                    if (!flgRendering) {
                        mHandler.stop();
                    }
                }
            });
        }
    }

    /**
     * Re-posts a message every delayTime ms, each one requesting a render, until stop sets
     * delayTime to zero.
     */
    private static class RedrawHandler extends Handler {
        private int frameRate;
        private int delayTime;

        public RedrawHandler(int frameRate) {
            this.frameRate = frameRate;
        }

        public void start() {
            delayTime = 1000 / this.frameRate;
            this.sendMessageDelayed(obtainMessage(0), delayTime);
        }

        public void stop() {
            // Stopping only zeroes the delay, so a message already queued still requests one more
            // frame, and then the loop ends.
            delayTime = 0;
        }

        @Override
        public void handleMessage(Message msg) {
            GLView.requestRender();

            //No loop
            if (delayTime == 0) return;

            sendMessageDelayed(obtainMessage(0), delayTime);
        }
    }
}
