// Stand-in for the GDPR consent dialog library's consent state (not served here): plain fields, so Gson can write and read it back.
package com.michaelflisar.gdprdialog;

public class GDPRConsentState {

    private GDPRConsent mConsent = GDPRConsent.UNKNOWN;
    private GDPRLocation mLocation = GDPRLocation.UNDEFINED;
    private long mDate;

    public GDPRConsentState() {
    }

    public GDPRConsentState(GDPRConsent consent, GDPRLocation location, long date) {
        mConsent = consent;
        mLocation = location;
        mDate = date;
    }

    public GDPRConsent getConsent() {
        return mConsent;
    }

    public long getDate() {
        return mDate;
    }

    @Override
    public String toString() {
        return "GDPRConsentState{consent=" + mConsent + ", location=" + mLocation + ", date=" + mDate + "}";
    }
}
