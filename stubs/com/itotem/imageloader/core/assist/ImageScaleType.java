// Stand-in for the itotem image loader's ImageScaleType (not served by any registry), mapped to
// Universal Image Loader 1.9.5's scale types.
package com.itotem.imageloader.core.assist;

public enum ImageScaleType {
    EXACT(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY);

    public final com.nostra13.universalimageloader.core.assist.ImageScaleType uil;

    ImageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType uil) {
        this.uil = uil;
    }
}
