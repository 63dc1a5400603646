// Stand-in for the itotem image loader's DisplayImageOptions (not served by any registry):
// it carries Universal Image Loader 1.9.5 options built from the same choices.
package com.itotem.imageloader.core;

import com.itotem.imageloader.core.assist.ImageScaleType;

public class DisplayImageOptions {

    final com.nostra13.universalimageloader.core.DisplayImageOptions uil;

    private DisplayImageOptions(com.nostra13.universalimageloader.core.DisplayImageOptions uil) {
        this.uil = uil;
    }

    public static class Builder {

        private final com.nostra13.universalimageloader.core.DisplayImageOptions.Builder b =
                new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder();

        public Builder cacheOnDisc() {
            b.cacheOnDisk(true);
            return this;
        }

        public Builder cacheInMemory() {
            b.cacheInMemory(true);
            return this;
        }

        public Builder imageScaleType(ImageScaleType type) {
            b.imageScaleType(type.uil);
            return this;
        }

        public DisplayImageOptions build() {
            return new DisplayImageOptions(b.build());
        }
    }
}
