/*
 * Serves both notification threshold observers with one class. The emitted value is never read,
 * and the index picks which view model method runs.
 */
package com.tallaza.rennes1univtools.ui.settingsactivity

import androidx.lifecycle.Observer

// index 0 handles the exam threshold, index 1 the lesson threshold
class ThresholdChangeObserver<T>(private val index: Int, private val fragment: SettingsFragment) : Observer<T> {
    /**
     * Because t is unused, any emission, even null, triggers the call.
     */
    override fun onChanged(t: T?) {
        when(index) {
            0 -> fragment.settingsViewModel.changeNotificationExamThreshold()
            1 -> fragment.settingsViewModel.changeNotificationLessonThreshold()
            else -> throw NullPointerException()
        }
    }
}
