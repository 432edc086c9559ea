/*
 * Binds the detail activity's views by id after the base binding has run, and nulls them again on
 * unbind.
 */
package com.tallaza.rennes1univtools.ui.crousrestaurtantdetail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.tallaza.rennes1univtools.R;
import com.tallaza.rennes1univtools.common.BaseActivity_ViewBinding;
import com.tallaza.rennes1univtools.ui.view.RecyclerViewEmptyView;

public class CrousRestaurantDetailActivity_ViewBinding extends BaseActivity_ViewBinding {
  public CrousRestaurantDetailActivity target;

  @UiThread
  public CrousRestaurantDetailActivity_ViewBinding(CrousRestaurantDetailActivity target,
      View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type. The quoted field name is used only in that error message.
    target.mRecyclerViewMenu = Utils.findRequiredViewAsType(source, R.id.recyclerview_menu, "field 'mRecyclerViewMenu'", RecyclerViewEmptyView.class);
    target.mTextViewDate = Utils.findRequiredViewAsType(source, R.id.textview_date, "field 'mTextViewDate'", TextView.class);
    target.mTextViewMenuEmpty = Utils.findRequiredViewAsType(source, R.id.textview_menu_empty, "field 'mTextViewMenuEmpty'", TextView.class);
    target.mImageViewNextDate = Utils.findRequiredViewAsType(source, R.id.imageview_next_date, "field 'mImageViewNextDate'", ImageView.class);
    target.mImageViewPrevDate = Utils.findRequiredViewAsType(source, R.id.imageview_prev_date, "field 'mImageViewPrevDate'", ImageView.class);
  }

  @Override
  public void unbind() {
    CrousRestaurantDetailActivity target = this.target;
    // A second unbind throws, because the target reference is cleared on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerViewMenu = null;
    target.mTextViewDate = null;
    target.mTextViewMenuEmpty = null;
    target.mImageViewNextDate = null;
    target.mImageViewPrevDate = null;

    // The base class is unbound only after this subclass has cleared its own fields.
    super.unbind();
  }
}
