/*
 * Binds the form views of NewEDTActivity on top of the base activity binding it extends. The
 * constructor first lets the parent bind its own views, then stores this class's views in the
 * activity fields. unbind nulls this class's fields and then calls the parent unbind. A second
 * unbind throws from the null-target check.
 */
package com.tallaza.rennes1univtools.ui.newedtactivity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.tallaza.rennes1univtools.R;
import com.tallaza.rennes1univtools.common.BaseActivity_ViewBinding;
import com.google.android.material.textfield.TextInputLayout;

import de.hdodenhof.circleimageview.CircleImageView;

public class NewEDTActivity_ViewBinding extends BaseActivity_ViewBinding {
  public NewEDTActivity target;

  @UiThread
  public NewEDTActivity_ViewBinding(NewEDTActivity target, View source) {
    // The parent binding runs first, so the base activity views are bound before the form views
    // are looked up.
    super(target, source);

    this.target = target;

    // If new_edt_activity lacks this id, or the view has another type, this throws
    // IllegalStateException naming the field.
    target.mEditTextEDTName = Utils.findRequiredViewAsType(source, R.id.edit_text_edt_name, "field 'mEditTextEDTName'", EditText.class);
    target.mTextInputEDTName = Utils.findRequiredViewAsType(source, R.id.text_input_edt_name, "field 'mTextInputEDTName'", TextInputLayout.class);
    target.mTextInputEDTUrl = Utils.findRequiredViewAsType(source, R.id.text_input_edt_url, "field 'mTextInputEDTUrl'", TextInputLayout.class);
    target.mEditTextEDTUrl = Utils.findRequiredViewAsType(source, R.id.edit_text_edt_url, "field 'mEditTextEDTUrl'", EditText.class);
    target.mButtonAddEDT = Utils.findRequiredViewAsType(source, R.id.button_add_edt, "field 'mButtonAddEDT'", Button.class);
    target.mButtonCancel = Utils.findRequiredViewAsType(source, R.id.button_cancel, "field 'mButtonCancel'", Button.class);
    target.mButtonColor = Utils.findRequiredViewAsType(source, R.id.button_color, "field 'mButtonColor'", Button.class);
    target.mCircularImageViewEDTColor = Utils.findRequiredViewAsType(source, R.id.circular_image_view_edt_color, "field 'mCircularImageViewEDTColor'", CircleImageView.class);
  }

  @Override
  public void unbind() {
    NewEDTActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditTextEDTName = null;
    target.mTextInputEDTName = null;
    target.mTextInputEDTUrl = null;
    target.mEditTextEDTUrl = null;
    target.mButtonAddEDT = null;
    target.mButtonCancel = null;
    target.mButtonColor = null;
    target.mCircularImageViewEDTColor = null;

    // Called last, after this class's fields are cleared, so the parent unbind handles the fields
    // it bound itself.
    super.unbind();
  }
}
