// Stand-in for CameraView (served, but it needs the camera device, which can't run here): its frames come from an image file the host names.
package com.otaliastudios.cameraview;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;

import com.otaliastudios.cameraview.frame.Frame;
import com.otaliastudios.cameraview.frame.FrameProcessor;
import com.otaliastudios.cameraview.size.Size;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * While open, shows the image named by the system property {@value #IMAGE_PROPERTY} (a PNG or
 * JPEG file path, set by the host: a test or the start command) to the frame processors, as an
 * NV21 frame with rotation 0, on a background thread every {@value #FRAME_INTERVAL_MS} ms until
 * close(). With no image named, or without the app's camera permission (a camera is not
 * opened without it), no frames come.
 */
public class CameraView extends View {

    private static final String IMAGE_PROPERTY = "rennes1univtools.camera.image";
    private static final long FRAME_INTERVAL_MS = 200;
    private static final String TAG = "CameraView";

    private final List<FrameProcessor> mFrameProcessors = new CopyOnWriteArrayList<>();
    private final Object mLock = new Object();
    /** The thread delivering frames, or null while the camera is closed. */
    private Thread mFrameThread;

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addFrameProcessor(FrameProcessor processor) {
        if (processor != null) {
            mFrameProcessors.add(processor);
        }
    }

    public void open() {
        synchronized (mLock) {
            if (mFrameThread != null) {
                return;
            }
            if (getContext().checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                CameraLogger.log(CameraLogger.LEVEL_WARNING, TAG, "open: no camera permission, no frames", null);
                return;
            }
            String imagePath = System.getProperty(IMAGE_PROPERTY);
            if (imagePath == null || imagePath.isEmpty()) {
                CameraLogger.log(CameraLogger.LEVEL_INFO, TAG, "open: no camera image named, no frames", null);
                return;
            }
            Thread thread = new Thread(() -> deliverFrames(imagePath), "CameraView frames");
            thread.setDaemon(true);
            mFrameThread = thread;
            thread.start();
        }
    }

    /** Stops the frames. A frame already handed to a processor finishes. */
    public void close() {
        synchronized (mLock) {
            mFrameThread = null;
            mLock.notifyAll();
        }
    }

    public void destroy() {
        close();
        mFrameProcessors.clear();
    }

    private void deliverFrames(String imagePath) {
        Frame frame = readFrame(imagePath);
        if (frame == null) {
            return;
        }
        Thread self = Thread.currentThread();
        while (true) {
            synchronized (mLock) {
                if (mFrameThread != self) {
                    return;
                }
            }
            for (FrameProcessor processor : mFrameProcessors) {
                processor.process(frame);
            }
            synchronized (mLock) {
                if (mFrameThread != self) {
                    return;
                }
                try {
                    mLock.wait(FRAME_INTERVAL_MS);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }

    private static Frame readFrame(String imagePath) {
        // The bytes are read first: decodeFile's own file handling needs more access to the JDK
        // than the tests grant.
        byte[] bytes;
        try {
            bytes = Files.readAllBytes(Paths.get(imagePath));
        } catch (IOException | InvalidPathException e) {
            CameraLogger.log(CameraLogger.LEVEL_WARNING, TAG, "open: cannot read camera image " + imagePath, e);
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (bitmap == null) {
            CameraLogger.log(CameraLogger.LEVEL_WARNING, TAG, "open: cannot decode camera image " + imagePath, null);
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] argb = new int[width * height];
        bitmap.getPixels(argb, 0, width, 0, 0, width, height);
        bitmap.recycle();
        return new Frame(toNv21(argb, width, height), new Size(width, height), 0);
    }

    /**
     * Converts ARGB pixels (transparent parts seen over white) to NV21: width * height luminance
     * bytes, then for each 2x2 block the V and U of its top-left pixel (BT.601).
     */
    static byte[] toNv21(int[] argb, int width, int height) {
        int chromaWidth = (width + 1) / 2;
        int chromaHeight = (height + 1) / 2;
        byte[] nv21 = new byte[width * height + 2 * chromaWidth * chromaHeight];
        int uvIndex = width * height;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int pixel = argb[y * width + x];
                int a = (pixel >>> 24) & 0xff;
                int r = overWhite((pixel >> 16) & 0xff, a);
                int g = overWhite((pixel >> 8) & 0xff, a);
                int b = overWhite(pixel & 0xff, a);
                nv21[y * width + x] = (byte) (((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
                if (y % 2 == 0 && x % 2 == 0) {
                    nv21[uvIndex++] = (byte) (((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
                    nv21[uvIndex++] = (byte) (((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
                }
            }
        }
        return nv21;
    }

    private static int overWhite(int channel, int alpha) {
        return (channel * alpha + 255 * (255 - alpha)) / 255;
    }
}
