package cn.wk.apps.test;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManagerGlobal;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * What a phone does around the app while a Robotium test drives it, and Robolectric does not: the
 * clock runs in real time, the windows shown are drawn frame after frame, and the activities the
 * app starts are launched, stacked, stopped when covered and resumed when the one above finishes
 * (as the system's activity manager does). And the app keeps up with the test as on a phone: a
 * sleep of the test, and its look at the current screen, wait until the app has settled.
 */
final class Device {

    private static final class Screen {
        final ActivityController<? extends Activity> controller;
        boolean resumed = true;

        Screen(ActivityController<? extends Activity> controller) {
            this.controller = controller;
        }

        Activity activity() {
            return controller.get();
        }
    }

    private final List<Screen> stack = new ArrayList<>();
    /** Every activity class launched so far. */
    final List<Class<?>> launched = new CopyOnWriteArrayList<>();
    private final Instrumentation instrumentation;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Thread clock;
    private final Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
    private volatile boolean on = true;
    /** What went wrong on the main thread (an activity that failed to start, say). */
    volatile Throwable failure;

    /** The device of the test that runs now. */
    private static volatile Device current;

    Device(Instrumentation instrumentation) {
        this.instrumentation = instrumentation;
        current = this;
        clock = new Thread(() -> {
            for (long last = System.nanoTime(), now; on; last = now) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    return;
                }
                now = System.nanoTime();
                ShadowSystemClock.advanceBy(Duration.ofNanos(now - last));
            }
        }, "device clock");
        clock.setDaemon(true);
        clock.start();
        main.post(this::tick);
    }

    void off() {
        on = false;
        clock.interrupt();
        current = null;
    }

    /**
     * Waits until the app has settled, for half a minute at most: no task of the app's runs or
     * waits (its requests to the server among them), no started screen waits to be launched, and
     * the main looper has no message due. Not on the main thread, which does that work.
     */
    static void settle() {
        Device device = current;
        if (device == null || Looper.myLooper() == Looper.getMainLooper()) return;
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        long end = System.currentTimeMillis() + 30000;
        try {
            while (device.on && System.currentTimeMillis() < end) {
                long started = tasks.getTaskCount();
                boolean running = tasks.getActiveCount() > 0 || !tasks.getQueue().isEmpty();
                CountDownLatch idle = new CountDownLatch(1);
                Looper.getMainLooper().getQueue().addIdleHandler(() -> {
                    idle.countDown();
                    return false;
                });
                device.main.post(() -> { });
                if (idle.await(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS) && !running
                        && tasks.getTaskCount() == started
                        && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Robotium's sleeps (the test's, and its own between steps) end once the app has settled. */
    @Implements(className = "com.robotium.solo.Sleeper", isInAndroidSdk = false)
    public static class SettlingSleeper {
        @Implementation
        protected void sleep(int time) {
            try {
                Thread.sleep(time);
            } catch (InterruptedException ignored) {
                return;
            }
            settle();
        }
    }

    /** The test looks at the current screen once the app has settled. */
    @Implements(className = "com.robotium.solo.Solo", isInAndroidSdk = false)
    public static class SettlingSolo {
        @RealObject
        private Object solo;

        @Implementation
        protected Activity getCurrentActivity() {
            settle();
            return reflector(SoloReflector.class, solo).getCurrentActivity();
        }
    }

    @ForType(className = "com.robotium.solo.Solo")
    interface SoloReflector {
        @Direct
        Activity getCurrentActivity();
    }

    private void tick() {
        if (!on) return;
        try {
            adopt();
            for (Screen s : new ArrayList<>(stack)) {
                if (s.activity().isFinishing()) finish(s);
            }
            draw();
            Intent intent;
            while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                launch(intent);
            }
        } catch (Throwable t) {
            t.printStackTrace();
            if (failure == null) failure = t;
        }
        main.postDelayed(this::tick, 20);
    }

    /**
     * The screen's frames: each window shown is drawn, which moves on what animates while drawn
     * (a pager's or a list's scroll).
     */
    @SuppressWarnings("unchecked")
    private void draw() throws ReflectiveOperationException {
        Field views = WindowManagerGlobal.class.getDeclaredField("mViews");
        views.setAccessible(true);
        for (View root : new ArrayList<>((List<View>) views.get(WindowManagerGlobal.getInstance()))) {
            if (root.isShown() && root.getWidth() > 0 && root.getHeight() > 0) root.draw(canvas);
        }
    }

    private Screen top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    /** Takes in the activities that the instrumentation started itself (the test's first one). */
    @SuppressWarnings("unchecked")
    private void adopt() throws ReflectiveOperationException {
        Field f = instrumentation.getClass().getDeclaredField("createdActivities");
        f.setAccessible(true);
        for (ActivityController<? extends Activity> c : new ArrayList<>((List<ActivityController<? extends Activity>>) f.get(instrumentation))) {
            boolean known = false;
            for (Screen s : stack) known |= s.controller == c;
            if (!known && !c.get().isFinishing()) {
                cover();
                stack.add(new Screen(c));
            }
        }
    }

    private void launch(Intent intent) throws ClassNotFoundException {
        if (intent.getComponent() == null) return; // another app's screen: nothing here shows it
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Screen below = top();
        if (below != null && below.resumed) {
            below.controller.pause();
            below.resumed = false;
        }
        launched.add(cls);
        stack.add(new Screen(Robolectric.buildActivity(cls, intent).setup()));
        if (below != null && !below.activity().isFinishing()) {
            below.controller.windowFocusChanged(false).stop();
            below.activity().getWindow().getDecorView().setVisibility(View.INVISIBLE);
        }
    }

    /** Pauses and stops the top screen: a new one is coming over it. */
    private void cover() {
        Screen below = top();
        if (below != null && below.resumed) {
            below.controller.pause().windowFocusChanged(false).stop();
            below.activity().getWindow().getDecorView().setVisibility(View.INVISIBLE);
            below.resumed = false;
        }
    }

    private void finish(Screen s) {
        boolean wasTop = s == top();
        if (s.resumed) s.controller.pause();
        stack.remove(s);
        Screen back = top();
        if (wasTop && back != null && !back.activity().isFinishing()) {
            back.controller.restart().start().resume().visible().windowFocusChanged(true);
            back.resumed = true;
        }
        if (s.resumed) s.controller.stop();
        s.controller.destroy();
    }
}
