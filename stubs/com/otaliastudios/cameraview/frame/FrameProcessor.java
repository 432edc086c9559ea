// Stand-in for CameraView's FrameProcessor (served, but it needs the camera device, which can't run here): receives camera frames on a background thread.
package com.otaliastudios.cameraview.frame;

public interface FrameProcessor {

    void process(Frame frame);
}
