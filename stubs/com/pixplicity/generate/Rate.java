// Stand-in for gene-rate's Rate (not served here): counts launches and asks for a rating in a Snackbar once the thresholds are met.
package com.pixplicity.generate;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;

public final class Rate {
    public static final int THEME_LIGHT = 1;

    private static final String PREFS_NAME = "generate_rate";
    private static final String KEY_COUNT = "launch_count";
    private static final String KEY_LAST_SHOWN = "last_shown_count";
    private static final String KEY_NEVER = "never";
    private static final String KEY_FIRST_SEEN = "first_seen";

    private final Context mContext;
    private final SharedPreferences mPrefs;
    private int mTriggerCount = 10;
    private int mRepeatCount;
    private long mMinimumInstallTime;
    private CharSequence mMessage;
    private Uri mFeedbackUri;
    private ViewGroup mParentView;
    private boolean mSwipeToDismiss = true;
    private CharSequence mTextNever;
    private CharSequence mTextPositive;
    private CharSequence mTextCancel;
    private CharSequence mTextNegative;
    private CharSequence mTextFeedback;
    private int mTheme;

    private Rate(Context context) {
        mContext = context;
        mPrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static class Builder {
        private final Rate mRate;

        public Builder(Context context) {
            mRate = new Rate(context);
        }

        /** Launches counted before the first request. */
        public Builder setTriggerCount(int count) {
            mRate.mTriggerCount = count;
            return this;
        }

        /** Launches between two requests after the first one. */
        public Builder setRepeatCount(int count) {
            mRate.mRepeatCount = count;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            mRate.mMessage = message;
            return this;
        }

        public Builder setFeedbackAction(Uri uri) {
            mRate.mFeedbackUri = uri;
            return this;
        }

        public Builder setParentView(ViewGroup parent) {
            mRate.mParentView = parent;
            return this;
        }

        /** Milliseconds since installation before the first request. */
        public Builder setMinimumInstallTime(int millis) {
            mRate.mMinimumInstallTime = millis;
            return this;
        }

        public Rate build() {
            return mRate;
        }
    }

    public Rate setSnackBarSwipeToDismiss(boolean swipeToDismiss) {
        mSwipeToDismiss = swipeToDismiss;
        return this;
    }

    public Rate setTextNever(CharSequence text) {
        mTextNever = text;
        return this;
    }

    public Rate setTextPositive(CharSequence text) {
        mTextPositive = text;
        return this;
    }

    public Rate setTextCancel(CharSequence text) {
        mTextCancel = text;
        return this;
    }

    public Rate setTextNegative(CharSequence text) {
        mTextNegative = text;
        return this;
    }

    public Rate setTextFeedback(CharSequence text) {
        mTextFeedback = text;
        return this;
    }

    public Rate setTheme(int theme) {
        mTheme = theme;
        return this;
    }

    /**
     * Counts this launch and shows the request when the trigger count and the install time are
     * reached, then again every repeat count launches, until the user rates or declines.
     */
    public void check() {
        if (mPrefs.getBoolean(KEY_NEVER, false)) {
            return;
        }
        int count = mPrefs.getInt(KEY_COUNT, 0) + 1;
        int lastShown = mPrefs.getInt(KEY_LAST_SHOWN, 0);
        SharedPreferences.Editor editor = mPrefs.edit().putInt(KEY_COUNT, count);
        boolean due = count >= mTriggerCount
                && (lastShown == 0 || (mRepeatCount > 0 && count - lastShown >= mRepeatCount))
                && System.currentTimeMillis() - installTime() >= mMinimumInstallTime;
        if (due && mParentView != null) {
            editor.putInt(KEY_LAST_SHOWN, count);
            editor.apply();
            showRequest();
        } else {
            editor.apply();
        }
    }

    private long installTime() {
        try {
            return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            long firstSeen = mPrefs.getLong(KEY_FIRST_SEEN, 0);
            if (firstSeen == 0) {
                firstSeen = System.currentTimeMillis();
                mPrefs.edit().putLong(KEY_FIRST_SEEN, firstSeen).apply();
            }
            return firstSeen;
        }
    }

    private void showRequest() {
        Snackbar snackbar = Snackbar.make(mParentView, "", Snackbar.LENGTH_INDEFINITE);
        int background = mTheme == THEME_LIGHT ? Color.WHITE : 0xFF323232;
        int foreground = mTheme == THEME_LIGHT ? 0xDE000000 : Color.WHITE;
        if (!mSwipeToDismiss) {
            snackbar.setBehavior(new BaseTransientBottomBar.Behavior() {
                @Override
                public boolean canSwipeDismissView(View child) {
                    return false;
                }
            });
        }

        LinearLayout content = new LinearLayout(mContext);
        content.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, mContext.getResources().getDisplayMetrics());
        content.setPadding(padding, padding, padding, 0);
        TextView message = new TextView(mContext);
        message.setText(mMessage);
        message.setTextColor(foreground);
        content.addView(message);
        LinearLayout buttons = new LinearLayout(mContext);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        addButton(buttons, mTextCancel, foreground, snackbar, null);
        addButton(buttons, mTextNever, foreground, snackbar, v -> setNever());
        addButton(buttons, mTextFeedback, foreground, snackbar, v -> startFeedback());
        addButton(buttons, mTextNegative, foreground, snackbar, v -> setNever());
        addButton(buttons, mTextPositive, foreground, snackbar, v -> {
            setNever();
            startStore();
        });
        HorizontalScrollView scroll = new HorizontalScrollView(mContext);
        scroll.addView(buttons);
        content.addView(scroll);

        ViewGroup snackbarLayout = (ViewGroup) snackbar.getView();
        snackbarLayout.setBackgroundColor(background);
        // The default message row is replaced by the message and its buttons.
        snackbarLayout.getChildAt(0).setVisibility(View.GONE);
        snackbarLayout.addView(content);
        snackbar.show();
    }

    private void addButton(LinearLayout buttons, CharSequence text, int textColor, Snackbar snackbar, View.OnClickListener action) {
        if (text == null) {
            return;
        }
        Button button = new Button(mContext, null, android.R.attr.borderlessButtonStyle);
        button.setText(text);
        button.setTextColor(textColor);
        button.setOnClickListener(v -> {
            if (action != null) {
                action.onClick(v);
            }
            snackbar.dismiss();
        });
        buttons.addView(button);
    }

    private void setNever() {
        mPrefs.edit().putBoolean(KEY_NEVER, true).apply();
    }

    private void startStore() {
        String packageName = mContext.getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            startActivitySafely(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    private void startFeedback() {
        if (mFeedbackUri != null) {
            String action = "mailto".equals(mFeedbackUri.getScheme()) ? Intent.ACTION_SENDTO : Intent.ACTION_VIEW;
            startActivitySafely(new Intent(action, mFeedbackUri));
        }
    }

    private void startActivitySafely(Intent intent) {
        try {
            mContext.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException ignored) {
            // Nothing on the device handles it; the request is simply closed.
        }
    }
}
