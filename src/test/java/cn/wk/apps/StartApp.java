/*
 * Starts the app the way a launcher would and records what the start looks like, for a reader
 * rather than as a check. The activity that answers the launcher intent is looked up and built
 * through Robolectric against the stub server inherited from AppTest. Once the advert image has
 * loaded, the window is drawn into a PNG under target/. Once the splash has moved on to the main
 * panel, a second PNG is drawn, and every visible non-empty text in the window is printed.
 */
package cn.wk.apps;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): the app from its manifest, the launcher against stubs/server, a PNG of the
 * window under target/ and the texts on screen.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

    /**
     * Asserts nothing. It fails only if no launcher activity resolves, if the class cannot be
     * loaded or if a wait runs out.
     */
    @Test
    public void start() throws Exception {
        // The package narrows resolution to this app's own launcher among every activity that
        // declares MAIN and LAUNCHER.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("cn.telravio.appserver");
        // Only the activity's class name is known here, so the class is loaded by name below
        // instead of being named in code.
        String launcher = IApplication.self.getPackageManager().resolveActivity(main, 0).activityInfo.name;
        System.out.println("application: " + IApplication.self.getClass().getName() + ", launcher: " + launcher
                + ", server: " + server.baseUrl());
        // The cast is unchecked. A launcher class that is not an Activity would fail later, inside
        // buildActivity, not here.
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(launcher);
        // setup() drives the activity through create, start and resume, so its views exist and the
        // advert can start loading.
        Activity activity = Robolectric.buildActivity(cls, new Intent().setClassName(IApplication.self, launcher))
                .setup().get();
        View ad = activity.findViewById(cn.telravio.appserver.R.id.img_ad);
        // The image view exists as soon as the layout is set, but it has no drawable until the
        // advert arrives, which makes the drawable the sign that there is something to draw.
        waitFor(() -> ((android.widget.ImageView) ad).getDrawable() != null);
        View window = activity.getWindow().getDecorView();
        File png = new File("target/start.png");
        save(window, png);
        System.out.println("advert shown: " + png.getAbsolutePath());
        // The splash moves on by itself.
        View panel = activity.findViewById(cn.telravio.appserver.R.id.framelayout);
        waitFor(() -> panel.getVisibility() == View.VISIBLE);
        // The decor view is read again after the wait, so the second picture shows the window as
        // it is at that moment.
        window = activity.getWindow().getDecorView();
        png = new File("target/start-panel.png");
        save(window, png);
        System.out.println("on screen:");
        printTexts(window);
        System.out.println("window: " + png.getAbsolutePath());
    }

    /**
     * Draws any view tree into a PNG file of 480 by 800 pixels.
     */
    private static void save(View window, File png) throws Exception {
        // Both sizes are EXACTLY, so the tree is laid out at the bitmap's size whatever the view
        // would ask for. Without this layout pass, an unlaid decor view would draw at zero size.
        window.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            // The PNG format ignores the quality argument of 100, so the result is lossless either
            // way.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Walks the tree depth first and prints texts in child order.
     */
    private static void printTexts(View view) {
        // A view that is INVISIBLE or GONE ends the walk for its whole subtree, so texts under a
        // hidden parent are never printed, even when they are themselves visible.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
