// Stand-in for AppIntro's AppIntro activity (not served here): slides in a pager with Skip/Next/Done buttons built in code.
package com.github.paolorotolo.appintro;

import android.Manifest;
import android.animation.ArgbEvaluator;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class AppIntro extends AppCompatActivity {
    private static final String STATE_PAGER_ID = "appintro_pager_id";
    private static final int PERMISSIONS_REQUEST_CODE = 1;

    private final List<Fragment> mSlides = new ArrayList<>();
    // Keyed by 1-based slide number: asked when the user moves forward from that slide.
    private final SparseArray<String[]> mPermissions = new SparseArray<>();
    private ViewPager mPager;
    private FragmentPagerAdapter mAdapter;
    private LinearLayout mBar;
    private View mSeparator;
    private Button mSkipButton;
    private Button mNextButton;
    private Button mDoneButton;
    private Fragment mCurrentFragment;
    private int mCurrentPosition = -1;
    private boolean mProgressButtonEnabled = true;
    private boolean mSkipButtonShown = true;
    private boolean mColorTransitionsEnabled;
    private boolean mVibrate;
    private int mVibrateIntensity = 20;
    private final ArgbEvaluator mArgbEvaluator = new ArgbEvaluator();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int padding = dp(8);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        mPager = new ViewPager(this);
        // Restored slides are found again by a tag built from the pager id, so the id is kept.
        mPager.setId(savedInstanceState != null && savedInstanceState.containsKey(STATE_PAGER_ID)
                ? savedInstanceState.getInt(STATE_PAGER_ID) : View.generateViewId());
        root.addView(mPager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        mSeparator = new View(this);
        mSeparator.setBackgroundColor(Color.LTGRAY);
        root.addView(mSeparator, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(1)));

        mBar = new LinearLayout(this);
        mBar.setOrientation(LinearLayout.HORIZONTAL);
        mBar.setPadding(padding, 0, padding, 0);
        mBar.setBackgroundColor(Color.DKGRAY);
        mSkipButton = newBarButton("SKIP");
        mNextButton = newBarButton("NEXT");
        mDoneButton = newBarButton("DONE");
        mBar.addView(mSkipButton);
        mBar.addView(new View(this), new LinearLayout.LayoutParams(0, 1, 1f));
        mBar.addView(mNextButton);
        mBar.addView(mDoneButton);
        // No page indicator is added. The library's intro shows one, dots by default, in its
        // bottom bar.
        root.addView(mBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(56)));

        mSkipButton.setOnClickListener(v -> {
            vibrate();
            onSkipPressed(mCurrentFragment);
        });
        mNextButton.setOnClickListener(v -> {
            vibrate();
            mPager.setCurrentItem(mPager.getCurrentItem() + 1);
        });
        mDoneButton.setOnClickListener(v -> {
            vibrate();
            onDonePressed(mCurrentFragment);
        });

        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mSlides.get(position);
            }

            @Override
            public int getCount() {
                return mSlides.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // After a re-creation the pager reuses the restored fragment, so the list follows it.
                Fragment fragment = (Fragment) super.instantiateItem(container, position);
                mSlides.set(position, fragment);
                return fragment;
            }

            @Override
            public void setPrimaryItem(ViewGroup container, int position, Object object) {
                super.setPrimaryItem(container, position, object);
                if (object != mCurrentFragment) {
                    slideChanged(position, (Fragment) object);
                }
            }
        };
        mPager.setAdapter(mAdapter);
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                blendBackgroundColors(position, positionOffset);
            }
        });
        setContentView(root);
        updateButtons();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_PAGER_ID, mPager.getId());
    }

    public void addSlide(Fragment fragment) {
        mSlides.add(fragment);
        mAdapter.notifyDataSetChanged();
        updateButtons();
    }

    public void askForPermissions(String[] permissions, int slideNumber) {
        mPermissions.put(slideNumber, permissions);
    }

    public void setBarColor(int color) {
        mBar.setBackgroundColor(color);
    }

    public void setSeparatorColor(int color) {
        mSeparator.setBackgroundColor(color);
    }

    public void showSkipButton(boolean showButton) {
        mSkipButtonShown = showButton;
        updateButtons();
    }

    public void setProgressButtonEnabled(boolean progressButtonEnabled) {
        mProgressButtonEnabled = progressButtonEnabled;
        updateButtons();
    }

    public void setColorTransitionsEnabled(boolean colorTransitionsEnabled) {
        mColorTransitionsEnabled = colorTransitionsEnabled;
    }

    public void setVibrate(boolean vibrate) {
        mVibrate = vibrate;
    }

    public void setVibrateIntensity(int intensity) {
        mVibrateIntensity = intensity;
    }

    public void onSlideChanged(@Nullable Fragment oldFragment, @Nullable Fragment newFragment) {
    }

    public void onDonePressed(Fragment currentFragment) {
    }

    public void onSkipPressed(Fragment currentFragment) {
    }

    private void slideChanged(int position, Fragment newFragment) {
        Fragment oldFragment = mCurrentFragment;
        int oldPosition = mCurrentPosition;
        mCurrentFragment = newFragment;
        mCurrentPosition = position;
        if (position > oldPosition && oldPosition >= 0) {
            requestSlidePermissions(oldPosition + 1);
        }
        updateButtons();
        onSlideChanged(oldFragment, newFragment);
    }

    private void requestSlidePermissions(int slideNumber) {
        String[] permissions = mPermissions.get(slideNumber);
        if (permissions == null) {
            return;
        }
        mPermissions.remove(slideNumber);
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), PERMISSIONS_REQUEST_CODE);
        }
    }

    private void blendBackgroundColors(int position, float positionOffset) {
        if (!mColorTransitionsEnabled || position + 1 >= mSlides.size()) {
            return;
        }
        Fragment current = mSlides.get(position);
        Fragment next = mSlides.get(position + 1);
        // A pair where either slide lacks ISlideBackgroundColorHolder, or is not yet added, is
        // skipped silently. The library instead throws when color transitions are on and a slide
        // does not implement that interface.
        if (current instanceof ISlideBackgroundColorHolder && next instanceof ISlideBackgroundColorHolder
                && current.isAdded() && next.isAdded()) {
            ISlideBackgroundColorHolder currentHolder = (ISlideBackgroundColorHolder) current;
            ISlideBackgroundColorHolder nextHolder = (ISlideBackgroundColorHolder) next;
            int color = (int) mArgbEvaluator.evaluate(positionOffset,
                    currentHolder.getDefaultBackgroundColor(), nextHolder.getDefaultBackgroundColor());
            currentHolder.setBackgroundColor(color);
            nextHolder.setBackgroundColor(color);
        }
    }

    private void updateButtons() {
        if (mPager == null) {
            return;
        }
        int position = mPager.getCurrentItem();
        boolean hasSlides = !mSlides.isEmpty();
        boolean last = position >= mSlides.size() - 1;
        mSkipButton.setVisibility(mSkipButtonShown && hasSlides && !last ? View.VISIBLE : View.INVISIBLE);
        mNextButton.setVisibility(hasSlides && !last ? View.VISIBLE : View.GONE);
        mDoneButton.setVisibility(hasSlides && last ? View.VISIBLE : View.GONE);
        // When progress buttons are disabled, this stub keeps Next and Done on screen, disabled
        // and dimmed to 0.4 alpha. The library hides both instead.
        mNextButton.setEnabled(mProgressButtonEnabled);
        mDoneButton.setEnabled(mProgressButtonEnabled);
        mNextButton.setAlpha(mProgressButtonEnabled ? 1f : 0.4f);
        mDoneButton.setAlpha(mProgressButtonEnabled ? 1f : 0.4f);
    }

    private void vibrate() {
        if (mVibrate && ContextCompat.checkSelfPermission(this, Manifest.permission.VIBRATE) == PackageManager.PERMISSION_GRANTED) {
            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                vibrator.vibrate(mVibrateIntensity);
            }
        }
    }

    private Button newBarButton(String text) {
        Button button = new Button(this, null, android.R.attr.borderlessButtonStyle);
        button.setText(text);
        button.setTextColor(Color.WHITE);
        return button;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
