// Stand-in for AppIntro's ISlideBackgroundColorHolder (not served here): a slide whose background the intro blends while paging.
package com.github.paolorotolo.appintro;

public interface ISlideBackgroundColorHolder {

    int getDefaultBackgroundColor();

    void setBackgroundColor(int backgroundColor);
}
