/*
 * Shows the QR code tutorial once the selected city is known: an optional camera tip, then five
 * explanation slides for that city. The slides are built inside an observer on the view model's
 * selected-city LiveData, so none exist until it emits. slideAddEDTGenerator gives all five the
 * same layout, each with its own sentence and picture. Done closes the activity, and the
 * ShowSnackBarMessageInterface messages are passed to the view model together with the window's
 * content view.
 */
package com.tallaza.rennes1univtools.ui.tutorialqrcodeactivity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.tallaza.rennes1univtools.R;
import com.tallaza.rennes1univtools.common.ShowSnackBarMessageInterface;
import com.tallaza.rennes1univtools.utils.models.GenericError;
import com.github.paolorotolo.appintro.AppIntro;
import com.github.paolorotolo.appintro.AppIntroFragment;
import com.github.paolorotolo.appintro.model.SliderPage;

import org.koin.java.KoinJavaComponent;

/**
 * <code><b>TutorialQRCodeActivity</b></code> class<br>
 *
 * @see ShowSnackBarMessageInterface
 */
public class TutorialQRCodeActivity extends AppIntro implements ShowSnackBarMessageInterface {

    /**
     * Set in onCreate; the message methods use it, so they need onCreate to have run.
     */
    public TutorialQRCodeActivityViewModel mViewModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Koin supplies the view model from its module definitions instead of the activity
        // constructing it.
        mViewModel = KoinJavaComponent.inject(TutorialQRCodeActivityViewModel.class).getValue();

        // Each emission runs this whole block, and addSlide appends, so a later city value would
        // add its slides after the ones already added.
        mViewModel.getSelectedCity().observe(this, city -> {
            // Checked when the city arrives, so the camera tip comes first only when permission is
            // still missing.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                SliderPage sliderPage = new SliderPage();
                sliderPage.setTitle(getString(R.string.tool_tool_tip));
                sliderPage.setTitleColor(ContextCompat.getColor(getApplicationContext(), R.color.colorSliderTextColor));
                sliderPage.setImageDrawable(R.drawable.ic_camera_grey_24dp);
                sliderPage.setDescription(getString(R.string.tips_authorization_qrcode));
                sliderPage.setDescColor(ContextCompat.getColor(getApplicationContext(), R.color.colorSliderTextColor));
                sliderPage.setBgColor(ContextCompat.getColor(TutorialQRCodeActivity.this, R.color.colorSliderBackgroundColor));
                addSlide(AppIntroFragment.newInstance(sliderPage));
                // Slide number 1 is the camera tip, the first slide added in this branch.
                askForPermissions(new String[]{Manifest.permission.CAMERA}, 1);
            }
            // The observer expects a non-null city with a non-null name.
            String cityName = city.getName();
            // The match ignores case: "Nantes" or "NANTES" gives the Nantes slides, while "Rennes"
            // or any other name gives the Rennes slides. toLowerCase uses the default locale.
            if (!cityName.isEmpty() && cityName.toLowerCase().equals("nantes")) {
                addSlide(AppIntroFragment.newInstance(slideAddEDTGenerator(R.string.tutorial_qrcode_nantes_first_sentence, R.drawable.nantes_first_sentence)));
                addSlide(AppIntroFragment.newInstance(slideAddEDTGenerator(R.string.tutorial_qrcode_nantes_second_sentence, R.drawable.nantes_second_sentence)));
                addSlide(AppIntroFragment.newInstance(slideAddEDTGenerator(R.string.tutorial_qrcode_nantes_third_sentence, R.drawable.nantes_third_sentence)));
                addSlide(AppIntroFragment.newInstance(slideAddEDTGenerator(R.string.tutorial_qrcode_nantes_fourth_sentence, R.drawable.nantes_fourth_sentence)));
                addSlide(AppIntroFragment.newInstance(slideAddEDTGenerator(R.string.tutorial_qrcode_nantes_fifth_sentence, R.drawable.nantes_fifth_sentence)));
            } else {
                addSlide(AppIntroFragment.newInstance(slideAddEDTGenerator(R.string.tutorial_qrcode_rennes_first_sentence, R.drawable.rennes_first_sentence)));
                addSlide(AppIntroFragment.newInstance(slideAddEDTGenerator(R.string.tutorial_qrcode_rennes_second_sentence, R.drawable.rennes_second_sentence)));
                addSlide(AppIntroFragment.newInstance(slideAddEDTGenerator(R.string.tutorial_qrcode_rennes_third_sentence, R.drawable.rennes_third_sentence)));
                addSlide(AppIntroFragment.newInstance(slideAddEDTGenerator(R.string.tutorial_qrcode_rennes_fourth_sentence, R.drawable.rennes_fourth_sentence)));
                addSlide(AppIntroFragment.newInstance(slideAddEDTGenerator(R.string.tutorial_qrcode_rennes_fifth_sentence, R.drawable.rennes_fifth_sentence)));
            }
        });

        setBarColor(ContextCompat.getColor(getBaseContext(), R.color.colorAppIntroStatusBarColor));
        setSeparatorColor(ContextCompat.getColor(getBaseContext(), R.color.colorAppIntroSeparator));

        // Hide Skip button.
        showSkipButton(false);
        // The progress button gives the user Next and Done controls, which matters because Skip is
        // hidden.
        setProgressButtonEnabled(true);
        setColorTransitionsEnabled(true);
        setVibrate(true);
        setVibrateIntensity(30);
    }

    /**
     * <code><b>slideAddEDTGenerator</b></code> generate a new Slide for the same QR Code explanation procedure.<br>
     *
     * @param sentenceRessource the {@link StringRes} ressource as the sentence of the slide
     * @param imageRessource    the {@link DrawableRes} ressource as the image of the slide
     * @return the new {@link SliderPage}
     */
    public final SliderPage slideAddEDTGenerator(@StringRes int sentenceRessource, @DrawableRes int imageRessource) {
        // Only the title and image change from slide to slide; the description text and all colors
        // are the same on every slide.
        SliderPage sliderPage = new SliderPage();
        sliderPage.setTitle(getString(sentenceRessource));
        sliderPage.setTitleColor(ContextCompat.getColor(getApplicationContext(), R.color.colorSliderTextColor));
        sliderPage.setImageDrawable(imageRessource);
        sliderPage.setDescription(getString(R.string.tutorial_qrcode_EDT_common_text));
        sliderPage.setDescColor(ContextCompat.getColor(getApplicationContext(), R.color.colorSliderTextColor));
        sliderPage.setBgColor(ContextCompat.getColor(TutorialQRCodeActivity.this, R.color.colorSliderBackgroundColor));
        return sliderPage;
    }

    @Override
    public void onDonePressed(Fragment currentFragment) {
        super.onDonePressed(currentFragment);
        // finish() runs after the library's own Done handling and closes the tutorial.
        finish();
    }

    @Override
    public void onSlideChanged(@Nullable Fragment oldFragment, @Nullable Fragment newFragment) {
        super.onSlideChanged(oldFragment, newFragment);
    }

    @Override
    public void onSkipPressed(Fragment currentFragment) {
        super.onSkipPressed(currentFragment);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public View getRootView() {
        // The content view is the root of the activity's layout and serves as the anchor passed to
        // the view model's message calls.
        return getWindow().getDecorView().findViewById(android.R.id.content);
    }

    @Override
    public void showGoodMessage(String message) {
        mViewModel.showGoodMessage(getRootView(), message);
    }

    @Override
    public void showError(GenericError error) {
        // Errors whose getUiErrorMessage is -1 are not shown; otherwise the text is resolved with
        // the application context and passed on.
        if (error.getUiErrorMessage() != -1)
            mViewModel.showErrorMessage(getRootView(), error.getUiErrorMessageString(getApplicationContext()));
    }
}
