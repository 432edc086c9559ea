// Stand-in for Firebase ML Vision's barcode detector (not served here): decodes QR codes in NV21 frames with zxing.
package com.google.firebase.ml.vision.barcode;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.ml.vision.common.FirebaseVisionImage;
import com.google.firebase.ml.vision.common.FirebaseVisionImageMetadata;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class FirebaseVisionBarcodeDetector {

    private final FirebaseVisionBarcodeDetectorOptions mOptions;

    public FirebaseVisionBarcodeDetector(FirebaseVisionBarcodeDetectorOptions options) {
        mOptions = options;
    }

    /**
     * Decodes on the calling thread and returns a finished task. A frame without a readable QR
     * code gives an empty list. QR finder patterns are found in any orientation, so the rotation
     * from the metadata is not needed.
     */
    public Task<List<FirebaseVisionBarcode>> detectInImage(FirebaseVisionImage image) {
        List<FirebaseVisionBarcode> barcodes = new ArrayList<>();
        if (!wantsQrCode()) {
            return Tasks.forResult(barcodes);
        }
        FirebaseVisionImageMetadata metadata = image.getMetadata();
        byte[] data = image.getData();
        int width = metadata.getWidth();
        int height = metadata.getHeight();
        if (metadata.getFormat() != FirebaseVisionImageMetadata.IMAGE_FORMAT_NV21) {
            return Tasks.forException(new IllegalArgumentException("Unsupported image format " + metadata.getFormat()));
        }
        if (data == null || width <= 0 || height <= 0 || data.length < width * height) {
            return Tasks.forException(new IllegalArgumentException(
                    "Image data does not match a " + width + "x" + height + " frame"));
        }

        // The first width * height bytes of an NV21 frame are the luminance plane.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            Result result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
            barcodes.add(new FirebaseVisionBarcode(result.getText()));
        } catch (ReaderException e) {
            // No QR code found, or one that cannot be read: nothing detected in this frame.
        }
        return Tasks.forResult(Collections.unmodifiableList(barcodes));
    }

    private boolean wantsQrCode() {
        for (int format : mOptions.getBarcodeFormats()) {
            if (format == FirebaseVisionBarcode.FORMAT_QR_CODE) {
                return true;
            }
        }
        return false;
    }
}
