/*
 * Draws the progress drawable as a full-height band that grows right from the left edge, with its
 * width scaled by progress divided by max progress.
 */
package com.dd.processbutton.iml;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.dd.processbutton.ProcessButton;

public class SubmitProcessButton extends ProcessButton {

    public SubmitProcessButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void drawProgress(Canvas canvas) {
        float scale = (float) getProgress() / (float) getMaxProgress();
        // For example, progress 25 of 100 on a 400-pixel-wide view gives a width of 100; the int
        // cast drops fractions.
        float width = getMeasuredWidth() * scale;
        getProgressDrawable().setBounds(0, 0, (int) width, getMeasuredHeight());
        getProgressDrawable().draw(canvas);
    }
}
