/*
 * Draws the progress drawable as a full-width band that grows down from the top edge, with its
 * height scaled by progress divided by max progress.
 */
package com.dd.processbutton.iml;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.dd.processbutton.ProcessButton;

public class GenerateProcessButton extends ProcessButton {

    public GenerateProcessButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void drawProgress(Canvas canvas) {
        float scale = (float) getProgress() / (float) getMaxProgress();
        // For example, progress 30 of 100 on a 200-pixel-tall view gives a height of 60; the int
        // cast drops fractions.
        float height = getMeasuredHeight() * scale;
        getProgressDrawable().setBounds(0, 0, getMeasuredWidth(), (int) height);
        getProgressDrawable().draw(canvas);
    }
}
