// Stand-in for WhatsNew's PresentationOption (not served here): when presentAutomatically shows the sheet.
package io.github.tonnyl.whatsnew.util;

public enum PresentationOption {
    /** Only when the app's major.minor version differs from the one last shown. */
    IF_NEEDED
}
