/*
 * Fills the five views of one restaurant row into its view holder's fields, and sets them back to
 * null on unbind. The ButterKnife.bind call in the holder's constructor finds this class by its
 * name.
 */
package com.tallaza.rennes1univtools.ui.mainactivity.fragment.crous;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tallaza.rennes1univtools.R;

public class CrousRestaurantListAdapter$CrousRestaurantListViewHolder_ViewBinding implements Unbinder {
    public CrousRestaurantListAdapter.CrousRestaurantListViewHolder target;

    @UiThread
    public CrousRestaurantListAdapter$CrousRestaurantListViewHolder_ViewBinding(CrousRestaurantListAdapter.CrousRestaurantListViewHolder target, View source) {
        this.target = target;

        // Each lookup searches the row's view tree for the id and casts the result to the given
        // class. It throws if either step fails, and the quoted field name appears in that error.
        target.mTextViewTitle = Utils.findRequiredViewAsType(source, R.id.crous_restaurant_listitem_textview_title, "field 'mTextViewTitle'", TextView.class);
        target.mTextViewOppening = Utils.findRequiredViewAsType(source, R.id.crous_restaurant_listitem_textview_oppening, "field 'mTextViewOppening'", TextView.class);
        target.mImageViewThumbnail = Utils.findRequiredViewAsType(source, R.id.crous_restaurant_listitem_image_view_thumbnail, "field 'mImageViewThumbnail'", ImageView.class);
        target.mImageViewFavorite = Utils.findRequiredViewAsType(source, R.id.crous_restaurant_listitem_image_fav, "field 'mImageViewFavorite'", ImageView.class);
        target.mCardViewParent = Utils.findRequiredViewAsType(source, R.id.crous_restaurant_listitem_cardview_parent, "field 'mCardViewParent'", CardView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CrousRestaurantListAdapter.CrousRestaurantListViewHolder target = this.target;
        // A second unbind throws, because the first one sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTextViewTitle = null;
        target.mTextViewOppening = null;
        target.mImageViewThumbnail = null;
        target.mImageViewFavorite = null;
        target.mCardViewParent = null;
    }
}
