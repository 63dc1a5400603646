// Stand-in for the itotem image loader's FailReason (not served by any registry); the values are
// those of Universal Image Loader 1.9.5's FailReason.FailType, which the stand-in loader maps by name.
package com.itotem.imageloader.core.assist;

public enum FailReason {
    IO_ERROR, DECODING_ERROR, NETWORK_DENIED, OUT_OF_MEMORY, UNKNOWN
}
