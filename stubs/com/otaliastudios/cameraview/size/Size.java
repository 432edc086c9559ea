// Stand-in for CameraView's Size (served, but it needs the camera device, which can't run here): the width and height of a camera frame.
package com.otaliastudios.cameraview.size;

public class Size {

    private final int mWidth;
    private final int mHeight;

    public Size(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }
}
