/*
 * An autocomplete text field that shows a search icon on the left and a clear icon on the right,
 * and empties itself when a touch ends over the right icon. Each constructor stores the context
 * and then calls init, which sets the input type, both icons and the touch listener. After
 * clearing, the listener calls hideKeyboard, which needs the stored context.
 */
package com.tallaza.rennes1univtools.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

public class ClearableAutoCompleteTextView extends AppCompatAutoCompleteTextView {

    public Context mContext;

    /**
     * Field initializers run after the superclass constructor returns but before the constructor
     * bodies, so both drawables are loaded by the time init uses them.
     */
    public Drawable imgClearButton = getResources().getDrawable(android.R.drawable.ic_notification_clear_all);
    public Drawable imgSearchButton = getResources().getDrawable(android.R.drawable.ic_menu_search);

    public ClearableAutoCompleteTextView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public ClearableAutoCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    public ClearableAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public void hideKeyboard() {
        if (mContext != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) mContext.getSystemService(Activity.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
            }
        }
    }

    public final void init() {
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

        setCompoundDrawablesWithIntrinsicBounds(imgSearchButton, null, imgClearButton, null);
        setOnTouchListener((v, event) -> {
            // Index 2 of the compound drawables is the right-hand one (the order is left, top,
            // right, bottom); with no right icon, touches are left alone.
            if (getCompoundDrawables()[2] == null) {
                return false;
            }

            if (event.getAction() != MotionEvent.ACTION_UP) {
                return false;
            }

            // The hit zone is the icon's width just inside the right padding: with width 500,
            // right padding 10 and a 48 px icon, only x above 442 clears the text.
            if (event.getX() > getWidth() - getPaddingRight() - imgClearButton.getIntrinsicWidth()) {
                setText("");

                hideKeyboard();
            }
            // The listener always returns false, so the touch still reaches the field's own
            // handling.
            return false;
        });
    }

    /**
     * Only the field changes; the listener reads this drawable's width on every touch, while the
     * icon drawn by init stays as it was.
     */
    public void setImgClearButton(Drawable imgClearButton) {
        this.imgClearButton = imgClearButton;
    }
}
