/*
 * Binds the two text views of one same-lesson row holder to the row's item view, and unbind nulls
 * them again. This binding has no base binding, so it holds all of its state itself.
 */
package com.tallaza.rennes1univtools.ui.detail_lesson_activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tallaza.rennes1univtools.R;

public class DetailLessonSameLessonsListAdapter$SameLessonsListViewHolder_ViewBinding implements Unbinder {
  public DetailLessonSameLessonsListAdapter.SameLessonsListViewHolder target;

  @UiThread
  public DetailLessonSameLessonsListAdapter$SameLessonsListViewHolder_ViewBinding(
      DetailLessonSameLessonsListAdapter.SameLessonsListViewHolder target, View source) {
    this.target = target;

    target.mTextViewTime = Utils.findRequiredViewAsType(source, R.id.textview_time_same_lesson, "field 'mTextViewTime'", TextView.class);
    target.mTextViewLocation = Utils.findRequiredViewAsType(source, R.id.textview_location_same_lesson, "field 'mTextViewLocation'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailLessonSameLessonsListAdapter.SameLessonsListViewHolder target = this.target;
    // Calling unbind twice throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextViewTime = null;
    target.mTextViewLocation = null;
  }
}
