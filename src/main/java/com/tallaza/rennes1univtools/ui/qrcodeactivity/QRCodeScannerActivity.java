/*
 * Hosts a camera preview that hands every frame to the view model and turns a decoded URL into a
 * NewEDTActivity launch, or lets the user enter a URL by hand. The camera is opened on resume and
 * after a cancelled launch, and closed on pause, before any launch and when a URL arrives. An
 * atomic flag lets only one NewEDTActivity run at a time and is cleared when that activity returns
 * with request code 1000. A refused camera permission is posted to the view model as an error, and
 * errors from the view model are shown through showError.
 */
package com.tallaza.rennes1univtools.ui.qrcodeactivity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.cymelix.permissionlivedata.PermissionLiveData;
import com.cymelix.permissionlivedata.Status;
import com.tallaza.rennes1univtools.R;
import com.tallaza.rennes1univtools.common.BaseActivity;
import com.tallaza.rennes1univtools.exception.QRCodeNoPermissionError;
import com.tallaza.rennes1univtools.ui.newedtactivity.NewEDTActivity;
import com.tallaza.rennes1univtools.ui.tutorialqrcodeactivity.TutorialQRCodeActivity;
import com.tallaza.rennes1univtools.utils.models.GenericError;
import com.otaliastudios.cameraview.CameraView;

import java.util.concurrent.atomic.AtomicBoolean;

public class QRCodeScannerActivity extends BaseActivity<QRCodeScannerViewModel> {


    @BindView(R.id.camera_view)
    CameraView mCameraView;
    @Nullable
    private PermissionLiveData permissionLiveData = null;

    // Prevents opening several NewEDTActivity at once
    private AtomicBoolean alreadyAddingAnEDT = new AtomicBoolean(false);

    @Override
    public int getLayoutId() {
        return R.layout.activity_scan_qr_code;
    }

    @Override
    public boolean isBaseToolbarEnable(){ return true; }

    @Override
    public Class<QRCodeScannerViewModel> getViewModelClass() {
        return QRCodeScannerViewModel.class; }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 1000) {
            alreadyAddingAnEDT.set(false);
            // Cancelled means scanning resumes, while RESULT_FIRST_USER is handed on to this
            // activity's own caller before it closes.
            if(resultCode == RESULT_CANCELED) {
                resumeScanner();
            }else if(resultCode == RESULT_FIRST_USER){
                setResult(RESULT_FIRST_USER);
                finish();
            }

        }
    }

    @OnClick(R.id.tv_addUrlCalendar)
    public void onClickAddUrlCalendar(){
        // Passes an empty URL and canChangeURL true to NewEDTActivity, as opposed to a scanned URL
        // with false.
        startNewEDTActivity("",true);
    }
    @OnClick(R.id.help_addUrlCalendar)
    public void onClickHelpAddUrlCalendar() {
        startActivity(new Intent(this, TutorialQRCodeActivity.class));
        mViewModel.setIsFirstLaunchQRCode(false);
    }

    //region *** Lifecycle ***
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initToolbar(R.string.title_activity_qr_code);

        // Every preview frame goes to the view model with its size and rotation, and decoded URLs
        // come back through getUrlLiveData.
        mCameraView.addFrameProcessor(frame ->
                mViewModel.processFrame(
                        frame,
                        frame.getSize(),
                        frame.getRotation()
                ));

        // Observed once here, so a resume adds no second observer.
        mViewModel.getUrlLiveData().observe(this, url -> {
            stopScanner();
            startNewEDTActivity(url, false);
        });
        mViewModel.getError().observe(this, this::showError);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mCameraView.destroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopScanner();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeScanner();

        // On first launch the tutorial replaces the permission request, and clearing the flag
        // means the next resume, such as the return from the tutorial, makes the request.
        if(mViewModel.isFirstLaunchQRCode()){
            startActivity(new Intent(this,TutorialQRCodeActivity.class));
            mViewModel.setIsFirstLaunchQRCode(false);
        }else{
            // request permission using activity context; the previous request's answer is no
            // longer watched.
            if (permissionLiveData != null) {
                permissionLiveData.removeObservers(this);
            }
            permissionLiveData = PermissionLiveData.Companion.create(this, Manifest.permission.CAMERA);
            if (permissionLiveData != null) {
                permissionLiveData.observe(this, permission -> {
                    // Only a received answer is acted on; a denial is posted to the view model as
                    // a QRCodeNoPermissionError.
                    if(permission.getStatus() == Status.RECEIVED) {
                        if (!permission.getGranted()) {
                            mViewModel.genericErrorPostValue(new GenericError(new QRCodeNoPermissionError()));
                        }
                    }
                });
            }
        }
    }
    //endregion

    protected void resumeScanner() {
        mCameraView.open();
    }

    protected void startNewEDTActivity(String url, boolean canChangeURL)  {
        // getAndSet returns the old value, so a second call, e.g. a scanned URL arriving while the
        // manual entry screen is opening, is ignored until onActivityResult clears the flag.
        if (!alreadyAddingAnEDT.getAndSet(true)) {
            stopScanner();
            startActivityForResult(NewEDTActivity.intentNewEDTActivity(this, url, canChangeURL), 1000);
        }
    }

    protected void stopScanner() {
        mCameraView.close();
    }
}
