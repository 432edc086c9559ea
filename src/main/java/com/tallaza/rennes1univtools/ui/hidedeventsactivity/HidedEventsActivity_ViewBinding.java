/*
 * Binds the hided-events activity's list and empty-state views from its layout into the activity's
 * fields, and clears them on unbind. The parent binding runs first on bind and last on unbind, so
 * its fields are set before this class's and cleared after them.
 */
package com.tallaza.rennes1univtools.ui.hidedeventsactivity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.tallaza.rennes1univtools.R;
import com.tallaza.rennes1univtools.common.BaseActivity_ViewBinding;
import com.tallaza.rennes1univtools.ui.view.RecyclerViewEmptyView;

public class HidedEventsActivity_ViewBinding extends BaseActivity_ViewBinding {
  public HidedEventsActivity target;

  @UiThread
  public HidedEventsActivity_ViewBinding(HidedEventsActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws, naming the field, if the id is absent or the view is of
    // another type.
    target.mRecyclerViewEmptyViewHidedEvents = Utils.findRequiredViewAsType(source, R.id.recycler_view_empty_view_hided_events, "field 'mRecyclerViewEmptyViewHidedEvents'", RecyclerViewEmptyView.class);
    target.mTextViewEmptyView = Utils.findRequiredViewAsType(source, R.id.text_view_empty_view, "field 'mTextViewEmptyView'", TextView.class);
  }

  @Override
  public void unbind() {
    HidedEventsActivity target = this.target;
    // A second unbind is an error, not a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerViewEmptyViewHidedEvents = null;
    target.mTextViewEmptyView = null;

    super.unbind();
  }
}
