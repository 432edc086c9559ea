// Stand-in for Firebase ML Vision's detector options (not served here): the barcode formats to look for.
package com.google.firebase.ml.vision.barcode;

public class FirebaseVisionBarcodeDetectorOptions {

    private final int[] mFormats;

    private FirebaseVisionBarcodeDetectorOptions(int[] formats) {
        mFormats = formats;
    }

    public int[] getBarcodeFormats() {
        return mFormats.clone();
    }

    public static class Builder {
        private int[] mFormats = {FirebaseVisionBarcode.FORMAT_QR_CODE};

        public Builder setBarcodeFormats(int... formats) {
            mFormats = formats.clone();
            return this;
        }

        public FirebaseVisionBarcodeDetectorOptions build() {
            return new FirebaseVisionBarcodeDetectorOptions(mFormats);
        }
    }
}
