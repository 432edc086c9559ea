/*
 * Binds the four view fields of NumberPickerBaseFragment by id from a given view tree, and clears
 * them again on unbind. The constructor fills the fields at once, and unbind sets them back to
 * null and drops the target. unbind works only once, because the cleared target makes any second
 * call throw.
 */
package com.tallaza.rennes1univtools.common;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tallaza.rennes1univtools.R;
import com.shawnlin.numberpicker.NumberPicker;

import net.steamcrafted.materialiconlib.MaterialIconView;

public class NumberPickerBaseFragment_ViewBinding implements Unbinder {
    public NumberPickerBaseFragment target;

    @UiThread
    public NumberPickerBaseFragment_ViewBinding(NumberPickerBaseFragment target, View source) {
        this.target = target;

        // Each lookup fails if the id is missing from the tree or the view has another type. The
        // quoted field name is only used in that error message.
        target.mWheelView = Utils.findRequiredViewAsType(source, R.id.wheel_layout_view, "field 'mWheelView'", NumberPicker.class);
        target.mTextViewEmptyView = Utils.findRequiredViewAsType(source, R.id.wheel_layout_empty_view, "field 'mTextViewEmptyView'", TextView.class);
        target.mTextViewDescription = Utils.findRequiredViewAsType(source, R.id.wheel_layout_description, "field 'mTextViewDescription'", TextView.class);
        target.mMaterialIconViewCityCampus = Utils.findRequiredViewAsType(source, R.id.wheel_layout_ic_city_campus, "field 'mMaterialIconViewCityCampus'", MaterialIconView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NumberPickerBaseFragment target = this.target;
        // target is nulled below, so a second unbind lands here and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields stops the fragment from holding its views after unbind.
        target.mWheelView = null;
        target.mTextViewEmptyView = null;
        target.mTextViewDescription = null;
        target.mMaterialIconViewCityCampus = null;
    }
}
