// Stand-in for florent37's ExpansionLayout (not served here): shows its children when expanded, hides them when collapsed (the start state).
package com.github.florent37.expansionpanel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class ExpansionLayout extends FrameLayout {
    private boolean mExpanded;

    public ExpansionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isExpanded() {
        return mExpanded;
    }

    /** Expands a collapsed layout or collapses an expanded one; the animation flag is ignored. */
    public void toggle(boolean animated) {
        mExpanded = !mExpanded;
        for (int i = 0; i < getChildCount(); i++) {
            applyState(getChildAt(i));
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        applyState(child);
    }

    private void applyState(View child) {
        child.setVisibility(mExpanded ? View.VISIBLE : View.GONE);
    }
}
