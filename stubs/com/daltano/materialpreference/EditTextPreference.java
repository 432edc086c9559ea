// Stand-in for com.daltano.materialpreference.EditTextPreference (not served here): an
// androidx.preference.EditTextPreference whose dialog field takes the input type and input
// filters set on the preference. It persists a String through persistString.
package com.daltano.materialpreference;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

public class EditTextPreference extends androidx.preference.EditTextPreference {
	private int mInputType = InputType.TYPE_CLASS_TEXT;
	private InputFilter[] mInputFilters = new InputFilter[0];

	public EditTextPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		setOnBindEditTextListener(this::onBindEditText);
	}

	public int getInputType() {
		return mInputType;
	}

	public void setInputType(int inputType) {
		mInputType = inputType;
	}

	public InputFilter[] getInputFilters() {
		return mInputFilters;
	}

	public void setInputFilters(InputFilter[] inputFilters) {
		mInputFilters = inputFilters != null ? inputFilters : new InputFilter[0];
	}

	/**
	 * Called each time the dialog's field is bound, after it received the current text.
	 */
	private void onBindEditText(EditText editText) {
		editText.setInputType(mInputType);
		editText.setFilters(mInputFilters);
	}
}
