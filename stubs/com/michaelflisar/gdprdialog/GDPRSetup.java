// Stand-in for the GDPR consent dialog library's setup (not served here): carries the options that its dialog uses.
package com.michaelflisar.gdprdialog;

/**
 * Keeps the networks, the privacy link, the no-consent switch and the age confirmation. The
 * location check, bottom sheet, short question and AdMob network options are accepted but ignored,
 * although the library acts on them.
 */
public class GDPRSetup {

    private final String[] mNetworks;
    private String mPrivacyPolicyLink;
    private boolean mAllowNoConsent = true;
    private boolean mExplicitAgeConfirmation;

    public GDPRSetup(String... networks) {
        mNetworks = networks;
    }

    public GDPRSetup withPrivacyPolicy(String link) {
        mPrivacyPolicyLink = link;
        return this;
    }

    public GDPRSetup withAllowNoConsent(boolean allowNoConsent) {
        mAllowNoConsent = allowNoConsent;
        return this;
    }

    public GDPRSetup withExplicitAgeConfirmation(boolean explicitAgeConfirmation) {
        mExplicitAgeConfirmation = explicitAgeConfirmation;
        return this;
    }

    public GDPRSetup withCheckRequestLocation(GDPRLocationCheck check) {
        return this;
    }

    public GDPRSetup withBottomSheet(boolean bottomSheet) {
        return this;
    }

    public GDPRSetup withShortQuestion(boolean shortQuestion) {
        return this;
    }

    public GDPRSetup withLoadAdMobNetworks(String... publisherIds) {
        return this;
    }

    public String[] getNetworks() {
        return mNetworks;
    }

    public String getPrivacyPolicyLink() {
        return mPrivacyPolicyLink;
    }

    public boolean isAllowNoConsent() {
        return mAllowNoConsent;
    }

    public boolean isExplicitAgeConfirmation() {
        return mExplicitAgeConfirmation;
    }
}
