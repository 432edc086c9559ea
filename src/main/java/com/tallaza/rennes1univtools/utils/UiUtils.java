/*
 * Gathers UI helpers: a GDPR consent dialog setup, a prefilled support email sent through the
 * system, and colored ChocoBar messages. The email body combines device, display, app and
 * install-source details with each EDT entry's name and URL. Those entries are read synchronously
 * from EDTRepository, so callGeneratedEmailIntent does that repository read on the calling thread.
 * The constructor supplies the context and repository, which are used as given.
 */
package com.tallaza.rennes1univtools.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import com.tallaza.rennes1univtools.R;
import com.tallaza.rennes1univtools.repositories.EDTRepository;
import com.michaelflisar.gdprdialog.GDPRDefinitions;
import com.michaelflisar.gdprdialog.GDPRLocationCheck;
import com.michaelflisar.gdprdialog.GDPRSetup;
import com.pd.chocobar.ChocoBar;

import github.nisrulz.easydeviceinfo.base.EasyAppMod;
import github.nisrulz.easydeviceinfo.base.EasyDisplayMod;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import java9.util.stream.Collectors;
import java9.util.stream.StreamSupport;

public class UiUtils {

    public Context mContext;
    public EDTRepository mEDTRepository;

    public UiUtils(Context context, EDTRepository edtRepository) {
        this.mEDTRepository = edtRepository;
        mContext = context;
    }

    /**
     * Builds the consent dialog for four GDPRDefinitions networks. Refusing consent is disabled,
     * explicit age confirmation is required, and location is checked with fallbacks. The dialog is
     * shown as a regular dialog with the short question. Ad networks load with the test device ID
     * string resource.
     */
    public GDPRSetup GDPRSetup() {
        return new GDPRSetup(
                GDPRDefinitions.ADMOB,
                GDPRDefinitions.FABRIC_CRASHLYTICS,
                GDPRDefinitions.FIREBASE_ANALYTICS,
                GDPRDefinitions.APPODEAL)
                .withPrivacyPolicy("https://privacy.example/privacy_policy.html")
                .withAllowNoConsent(false)
                .withExplicitAgeConfirmation(true)
                .withCheckRequestLocation(GDPRLocationCheck.DEFAULT_WITH_FALLBACKS)
                .withBottomSheet(false)
                .withShortQuestion(true)
                .withLoadAdMobNetworks(mContext.getString(R.string.adMob_Testing_Device_ID));
    }


    /**
     * Launch an Intent with an Android preset-application.
     */
    public void callGeneratedEmailIntent() {

        // SENDTO with a bare mailto: URI limits the choice to email apps. NEW_TASK lets the intent
        // start from a non-activity context.
        final Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "[UnivTools] proposal");

        // Verify that the intent will resolve to an activity
        boolean isIntentSafe = false;
        // When mContext is null nothing is sent, and generateBodyEmail is never called, since it
        // also needs the context.
        if (mContext != null) {
            emailIntent.putExtra(Intent.EXTRA_TEXT, generateBodyEmail());
            // When no activity resolves the intent, for example on a device with no email app, the
            // method returns silently instead of throwing ActivityNotFoundException.
            final List<ResolveInfo> resolveInfos = mContext.getPackageManager().queryIntentActivities(emailIntent,
                    PackageManager.MATCH_DEFAULT_ONLY);
            isIntentSafe = resolveInfos != null && resolveInfos.size() > 0;
        }

        // Start an activity if it's safe
        if (isIntentSafe) {
            mContext.startActivity(emailIntent);
        }

    }

    /**
     * Generate the email body with useful informations ;)
     */
    public final String generateBodyEmail() {
        final EasyAppMod easyAppMod = new EasyAppMod(mContext);
        final EasyDisplayMod easyDisplayMod = new EasyDisplayMod(mContext);
        final String androidVersion = String.format("%s (%s)", Build.VERSION.RELEASE, Build.VERSION.CODENAME);
        final String appVersion = String.format("%s (%s)", "3.0.271-271.9bc4c6b-SNAPSHOT", 2023000370);
        // Each EDT entry becomes one "name:url" line, joined with newlines. With no entries the
        // field stays blank.
        final String urlLists = StreamSupport.stream(mEDTRepository
                .getEDTListSync())
                .map(d -> d.getName() + ":" + d.getUrl()).collect(Collectors.joining("\n"));
        final Date date = new Date();
        // The time zone is forced to UTC, so the timestamp and its 'z' zone name do not depend on
        // the device's zone. Only the month and zone names follow the device locale.
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss z", Locale.getDefault());
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Each line is "label value". The dashed lines mark the block the user is asked not to
        // delete.
        final String bodyEmail = new StringBuilder("---- DO NOT DELETE !----").
                append("\n")
                .append("\n")
                .append("Time Stamp: ")
                .append(sdf.format(date))
                .append("\n")
                .append("App Version: ")
                .append(appVersion)
                .append("\n")
                .append("Install Source: ")
                .append(easyAppMod.getStore())
                .append("\n")
                .append("Android Version: ")
                .append(androidVersion)
                .append("\n")
                .append("Device Manufacturer: ")
                .append(Build.MANUFACTURER)
                .append("\n")
                .append("Device Model: ")
                .append(Build.MODEL)
                .append("\n")
                .append("Display Resolution: ")
                .append(easyDisplayMod.getResolution())
                .append("\n")
                .append("Display Physical Size: ")
                .append(easyDisplayMod.getPhysicalSize())
                .append("\n")
                .append("Display Density ")
                .append(easyDisplayMod.getDensity())
                .append("\n")
                .append("EDT URL: ")
                .append(urlLists)
                .append("\n")
                .append("---------------------").
                        append("\n")
                .append("\n")
                .toString();

        return bodyEmail;
    }


    /**
     * A red message with an OK action, anchored to the given view.
     */
    public void showErrorMessage(View view, String message) {
        ChocoBar.builder().setView(view)
                .setText(message)
                .setDuration(0)
                .setActionText(android.R.string.ok)
                .red()
                .show();
    }

    /**
     * The same as showErrorMessage apart from the green color.
     */
    public void showGoodMessage(View view, String message) {
        ChocoBar.builder().setView(view)
                .setText(message)
                .setDuration(0)
                .setActionText(android.R.string.ok)
                .green()
                .show();
    }

}
