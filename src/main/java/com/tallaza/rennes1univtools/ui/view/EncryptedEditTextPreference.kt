/*
 * Keeps a text preference encrypted in storage: SecurityUtils encrypts each value with the
 * preference key before saving and decrypts it after reading.
 */
package com.tallaza.rennes1univtools.ui.view

import android.content.Context
import android.util.AttributeSet

import androidx.core.content.res.TypedArrayUtils

import com.daltano.materialpreference.EditTextPreference
import com.tallaza.rennes1univtools.R
import com.tallaza.rennes1univtools.utils.SecurityUtils

/**
 * com.daltano.materialpreference EncryptedEditText Preference provides to
 * save the values after encrypting, and to decrypt them when getting.
 */
class EncryptedEditTextPreference @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = TypedArrayUtils.getAttr(context, R.attr.editTextPreferenceStyle, android.R.attr.editTextPreferenceStyle),
    defStyleRes: Int = 0
) : EditTextPreference(context, attrs, defStyleAttr, defStyleRes) {

    override fun getPersistedString(defaultReturnValue: String?): String? {
        val value = super.getPersistedString(defaultReturnValue)
        // A null or empty stored value is returned without decrypting, which matches persistString
        // saving such values unencrypted.
        return if (value.isNullOrEmpty()) value
        else SecurityUtils.getInstance(context).decrypt(key, value)
    }

    override fun persistString(value: String?): Boolean {
        // Because both directions skip SecurityUtils for empty text, an empty value comes back
        // unchanged.
        return if (value.isNullOrEmpty()) super.persistString(value)
        else super.persistString(SecurityUtils.getInstance(context).encrypt(key, value))
    }
}
