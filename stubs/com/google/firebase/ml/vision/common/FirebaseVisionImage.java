// Stand-in for Firebase ML Vision's input image (not served here): the frame bytes and their metadata.
package com.google.firebase.ml.vision.common;

public class FirebaseVisionImage {

    private final byte[] mData;
    private final FirebaseVisionImageMetadata mMetadata;

    public FirebaseVisionImage(byte[] data, FirebaseVisionImageMetadata metadata) {
        mData = data;
        mMetadata = metadata;
    }

    public byte[] getData() {
        return mData;
    }

    public FirebaseVisionImageMetadata getMetadata() {
        return mMetadata;
    }
}
