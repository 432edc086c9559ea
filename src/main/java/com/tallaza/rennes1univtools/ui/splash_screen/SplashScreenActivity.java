package com.tallaza.rennes1univtools.ui.splash_screen;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Build;
import android.os.Bundle;
import android.view.animation.BounceInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.tallaza.rennes1univtools.R;
import com.tallaza.rennes1univtools.common.BaseActivity;
import com.tallaza.rennes1univtools.ui.mainactivity.MainActivity;
import com.tallaza.rennes1univtools.utils.Logutils;
import com.tallaza.rennes1univtools.utils.models.GenericError;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;

import java.util.concurrent.atomic.AtomicBoolean;

/****This is the splash screen activity.**
 * The intent of this activity is in first time initialising the app with the different workers
 * and in the same time, set an animation on the logo.
 * It waits for the city, campus and building data and for the update check to be finished
 * before starting the main activity, in order to prevent multiple start issue, and displays
 * an error message if the downloader fail*/
public class SplashScreenActivity extends BaseActivity<SplashScreenViewModel> {

    @BindView(R.id.image_splash_screen)
    public ImageView mImageViewLogo;
    @BindView(R.id.loading)
    public TextView mTextViewLoading;

    public AppUpdateManager appUpdateManager;
    // The install-state listener that startUpdate registered on resume; onPause unregisters it.
    public InstallStateUpdatedListener mInstallStateListener;

    public AnimatorSet mAnimatorSet;
    /**
     * Makes sure MainActivity is launched and this screen finished at most once, even when
     * readiness is posted again.
     */
    public AtomicBoolean alreadyStart = new AtomicBoolean(false);

    /**
     * Ties startUpdateFlowForResult to the matching check in onActivityResult.
     */
    private static final int REQUEST_CODE_ON_APP_UPDATE = 781;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handle update's activity result.
        if (requestCode == REQUEST_CODE_ON_APP_UPDATE && resultCode != RESULT_OK) {
            Logutils.e("Update flow failed! Result code: " + resultCode);
            mViewModel.setAppUpdateReady(true);
        }
    }


    @Override
    public boolean isBaseToolbarEnable() {
        return false;
    }

    @Override
    public Class<SplashScreenViewModel> getViewModelClass() {
        return SplashScreenViewModel.class;
    }

    @Override
    public int getLayoutId() {
        return 2131558453;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The update manager is only created on Lollipop and later and stays null below it.
        // startUpdate checks the same version before using it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The "INTENT_FAKE_APP_UPDATE_MANAGER" extra swaps in Play Core's
            // FakeAppUpdateManager.
            if (getIntent().getBooleanExtra("INTENT_FAKE_APP_UPDATE_MANAGER", false)) {
                appUpdateManager = new FakeAppUpdateManager(this);
            } else {
                appUpdateManager = AppUpdateManagerFactory.create(this);
            }
        }

        // The bouncing logo
        mImageViewLogo.setScaleX(1);
        mImageViewLogo.setScaleY(1);
        mImageViewLogo.clearAnimation();
        // Create the animation to make it expand
        AnimatorSet animatorSet = new AnimatorSet();
        // Create the animation to make it contract
        AnimatorSet animatorContractSet = new AnimatorSet();

        ObjectAnimator firstExpandX = ObjectAnimator.ofFloat(
                mImageViewLogo,
                "scaleX",
                1.5f);
        ObjectAnimator firstExpandY = ObjectAnimator.ofFloat(
                mImageViewLogo,
                "scaleY",
                1.5f);
        ObjectAnimator firstContractX = ObjectAnimator.ofFloat(
                mImageViewLogo,
                "scaleX",
                1f);
        ObjectAnimator firstContractY = ObjectAnimator.ofFloat(
                mImageViewLogo,
                "scaleY",
                1f);

        // One pulse is 1000 ms of linear growth to 1.5x, then 1000 ms of bounce back to 1x, so 2 s
        // per cycle.
        animatorSet.setDuration(1000);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.playTogether(firstExpandX, firstExpandY);
        // Each set starts the other when it ends, so the logo keeps pulsing until
        // startMainActivity stops it.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (animatorContractSet != null && animatorSet != null) {
                    animatorContractSet.start();
                }
            }
        });
        animatorSet.start();

        animatorContractSet.setDuration(1000);
        animatorContractSet.setInterpolator(new BounceInterpolator());
        animatorContractSet.playTogether(firstContractX, firstContractY);
        animatorContractSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (animatorSet != null && animatorContractSet != null) {
                    animatorSet.start();
                }
            }
        });
        // Kept so startMainActivity can end the animation and drop its listeners.
        this.mAnimatorSet = animatorSet;
        mViewModel.initWorkers();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mInstallStateListener != null) {
            appUpdateManager.unregisterListener(mInstallStateListener);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered on every resume. getAppReady builds a fresh mediator each call, and any value
        // it emits triggers startMainActivity.
        mViewModel.getAppReady().observe(this, aBoolean -> startMainActivity());
        startUpdate();
    }

    @Override
    public void showError(GenericError genericError) {
        // -1 means no specific message; a default text is shown instead.
        if (genericError.getUiErrorMessage() != -1) {
            mTextViewLoading.setText(genericError.getUiErrorMessage());
        } else {
            mTextViewLoading.setText(2131889355);
        }
    }

    /**
     * synchronized together with compareAndSet, so concurrent or repeated calls launch
     * MainActivity only once.
     */
    public final synchronized void startMainActivity() {
        if (alreadyStart.compareAndSet(false, true)) {
            // Listeners go first, so ending the set does not start the contract set again.
            mAnimatorSet.removeAllListeners();
            mAnimatorSet.end();
            mAnimatorSet.cancel();

            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }

    // Checks for an app update and starts it when one is available.
    public void startUpdate() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Checks that the platform will allow the specified type of update.
            appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                    mViewModel.setAppUpdateReady(false);
                    try {
                        appUpdateManager.startUpdateFlowForResult(
                                // Pass the intent that is returned by 'getAppUpdateInfo()'.
                                appUpdateInfo,
                                AppUpdateType.FLEXIBLE,
                                // The current activity making the update request.
                                this,
                                // Include a request code to later monitor this update request.
                                REQUEST_CODE_ON_APP_UPDATE);
                    } catch (IntentSender.SendIntentException e) {
                        Logutils.e(e);
                        mViewModel.setAppUpdateReady(true);
                    }

                } else if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                    // The gate stays closed because completeUpdate restarts the app.
                    mViewModel.setAppUpdateReady(false);
                    // The update is downloaded, restart the app to install it.
                    appUpdateManager.completeUpdate();
                } else {
                    mViewModel.setAppUpdateReady(true);
                }
            }).addOnFailureListener(error -> {
                Logutils.e(error);
                mViewModel.setAppUpdateReady(true);
            });
            // Track the install state updates.
            mInstallStateListener = (InstallState state) -> {
                if (state.installStatus() == InstallStatus.DOWNLOADED) {
                    appUpdateManager.completeUpdate();
                } else if (state.installStatus() == InstallStatus.INSTALLED || state.installStatus() == InstallStatus.FAILED || state.installStatus() == InstallStatus.CANCELED) {
                    mViewModel.setAppUpdateReady(true);
                }
            };
            appUpdateManager.registerListener(mInstallStateListener);
        } else {
            // Below Lollipop there is no update check, so the gate opens at once.
            mViewModel.setAppUpdateReady(true);
        }
    }
}
