// Stand-in for ShawnLin's NumberPicker (not served here): a plain three-row wheel (previous, selected, next); tap a neighbour row to move.
package com.shawnlin.numberpicker;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class NumberPicker extends LinearLayout {

    public interface OnValueChangeListener {
        void onValueChange(NumberPicker picker, int oldVal, int newVal);
    }

    private final TextView mPreviousView;
    private final TextView mSelectedView;
    private final TextView mNextView;
    private int mMinValue = 0;
    private int mMaxValue = 0;
    private int mValue = 0;
    private String[] mDisplayedValues;
    private OnValueChangeListener mOnValueChangeListener;

    public NumberPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        mPreviousView = newRow();
        mSelectedView = newRow();
        mNextView = newRow();
        mPreviousView.setAlpha(0.5f);
        mNextView.setAlpha(0.5f);
        mSelectedView.setTypeface(Typeface.DEFAULT_BOLD);
        mPreviousView.setOnClickListener(v -> changeValueByUser(mValue - 1));
        mNextView.setOnClickListener(v -> changeValueByUser(mValue + 1));
        addView(mPreviousView);
        addView(mSelectedView);
        addView(mNextView);
        updateRows();
    }

    public void setOnValueChangedListener(OnValueChangeListener onValueChangedListener) {
        mOnValueChangeListener = onValueChangedListener;
    }

    public void setMinValue(int minValue) {
        mMinValue = minValue;
        if (mMaxValue < mMinValue) {
            mMaxValue = mMinValue;
        }
        mValue = clamp(mValue);
        updateRows();
    }

    public void setMaxValue(int maxValue) {
        mMaxValue = maxValue;
        if (mMinValue > mMaxValue) {
            mMinValue = mMaxValue;
        }
        mValue = clamp(mValue);
        updateRows();
    }

    public void setDisplayedValues(String[] displayedValues) {
        mDisplayedValues = displayedValues;
        updateRows();
    }

    /** Sets the value without calling the listener; out-of-range values are clamped. */
    public void setValue(int value) {
        mValue = clamp(value);
        updateRows();
    }

    /** Takes a dimension resource for the unselected rows. */
    public void setTextSize(int dimenResId) {
        float size = getResources().getDimension(dimenResId);
        mPreviousView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        mNextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    /** Takes a dimension resource for the selected row. */
    public void setSelectedTextSize(int dimenResId) {
        mSelectedView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(dimenResId));
    }

    private void changeValueByUser(int value) {
        if (value < mMinValue || value > mMaxValue || value == mValue) {
            return;
        }
        int oldValue = mValue;
        mValue = value;
        updateRows();
        if (mOnValueChangeListener != null) {
            mOnValueChangeListener.onValueChange(this, oldValue, mValue);
        }
    }

    private void updateRows() {
        mSelectedView.setText(labelOf(mValue));
        mPreviousView.setText(mValue > mMinValue ? labelOf(mValue - 1) : "");
        mNextView.setText(mValue < mMaxValue ? labelOf(mValue + 1) : "");
    }

    /** The displayed value for that position, or the number when the labels do not cover it. */
    private String labelOf(int value) {
        int index = value - mMinValue;
        if (mDisplayedValues != null && index >= 0 && index < mDisplayedValues.length) {
            return mDisplayedValues[index];
        }
        return String.valueOf(value);
    }

    private int clamp(int value) {
        return Math.max(mMinValue, Math.min(mMaxValue, value));
    }

    private TextView newRow() {
        TextView row = new TextView(getContext());
        row.setGravity(Gravity.CENTER);
        row.setMinLines(2);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        row.setPadding(padding, padding, padding, padding);
        row.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return row;
    }
}
