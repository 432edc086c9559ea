/*
 * Binds QRCodeScannerActivity's views through ButterKnife by looking up the camera view and two
 * clickable views, then routing their debounced clicks to onClickHelpAddUrlCalendar and
 * onClickAddUrlCalendar. unbind reverses this and may run once per binding.
 */
package com.tallaza.rennes1univtools.ui.qrcodeactivity;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tallaza.rennes1univtools.R;
import com.tallaza.rennes1univtools.common.BaseActivity_ViewBinding;
import com.otaliastudios.cameraview.CameraView;

public class QRCodeScannerActivity_ViewBinding extends BaseActivity_ViewBinding {
  private QRCodeScannerActivity target;

  /**
   * The two clicked views are kept only so unbind can detach their listeners.
   */
  private View view7f0a0657;

  private View view7f0a0659;

  @UiThread
  public QRCodeScannerActivity_ViewBinding(QRCodeScannerActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout, naming the field in its
    // message.
    target.mCameraView = Utils.findRequiredViewAsType(source, R.id.camera_view, "field 'mCameraView'", CameraView.class);
    view = Utils.findRequiredView(source, R.id.help_addUrlCalendar, "method 'onClickHelpAddUrlCalendar'");
    view7f0a0659 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickHelpAddUrlCalendar();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_addUrlCalendar, "method 'onClickAddUrlCalendar'");
    view7f0a0657 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAddUrlCalendar();
      }
    });
  }

  @Override
  public void unbind() {
    QRCodeScannerActivity target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCameraView = null;

    view7f0a0659.setOnClickListener(null);
    view7f0a0659 = null;
    view7f0a0657.setOnClickListener(null);
    view7f0a0657 = null;

    super.unbind();
  }
}
