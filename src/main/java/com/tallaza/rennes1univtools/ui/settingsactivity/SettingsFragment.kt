/*
 * Runs the settings screen whose layout id is R.xml.settings_preference and keeps it in step with
 * SettingsPreferenceFragmentViewModel. onCreatePreferences looks up the preferences, limits what
 * can be typed into them and wires their click handlers. onCreate then registers LiveData
 * observers that write summaries, icons and tints back onto those same preference fields. Boolean
 * and threshold changes go through the index-driven BooleanSettingObserver and
 * ThresholdChangeObserver, which read the fields and view model through this fragment.
 */
package com.tallaza.rennes1univtools.ui.settingsactivity

import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.afollestad.materialdialogs.MaterialDialog
import com.daltano.materialpreference.IndicatorPreference
import com.daltano.materialpreference.Preference
import com.tallaza.rennes1univtools.R
import com.tallaza.rennes1univtools.common.BasePreferenceFragment
import com.tallaza.rennes1univtools.databases.entities.Campus
import com.tallaza.rennes1univtools.databases.entities.City
import com.tallaza.rennes1univtools.repositories.models.IzlyAccountState
import com.tallaza.rennes1univtools.ui.settingschangecitycampusactivity.SettingsChangeCityCampusActivity
import com.tallaza.rennes1univtools.ui.view.EditFloatPreference
import com.tallaza.rennes1univtools.ui.view.EncryptedEditTextPreference
import com.michaelflisar.gdprdialog.GDPR

class SettingsFragment() : BasePreferenceFragment<SettingsPreferenceFragmentViewModel>() {

    /**
     * Its summary, icon, tint and click dialog are all rewritten on every izlyAccountState
     * emission.
     */
    var izlyIndicatorPreference: IndicatorPreference? = null
    /**
     * Public because BooleanSettingObserver writes its icon and tint when onGDPRConsentChange
     * emits.
     */
    var gdprIndicatorPreference: IndicatorPreference? = null
    var mEncryptedEditTextPreferenceIzlyUsername: EncryptedEditTextPreference? = null
    var mEditTextPreferenceIzlyThreshold: EditFloatPreference? = null
    var mEncryptedEditTextPreferenceIzlyPassword: EncryptedEditTextPreference? = null
    /**
     * Shows the selected city name as its summary, and clicking it opens
     * SettingsChangeCityCampusActivity.
     */
    var mPreferenceCityChange: Preference? = null
    var mPreferenceCampusChange: Preference? = null

    // Gives the observers declared outside this class access to the protected view model
    internal val settingsViewModel: SettingsPreferenceFragmentViewModel
        get() = mViewModel

    override fun getViewModelClass(): Class<SettingsPreferenceFragmentViewModel> {
        return SettingsPreferenceFragmentViewModel::class.java
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        super.onCreatePreferences(savedInstanceState, rootKey)

        // Each lookup casts with a nullable type, so a missing key gives null and every later
        // update is skipped by the safe calls. A key bound to a different preference class throws
        // ClassCastException.
        izlyIndicatorPreference = findPreference(getString(R.string.settings_izly_account_state_key)) as IndicatorPreference?
        gdprIndicatorPreference = findPreference(getString(R.string.settings_general_gdpr_key)) as IndicatorPreference?

        mEncryptedEditTextPreferenceIzlyUsername = findPreference(getString(R.string.settings_izly_user_key)) as EncryptedEditTextPreference?
        mEncryptedEditTextPreferenceIzlyPassword = findPreference(getString(R.string.settings_izly_password_key)) as EncryptedEditTextPreference?

        mPreferenceCityChange = findPreference(getString(R.string.settings_general_city_key))
        mPreferenceCampusChange = findPreference(getString(R.string.settings_general_campus_key))

        // Numeric keypad with at most ten characters: a ninth or tenth digit is accepted, while an
        // eleventh is rejected by the filter.
        mEncryptedEditTextPreferenceIzlyUsername?.inputType = InputType.TYPE_CLASS_NUMBER
        mEncryptedEditTextPreferenceIzlyUsername?.inputFilters = arrayOf(InputFilter.LengthFilter(10))

        mEncryptedEditTextPreferenceIzlyPassword?.inputType = InputType.TYPE_CLASS_NUMBER
        // The six-digit cap matches the password summary switch in onCreate, which has a case for
        // each length from 0 to 6.
        mEncryptedEditTextPreferenceIzlyPassword?.inputFilters = arrayOf(InputFilter.LengthFilter(6))

        mEditTextPreferenceIzlyThreshold = findPreference(getString(R.string.settings_izly_alert_threshold_key)) as EditFloatPreference?

        mEditTextPreferenceIzlyThreshold?.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        // Digits and a decimal point are allowed, up to five characters in all, e.g. "12.50" fits
        // but "123.45" loses its last character.
        mEditTextPreferenceIzlyThreshold?.inputFilters = arrayOf(InputFilter.LengthFilter(5))

        // Clearing the stored consent first lets checkIfNeedsToBeShown run its check anew with the
        // activity's mGDPRSetup. Both casts require the host activity to be SettingsActivity.
        // Returning true marks the click as handled.
        gdprIndicatorPreference?.setOnPreferenceClickListener {
            GDPR.getInstance().resetConsent()

            GDPR.getInstance().checkIfNeedsToBeShown(activity as SettingsActivity, (activity as SettingsActivity).mGDPRSetup)
            true
        }

        // The city and campus handlers differ only in the BUNDLE_SHOW_CITY extra: true here, false
        // in the campus handler below.
        mPreferenceCityChange?.setOnPreferenceClickListener {
            val intent = Intent(context, SettingsChangeCityCampusActivity::class.java)

            intent.putExtra("BUNDLE_SHOW_CITY", true)
            startActivity(intent)
            true
        }

        mPreferenceCampusChange?.setOnPreferenceClickListener {
            val intent = Intent(context, SettingsChangeCityCampusActivity::class.java)

            intent.putExtra("BUNDLE_SHOW_CITY", false)
            startActivity(intent)
            true
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // These indexes must match the when branches in ThresholdChangeObserver and
        // BooleanSettingObserver. Any other index throws there. Each observer is tied to this
        // fragment's lifecycle, and is added once here (after onCreatePreferences), not on each
        // resume.
        mViewModel.onEDTNotificationExamThresholdChange().observe(this, ThresholdChangeObserver<Int>(0, this))
        mViewModel.onEDTNotificationThresholdChange().observe(this, ThresholdChangeObserver<Int>(1, this))

        mViewModel.onIzlyNotificationEnableChange().observe(this, BooleanSettingObserver<Boolean>(1, this))

        mViewModel.onEDTSyncEnableChange().observe(this, BooleanSettingObserver<Boolean>(2, this))
        mViewModel.onNotificationExamSchedulerEnableChange().observe(this, BooleanSettingObserver<Boolean>(3, this))

        mViewModel.onNotificationSchedulerEnableChange().observe(this, BooleanSettingObserver<Boolean>(4, this))

        // The username value itself is ignored; any change simply re-runs the account check.
        mViewModel.onIzlyUsernameChange().observe(this, Observer<Any>{
            mViewModel.checkIzlyAccount()
        })

        // The password is never displayed; the summary is picked by length alone, e.g. a
        // four-character value selects pref_summary4. Lengths above 6 match no branch and leave
        // the summary as it was. A non-String value makes the cast throw.
        mViewModel.onIzlyPasswordChange().observe(this, Observer<Any>{
            val txt = it as String
            mViewModel.checkIzlyAccount()
            when(txt.length) {
                0 -> mEncryptedEditTextPreferenceIzlyPassword?.setSummary(R.string.pref_summary_classic)
                1 -> mEncryptedEditTextPreferenceIzlyPassword?.setSummary(R.string.pref_summary1)
                2 -> mEncryptedEditTextPreferenceIzlyPassword?.setSummary(R.string.pref_summary2)
                3 -> mEncryptedEditTextPreferenceIzlyPassword?.setSummary(R.string.pref_summary3)
                4 -> mEncryptedEditTextPreferenceIzlyPassword?.setSummary(R.string.pref_summary4)
                5 -> mEncryptedEditTextPreferenceIzlyPassword?.setSummary(R.string.pref_summary5)
                6 -> mEncryptedEditTextPreferenceIzlyPassword?.setSummary(R.string.pref_summary6)
            }
        })

        // Each state sets summary, icon, tint and click dialog together. Setting the click
        // listener again replaces the earlier one, so after KO then OK a click shows the OK
        // message. A null state matches no branch and leaves the indicator unchanged.
        mViewModel.izlyAccountState.observe(this, Observer<Any>{
            val izlyAccountState = it as IzlyAccountState?

            when(izlyAccountState) {
                IzlyAccountState.KO -> {
                    izlyIndicatorPreference?.setSummary(R.string.pref_status_info_text_bad)
                    izlyIndicatorPreference?.drawable = ContextCompat.getDrawable(context!!, R.drawable.ic_error)
                    izlyIndicatorPreference?.setTint(ContextCompat.getColor(context!!, R.color.red))
                    izlyIndicatorPreference?.setOnPreferenceClickListener {
                        // The dialog repeats the summary text with a single OK button. context is
                        // read when the click happens, not when the state arrives.
                        MaterialDialog(context!!).apply {
                            message(R.string.pref_status_info_text_bad)
                            positiveButton(android.R.string.ok)

                            show()
                        }

                        true
                    }
                }
                IzlyAccountState.OK -> {
                    izlyIndicatorPreference?.setSummary(R.string.pref_status_info_text_ok)
                    izlyIndicatorPreference?.drawable = ContextCompat.getDrawable(context!!, R.drawable.ic_check_circle)
                    izlyIndicatorPreference?.setTint(ContextCompat.getColor(context!!, R.color.green))
                    izlyIndicatorPreference?.setOnPreferenceClickListener {
                        MaterialDialog(context!!).apply {
                            message(R.string.pref_status_info_text_ok)
                            positiveButton(android.R.string.ok)

                            show()
                        }

                        true
                    }
                }
                IzlyAccountState.LOADING -> {
                    izlyIndicatorPreference?.setSummary(R.string.pref_status_info_text_loading)
                    izlyIndicatorPreference?.drawable = ContextCompat.getDrawable(context!!, R.drawable.ic_loading)
                    izlyIndicatorPreference?.setTint(ContextCompat.getColor(context!!, R.color.lightGrey))
                    izlyIndicatorPreference?.setOnPreferenceClickListener {
                        MaterialDialog(context!!).apply {
                            message(R.string.pref_status_info_text_loading)
                            positiveButton(android.R.string.ok)

                            show()
                        }

                        true
                    }
                }
            }
        })

        // Index 0 sends consent changes to the GDPR indicator icon instead of to the view model.
        mViewModel.onGDPRConsentChange().observe(this, BooleanSettingObserver<Boolean>(0, this))

        // Only the name is shown. The cast requires a non-null Campus, so a null emission throws.
        mViewModel.selectedCampus.observe(this, Observer {
            val campus = it as Campus

            mPreferenceCampusChange?.summary = campus.name
        })

        // Same pattern as the campus observer: a non-null City is required, and its name becomes
        // the summary.
        mViewModel.selectedCity.observe(this, Observer {
            val city = it as City

            mPreferenceCityChange?.summary = city.name
        })
    }

    override fun getLayoutId(): Int {
        return R.xml.settings_preference
    }

    companion object {

        /**
         * The argument key is a literal string, so it has to stay identical to the key the
         * preference library reads. A null rootKey is stored as null.
         */
        fun newInstance(rootKey: String?): SettingsFragment {
            val args = Bundle()
            args.putString("com.daltano.materialpreference.PreferenceFragmentMaterial.PREFERENCE_ROOT", rootKey)
            val fragment = SettingsFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
