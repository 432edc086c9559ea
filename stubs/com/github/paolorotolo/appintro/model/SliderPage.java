// Stand-in for AppIntro's model.SliderPage (not served here): the texts, image and colours of one plain slide.
package com.github.paolorotolo.appintro.model;

/**
 * Unlike the library's SliderPage, this stub has no title or description typeface, so slides
 * always use the default font.
 */
public class SliderPage {
    private CharSequence mTitle;
    private CharSequence mDescription;
    private int mImageDrawable;
    private int mBgColor;
    private int mTitleColor;
    private int mDescColor;

    public CharSequence getTitle() {
        return mTitle;
    }

    public void setTitle(CharSequence title) {
        mTitle = title;
    }

    public CharSequence getDescription() {
        return mDescription;
    }

    public void setDescription(CharSequence description) {
        mDescription = description;
    }

    public int getImageDrawable() {
        return mImageDrawable;
    }

    public void setImageDrawable(int imageDrawable) {
        mImageDrawable = imageDrawable;
    }

    public int getBgColor() {
        return mBgColor;
    }

    public void setBgColor(int bgColor) {
        mBgColor = bgColor;
    }

    public int getTitleColor() {
        return mTitleColor;
    }

    public void setTitleColor(int titleColor) {
        mTitleColor = titleColor;
    }

    public int getDescColor() {
        return mDescColor;
    }

    public void setDescColor(int descColor) {
        mDescColor = descColor;
    }
}
