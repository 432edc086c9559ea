/*
 * Fills the two views of a search suggestion row from its inflated layout and can later null them.
 * The SearchBuildingItem constructor binds through ButterKnife.bind for each row view the adapter
 * inflates, so each row gets its own binding. unbind works once and then throws.
 */
package com.tallaza.rennes1univtools.ui.mainactivity.fragment.maps;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tallaza.rennes1univtools.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class SearchBuildingViewAdapter$SearchBuildingItem_ViewBinding implements Unbinder {
  public SearchBuildingViewAdapter.SearchBuildingItem target;

  @UiThread
  public SearchBuildingViewAdapter$SearchBuildingItem_ViewBinding(SearchBuildingViewAdapter.SearchBuildingItem target, View source) {
    this.target = target;

    // Throws IllegalStateException if the row layout lacks this id or the view is not a TextView.
    target.mTextViewNamebuilding = Utils.findRequiredViewAsType(source, R.id.text_view_name_building, "field 'mTextViewNamebuilding'", TextView.class);
    target.mCircleImageViewBuilding = Utils.findRequiredViewAsType(source, R.id.circle_image_view_building, "field 'mCircleImageViewBuilding'", CircleImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchBuildingViewAdapter.SearchBuildingItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextViewNamebuilding = null;
    target.mCircleImageViewBuilding = null;
  }
}
