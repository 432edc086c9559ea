// Stand-in for CameraView's Frame (served, but it needs the camera device, which can't run here): one NV21 camera frame with its size and rotation.
package com.otaliastudios.cameraview.frame;

import com.otaliastudios.cameraview.size.Size;

public class Frame {

    private final byte[] mData;
    private final Size mSize;
    private final int mRotation;

    public Frame(byte[] data, Size size, int rotation) {
        mData = data;
        mSize = size;
        mRotation = rotation;
    }

    /** The frame bytes in NV21: the luminance plane, then interleaved V/U at quarter resolution. */
    public byte[] getData() {
        return mData;
    }

    public Size getSize() {
        return mSize;
    }

    /** Rotation of the frame in degrees. */
    public int getRotation() {
        return mRotation;
    }
}
