/*
 * Turns camera preview frames into QR-code URL results. The single enum instance holds one
 * Firebase ML barcode detector limited to QR codes, built once when the enum is first used.
 * processFrame wraps a frame's NV21 bytes with size and rotation metadata, runs the detector and
 * blocks until it finishes. It then reports each URL-typed code, or any error, through the
 * caller's QRCodeCallback. init only routes camera library log output to Logutils and has no part
 * in frame processing.
 */
package com.tallaza.rennes1univtools.utils;

import android.util.SparseIntArray;

import com.tallaza.rennes1univtools.utils.models.GenericError;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.ml.vision.FirebaseVision;
import com.google.firebase.ml.vision.barcode.FirebaseVisionBarcode;
import com.google.firebase.ml.vision.barcode.FirebaseVisionBarcodeDetector;
import com.google.firebase.ml.vision.barcode.FirebaseVisionBarcodeDetectorOptions;
import com.google.firebase.ml.vision.common.FirebaseVisionImage;
import com.google.firebase.ml.vision.common.FirebaseVisionImageMetadata;
import com.otaliastudios.cameraview.CameraLogger;
import com.otaliastudios.cameraview.frame.Frame;
import com.otaliastudios.cameraview.size.Size;

import java.util.concurrent.ExecutionException;

public enum QRCodeScannerHelper {
    INSTANCE;

    /**
     * Maps preview orientation keys 0 to 3 to degrees. SparseIntArray.get returns 0 for any other
     * key, so an unknown orientation counts as 0 degrees.
     */
    public static SparseIntArray ORIENTATIONS = new SparseIntArray();

    static {
        ORIENTATIONS.append(0, 90);
        ORIENTATIONS.append(1, 0);
        ORIENTATIONS.append(2, 270);
        ORIENTATIONS.append(3, 180);
    }

    public FirebaseVisionBarcodeDetector mFirebaseVisionBarcodeDetector;

    public long frameCount = 0;

    /**
     * Runs once, for INSTANCE, so every processFrame call shares the same detector.
     */
    QRCodeScannerHelper() {
        FirebaseVisionBarcodeDetectorOptions options = new FirebaseVisionBarcodeDetectorOptions.Builder().setBarcodeFormats(FirebaseVisionBarcode.FORMAT_QR_CODE).build();
        mFirebaseVisionBarcodeDetector = FirebaseVision.getInstance().getVisionBarcodeDetector(options);
    }

    /**
     * For one frame, onUrl can be called several times, once per URL code found, or not at all.
     * onError reports a detection or wait failure.
     */
    public interface QRCodeCallback {
        void onUrl(String url);

        void onError(GenericError error);
    }

    public void init() {
        // The switch has no default, so log levels other than info, warning and error are dropped.
        // Info messages are logged without their throwable.
        CameraLogger.Logger logger = (level, tag, message, throwable) -> {
            switch (level) {
                case CameraLogger.LEVEL_INFO:
                    Logutils.i(message);
                    break;
                case CameraLogger.LEVEL_WARNING:
                    Logutils.w(message, throwable);
                    break;
                case CameraLogger.LEVEL_ERROR:
                    Logutils.e(message, throwable);
                    break;
            }

        };
        CameraLogger.registerLogger(logger);
    }


    /**
     * The caller supplies the preview size and orientation from its camera view. The callbacks run
     * before this method returns, or from the listener thread the task library uses.
     */
    public void processFrame(Frame frame, Size previewSize, int previewOrientation, QRCodeCallback qrCodeCallback) {
        FirebaseVisionImageMetadata.Builder builder = new FirebaseVisionImageMetadata.Builder();

        // With a null previewSize the metadata carries no width or height.
        if (previewSize != null) {
            builder.setHeight(previewSize.getHeight());
            builder.setWidth(previewSize.getWidth());
        }

        int deviceRotation = ORIENTATIONS.get(previewOrientation);
        // Example: previewOrientation 0 maps to 90; with a frame rotation of 90 the sum is (90 +
        // 90 + 270) % 360 = 90, which selects ROTATION_90.
        int rotationToFirebase = (deviceRotation + frame.getRotation() + 270) % 360; // 270 means reverse rotation


        // Translates the degree value into the detector's rotation constants. A value that is not
        // a multiple of 90, such as a frame rotation of 45, falls back to ROTATION_0.
        if (rotationToFirebase == 0) {
            rotationToFirebase = FirebaseVisionImageMetadata.ROTATION_0;
        } else if (rotationToFirebase == 90) {
            rotationToFirebase = FirebaseVisionImageMetadata.ROTATION_90;
        } else if (rotationToFirebase == 180) {
            rotationToFirebase = FirebaseVisionImageMetadata.ROTATION_180;
        } else if (rotationToFirebase == 270) {
            rotationToFirebase = FirebaseVisionImageMetadata.ROTATION_270;
        } else {
            rotationToFirebase = FirebaseVisionImageMetadata.ROTATION_0;
        }

        // The detector reads the frame bytes as NV21, so the camera frames must arrive in that
        // format.
        builder.setFormat(FirebaseVisionImageMetadata.IMAGE_FORMAT_NV21);
        builder.setRotation(rotationToFirebase);
        FirebaseVisionImageMetadata metadata = builder.build();
        byte[] imageData = frame.getData();

        FirebaseVisionImage image = new FirebaseVisionImage(imageData, metadata);
        try {
            // Tasks.await blocks the calling thread until detection finishes, and it throws if
            // called on the main thread. A failed detection is posted by the failure listener, any
            // other exception from the wait here.
            Tasks.await(mFirebaseVisionBarcodeDetector.detectInImage(image)
                    .addOnSuccessListener(firebaseVisionBarcodes -> {
                        // Only URL-typed codes reach the callback. Text, contact or other QR
                        // payloads are skipped, and an empty result list produces no callback.
                        for (FirebaseVisionBarcode code : firebaseVisionBarcodes) {
                            if (code.getValueType() == FirebaseVisionBarcode.TYPE_URL) {
                                qrCodeCallback.onUrl(code.getRawValue());

                            }
                        }
                    })
                    .addOnFailureListener(e1 -> {
                        Logutils.e(e1);
                        qrCodeCallback.onError(new GenericError(e1));
                    }));
        } catch (ExecutionException e) {
            // The failure listener has already posted this failure.
        } catch (Exception e) {
            qrCodeCallback.onError(new GenericError(e));
        }

    }
}
