// Stand-in for Firebase ML Vision's image metadata (not served here): size and format of a camera frame; the rotation is taken and not kept.
package com.google.firebase.ml.vision.common;

import android.graphics.ImageFormat;

/**
 * Holds only the width, height and format of a frame, and has no getRotation, unlike Firebase ML
 * Vision's metadata.
 */
public class FirebaseVisionImageMetadata {

    public static final int IMAGE_FORMAT_NV21 = ImageFormat.NV21;

    public static final int ROTATION_0 = 0;
    public static final int ROTATION_90 = 1;
    public static final int ROTATION_180 = 2;
    public static final int ROTATION_270 = 3;

    private final int mWidth;
    private final int mHeight;
    private final int mFormat;

    private FirebaseVisionImageMetadata(int width, int height, int format) {
        mWidth = width;
        mHeight = height;
        mFormat = format;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public int getFormat() {
        return mFormat;
    }

    public static class Builder {
        private int mWidth;
        private int mHeight;
        private int mFormat = IMAGE_FORMAT_NV21;

        public Builder setWidth(int width) {
            mWidth = width;
            return this;
        }

        public Builder setHeight(int height) {
            mHeight = height;
            return this;
        }

        public Builder setFormat(int format) {
            mFormat = format;
            return this;
        }

        /**
         * The rotation is dropped here, whereas Firebase ML Vision's builder keeps it for the
         * detector.
         */
        public Builder setRotation(int rotation) {
            return this;
        }

        public FirebaseVisionImageMetadata build() {
            return new FirebaseVisionImageMetadata(mWidth, mHeight, mFormat);
        }
    }
}
