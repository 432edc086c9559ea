/*
 * Reacts to LiveData changes on behalf of SettingsFragment, reaching into it for the GDPR
 * indicator, its context and its view model. The index is fixed when the observer is built, so one
 * class serves all five boolean observers that onCreate registers.
 */
package com.tallaza.rennes1univtools.ui.settingsactivity

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.tallaza.rennes1univtools.R

// index 0 updates the GDPR indicator, indexes 1 to 4 forward the new status to the view model
class BooleanSettingObserver<T>(private val index: Int, private val fragment: SettingsFragment) : Observer<T> {
    override fun onChanged(t: T?) {
        when(index) {
            0 -> {
                // The emitted value must be a non-null Boolean, or the cast throws. Icon and tint
                // are swapped together so they always match. A null gdprIndicatorPreference turns
                // both steps into no-ops.
                if(t as Boolean) {
                    fragment.gdprIndicatorPreference?.drawable = ContextCompat.getDrawable(fragment.context!!, R.drawable.ic_check_circle)
                    fragment.gdprIndicatorPreference?.setTint(ContextCompat.getColor(fragment.context!!,R.color.green))
                } else {
                    fragment.gdprIndicatorPreference?.drawable = ContextCompat.getDrawable(fragment.context!!, R.drawable.ic_check_circle_grey)
                    fragment.gdprIndicatorPreference?.setTint(ContextCompat.getColor(fragment.context!!,R.color.lightGrey))
                }
            }
            // Each of these branches passes the observed value straight back. For example, false
            // arriving at index 2 calls changeEDTSyncStatus(false).
            1 -> fragment.settingsViewModel.changeIzlyNotificationStatus((t as Boolean))
            2 -> fragment.settingsViewModel.changeEDTSyncStatus((t as Boolean))
            3 -> fragment.settingsViewModel.changeNotificationExamSchedulerStatus((t as Boolean))
            4 -> fragment.settingsViewModel.changeNotificationLessonSchedulerStatus((t as Boolean))
            else -> throw NullPointerException()
        }
    }
}
