// Stand-in for the itotem image loader (com.itotem.imageloader, not served by any registry).
// It hands every call on to Universal Image Loader 1.9.5, which it initialises with a default
// configuration (from the ImageView's Context, else the running Application) unless the app has
// initialised UIL itself.
package com.itotem.imageloader.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.itotem.imageloader.core.assist.FailReason;
import com.itotem.imageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class ImageLoader {

    private static final ImageLoader instance = new ImageLoader();

    private final com.nostra13.universalimageloader.core.ImageLoader uil =
            com.nostra13.universalimageloader.core.ImageLoader.getInstance();
    private Context context;
    private boolean ours;

    public static ImageLoader getInstance() {
        return instance;
    }

    public void displayImage(String uri, ImageView view) {
        displayImage(uri, view, null, null);
    }

    public void displayImage(String uri, ImageView view, DisplayImageOptions options) {
        displayImage(uri, view, options, null);
    }

    public void displayImage(String uri, ImageView view, ImageLoadingListener listener) {
        displayImage(uri, view, null, listener);
    }

    public void displayImage(String uri, ImageView view, DisplayImageOptions options,
                             final ImageLoadingListener listener) {
        init(view.getContext());
        uil.displayImage(toUil(uri), view, options == null ? null : options.uil,
                listener == null ? null : new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String u, View v) {
                        listener.onLoadingStarted();
                    }

                    @Override
                    public void onLoadingFailed(String u, View v,
                            com.nostra13.universalimageloader.core.assist.FailReason reason) {
                        listener.onLoadingFailed(FailReason.valueOf(reason.getType().name()));
                    }

                    @Override
                    public void onLoadingComplete(String u, View v, Bitmap bitmap) {
                        listener.onLoadingComplete(bitmap);
                    }

                    @Override
                    public void onLoadingCancelled(String u, View v) {
                        listener.onLoadingCancelled();
                    }
                });
    }

    public void cancelDisplayTask(ImageView view) {
        // Nothing can be pending before UIL is initialised.
        if (uil.isInited()) {
            uil.cancelDisplayTask(view);
        }
    }

    /** The file of the disc cache that holds (or will hold) the image of uri. */
    public String getFilePath(String uri) {
        init(null);
        File file = uil.getDiskCache().get(toUil(uri));
        return file == null ? null : file.getAbsolutePath();
    }

    /** Downloads uri into the disc cache unless it is there already; blocks, so not on the main thread. */
    public void downLoadImage(String uri) throws IOException {
        init(null);
        DiskCache cache = uil.getDiskCache();
        File file = cache.get(toUil(uri));
        if (file != null && file.length() > 0) {
            return;
        }
        InputStream in = new BaseImageDownloader(context).getStream(toUil(uri), null);
        try {
            cache.save(toUil(uri), in, null);
        } finally {
            in.close();
        }
    }

    /**
     * Initialises UIL with a default configuration unless the app has done so. A configuration of
     * ours is made again when the Application changes (each Robolectric test has its own).
     */
    private synchronized void init(Context ctx) {
        Context app = ctx != null ? ctx.getApplicationContext() : currentApplication();
        if (app == null) {
            app = context;
        }
        if (ours && app != context) {
            uil.destroy();
            ours = false;
        }
        context = app;
        if (!uil.isInited()) {
            if (app == null) {
                throw new IllegalStateException("no Context to initialise the image loader with");
            }
            uil.init(ImageLoaderConfiguration.createDefault(app));
            ours = true;
        }
    }

    private static Context currentApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }

    /** The itotem loader took plain file paths; UIL wants a file:// URI for them. */
    private static String toUil(String uri) {
        return uri != null && uri.startsWith("/") ? "file://" + uri : uri;
    }
}
