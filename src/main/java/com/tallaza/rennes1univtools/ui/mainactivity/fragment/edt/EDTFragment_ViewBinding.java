/*
 * Connects an EDTFragment to its inflated layout. The constructor looks up five required views by
 * id and stores them in the fragment's fields. It then attaches click listeners to three buttons;
 * each listener forwards to a no-argument handler on the fragment. unbind undoes both steps,
 * clearing the fragment's fields and detaching the listeners. It can succeed only once per binding
 * object.
 */
package com.tallaza.rennes1univtools.ui.mainactivity.fragment.edt;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alamkanak.weekview.WeekView;
import com.tallaza.rennes1univtools.R;
import com.tallaza.rennes1univtools.ui.view.RecyclerViewEmptyView;
import com.github.florent37.expansionpanel.ExpansionLayout;

public class EDTFragment_ViewBinding implements Unbinder {
  public EDTFragment target;

  /**
   * Keeps the button whose listener was attached, so unbind can remove that listener later without
   * looking the view up again.
   */
  public View view7f0a0309;

  public View view7f0a0307;

  public View view7f0a0308;

  @UiThread
  public EDTFragment_ViewBinding(final EDTFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an exception naming the field if the id is absent from source or the
    // view has a different type, so the layout must contain every one of these ids.
    target.mWeekView = Utils.findRequiredViewAsType(source, R.id.weekView, "field 'mWeekView'", WeekView.class);
    target.mSwipeRefreshLayoutEdt = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayoutEdt, "field 'mSwipeRefreshLayoutEdt'", SwipeRefreshLayout.class);
    target.mTextViewEmptyEdt = Utils.findRequiredViewAsType(source, R.id.textViewEmpty_Edt, "field 'mTextViewEmptyEdt'", TextView.class);
    target.mRecyclerViewEmptyViewEDTList = Utils.findRequiredViewAsType(source, R.id.recyclerViewEmptyView_EDTList, "field 'mRecyclerViewEmptyViewEDTList'", RecyclerViewEmptyView.class);
    target.mExpansionLayoutEDT = Utils.findRequiredViewAsType(source, R.id.expansionLayoutEDT, "field 'mExpansionLayoutEDT'", ExpansionLayout.class);
    view = Utils.findRequiredView(source, R.id.btnHiddenLessons, "method 'onClickHiddenLessons'");
    view7f0a0309 = view;
    // DebouncingOnClickListener ignores a click that arrives right after another, so a quick
    // double tap calls onClickHiddenLessons only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickHiddenLessons();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnAddEDT, "method 'onClickAddEdt'");
    view7f0a0307 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAddEdt();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnChangeWeekViewDaysVisibility, "method 'onClickChangeWeekViewDaysVisibility'");
    view7f0a0308 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickChangeWeekViewDaysVisibility();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EDTFragment target = this.target;
    // The first unbind nulls target, so a second call lands here and throws instead of clearing
    // the views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWeekView = null;
    target.mSwipeRefreshLayoutEdt = null;
    target.mTextViewEmptyEdt = null;
    target.mRecyclerViewEmptyViewEDTList = null;
    target.mExpansionLayoutEDT = null;

    // Removing the listener drops the anonymous class's captured reference to the fragment.
    view7f0a0309.setOnClickListener(null);
    view7f0a0309 = null;
    view7f0a0307.setOnClickListener(null);
    view7f0a0307 = null;
    view7f0a0308.setOnClickListener(null);
    view7f0a0308 = null;
  }
}
