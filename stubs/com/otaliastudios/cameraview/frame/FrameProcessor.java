// Stand-in for CameraView's FrameProcessor (not served here): receives camera frames on a background thread.
package com.otaliastudios.cameraview.frame;

public interface FrameProcessor {

    void process(Frame frame);
}
