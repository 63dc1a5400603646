/*
 * Opens the photo viewer, the zoom screen and both galleries on the stub server's splash image,
 * then checks what each shows or returns. page() waits first for a gallery page to exist and then
 * for its photo to load, because images arrive after the screen starts.
 */
package cn.wk.apps.act.adview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.telravio.app.wklib4a.utils.camera.ImageZoomActivity;
import cn.telravio.appserver.R;
import cn.wk.apps.AppTest;
import cn.wk.apps.IApplication;
import cn.wk.apps.view.gallery.GalleryAct;
import cn.wk.libs4a.view.WKPhotoView;
import cn.wk.libs4a.view.gallery.WKGalleryActivity;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The photo viewers and galleries, over the server's images. */
public class PhotoViewerTest extends AppTest {

    /**
     * The single image URL every test uses, served by the stub server.
     */
    private static String image() {
        return server.baseUrl() + "images/splash.png";
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The photo of the gallery's page at this index, once it has loaded. */
    private static ImageView page(Activity a, int index) {
        ViewGroup pager = a.findViewById(R.id.producer_viewPager_view);
        // Waits until the pager has more than index children, then until that child's photo has a
        // drawable.
        waitFor(() -> pager.getChildCount() > index);
        ImageView photo = pager.getChildAt(index).findViewById(R.id.pager);
        waitFor(() -> photo.getDrawable() != null);
        return photo;
    }

    @Test
    public void thePhotoViewShowsTheImageAndATapCloses() {
        WKPhotoView act = start(WKPhotoView.class, new Intent(IApplication.self, WKPhotoView.class).putExtra("img", image()));
        ImageView photo = act.findViewById(R.id.iv_photo);
        // A tap on the loaded photo finishes the viewer.
        waitFor(() -> photo.getDrawable() != null);
        photo.performClick();
        assertTrue(act.isFinishing());
    }

    @Test
    public void theZoomViewHandsBackTheImageItLoaded() {
        ImageZoomActivity act = start(ImageZoomActivity.class,
                new Intent(IApplication.self, ImageZoomActivity.class).putExtra("uri", image()));
        // The progress view turning GONE marks the image as loaded; only after that does the save
        // tap hand back a result.
        waitFor(() -> act.findViewById(R.id.progress).getVisibility() == View.GONE);
        act.findViewById(R.id.zoom_save).performClick();
        // The result carries RESULT_OK, the same uri string, and a positive width taken from the
        // loaded image.
        assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
        Intent result = shadowOf(act).getResultIntent();
        assertEquals(image(), result.getStringExtra("uri"));
        assertTrue(result.getIntExtra("width", 0) > 0);
    }

    @Test
    public void theGalleryOpensAtTheTappedPhotoAndLetsItsBitmapsGoWhenPaused() {
        // With clickPosition 1 and two images, the left counter is the 1-based position (1 + 1 =
        // 2) and the right one is the count, 2.
        Intent intent = new Intent(IApplication.self, GalleryAct.class).putExtra("clickPosition", 1)
                .putStringArrayListExtra("images", new ArrayList<>(Arrays.asList(image(), image())));
        ActivityController<GalleryAct> controller = Robolectric.buildActivity(GalleryAct.class, intent).setup();
        GalleryAct act = controller.get();
        assertEquals("2", text(act, R.id.viewpager_left_num));
        assertEquals("2", text(act, R.id.viewpager_right_num));
        ImageView photo = page(act, 1);
        // After pause, the photo still holds a BitmapDrawable, but its bitmap has been let go, so
        // getBitmap() returns null.
        controller.pause();
        assertNull(((BitmapDrawable) photo.getDrawable()).getBitmap());
    }

    @Test
    public void theLibrarysGalleryShowsItsPhotos() {
        // The library gallery takes the images as a String array, not a list; with no position
        // given it opens at the first, so the counters read 1 and 3.
        Intent intent = new Intent(IApplication.self, WKGalleryActivity.class).putExtra("images", new String[] {image(), image(), image()});
        WKGalleryActivity act = start(WKGalleryActivity.class, intent);
        assertEquals("1", text(act, R.id.viewpager_left_num));
        assertEquals("3", text(act, R.id.viewpager_right_num));
        page(act, 0);
    }
}
