/*
 * Looks up the fragment's three views by id and stores them in its fields, then clears those
 * fields on unbind. Each lookup throws if the view is missing or has another type, and the quoted
 * field name appears in that error.
 */
package com.tallaza.rennes1univtools.ui.mainactivity.fragment.crous;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tallaza.rennes1univtools.R;
import com.tallaza.rennes1univtools.ui.view.RecyclerViewEmptyView;

public class CrousFragment_ViewBinding implements Unbinder {
    public CrousFragment target;

    @UiThread
    public CrousFragment_ViewBinding(CrousFragment target, View source) {
        this.target = target;

        target.mRecyclerViewCrousRestaurant = Utils.findRequiredViewAsType(source, R.id.activity_crous_recyclerView_crous_restaurant, "field 'mRecyclerViewCrousRestaurant'", RecyclerViewEmptyView.class);
        target.mTextViewCrousRestaurantEmpty = Utils.findRequiredViewAsType(source, R.id.activity_crous_textView_crous_restaurant_empty, "field 'mTextViewCrousRestaurantEmpty'", TextView.class);
        target.mSwitchCompatShowOnlyFavorite = Utils.findRequiredViewAsType(source, R.id.activity_crous_switchCompat_show_only_favorite, "field 'mSwitchCompatShowOnlyFavorite'", SwitchCompat.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CrousFragment target = this.target;
        // A second unbind throws instead of doing nothing, because target is set to null on the
        // first call before the fields are cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerViewCrousRestaurant = null;
        target.mTextViewCrousRestaurantEmpty = null;
        target.mSwitchCompatShowOnlyFavorite = null;
    }
}
