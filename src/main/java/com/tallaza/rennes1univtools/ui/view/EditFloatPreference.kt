/*
 * Stores a text preference's value as a float: typed text is parsed and saved with persistFloat,
 * and the stored float is turned back into text for the edit field.
 */
package com.tallaza.rennes1univtools.ui.view

import android.content.Context
import android.util.AttributeSet

import androidx.core.content.res.TypedArrayUtils

import com.daltano.materialpreference.EditTextPreference
import com.tallaza.rennes1univtools.R
import com.tallaza.rennes1univtools.utils.Logutils

/**
 * com.daltano.materialpreference EditText Preference provides only String
 * values. This class provides Float preferences.
 */
class EditFloatPreference @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = TypedArrayUtils.getAttr(context, R.attr.editTextPreferenceStyle, android.R.attr.editTextPreferenceStyle),
    defStyleRes: Int = 0) : EditTextPreference(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * The float is rendered with toString, so text "1e3" that was saved earlier comes back as
     * "1000.0".
     */
    override fun getPersistedString(defaultReturnValue: String?): String? {
        if (!shouldPersist()) return defaultReturnValue
        val sharedPreferences = preferenceManager!!.sharedPreferences
        return when {
            // An absent key returns the default, so the NaN fallback below is used only when the
            // stored entry cannot be read as a float.
            !sharedPreferences!!.contains(key) -> defaultReturnValue
            else -> sharedPreferences.getFloat(key, Float.NaN).toString()
        }
    }

    override fun persistString(value: String?): Boolean {
        // A null value counts as a success and nothing is written.
        if (value == null) return true
        // Text that cannot be parsed, such as "abc", is logged and reported as a failed save by
        // returning false.
        val floatValue = try {
            value.toFloat()
        } catch (e: NumberFormatException) {
            // TODO display an error to notify the user that a float was expected
            Logutils.e("Invalid number: $value")
            return false
        }
        return persistFloat(floatValue)
    }
}
