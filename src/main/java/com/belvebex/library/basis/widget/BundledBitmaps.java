/*
 * Static helper turning a classpath resource into a Bitmap with the caller's decode options.
 */
package com.belvebex.library.basis.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes the library's own images from the classpath, closing the stream afterwards.
 */
final class BundledBitmaps {

    private BundledBitmaps() {
    }

    static Bitmap decode(String path, BitmapFactory.Options options) {
        // A leading '/' resolves from the classpath root, otherwise relative to this package; a
        // missing resource gives a null stream.
        InputStream in = BundledBitmaps.class.getResourceAsStream(path);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
