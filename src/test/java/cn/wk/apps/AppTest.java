package cn.wk.apps;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;

import cn.telravio.appserver.R;
import cn.wk.libs4a.WKApplication;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * Starts stubs/server once on a free loopback port and points the app at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static StubServer server;

    @BeforeClass
    public static void startServer() {
        if (server == null) {
            server = StubServer.start(0);
        }
        System.setProperty("base_url", server.baseUrl());
    }

    /**
     * ButterKnife drops a tap while an earlier one's re-enabling is still queued; a test that ended
     * right after a tap leaves it queued on a looper that is gone.
     */
    @Before
    public void enableButterKnifeClicks() throws ReflectiveOperationException {
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    private static int next = 0;

    /** A mobile no other test has used. */
    protected static String newMobile() {
        return String.format("139%08d", (System.nanoTime() / 1000 + next++) % 100000000);
    }

    /**
     * A new user on the server (password "secret1"), logged in on the app as LoginAct leaves it:
     * the server's login reply stored, the guide already seen.
     */
    protected static JsonObject logIn(String nickname) {
        String mobile = newMobile();
        JsonObject user = server.addUser(mobile, "secret1", nickname);
        IApplication.self.setLoginBean("{\"status\":0,\"message\":\"\",\"data\":{\"mobile\":\"" + mobile
                + "\",\"auth_token\":\"" + server.issueToken(user) + "\",\"nickname\":\"" + nickname + "\"}}");
        IApplication.self.sp.setBoolean("first_open", false);
        return user;
    }

    protected static <T extends Activity> T start(Class<T> cls) {
        return Robolectric.buildActivity(cls).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The next activity that this one starts, once it has started one. */
    protected static Intent started(Activity activity) {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static void toasted(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Chooses "select a photo" in the photo popup that the activity has just shown, then answers the
     * gallery pick and the crop as the system would: a picked PNG, then the cropped bitmap.
     */
    protected static void pickPhoto(Activity activity) throws IOException {
        shadowOf(IApplication.self).getLatestPopupWindow().getContentView()
                .findViewById(R.id.btn_selection_photo).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File picked = new File(activity.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888)));
    }

    /**
     * Takes the step with the app's server on a port where nothing answers, until the requests it
     * started have failed and their results are handled.
     */
    protected static void offline(Runnable step) {
        String url = WKApplication.BASE_URL;
        try (ServerSocket closed = new ServerSocket(0)) {
            WKApplication.BASE_URL = "http://127.0.0.1:" + closed.getLocalPort() + "/";
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        try {
            step.run();
            shadowOf(Looper.getMainLooper()).idle();
            long started = tasks.getTaskCount();
            waitFor(() -> tasks.getCompletedTaskCount() >= started);
        } finally {
            WKApplication.BASE_URL = url;
        }
    }

    /**
     * Runs the main looper, moving its clock on, until the condition holds or ten seconds pass.
     */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
