/*
 * Hosts the settings screen: it shows preference fragments and passes GDPR consent events between
 * the consent dialog library and the view model. onCreate builds the GDPR setup from the view
 * model and adds the root SettingsFragment under the tag localClassName. onBackStackChanged finds
 * that tag again to refresh the title.
 */
package com.tallaza.rennes1univtools.ui.settingsactivity

import android.os.Bundle
import android.view.MenuItem

import androidx.core.app.NavUtils

import com.daltano.materialpreference.PreferenceFragmentMaterial
import com.tallaza.rennes1univtools.R
import com.tallaza.rennes1univtools.common.BaseSettingActivity
import com.michaelflisar.gdprdialog.GDPR
import com.michaelflisar.gdprdialog.GDPRConsentState
import com.michaelflisar.gdprdialog.GDPRSetup
import com.michaelflisar.gdprdialog.helper.GDPRPreperationData

class SettingsActivity : BaseSettingActivity<SettingsActivityViewModel>(), GDPR.IGDPRCallback {

    /**
     * This is assigned only in onCreate, so it stays null until the activity has been created.
     */
    var mGDPRSetup: GDPRSetup? = null
        private set

    override fun getViewModelClass(): Class<SettingsActivityViewModel> = SettingsActivityViewModel::class.java

    override fun getLayoutId(): Int {
        return R.layout.activity_settings
    }

    override fun isBaseToolbarEnable(): Boolean {
        return true
    }

    private var settingsFragment: SettingsFragment? = null

    override fun onBackStackChanged() {
        // This uses the same tag the root fragment was added with, and the !! throws if no
        // fragment carries that tag.
        settingsFragment = supportFragmentManager.findFragmentByTag(localClassName) as SettingsFragment?
        title = settingsFragment!!.preferenceFragmentTitle
    }

    /**
     * Each key gets a new SettingsFragment; onCreate builds the root one with a null key.
     */
    override fun onBuildPreferenceFragment(key: String?): PreferenceFragmentMaterial? {
        return SettingsFragment.newInstance(key)
    }

    override fun onConsentInfoUpdate(consentState: GDPRConsentState?, locationChanged: Boolean) {
        mViewModel.setGDPRConsentState(consentState)
    }

    override fun onConsentNeedsToBeRequested(data: GDPRPreperationData?) {
        GDPR.getInstance().showDialog(this, mGDPRSetup, data!!.location)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mGDPRSetup = mViewModel.generateGDPRInstance()

        initToolbar(R.string.title_activity_settings)

        if (savedInstanceState == null) {
            settingsFragment = SettingsFragment.newInstance(null)
            supportFragmentManager.beginTransaction().add(R.id.preference_container, settingsFragment!!, localClassName).commit()
        } else {
            onBackStackChanged()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Up goes to the parent activity only when the base class does not handle the item,
            // and true is returned either way.
            return if (!super.onOptionsItemSelected(item)) {
                NavUtils.navigateUpFromSameTask(this)
                true
            } else
                true
        }
        return super.onOptionsItemSelected(item)
    }
}
