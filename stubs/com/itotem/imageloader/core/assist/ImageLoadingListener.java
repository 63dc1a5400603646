// Stand-in for the itotem image loader's ImageLoadingListener (not served by any registry): the
// callbacks without the URI and View arguments that Universal Image Loader adds.
package com.itotem.imageloader.core.assist;

import android.graphics.Bitmap;

public interface ImageLoadingListener {

    void onLoadingStarted();

    void onLoadingFailed(FailReason failReason);

    void onLoadingComplete(Bitmap loadedImage);

    void onLoadingCancelled();
}
