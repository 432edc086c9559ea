/*
 * Copies a Boolean refreshing flag onto the EDTFragment's swipe-refresh spinner; the flag is
 * unboxed, so the source must emit true or false and never null.
 */
package app.ui.edt.refresh;

import androidx.lifecycle.Observer;

import com.tallaza.rennes1univtools.ui.mainactivity.fragment.edt.EDTFragment;

public final class EdtRefreshObserver implements Observer<Boolean> {

  private final EDTFragment fragment;

  @Override
  public final void onChanged(final Boolean isRefreshing) {
    fragment.mSwipeRefreshLayoutEdt.setRefreshing(isRefreshing);
  }

  public EdtRefreshObserver(final EDTFragment fragment) {
    this.fragment = fragment;
  }
}
