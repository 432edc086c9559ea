// Stand-in for com.daltano.materialpreference.PreferenceActivityMaterial (not served here): an
// activity that opens each clicked nested PreferenceScreen in a fragment built by the subclass, on
// the back stack, and reports back stack changes to the subclass.
package com.daltano.materialpreference;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;

public abstract class PreferenceActivityMaterial extends AppCompatActivity
		implements FragmentManager.OnBackStackChangedListener, PreferenceFragmentCompat.OnPreferenceStartScreenCallback {

	/**
	 * Builds the fragment showing the PreferenceScreen with this key (null for the root screen).
	 */
	protected abstract PreferenceFragmentMaterial onBuildPreferenceFragment(String key);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportFragmentManager().addOnBackStackChangedListener(this);
	}

	@Override
	protected void onDestroy() {
		getSupportFragmentManager().removeOnBackStackChangedListener(this);
		super.onDestroy();
	}

	/**
	 * The sub screen's fragment replaces the caller in the same container and under the same tag,
	 * so a lookup by that tag finds the fragment on screen; back returns to the caller.
	 */
	@Override
	public boolean onPreferenceStartScreen(PreferenceFragmentCompat caller, PreferenceScreen pref) {
		PreferenceFragmentMaterial fragment = onBuildPreferenceFragment(pref.getKey());
		if (fragment == null) {
			return false;
		}
		getSupportFragmentManager().beginTransaction()
				.replace(caller.getId(), fragment, caller.getTag())
				.addToBackStack(pref.getKey())
				.commit();
		return true;
	}
}
