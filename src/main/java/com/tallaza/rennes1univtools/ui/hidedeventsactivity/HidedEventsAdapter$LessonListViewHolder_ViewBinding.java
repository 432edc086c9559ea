/*
 * Connects one lesson row's three text views and its visibility icon to the view holder's fields,
 * found by id in the row view. The fields are released again on unbind. Each binding serves one
 * holder: after unbind its target is cleared, and any further unbind throws.
 */
package com.tallaza.rennes1univtools.ui.hidedeventsactivity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tallaza.rennes1univtools.R;

public class HidedEventsAdapter$LessonListViewHolder_ViewBinding implements Unbinder {
  public HidedEventsAdapter.LessonListViewHolder target;

  @UiThread
  public HidedEventsAdapter$LessonListViewHolder_ViewBinding(
      HidedEventsAdapter.LessonListViewHolder target, View source) {
    this.target = target;

    // All four ids must be in the row layout; if one is missing, the holder cannot be built.
    target.mTextViewTitle = Utils.findRequiredViewAsType(source, R.id.text_view_title_lesson, "field 'mTextViewTitle'", TextView.class);
    target.mTextViewTime = Utils.findRequiredViewAsType(source, R.id.text_view_time_lesson, "field 'mTextViewTime'", TextView.class);
    target.mTextViewLocation = Utils.findRequiredViewAsType(source, R.id.text_view_location_lesson, "field 'mTextViewLocation'", TextView.class);
    target.mImageViewVisibilityLesson = Utils.findRequiredViewAsType(source, R.id.image_view_visibility_lesson, "field 'mImageViewVisibilityLesson'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HidedEventsAdapter.LessonListViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextViewTitle = null;
    target.mTextViewTime = null;
    target.mTextViewLocation = null;
    target.mImageViewVisibilityLesson = null;
  }
}
