/*
 * Runs the app's main screen: a drawer, a three-tab bottom bar that drives a non-swipeable pager,
 * and a drawer header filled from view-model LiveData. onCreate wires the views and sends a first
 * launch to the tutorial. It then runs the GDPR consent check, the rating prompt and the
 * what's-new dialog. onResume subscribes the header, ad banner and balance warning to the view
 * model and adds the keyboard listener, which onPause removes. GDPR results come back through the
 * two IGDPRCallback methods, which store consent in the view model or show the consent dialog with
 * the setup held in mGDPRSetup.
 */
package com.tallaza.rennes1univtools.ui.mainactivity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.interpolator.view.animation.FastOutLinearInInterpolator;

import butterknife.BindView;

import com.appodeal.ads.Appodeal;
import com.bumptech.glide.Glide;
import com.tallaza.rennes1univtools.R;
import com.tallaza.rennes1univtools.common.BaseActivity;
import com.tallaza.rennes1univtools.ui.settingsactivity.SettingsActivity;
import com.tallaza.rennes1univtools.ui.tutorialmainactivity.TutorialMainActivity;
import com.tallaza.rennes1univtools.ui.view.NavigationViewHeaderHolder;
import com.tallaza.rennes1univtools.ui.view.NonSwipeableViewPager;
import com.tallaza.rennes1univtools.utils.FunctionUtils;
import com.etebarian.meowbottomnavigation.MeowBottomNavigation;
import com.google.android.material.navigation.NavigationView;
import com.michaelflisar.gdprdialog.GDPR;
import com.michaelflisar.gdprdialog.GDPRConsentState;
import com.michaelflisar.gdprdialog.GDPRSetup;
import com.michaelflisar.gdprdialog.helper.GDPRPreperationData;
import com.pixplicity.generate.Rate;

import io.github.tonnyl.whatsnew.WhatsNew;
import io.github.tonnyl.whatsnew.item.WhatsNewItem;
import io.github.tonnyl.whatsnew.util.PresentationOption;

import java.util.concurrent.TimeUnit;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;

public class MainActivity extends BaseActivity<MainActivityViewModel> implements GDPR.IGDPRCallback {

    @BindView(R.id.drawer_layout)
    public DrawerLayout mDrawerLayout;

    @BindView(R.id.bottom_navigation)
    public MeowBottomNavigation mBottomNavigationView;

    @BindView(R.id.nav_view)
    public NavigationView mNavigationView;

    @BindView(R.id.TextView_NavMenu_BadgeCount)
    public TextView textViewNavBadgeCounter;

    @BindView(R.id.viewPager_activity_main)
    public NonSwipeableViewPager mViewPager;

    public ActionBarDrawerToggle mActionBarDrawerToggle;
    public NavigationViewHeaderHolder mNavigationViewHeaderHolder;
    public MainActivityPagerAdapter mMainActivityPagerAdapter;

    /**
     * Last keyboard state seen by the layout listener; it starts false, matching a visible bottom
     * bar, so the bar is only touched when the state changes.
     */
    public boolean mKeyboardVisible = false;
    // Hides the bottom navigation while the soft keyboard takes more than 15% of the screen
    public final ViewTreeObserver.OnGlobalLayoutListener mLayoutKeyboardVisibilityListener = () -> {
        // The visible frame's bottom edge rises when the keyboard covers the window. With a 2000
        // px root and r.bottom at 1300, the gap is 700 px, above the 300 px threshold, so the
        // keyboard counts as shown.
        final Rect r = new Rect();
        final View rootView = getRootView();
        rootView.getWindowVisibleDisplayFrame(r);
        final int screenHeight = rootView.getRootView().getHeight();
        final double keypadHeight = screenHeight - r.bottom;
        final boolean isKeyboardShown = keypadHeight > screenHeight * 0.15;

        // Visibility is set only on a change, so repeated layout passes with the keyboard still
        // open do nothing.
        if (mKeyboardVisible != isKeyboardShown) {
            if (isKeyboardShown) {
                mBottomNavigationView.setVisibility(View.GONE);
            } else {
                mBottomNavigationView.setVisibility(View.VISIBLE);
            }
        }

        mKeyboardVisible = isKeyboardShown;
    };

    /**
     * Kept as a field because onConsentNeedsToBeRequested must show the dialog with the same setup
     * the check in onCreate used.
     */
    public GDPRSetup mGDPRSetup;

    @Override
    public Class<MainActivityViewModel> getViewModelClass() {
        return MainActivityViewModel.class;
    }

    @Override
    public int getLayoutId() {
        return 2131558439;
    }

    @Override
    public boolean isBaseToolbarEnable() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The tutorial and the Add help never run on the same launch. On the first launch only the
        // tutorial opens, and the help flag stays set, so the prompt comes on a later launch.
        if (mViewModel.isFirstLaunchMain()) {
            startActivity(new Intent(this, TutorialMainActivity.class));
            mViewModel.setIsFirstLaunchMain(false);
        } else if (mViewModel.isFirstAddEDTHelpShow()) {
            // After the first layout, once the pager has made the timetable page and its Add button.
            mViewPager.post(this::showAddEDTHelp);
        }

        // The model ids 0, 1 and 2 are also the pager positions, because the click listener passes
        // getId() straight to setCurrentItem.
        mBottomNavigationView.add(new MeowBottomNavigation.Model(0, 2131230890));
        mBottomNavigationView.add(new MeowBottomNavigation.Model(1, 2131230908));
        mBottomNavigationView.add(new MeowBottomNavigation.Model(2, 2131230924));

        mBottomNavigationView.setOnClickMenuListener(model -> {
            mViewPager.setCurrentItem(model.getId());
            // The click listener is a Kotlin function type, so the Java lambda must return a value
            // and returns null.
            return null;
        });

        mMainActivityPagerAdapter = new MainActivityPagerAdapter(getSupportFragmentManager());

        mViewPager.setAdapter(mMainActivityPagerAdapter);
        // The limit equals the page count, so every page is created and kept, and switching tabs
        // never destroys one.
        mViewPager.setOffscreenPageLimit(mMainActivityPagerAdapter.getCount());


        // Header view 0 holds the city, campus, balance and warning views that the observers in
        // onResume write into.
        mNavigationViewHeaderHolder = new NavigationViewHeaderHolder(mNavigationView.getHeaderView(0));

        mActionBarDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
                2131886472, 2131886470);

        mActionBarDrawerToggle.setDrawerIndicatorEnabled(true);
        mDrawerLayout.addDrawerListener(mActionBarDrawerToggle);

        initToolbar(R.string.app_name);

        mNavigationView.setNavigationItemSelectedListener(item -> {
            // Every item closes the drawer first. Returning true lets NavigationView show the
            // tapped item as selected.
            mDrawerLayout.closeDrawers();
            switch (item.getItemId()) {
                case R.id.menu_nav_add_edt:
                    showAddEDTHelp();
                    break;
                case R.id.menu_nav_settings:
                    startActivity(new Intent(this, SettingsActivity.class));
                    break;
                case R.id.menu_nav_proposal:
                    mViewModel.startProposal();
                default:
                    break;
            }

            return true;
        });

        // Selects the first tab without animation, matching the pager's starting page 0.
        mBottomNavigationView.show(0,false);

        mGDPRSetup = mViewModel.generateGDPRInstance();

        // The check answers through onConsentInfoUpdate or onConsentNeedsToBeRequested below.
        GDPR.getInstance().checkIfNeedsToBeShown(this, mGDPRSetup);
        showRateAppDialogActivity();

        WhatsNewItem[] whatsNewItems = new WhatsNewItem[5];
        whatsNewItems[0] = new WhatsNewItem(getString(2131889155), getString(2131889154), 2131230894);
        whatsNewItems[1] = new WhatsNewItem(getString(2131889157), getString(2131889156), 2131230928);
        whatsNewItems[2] = new WhatsNewItem(getString(2131889159), getString(2131889158), 0);
        whatsNewItems[3] = new WhatsNewItem(getString(2131889161), getString(2131889160), 0);
        whatsNewItems[4] = new WhatsNewItem(getString(2131889163), getString(2131889162), 0);
        WhatsNew whatsNew = WhatsNew.Companion.newInstance(whatsNewItems);
        // With IF_NEEDED the library decides whether to present the dialog, so building it on
        // every onCreate does not show it every time.
        whatsNew.setPresentationOption(PresentationOption.IF_NEEDED);
        whatsNew.setTitleColor(ContextCompat.getColor(this, 2131099725));
        whatsNew.setTitleText(getString(2131889164));
        whatsNew.setButtonText(getString(android.R.string.ok));
        whatsNew.setButtonBackground(ContextCompat.getColor(this, 2131099738));
        whatsNew.setButtonTextColor(ContextCompat.getColor(this, 2131099725));
        whatsNew.setItemTitleColor(ContextCompat.getColor(this, 2131099725));
        whatsNew.setItemContentColor(ContextCompat.getColor(this, 2131099727));
        whatsNew.presentAutomatically(this);
    }

    /**
     * Also reachable from the drawer menu at any time. The first-use flag is cleared only when the
     * prompt reaches STATE_DISMISSED, so a prompt that ends otherwise is offered again on a later
     * launch.
     */
    public final void showAddEDTHelp() {
        MaterialTapTargetPrompt.Builder tapTargetPrompt = new MaterialTapTargetPrompt.Builder(this);
        tapTargetPrompt.setTarget(2131362567);
        tapTargetPrompt.setPrimaryText(2131886485);
        tapTargetPrompt.setSecondaryText(2131886486);
        tapTargetPrompt.setAnimationInterpolator(new FastOutLinearInInterpolator());
        tapTargetPrompt.setPromptStateChangeListener((prompt, state) -> {
            if (state == MaterialTapTargetPrompt.STATE_DISMISSED) {
                mViewModel.setIsFirstAddEdtHelpShow(false);
            }
        });
        tapTargetPrompt.show();
    }

    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncing after onPostCreate lets the indicator match the drawer state restored with the
        // instance state.
        mActionBarDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mActionBarDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes the home button to open or close the drawer; any other item falls
        // through to the base class.
        return mActionBarDrawerToggle.onOptionsItemSelected(item) ||super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the removal in onPause, so the keyboard listener runs only while the
        // activity is resumed.
        getRootView().getViewTreeObserver().addOnGlobalLayoutListener(mLayoutKeyboardVisibilityListener);

        mViewModel.getSelectedCity().observe(this, city ->
            mNavigationViewHeaderHolder.mTextViewCityName.setText(city.getName())
        );

        mViewModel.getSelectedCampus().observe(this, campus -> {
            mNavigationViewHeaderHolder.mTextViewCampusName.setText(campus.getName());
            // Loads the campus image at 96 dp square, converted to pixels, and fits it inside that
            // box.
            Glide.with(this).load(campus.getThumbnailUrl())
                    .override((int) FunctionUtils.dpTopx(this, 96), (int) FunctionUtils.dpTopx(this, 96))
                    .fitCenter()
                    .into(mNavigationViewHeaderHolder.mCircleImageViewCampus);
        });

        mViewModel.getGDPRConsentLiveData().observe(this, isGDPRConsentValid -> {
            //initialisation pub
            Appodeal.setBannerViewId(R.id.banner_view);
            Appodeal.setSmartBanners(true);
            Appodeal.initialize(this, getString(2131886080), Appodeal.BANNER_VIEW, isGDPRConsentValid);
            Appodeal.show(this, Appodeal.BANNER_VIEW, "rennesunivtools_main");
        });
        mViewModel.getSoldeIzlyLiveData().observe(this, solde -> mNavigationViewHeaderHolder.mTextViewIzlySolde.setText(getString(2131886471, solde)));
        mViewModel.isIzlyThresholdWarnning().observe(this, warnning -> {
            // A warning shows the icon with an endless rotation and the drawer badge; no warning
            // hides both.
            if (warnning) {
                mNavigationViewHeaderHolder.mImageViewSoldeWarning.setVisibility(View.VISIBLE);
                Animation indefinitelyRotateAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate_indefinitely);
                mNavigationViewHeaderHolder.mImageViewSoldeWarning.startAnimation(indefinitelyRotateAnimation);
            } else {
                mNavigationViewHeaderHolder.mImageViewSoldeWarning.setVisibility(View.GONE);
            }

            showDrawerCounter(warnning);
        });
        mViewModel.isIzlyAccountCorrect().observe(this, mNavigationViewHeaderHolder::setIzlySoldeVisibility);

        Appodeal.onResume(this, Appodeal.BANNER_VIEW);
    }

    @Override
    public void onPause() {
        super.onPause();
        getRootView().getViewTreeObserver().removeOnGlobalLayoutListener(mLayoutKeyboardVisibilityListener);
    }

    /**
     * Only the badge's visibility carries the state, and its text is emptied. INVISIBLE keeps its
     * layout space, unlike the GONE used for the warning icon.
     */
    public void showDrawerCounter(boolean active) {
        if (active) {
            textViewNavBadgeCounter.setText("");
            textViewNavBadgeCounter.setVisibility(View.VISIBLE);
        } else {
            textViewNavBadgeCounter.setVisibility(View.INVISIBLE);
        }
    }

    // Asks for a rating after 10 launches, once the app has been installed for at least 7 days
    public void showRateAppDialogActivity() {
        // The minimum install time is in milliseconds: 7 days is 604,800,000 ms, which fits in an
        // int, so the cast does not overflow.
        Rate.Builder rateDialog = new Rate.Builder(this)
                .setTriggerCount(10)
                .setRepeatCount(30)
                .setMessage(getString(2131886478))
                .setFeedbackAction(Uri.parse("mailto:feedback@mail.example"))
                .setParentView((ViewGroup) getRootView())
                .setMinimumInstallTime((int) TimeUnit.DAYS.toMillis(7));

        rateDialog.build()
                .setSnackBarSwipeToDismiss(false)
                .setTextNever(getString(2131886476))
                .setTextPositive(getString(2131886480))
                .setTextCancel(getString(2131886475))
                .setTextNegative(getString(2131886479))
                .setTextFeedback(getString(2131886477))
                .setTheme(Rate.THEME_LIGHT)
                .check();
    }

    @Override
    public void onConsentInfoUpdate(GDPRConsentState consentState, boolean canRequestAds) {
        // Stores the new state in ConfigRepository, the same repository that supplies the consent
        // LiveData observed in onResume.
        mViewModel.setGDPRConsentState(consentState);
    }

    @Override
    public void onConsentNeedsToBeRequested(GDPRPreperationData gdprPreperationData) {
        // Uses the location the consent check resolved, together with the setup from onCreate.
        GDPR.getInstance().showDialog(this, mGDPRSetup, gdprPreperationData.getLocation());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
