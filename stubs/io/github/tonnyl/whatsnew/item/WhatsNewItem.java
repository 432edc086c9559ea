// Stand-in for WhatsNew's WhatsNewItem (not served here): one entry of the sheet, with a title, a content and an icon resource (0 for none).
package io.github.tonnyl.whatsnew.item;

public class WhatsNewItem {
    private final CharSequence mTitle;
    private final CharSequence mContent;
    private final int mImageRes;

    public WhatsNewItem(CharSequence title, CharSequence content, int imageRes) {
        mTitle = title;
        mContent = content;
        mImageRes = imageRes;
    }

    public CharSequence getTitle() {
        return mTitle;
    }

    public CharSequence getContent() {
        return mContent;
    }

    public int getImageRes() {
        return mImageRes;
    }
}
