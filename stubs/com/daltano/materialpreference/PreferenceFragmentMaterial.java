// Stand-in for com.daltano.materialpreference.PreferenceFragmentMaterial (not served here): a
// PreferenceFragmentCompat that reads the root of its preference tree from its own argument key, so
// a fragment built for a sub screen shows that screen.
package com.daltano.materialpreference;

import android.os.Bundle;

import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;

public abstract class PreferenceFragmentMaterial extends PreferenceFragmentCompat {
	/** Argument holding the key of the PreferenceScreen to show; absent or null shows the whole XML. */
	public static final String ARG_PREFERENCE_ROOT = "com.daltano.materialpreference.PreferenceFragmentMaterial.PREFERENCE_ROOT";

	/**
	 * With a root key in the arguments, shows only that nested PreferenceScreen of the XML;
	 * otherwise adds the whole XML as PreferenceFragmentCompat does.
	 */
	@Override
	public void addPreferencesFromResource(int preferencesResId) {
		Bundle args = getArguments();
		String rootKey = args != null ? args.getString(ARG_PREFERENCE_ROOT) : null;
		if (rootKey == null) {
			super.addPreferencesFromResource(preferencesResId);
		} else {
			setPreferencesFromResource(preferencesResId, rootKey);
		}
	}

	/**
	 * The title of the shown PreferenceScreen, null before the preferences are created.
	 */
	public CharSequence getPreferenceFragmentTitle() {
		PreferenceScreen screen = getPreferenceScreen();
		return screen != null ? screen.getTitle() : null;
	}
}
