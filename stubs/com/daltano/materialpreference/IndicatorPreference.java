// Stand-in for com.daltano.materialpreference.IndicatorPreference (not served here): a Preference
// that shows a drawable, optionally tinted, in its widget area.
package com.daltano.materialpreference;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.preference.PreferenceViewHolder;

public class IndicatorPreference extends Preference {
	private Drawable mDrawable;
	private ColorStateList mTint;

	public IndicatorPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Drawable getDrawable() {
		return mDrawable;
	}

	public void setDrawable(Drawable drawable) {
		mDrawable = drawable;
		notifyChanged();
	}

	/**
	 * Tints the indicator with this color, for the current and any later drawable.
	 */
	public void setTint(int color) {
		mTint = ColorStateList.valueOf(color);
		notifyChanged();
	}

	/**
	 * The indicator is an ImageView put once in the row's widget frame; the row view is reused
	 * only for preferences of this class, so it is found again on later binds.
	 */
	@Override
	public void onBindViewHolder(PreferenceViewHolder holder) {
		super.onBindViewHolder(holder);
		View frame = holder.findViewById(android.R.id.widget_frame);
		if (!(frame instanceof ViewGroup)) {
			return;
		}
		ViewGroup widgetFrame = (ViewGroup) frame;
		ImageView indicator;
		if (widgetFrame.getChildCount() > 0 && widgetFrame.getChildAt(0) instanceof ImageView) {
			indicator = (ImageView) widgetFrame.getChildAt(0);
		} else {
			widgetFrame.removeAllViews();
			indicator = new ImageView(getContext());
			widgetFrame.addView(indicator, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		indicator.setImageDrawable(mDrawable);
		indicator.setImageTintList(mTint);
		widgetFrame.setVisibility(mDrawable != null ? View.VISIBLE : View.GONE);
	}
}
