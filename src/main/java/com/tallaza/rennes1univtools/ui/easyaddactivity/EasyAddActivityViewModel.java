/*
 * Gives the easy-add wizard a ViewModel with no repositories; getAllNetworksRepositories returns
 * null rather than a list.
 */
package com.tallaza.rennes1univtools.ui.easyaddactivity;

import com.tallaza.rennes1univtools.common.BaseViewModel;
import com.tallaza.rennes1univtools.common.GenericErrorRepository;

import java.util.List;

public class EasyAddActivityViewModel extends BaseViewModel {

	@Override
	public List<GenericErrorRepository> getAllNetworksRepositories() {
		return null;
	}
}
