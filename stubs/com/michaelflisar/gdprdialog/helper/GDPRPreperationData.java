// Stand-in for the GDPR consent dialog library's check result (not served here): the location passed on to showDialog.
package com.michaelflisar.gdprdialog.helper;

import com.michaelflisar.gdprdialog.GDPRLocation;

public class GDPRPreperationData {

    private final GDPRLocation mLocation;

    public GDPRPreperationData(GDPRLocation location) {
        mLocation = location;
    }

    public GDPRLocation getLocation() {
        return mLocation;
    }
}
