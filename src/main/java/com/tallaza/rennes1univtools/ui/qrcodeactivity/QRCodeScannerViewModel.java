/*
 * Connects camera frames to the shared QR code helper and exposes its two outcomes as LiveData:
 * decoded URLs through a SingleLiveEvent and errors through a MutableLiveData. The first-launch
 * tutorial flag is read and written through ConfigRepository.
 */
package com.tallaza.rennes1univtools.ui.qrcodeactivity;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.tallaza.rennes1univtools.common.BaseViewModel;
import com.tallaza.rennes1univtools.common.GenericErrorRepository;
import com.tallaza.rennes1univtools.repositories.ConfigRepository;
import com.tallaza.rennes1univtools.utils.QRCodeScannerHelper;
import com.tallaza.rennes1univtools.utils.models.GenericError;
import com.tallaza.rennes1univtools.utils.models.SingleLiveEvent;
import com.otaliastudios.cameraview.frame.Frame;
import com.otaliastudios.cameraview.size.Size;

import java.util.Collections;
import java.util.List;

public class QRCodeScannerViewModel extends BaseViewModel {
    private ConfigRepository mConfigRepository;
    private QRCodeScannerHelper mQRCodeScannerHelper;

    private MutableLiveData<GenericError> mErrorLiveData = new MutableLiveData<>();
    private SingleLiveEvent<String> mUrlLiveData = new SingleLiveEvent<>();

    public QRCodeScannerViewModel(ConfigRepository configRepository){
        // The helper is a single shared INSTANCE, and init runs on it each time a view model is
        // created.
        mQRCodeScannerHelper = QRCodeScannerHelper.INSTANCE;
        mQRCodeScannerHelper.init();
        mConfigRepository = configRepository;
    }

    LiveData<GenericError> getError() {
        return mErrorLiveData;
    }

    LiveData<String> getUrlLiveData(){ return mUrlLiveData; }

    boolean isFirstLaunchQRCode(){ return mConfigRepository.getIsFirstLaunchQRcode(); }

    void processFrame(Frame frame, Size size, int rotation) {
        // A fresh callback is built for each frame; errors use postValue, so they can be delivered
        // from a thread other than the main one.
        mQRCodeScannerHelper.processFrame(frame, size, rotation, new QRCodeScannerHelper.QRCodeCallback() {
            @Override
            public void onUrl(String url) {
                mUrlLiveData.setValue(url);
            }

            @Override
            public void onError(GenericError error) {
                mErrorLiveData.postValue(error);
            }
        });
    }

    void setIsFirstLaunchQRCode(boolean isFirstLaunchQRCode){ mConfigRepository.setIsFirstLaunchQRcode(isFirstLaunchQRCode);}

    @Override
    public List<GenericErrorRepository> getAllNetworksRepositories() {
        // Only the config repository is reported to the base view model.
        return Collections.singletonList(mConfigRepository);
    }
}
