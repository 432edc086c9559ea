/*
 * Binds DetailLessonActivity's seven annotated views from a root view and clears them again. The
 * constructor first lets the base binding bind its own fields, then looks up each id and assigns
 * the cast view to the activity's field. unbind reverses this: it nulls the activity's fields
 * before delegating to the base binding.
 */
package com.tallaza.rennes1univtools.ui.detail_lesson_activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.tallaza.rennes1univtools.R;
import com.tallaza.rennes1univtools.common.BaseActivity_ViewBinding;
import com.tallaza.rennes1univtools.ui.view.RecyclerViewEmptyView;

public class DetailLessonActivity_ViewBinding extends BaseActivity_ViewBinding {
  public DetailLessonActivity target;

  @UiThread
  public DetailLessonActivity_ViewBinding(DetailLessonActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, and the
    // quoted field name appears in that error.
    target.mTextViewTitle = Utils.findRequiredViewAsType(source, R.id.textview_title, "field 'mTextViewTitle'", TextView.class);
    target.mTextViewTime = Utils.findRequiredViewAsType(source, R.id.textview_time, "field 'mTextViewTime'", TextView.class);
    target.mTextViewLocation = Utils.findRequiredViewAsType(source, R.id.textview_location, "field 'mTextViewLocation'", TextView.class);
    target.mTextViewDescription = Utils.findRequiredViewAsType(source, R.id.textview_description, "field 'mTextViewDescription'", TextView.class);
    target.mTextViewEDT = Utils.findRequiredViewAsType(source, R.id.textview_edt, "field 'mTextViewEDT'", TextView.class);
    target.mTextViewEmptySameLessons = Utils.findRequiredViewAsType(source, R.id.textview_empty_same_lesson, "field 'mTextViewEmptySameLessons'", TextView.class);
    target.mRecyclerViewEmptyViewSameLessons = Utils.findRequiredViewAsType(source, R.id.recyclerview_empty_view_same_lesson, "field 'mRecyclerViewEmptyViewSameLessons'", RecyclerViewEmptyView.class);
  }

  @Override
  public void unbind() {
    DetailLessonActivity target = this.target;
    // A second unbind call fails here, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextViewTitle = null;
    target.mTextViewTime = null;
    target.mTextViewLocation = null;
    target.mTextViewDescription = null;
    target.mTextViewEDT = null;
    target.mTextViewEmptySameLessons = null;
    target.mRecyclerViewEmptyViewSameLessons = null;

    // The base unbind runs last, so the subclass fields are cleared before the base ones.
    super.unbind();
  }
}
