/*
 * Declares one callback that takes a fragment and a flag to enable or disable the next button.
 */
package com.tallaza.rennes1univtools.ui.easyaddactivity;

import androidx.fragment.app.Fragment;

public interface EnableNextButtonInterface {

	public void enableNextButton(Fragment currentFragment, boolean enable);

}
