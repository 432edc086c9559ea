/*
 * Supplies the view model for the city and campus picker; it reports no network repositories and
 * returns null from getAllNetworksRepositories.
 */
package com.tallaza.rennes1univtools.ui.settingschangecitycampusactivity;

import com.tallaza.rennes1univtools.common.BaseViewModel;
import com.tallaza.rennes1univtools.common.GenericErrorRepository;

import java.util.List;

public class SettingsChangeCityCampusActivityViewModel extends BaseViewModel {
    @Override
    public List<GenericErrorRepository> getAllNetworksRepositories() {
        return null;
    }
}
