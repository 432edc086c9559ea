package com.tallaza.rennes1univtools.ui.newedtactivity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.tallaza.rennes1univtools.R;
import com.tallaza.rennes1univtools.common.BaseActivity;
import com.tallaza.rennes1univtools.repositories.EDTRepository;
import com.google.android.material.textfield.TextInputLayout;
import com.jaredrummler.android.colorpicker.ColorPickerDialog;
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;
import com.jaredrummler.android.colorpicker.ColorShape;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Activity to add a new EDT data.
 *
 * @see BaseActivity class
 */
public class NewEDTActivity extends BaseActivity<NewEDTActivityViewModel> {
    /**
     * These extra keys are shared by intentNewEDTActivity and onCreate, so both must use the same
     * names.
     */
    private static final String INTENT_URL           = "INTENT_URL";
    private static final String INTENT_CAN_CHANGE_URL= "INTENT_CAN_CHANGE_URL";

    @BindView(R.id.edit_text_edt_name) public EditText  mEditTextEDTName;
    @BindView(R.id.text_input_edt_name) public TextInputLayout mTextInputEDTName;
    @BindView(R.id.text_input_edt_url) public TextInputLayout  mTextInputEDTUrl;
    @BindView(R.id.edit_text_edt_url)  public EditText  mEditTextEDTUrl;
    @BindView(R.id.button_add_edt)  public Button      mButtonAddEDT;
    @BindView(R.id.button_cancel)   public Button      mButtonCancel;
    @BindView(R.id.button_color)    public Button      mButtonColor;
    @BindView(R.id.circular_image_view_edt_color)  public CircleImageView mCircularImageViewEDTColor;

    public int mEDTColor;
    public boolean mCheckUrlValidate;

    /**
     * NewEDTActivity constructor
     */
    public NewEDTActivity() {
        // The URL counts as unaccepted until a check state arrives. Blue is the colour preselected
        // in the preview and in the picker.
        mCheckUrlValidate = false;
        mEDTColor = Color.BLUE;
    }

    /**
     * Obtaining the intent relative to this activity. The intent retrieved two data about the
     * EDT (Emploi Du Temps) :
     *  - its url
     *  - is url can be changed or not
     *
     * @param callingActivity : the activity calling this new activity.
     * @param url : url of the EDT (Emploi Du Temps).
     * @param canChangeURL : boolean about the possibility to change the EDT url.
     * @return the intent to go from callingActivity to this activity.
     */
    public static Intent intentNewEDTActivity(Activity callingActivity,
                                              String url,
                                              boolean canChangeURL) {
        Intent intent = new Intent(callingActivity, NewEDTActivity.class);
        intent.putExtra(INTENT_URL, url);
        intent.putExtra(INTENT_CAN_CHANGE_URL, canChangeURL);

        return intent;
    }

    /**
     * @return the view model to communicate with the data in this activity.
     */
    @Override
    public Class<NewEDTActivityViewModel> getViewModelClass() {
        return NewEDTActivityViewModel.class;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getLayoutId() {
        return R.layout.new_edt_activity;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isBaseToolbarEnable() {
        return true;
    }

    /**
     * Initialization of data requested by this activity.
     * @param savedInstanceState : a mapping from String values to various
     * Parcelable types, passed to the parent implementation.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initToolbar(R.string.add_edt_title_toolbar);

        //By default the returned result is canceled
        setResult(RESULT_CANCELED);

        //Initialization of the color of the button for setting an EDT color with the color blue
        mCircularImageViewEDTColor.setImageDrawable(new ColorDrawable(mEDTColor));

        // onTextChanged sends every edit to the view model for checking before afterTextChanged
        // validates. Validation reads mCheckUrlValidate, which only the check observer changes, so
        // it can still reflect an earlier URL until the new state arrives.
        mEditTextEDTUrl.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mViewModel.updateEDTURL(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
                validateEDTUrl();
            }
        });

        // The name is revalidated on each edit, so its error clears as soon as text is entered.
        mEditTextEDTName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) { validateEDTName(); }
        });

        /**
         * OnClickListener to handle {@link NewEDTActivity#mButtonCancel} click action. When
         * this button is cliked, the activity return RESULT_CANCELED in order to know that no
         * changes has been made.
         */
        mButtonCancel.setOnClickListener((View view) -> { setResult(RESULT_CANCELED); finish(); });

        /**
         * OnClickListener to handle {@link NewEDTActivity#mButtonAddEDT} click action. By clicking
         * in this button, we try to add a new EDT in our database. Before that, we check that
         * the name and the url are valid ; if not, we wait for the user to modify them. Then, the
         * activity is finished with the result RESULT_FIRST_USER.
         */
        mButtonAddEDT.setOnClickListener((View view) -> {
            // The name is checked first. When both fields are invalid, the URL is not validated
            // and focus lands on the name field.
            if (!validateEDTName()) {
                return ;
            }

            if (!validateEDTUrl()) {
                return ;
            }

            mViewModel.addNewEDT(mEditTextEDTName.getText().toString().trim(),
                                 mEditTextEDTUrl.getText().toString().trim(),
                                 mEDTColor);

            // addNewEDT skips a URL that is already defined. RESULT_FIRST_USER therefore tells the
            // caller only that an add was attempted, not that one was stored.
            setResult(RESULT_FIRST_USER); finish();
        });

        mButtonColor.setOnClickListener((View view) -> {
            // The picker opens on the current colour, and both custom colours and presets are
            // allowed.
            ColorPickerDialog colorPickerDialog = ColorPickerDialog.newBuilder()
                                                                   .setColorShape(ColorShape.CIRCLE)
                                                                   .setDialogType(ColorPickerDialog.TYPE_PRESETS)
                                                                   .setAllowCustom(true)
                                                                   .setAllowPresets(true)
                                                                   .setColor(mEDTColor)
                                                                   .create();

            colorPickerDialog.setColorPickerDialogListener(new ColorPickerDialogListener() {
                @Override
                public void onColorSelected(int dialogId, int color) {
                    // The field and the preview are updated together, so the preview matches the
                    // colour later passed to addNewEDT.
                    mEDTColor = color;
                    mCircularImageViewEDTColor.setImageDrawable(new ColorDrawable(mEDTColor));
                }

                @Override
                public void onDialogDismissed(int dialogId) { }
            });

            colorPickerDialog.show(getSupportFragmentManager(), "COLOR_PICKER_EDT");
        });

        // Setting the text fires the URL watcher, so the URL from the intent is checked and
        // validated like typed input. A missing extra leaves the field empty. Set here once, so a
        // resume keeps what the user typed since.
        mEditTextEDTUrl.setText(getIntent().getStringExtra(INTENT_URL));
        // Without the extra, the field stays editable.
        mEditTextEDTUrl.setEnabled(getIntent().getBooleanExtra(INTENT_CAN_CHANGE_URL, true));
    }

    /**
     * {@inheritDoc}
     *
     * - Handle the {@link EDTRepository.CheckURLState} to know if the current observed EDT
     *   url is OK.
     *
     */
    @Override
    public void onResume() {
        super.onResume();

        mViewModel.checkURLLiveData().observe(this, (EDTRepository.CheckURLState checkURLState) -> {
            // 0 is CheckURLState.LOADING, which is not visible outside its package. Any value not
            // listed leaves mCheckUrlValidate and the error display unchanged.
            switch (checkURLState.mCheckState) {
                // States in which the url is accepted
                case 0:
                case EDTRepository.CheckURLState.SUCCESS: {
                    mTextInputEDTUrl.setErrorEnabled(false);
                    mCheckUrlValidate = true;
                    break;
                }
                // Url rejected
                case EDTRepository.CheckURLState.FAIL: {
                    mTextInputEDTUrl.setErrorTextColor(ContextCompat.getColorStateList(this, R.color.colorAccent));
                    mTextInputEDTUrl.setError(getString(R.string.edt_url_not_provide_message));
                    mCheckUrlValidate = false;
                    break;
                }
                // Error raised while checking the url
                case EDTRepository.CheckURLState.EXCEPTION: {
                    mTextInputEDTUrl.setErrorTextColor(ContextCompat.getColorStateList(this, R.color.red_error_color));
                    // The message comes from the error carried by the state, so mExceptionError
                    // must be set for this state.
                    mTextInputEDTUrl.setError(getString(checkURLState.mExceptionError.getUiErrorMessage()));
                    mCheckUrlValidate = false;
                    break;
                }
                default:
                    break;
            }
        });
    }

    /**
     * Put the focus on the 'view' view
     * @param view : the view concerned by the focus attribute
     */
    public final void requestFocus(View view) {
        // The keyboard is forced visible only if the view actually took focus.
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Validating the name of the EDT. If the name is empty, we put an error on the EditText
     * 'mEditTextEDTName' in order to avertise the user that this field must be provided in order
     * to type an new EDT.
     *
     * @return true if the validation of the EDT name is OK, false otherwise.
     */
    public final boolean validateEDTName() {
        // An empty name, or one of spaces only (stored trimmed), is rejected.
        if (mEditTextEDTName.getText().toString().trim().isEmpty()) {
            mTextInputEDTName.setError(getString(R.string.error_filed_required));
            requestFocus(mEditTextEDTName);
            return false;
        }

        mTextInputEDTName.setErrorEnabled(false);
        return true;
    }

    /**
     * Validating the url of the EDT. If the url is empty, we put an error on the EditText
     * 'mEditTextEDTUrl' in order to avertise the user that this field must be provided in order
     * to type an new EDT url.
     *
     * @return true if the validation of the EDT url is OK, false otherwise.
     */
    public final boolean validateEDTUrl() {
        if (mEditTextEDTUrl.getText().toString().isEmpty()) {
            mTextInputEDTUrl.setError(getString(R.string.error_filed_required));
            requestFocus(mEditTextEDTUrl);
            return false;
        }

        // No error text is set here for a rejected URL. The message shown is the one the check
        // observer set.
        if (!mCheckUrlValidate) {
            // The url has not been accepted by the check
            requestFocus(mEditTextEDTUrl);
            return false;
        }

        mTextInputEDTUrl.setErrorEnabled(false);
        return true;
    }
}
