/*
 * Fills the six view fields of one EDTListAdapter row holder from its item view, and clears them
 * again on unbind. The constructor needs every listed id in the row layout; unbind may run only
 * once per binding object.
 */
package com.tallaza.rennes1univtools.ui.mainactivity.fragment.edt;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tallaza.rennes1univtools.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class EDTListAdapter$EDTListViewHolder_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  public EDTListAdapter.EDTListViewHolder target;

  @UiThread
  public EDTListAdapter$EDTListViewHolder_ViewBinding(EDTListAdapter.EDTListViewHolder target, View source) {
    this.target = target;

    // If any of these ids is missing from the row layout, or has a different view type,
    // construction fails with an exception naming the field.
    target.mTextViewNameEdt = Utils.findRequiredViewAsType(source, R.id.textViewName_EDT, "field 'mTextViewNameEdt'", TextView.class);
    target.mImageViewDeleteEDT = Utils.findRequiredViewAsType(source, R.id.imageViewDelete_EDT, "field 'mImageViewDeleteEDT'", ImageView.class);
    target.mImageViewVisibilityEDT = Utils.findRequiredViewAsType(source, R.id.imageViewVisibility_EDT, "field 'mImageViewVisibilityEDT'", ImageView.class);
    target.mImageViewNotificationEDT = Utils.findRequiredViewAsType(source, R.id.imageViewNotification_EDT, "field 'mImageViewNotificationEDT'", ImageView.class);
    target.mCircleImageViewColorEDT = Utils.findRequiredViewAsType(source, R.id.circleImageViewColor_EDT, "field 'mCircleImageViewColorEDT'", CircleImageView.class);
    target.mImageViewShareEDT = Utils.findRequiredViewAsType(source, R.id.imageViewShare_EDT, "field 'mImageViewShareEDT'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EDTListAdapter.EDTListViewHolder target = this.target;
    // Guards against a second unbind, which would otherwise clear the fields of a holder that may
    // have been bound again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextViewNameEdt = null;
    target.mImageViewDeleteEDT = null;
    target.mImageViewVisibilityEDT = null;
    target.mImageViewNotificationEDT = null;
    target.mCircleImageViewColorEDT = null;
    target.mImageViewShareEDT = null;
  }
}
