/*
 * Lets the settings screen save a GDPR consent choice into ConfigRepository and get the GDPR
 * dialog setup built by UiUtils; it keeps no state beyond these two dependencies.
 */
package com.tallaza.rennes1univtools.ui.settingsactivity;

import androidx.lifecycle.ViewModel;

import com.tallaza.rennes1univtools.repositories.ConfigRepository;
import com.tallaza.rennes1univtools.utils.UiUtils;
import com.michaelflisar.gdprdialog.GDPRConsentState;
import com.michaelflisar.gdprdialog.GDPRSetup;

public class SettingsActivityViewModel extends ViewModel {

    private ConfigRepository mConfigRepository;
    private UiUtils mUiUtils;

    public SettingsActivityViewModel(ConfigRepository configRepository, UiUtils uiUtils){
        mConfigRepository = configRepository;
        mUiUtils = uiUtils;
    }

    public void setGDPRConsentState(GDPRConsentState state){
        mConfigRepository.setGDPRConsentState(state);
    }

    public GDPRSetup generateGDPRInstance(){ return mUiUtils.GDPRSetup(); }

}
