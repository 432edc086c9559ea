// Stand-in for the GDPR consent dialog library's location check mode (not served here): carried only, no location check is done.
package com.michaelflisar.gdprdialog;

public enum GDPRLocationCheck {
    DEFAULT_WITH_FALLBACKS
}
