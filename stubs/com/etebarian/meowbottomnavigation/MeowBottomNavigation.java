// Stand-in for MeowBottomNavigation (not served here): a row of icon buttons; a tap selects one and calls the click listener.
package com.etebarian.meowbottomnavigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class MeowBottomNavigation extends LinearLayout {

    public static class Model {
        private final int mId;
        private final int mIcon;

        public Model(int id, int icon) {
            mId = id;
            mIcon = icon;
        }

        public int getId() {
            return mId;
        }
    }

    private final List<Model> mModels = new ArrayList<>();
    private final List<ImageButton> mButtons = new ArrayList<>();
    private Function1<Model, Unit> mOnClickMenuListener;
    private int mSelectedId = -1;

    public MeowBottomNavigation(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MeowBottomNavigation(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void add(Model model) {
        // Each item is a plain, equal-width borderless ImageButton, with unselected ones dimmed to
        // half alpha. The library instead draws a curved bar with the selected icon raised in a
        // circle.
        ImageButton button = new ImageButton(getContext(), null, android.R.attr.borderlessButtonStyle);
        button.setImageResource(model.mIcon);
        button.setOnClickListener(v -> {
            // Tapping the selected item again does nothing.
            if (model.getId() != mSelectedId) {
                show(model.getId(), true);
                if (mOnClickMenuListener != null) {
                    mOnClickMenuListener.invoke(model);
                }
            }
        });
        mModels.add(model);
        mButtons.add(button);
        addView(button, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        updateSelection();
    }

    public void setOnClickMenuListener(Function1<Model, Unit> onClickMenuListener) {
        mOnClickMenuListener = onClickMenuListener;
    }

    /** Selects the item with that id without calling the click listener; the animation flag is ignored. */
    public void show(int id, boolean enableAnimation) {
        mSelectedId = id;
        updateSelection();
    }

    private void updateSelection() {
        for (int i = 0; i < mModels.size(); i++) {
            boolean selected = mModels.get(i).getId() == mSelectedId;
            mButtons.get(i).setSelected(selected);
            mButtons.get(i).setAlpha(selected ? 1f : 0.5f);
        }
    }
}
