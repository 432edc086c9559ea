// Stand-in for com.daltano.materialpreference.Preference (not served here): a plain
// androidx.preference.Preference under the library's name, for the preferences XML.
package com.daltano.materialpreference;

import android.content.Context;
import android.util.AttributeSet;

public class Preference extends androidx.preference.Preference {
	public Preference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
