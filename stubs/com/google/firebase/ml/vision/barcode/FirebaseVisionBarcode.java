// Stand-in for Firebase ML Vision's barcode result (not served here): the decoded text and whether it is a URL.
package com.google.firebase.ml.vision.barcode;

import android.webkit.URLUtil;

public class FirebaseVisionBarcode {

    public static final int FORMAT_QR_CODE = 256;

    public static final int TYPE_TEXT = 7;
    public static final int TYPE_URL = 8;

    private final String mRawValue;

    public FirebaseVisionBarcode(String rawValue) {
        mRawValue = rawValue;
    }

    public String getRawValue() {
        return mRawValue;
    }

    public int getValueType() {
        return mRawValue != null && (URLUtil.isHttpUrl(mRawValue) || URLUtil.isHttpsUrl(mRawValue)) ? TYPE_URL : TYPE_TEXT;
    }
}
