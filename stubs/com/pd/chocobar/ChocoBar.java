// Stand-in for ChocoBar (not served here): builds a material Snackbar with a red or green background.
package com.pd.chocobar;

import android.graphics.Color;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;

public class ChocoBar {
    private static final int RED = 0xFFD32F2F;
    private static final int GREEN = 0xFF388E3C;

    private View mView;
    private CharSequence mText;
    private int mDuration = Snackbar.LENGTH_SHORT;
    private int mActionText;

    public static ChocoBar builder() {
        return new ChocoBar();
    }

    public ChocoBar setView(View view) {
        mView = view;
        return this;
    }

    public ChocoBar setText(CharSequence text) {
        mText = text;
        return this;
    }

    /** A Snackbar duration: LENGTH_INDEFINITE, LENGTH_SHORT, LENGTH_LONG (0) or milliseconds. */
    public ChocoBar setDuration(int duration) {
        mDuration = duration;
        return this;
    }

    /** A string resource for the action; the action only dismisses the bar. */
    public ChocoBar setActionText(int actionText) {
        mActionText = actionText;
        return this;
    }

    public Snackbar red() {
        return build(RED);
    }

    public Snackbar green() {
        return build(GREEN);
    }

    private Snackbar build(int backgroundColor) {
        Snackbar snackbar = Snackbar.make(mView, mText, mDuration);
        if (mActionText != 0) {
            snackbar.setAction(mActionText, v -> {
            });
            snackbar.setActionTextColor(Color.WHITE);
        }
        snackbar.setTextColor(Color.WHITE);
        snackbar.getView().setBackgroundColor(backgroundColor);
        return snackbar;
    }
}
