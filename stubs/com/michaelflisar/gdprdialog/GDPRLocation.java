// Stand-in for the GDPR consent dialog library's user location (not served here): without a location check it stays UNDEFINED.
package com.michaelflisar.gdprdialog;

public enum GDPRLocation {
    UNDEFINED
}
