/*
 * Drives a panorama view: UI-thread touch callbacks turn gestures into camera yaw, pitch and zoom,
 * and the GLSurfaceView callbacks draw frames. GL work from other threads is queued as GlTask
 * objects and run at the top of the next onDrawFrame. Animations advance one frame at a time: each
 * frame posts event 6, and onEvent(6) requeues the running fling or zoom task and posts event 20
 * until it ends. A scene transition opens on event 1 and closes only after events 2 and 4 have
 * both arrived, in either order; start() and stop() register and unregister the events.
 */
package com.tencent.street;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.opengl.GLSurfaceView;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.nio.IntBuffer;
import java.util.LinkedList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public final class StreetRenderer implements GLSurfaceView.Renderer, View.OnKeyListener, View.OnTouchListener, PinchZoomDetector.Listener, EventBus.EventListener {

    /**
     * Set by event 1 and cleared by endTransition; while true, frames draw sceneModel instead of
     * the sphere and touches are ignored.
     */
    private boolean inTransition;
    /**
     * The two conditions, guarded by stateLock, that must both hold before a transition ends.
     */
    private boolean footholdReady;
    private boolean sceneLoaded;
    private float initialYaw;
    private float initialPitch;
    private GestureDetector gestureDetector;
    private LinkedList<GlTask> pendingTasks = new LinkedList<>();
    SceneModel2 sceneModel = new SceneModel2();

    /**
     * stateLock guards the transition flags; animationLock guards flingState, zoomState and their
     * per-frame requeuing.
     */
    private byte[] stateLock = new byte[1];
    private byte[] animationLock = new byte[1];
    private PinchZoomDetector pinchDetector = new PinchZoomDetector(this);
    /**
     * Non-null while a fling runs; further flings are ignored until it expires or a touch cancels
     * it.
     */
    private FlingState flingState = null;
    /**
     * Non-null while a stepped zoom runs; further zoomIn or zoomOut calls are dropped until it
     * completes.
     */
    private DecelState zoomState = null;
    /**
     * Screen anchor for zoom tasks, set by a double tap or pinch move; null, after a pinch ends or
     * a stepped zoom completes, means an unanchored zoom.
     */
    PointF zoomCenter = null;
    private Callback screenshotCallback = null;

    /** Work that has to run on the GL thread before the next frame. */
    interface GlTask {
        void apply(GL10 gl10);
    }

    public interface Callback {
    }

    public StreetRenderer() {
        this.gestureDetector = new GestureDetector(new GestureHandler((byte) 0));
    }

    public final void start() {
        EventBus.getInstance().register(1, this);
        EventBus.getInstance().register(2, this);
        EventBus.getInstance().register(4, this);
        EventBus.getInstance().register(8, this);
        EventBus.getInstance().register(13, this);
        EventBus.getInstance().register(6, this);
        // Queued rather than run here, since GL calls have to run on the GL thread.
        queueTask(new InitGlAction(this));
        // A transition still flagged from earlier is ended at once rather than waiting for events
        // 2 and 4.
        if (this.inTransition) {
            endTransition();
        }
    }

    public final void stop() {
        EventBus.getInstance().unregister(1, this);
        EventBus.getInstance().unregister(2, this);
        EventBus.getInstance().unregister(4, this);
        EventBus.getInstance().unregister(8, this);
        EventBus.getInstance().unregister(6, this);
        EventBus.getInstance().unregister(13, this);
    }

    /**
     * Callable from any thread; the task only runs at the start of the next frame, so callers that
     * need it promptly also request a frame.
     */
    private void queueTask(GlTask glTask) {
        synchronized (this.pendingTasks) {
            this.pendingTasks.add(glTask);
        }
    }

    public final void zoomOut() {
        float delta = Camera.getInstance().getZoomOutDelta();
        if (delta != 0.0f) {
            startZoom(delta);
        }
    }

    public final void zoomIn() {
        float delta = Camera.getInstance().getZoomInDelta();
        if (delta != 0.0f) {
            startZoom(delta);
        }
    }

    /**
     * Splits a zoom into steps of a tenth of the amount and ends when the summed eased step
     * magnitudes reach the amount's magnitude; e.g. an amount of -20 gives step -2 and total 20. A
     * request while zoomState is set is ignored.
     */
    private void startZoom(float amount) {
        synchronized (this.animationLock) {
            if (this.zoomState == null) {
                this.zoomState = new DecelState((byte) 0);
                this.zoomState.startTime = System.currentTimeMillis();
                this.zoomState.step = amount / 10.0f;
                this.zoomState.progress = 0.0f;
                this.zoomState.total = Math.abs(amount);
                queueTask(zoomTask(this.zoomState));
            }
        }
    }

    private static void clearColor(GL10 gl10) {
        gl10.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
    }

    @Override // android.view.View.OnKeyListener
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        return false;
    }

    @Override // android.opengl.GLSurfaceView.Renderer
    public final void onSurfaceCreated(GL10 gl10, EGLConfig eGLConfig) {
        clearColor(gl10);
        gl10.glShadeModel(7425);
        gl10.glClearDepthf(1.0f);
        gl10.glEnable(2929);
        gl10.glDepthFunc(515);
        gl10.glEnable(3042);
        gl10.glBlendFunc(770, 771);
        gl10.glHint(3152, 4354);
        gl10.glEnable(2848);
        gl10.glHint(3154, 4354);
        StreetManager.getInstance().freeTextures(gl10);
    }

    @Override // android.opengl.GLSurfaceView.Renderer
    public final void onSurfaceChanged(GL10 gl10, int width, int height) {
        // The projection matrix is selected and reset first so the new perspective is not
        // multiplied onto the previous one.
        gl10.glMatrixMode(5889);
        gl10.glLoadIdentity();
        Camera.getInstance().setViewport(gl10, width, height);
        Camera.getInstance().setPerspective(gl10, (float) width / height, 1.0f, 1500.0f);
        this.sceneModel.reset();
        EventBus.getInstance().post(20);
    }

    @Override // com.tencent.street.PinchZoomDetector.Listener
    public final void onPinchEnd() {
        this.zoomCenter = null;
    }

    @Override // android.opengl.GLSurfaceView.Renderer
    public final void onDrawFrame(GL10 gl10) {
        // Queued tasks run first so their camera changes show in this frame; the list stays locked
        // for the whole drain, so queueTask on other threads waits until it is cleared.
        synchronized (this.pendingTasks) {
            for (int i = 0; i < this.pendingTasks.size(); i++) {
                this.pendingTasks.get(i).apply(gl10);
            }
            this.pendingTasks.clear();
        }
        // Modelview mode, then a clear of the colour and depth buffers (16640 holds both bits),
        // counter-clockwise front faces, back-face culling and the vertex array.
        gl10.glMatrixMode(5888);
        gl10.glClear(16640);
        clearColor(gl10);
        gl10.glFrontFace(2305);
        gl10.glEnable(2884);
        gl10.glCullFace(1029);
        gl10.glEnableClientState(32884);
        float yaw = Camera.getInstance().getYaw();
        float pitch = Camera.getInstance().getPitch();
        if (this.initialYaw == 0.0f) {
            this.initialYaw = yaw;
        }
        if (this.initialPitch == 0.0f) {
            this.initialPitch = pitch;
        }
        // Pitch is rotated before yaw; rotations don't commute, so swapping the two calls changes
        // the view.
        Camera.getInstance().beginTransform(gl10);
        Camera.getInstance().rotate(gl10, pitch, 1.0f, 0.0f);
        Camera.getInstance().rotate(gl10, yaw, 0.0f, 1.0f);
        Camera.getInstance().endTransform(gl10);
        StreetManager.getInstance().drawCube(gl10);
        if (this.screenshotCallback != null) {
            Callback callback = this.screenshotCallback;
            captureBitmap(gl10);
            this.screenshotCallback = null;
        }
        // During a transition the scene model replaces the sphere; the cube above is drawn in both
        // cases.
        if (this.inTransition) {
            this.sceneModel.draw(gl10);
        } else {
            StreetManager.getInstance().drawSphere(gl10);
        }
        gl10.glDisableClientState(32884);
        gl10.glDisable(2884);
        EventBus.getInstance().post(6);
    }

    /**
     * Resets both readiness flags so the next transition waits for fresh events 2 and 4, then
     * queues the GL-side resume work and requests a frame.
     */
    private void endTransition() {
        this.footholdReady = false;
        this.sceneLoaded = false;
        this.inTransition = false;
        queueTask(new ResumeSceneAction(this));
        requestRender();
    }

    private static void requestRender() {
        EventBus.getInstance().post(20);
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        if (this.inTransition) {
            return false;
        }
        // A new touch stops any fling: cancel sets both speeds to -1 so an already queued
        // FlingAnimationAction moves nothing, and clearing flingState stops event 6 from requeuing
        // it.
        synchronized (this.animationLock) {
            if (this.flingState != null) {
                this.flingState.cancel();
                this.flingState = null;
            }
        }
        // The first handler to claim the event wins: StreetManager, then the pinch detector, then
        // the gesture detector. A frame is requested either way.
        boolean handled = StreetManager.getInstance().onTouchEvent(motionEvent);
        if (!handled) {
            handled = this.pinchDetector.onTouchEvent(motionEvent);
        }
        if (!handled) {
            handled = this.gestureDetector.onTouchEvent(motionEvent);
        }
        requestRender();
        return handled;
    }

    private final class GestureHandler extends GestureDetector.SimpleOnGestureListener {
        GestureHandler(byte ignored) {
            this();
        }

        private GestureHandler() {
        }

        @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnGestureListener
        public final boolean onDown(MotionEvent motionEvent) {
            return true;
        }

        @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnDoubleTapListener
        public final boolean onDoubleTap(MotionEvent motionEvent) {
            float x = motionEvent.getX();
            float y = motionEvent.getY();
            StreetRenderer.this.zoomCenter = new PointF(x, y);
            if (!Camera.getInstance().isZoomedIn()) {
                StreetRenderer.this.zoomIn();
                return false;
            }
            StreetRenderer.this.zoomOut();
            return false;
        }

        @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnGestureListener
        public final boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float velocityX, float velocityY) {
            // Velocity in pixels per second becomes degrees divided by 5000, and fling multiplies
            // by the field of view again: velocityX 2500 at 60 degrees over 1200 pixels gives
            // 0.025, then speedX 1.5.
            float scale = StreetRenderer.degreesPerPixel();
            StreetRenderer.this.fling((velocityX / 5000.0f) * scale, scale * (velocityY / 5000.0f));
            return true;
        }

        @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnGestureListener
        public final boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float distanceX, float distanceY) {
            // Axis locking measures the drag between both events, so without either one the scroll
            // is dropped.
            if (motionEvent == null || motionEvent2 == null) {
                return false;
            }
            PointF distance = StreetRenderer.lockAxis(motionEvent, motionEvent2, distanceX, distanceY);
            StreetRenderer.scrollBy(distance.x, distance.y);
            return true;
        }

        @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnDoubleTapListener
        public final boolean onSingleTapConfirmed(MotionEvent motionEvent) {
            float x = motionEvent.getX();
            float y = motionEvent.getY();
            // StreetManager gets the tap first; event 19 is posted only if it declines.
            if (!StreetManager.getInstance().onScroll(x, y)) {
                EventBus.getInstance().post(19);
            }
            return true;
        }
    }

    /**
     * Only the dominant axis is animated: each speed is the input times the field of view, and the
     * one with smaller magnitude becomes -1. E.g. dx 0.3, dy 0.1 at 60 degrees gives 18 and 6, so
     * speedY is -1 and speedX 18; equal magnitudes keep both axes.
     */
    public final void fling(float dx, float dy) {
        float unset = -1.0f;
        synchronized (this.animationLock) {
            if (this.flingState == null) {
                float fov = Camera.getInstance().getFieldOfView();
                float x = dx * fov;
                float speedY = fov * dy;
                // -1 marks an axis that is not animated
                if (Math.abs(x) > Math.abs(speedY)) {
                    speedY = -1.0f;
                }
                float speedX = Math.abs(fov * dy) > Math.abs(x) ? unset : x;
                long currentTimeMillis = System.currentTimeMillis();
                this.flingState = new FlingState((byte) 0);
                this.flingState.startTime = currentTimeMillis;
                this.flingState.speedX = speedX;
                this.flingState.speedY = speedY;
                queueTask(flingTask(this.flingState));
            }
        }
    }

    @Override // com.tencent.street.EventBus.EventListener
    public final void onEvent(int event, Object obj) {
        switch (event) {
            case 1:
                // Event 1 carries at least two floats, the transition's start position, which is
                // used together with the current pitch.
                float[] position = (float[]) obj;
                float x = position[0];
                float y = position[1];
                StreetManager.getInstance().getHeight();
                this.sceneModel.begin(x, y, Camera.getInstance().getPitch());
                this.inTransition = true;
                requestRender();
                return;
            case 2:
                // Event 2 marks the scene loaded and ends the transition if the foothold is
                // already ready; otherwise it sends event 1 through EventSender.
                synchronized (this.stateLock) {
                    this.sceneLoaded = true;
                    if (this.footholdReady) {
                        endTransition();
                        return;
                    } else {
                        if (this.sceneLoaded && !this.footholdReady) {
                            EventSender.send(1);
                            return;
                        }
                        return;
                    }
                }
            case 3:
            case 5:
            case 7:
            case 9:
            case 10:
            case 11:
            case 12:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            default:
                return;
            case 4:
                // Event 4 sends events 2 and 17, then marks the foothold ready only during a
                // transition, ending it if the scene is already loaded.
                EventSender.send(2);
                EventSender.send(17);
                synchronized (this.stateLock) {
                    if (this.inTransition) {
                        this.footholdReady = true;
                        new StringBuilder("isFootholdReady:").append(this.footholdReady);
                        if (this.sceneLoaded) {
                            endTransition();
                        }
                    }
                }
                requestRender();
                return;
            case 6:
                // a frame was drawn: advance running animations
                synchronized (this.animationLock) {
                    if (this.zoomState != null) {
                        // A zoom ends once the summed step magnitudes reach its total, dropping
                        // its anchor too; otherwise the next step is queued and another frame
                        // requested.
                        if (this.zoomState.progress >= this.zoomState.total) {
                            this.zoomState = null;
                            this.zoomCenter = null;
                        } else {
                            queueTask(zoomTask(this.zoomState));
                            requestRender();
                        }
                    }
                    if (this.flingState != null) {
                        // A fling lasts 500 ms from its start, the same duration
                        // FlingAnimationAction passes to Easing.ease.
                        if (System.currentTimeMillis() - this.flingState.startTime > 500) {
                            this.flingState = null;
                        } else {
                            queueTask(flingTask(this.flingState));
                            requestRender();
                        }
                    }
                }
                return;
            case 8:
                zoomIn();
                return;
            case 13:
                // Event 13 carries a Foothold and a TextureCache in that order; their rendering
                // waits for the GL thread.
                Object[] objArr = (Object[]) obj;
                Foothold foothold = (Foothold) objArr[0];
                TextureCache textureCache = (TextureCache) objArr[1];
                queueTask(new LoadSceneAction(this, foothold, textureCache));
                requestRender();
                return;
        }
    }

    /** Drops the minor axis of a drag that clearly follows one axis. */
    static PointF lockAxis(MotionEvent start, MotionEvent end, float distanceX, float distanceY) {
        float dx = Math.abs(end.getX() - start.getX());
        float dy = Math.abs(end.getY() - start.getY());
        PointF result = new PointF(distanceX, distanceY);
        // A drag from (0,0) to (60,10) has dx/dy of 6, over 5, so its vertical distance is zeroed.
        // A purely horizontal or vertical drag matches neither branch, since the ratio with zero
        // on top is 0, and keeps both values.
        if (dy > 0.0f && dx / dy > 5.0f) {
            result.y = 0.0f;
        } else if (dx > 0.0f && dy / dx > 5.0f) {
            result.x = 0.0f;
        }
        return result;
    }

    /**
     * Converts pixel distances to degrees and drops any axis changing by 0.1 degree or less: at
     * 0.05 degrees per pixel a 2 pixel move (0.1) is dropped and a 3 pixel move (0.15) kept. The
     * vertical distance drives pitch, the horizontal one yaw.
     */
    static void scrollBy(float dx, float dy) {
        float scale = degreesPerPixel();
        float pitchDelta = dy * scale;
        float yawDelta = scale * dx;
        if (Math.abs(yawDelta) <= 0.1f) {
            yawDelta = 0.0f;
        }
        if (Math.abs(pitchDelta) <= 0.1f) {
            pitchDelta = 0.0f;
        }
        Camera.getInstance().addPitch(pitchDelta);
        Camera.getInstance().addYaw(yawDelta);
    }

    private static float degreesPerPixel() {
        // Field of view over the viewport's fourth value, which captureBitmap reads as the height.
        return Camera.getInstance().getFieldOfView() / Camera.getInstance().getViewport()[3];
    }

    @Override // com.tencent.street.PinchZoomDetector.Listener
    public final void onPinchMove(float x1, float y1, float x2, float y2) {
        // The pinch midpoint becomes the anchor each ZoomAction reads when it runs.
        this.zoomCenter = new PointF((x1 + x2) / 2.0f, (y1 + y2) / 2.0f);
    }

    @Override // com.tencent.street.PinchZoomDetector.Listener
    public final boolean onPinchZoom(double scale) {
        // Negates the pinch amount scaled by zoom scale over 720: scale 1.2 with zoom scale 360
        // gives -0.6. Each call queues its own ZoomAction with no animation state.
        float delta = (float) (-scale * (Camera.getInstance().getZoomScale() / 720.0f));
        queueTask(new ZoomAction(this, delta));
        return true;
    }

    /**
     * A fresh task is needed for each frame because the queue is cleared after every drain; the
     * shared state object carries progress between them.
     */
    private GlTask flingTask(FlingState state) {
        return new FlingAnimationAction(this, state);
    }

    private GlTask zoomTask(DecelState state) {
        return new DecelAnimationAction(this, state);
    }

    /** Reads the frame buffer into a bitmap, or returns null if it cannot be created. */
    private static Bitmap captureBitmap(GL10 gl10) {
        int width = Camera.getInstance().getViewport()[2];
        int height = Camera.getInstance().getViewport()[3];
        int[] pixels = new int[width * height];
        int[] flipped = new int[width * height];
        IntBuffer buffer = IntBuffer.wrap(pixels);
        buffer.position(0);
        gl10.glReadPixels(0, 0, width, height, 6408, 5121, buffer);
        // flip vertically and swap the red and blue channels
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                int pixel = pixels[row * width + col];
                // E.g. 0xFF112233 becomes 0xFF332211: the low and third bytes swap, the other two
                // stay, and source row 0 lands in the last row.
                flipped[(height - row - 1) * width + col] = (pixel & 0xff00ff00) | ((pixel << 16) & 0xff0000) | ((pixel >> 16) & 0xff);
            }
        }
        Bitmap bitmap = null;
        // A failed allocation, OutOfMemoryError included, yields null instead of ending the frame.
        try {
            bitmap = Bitmap.createBitmap(flipped, width, height, Bitmap.Config.RGB_565);
        } catch (Exception | OutOfMemoryError e) {
        }
        return bitmap;
    }

    /**
     * Per-fling data shared by the renderer and its queued FlingAnimationAction tasks; a speed of
     * -1 disables that axis.
     */
    final class FlingState {
        long startTime;
        float speedX;
        float speedY;

        FlingState(byte ignored) {
            this();
        }

        private FlingState() {
        }

        final void cancel() {
            this.speedX = -1.0f;
            this.speedY = -1.0f;
        }
    }

    /**
     * Per-zoom data shared with each queued DecelAnimationAction: step goes to Easing.ease,
     * progress sums the eased delta magnitudes, and reaching total ends the zoom.
     */
    final class DecelState {
        long startTime;
        float step;
        float progress;
        private float total;

        DecelState(byte ignored) {
            this();
        }

        private DecelState() {
        }
    }
}
