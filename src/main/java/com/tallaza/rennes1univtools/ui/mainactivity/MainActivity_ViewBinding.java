/*
 * Binds MainActivity's five view fields to views found by id in the source view after the base
 * class constructor runs, and clears them again on unbind. Each findRequiredViewAsType lookup
 * throws, with a message naming the field, if the view is missing or has the wrong type.
 */
package com.tallaza.rennes1univtools.ui.mainactivity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.internal.Utils;

import com.tallaza.rennes1univtools.R;
import com.tallaza.rennes1univtools.common.BaseActivity_ViewBinding;
import com.tallaza.rennes1univtools.ui.view.NonSwipeableViewPager;
import com.etebarian.meowbottomnavigation.MeowBottomNavigation;
import com.google.android.material.navigation.NavigationView;

public class MainActivity_ViewBinding extends BaseActivity_ViewBinding {
  public MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mNavigationView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'mNavigationView'", NavigationView.class);
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager_activity_main, "field 'mViewPager'", NonSwipeableViewPager.class);
    target.textViewNavBadgeCounter = Utils.findRequiredViewAsType(source, R.id.TextView_NavMenu_BadgeCount, "field 'textViewNavBadgeCounter'", TextView.class);
    target.mBottomNavigationView = Utils.findRequiredViewAsType(source, R.id.bottom_navigation, "field 'mBottomNavigationView'", MeowBottomNavigation.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views before the base class
    // unbinds.
    target.mNavigationView = null;
    target.mDrawerLayout = null;
    target.mViewPager = null;
    target.textViewNavBadgeCounter = null;
    target.mBottomNavigationView = null;

    super.unbind();
  }
}
