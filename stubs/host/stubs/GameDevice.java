// Stand-in for the phone that runs the game under Robolectric (stubs/host). No GL surface exists
// here, so it does the GL thread's part: one surface change (the game's create, then resize), then
// one onDrawFrame per frame. Its GL draws nothing but answers what libGDX asks. Taps, drags and
// keys reach the game's View as Android events. Positions are in the 1920x1080 world, y up.
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.google.android.gms.ads.AdView;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;

import sk.talberel.beddingsongs.AndroidLauncher;
import sk.talberel.beddingsongs.KidsWorld;

public class GameDevice {
    public static final int WIDTH = 1920;
    public static final int HEIGHT = 1080;
    private static final long FRAME_MILLIS = 15;

    private final AndroidLauncher launcher;
    private final AndroidGraphics graphics;
    private final GL10 gl10 = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
            new Class<?>[]{GL10.class}, answering(new AtomicInteger()));
    private long downTime;

    private GameDevice(AndroidLauncher launcher) {
        this.launcher = launcher;
        this.graphics = (AndroidGraphics) launcher.getGraphics();
    }

    /** Starts AndroidLauncher as the system would, then lets the game create its first screen. */
    public static GameDevice start() {
        GameDevice device = new GameDevice(Robolectric.buildActivity(AndroidLauncher.class).setup().get());
        device.graphics.setGL20((GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(),
                new Class<?>[]{GL20.class}, answering(new AtomicInteger())));
        device.graphics.onSurfaceChanged(device.gl10, WIDTH, HEIGHT);
        device.idle();
        return device;
    }

    public AndroidLauncher getLauncher() {
        return launcher;
    }

    public KidsWorld getGame() {
        return (KidsWorld) launcher.getApplicationListener();
    }

    /** The banner that AndroidLauncher lays over the game. */
    public AdView getBanner() {
        ViewGroup layout = (ViewGroup) graphics.getView().getParent();
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i) instanceof AdView) {
                return (AdView) layout.getChildAt(i);
            }
        }
        return null;
    }

    /** The window changes size, as when the phone turns: the game's resize. */
    public void resize(int width, int height) {
        graphics.onSurfaceChanged(gl10, width, height);
    }

    /** One frame: posted runnables and timer tasks, queued input, then the game's render. */
    public void frame() {
        graphics.onDrawFrame(gl10);
        idle();
    }

    /** Frames at about 60 a second of real time, which the game's clocks and timers count. */
    public void run(float seconds) {
        long end = System.nanoTime() + (long) (seconds * 1e9);
        while (System.nanoTime() < end) {
            frame();
            try {
                Thread.sleep(FRAME_MILLIS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    public void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        frame();
        touch(MotionEvent.ACTION_UP, x, y);
        frame();
    }

    public void drag(float fromX, float fromY, float toX, float toY, int steps) {
        touch(MotionEvent.ACTION_DOWN, fromX, fromY);
        frame();
        for (int i = 1; i <= steps; i++) {
            touch(MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / steps, fromY + (toY - fromY) * i / steps);
            frame();
        }
        touch(MotionEvent.ACTION_UP, toX, toY);
        frame();
    }

    public void key(int keyCode) {
        View view = graphics.getView();
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        frame();
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        if (action == MotionEvent.ACTION_DOWN) {
            downTime = now;
        }
        MotionEvent event = MotionEvent.obtain(downTime, now, action, x, HEIGHT - y, 0);
        graphics.getView().dispatchTouchEvent(event);
        event.recycle();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A GL that draws nothing: new ids for every object libGDX creates, success for shader compile
     * and link checks, no active attributes or uniforms (so their locations are asked one by one,
     * and found at 0), and zero or nothing for the rest.
     */
    private static InvocationHandler answering(AtomicInteger ids) {
        return (proxy, method, args) -> {
            String name = method.getName();
            if (name.equals("glCreateShader") || name.equals("glCreateProgram") || name.startsWith("glGen")
                    && method.getReturnType() == int.class) {
                return ids.incrementAndGet();
            }
            if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) {
                int pname = (Integer) args[1];
                ((IntBuffer) args[2]).put(0,
                        pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS ? 1 : 0);
                return null;
            }
            if (name.equals("glCheckFramebufferStatus")) {
                return GL20.GL_FRAMEBUFFER_COMPLETE;
            }
            Class<?> type = method.getReturnType();
            if (type == String.class) {
                return name.equals("glGetString") ? "OpenGL ES 2.0 stand-in" : "";
            }
            if (type == boolean.class) {
                return false;
            }
            if (type == int.class) {
                return 0;
            }
            if (type == float.class) {
                return 0f;
            }
            if (type == long.class) {
                return 0L;
            }
            return null;
        };
    }
}
