// Stand-in for the GDPR consent dialog library's setup (not served here): carries the options the app sets.
package com.michaelflisar.gdprdialog;

public class GDPRSetup {

    private final String[] mNetworks;
    private String mPrivacyPolicyLink;
    private boolean mAllowNoConsent = true;
    private boolean mExplicitAgeConfirmation;
    private GDPRLocationCheck mCheckRequestLocation;
    private boolean mBottomSheet;
    private boolean mShortQuestion;
    private String[] mAdMobPublisherIds = new String[0];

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
        mCheckRequestLocation = check;
        return this;
    }

    public GDPRSetup withBottomSheet(boolean bottomSheet) {
        mBottomSheet = bottomSheet;
        return this;
    }

    public GDPRSetup withShortQuestion(boolean shortQuestion) {
        mShortQuestion = shortQuestion;
        return this;
    }

    public GDPRSetup withLoadAdMobNetworks(String... publisherIds) {
        mAdMobPublisherIds = publisherIds;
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
