// Stand-in for Android Week View's WeekViewEvent with String ids (not served here): one event with its name, place, times and colour.
package com.alamkanak.weekview;

import java.util.Calendar;

public class WeekViewEvent {
    final String mId;
    final String mName;
    final String mLocation;
    final Calendar mStartTime;
    final Calendar mEndTime;
    int mColor;

    public WeekViewEvent(String id, String name, String location, Calendar startTime, Calendar endTime) {
        mId = id;
        mName = name;
        mLocation = location;
        mStartTime = startTime;
        mEndTime = endTime;
    }

    public String getIdentifier() {
        return mId;
    }

    public void setColor(int color) {
        mColor = color;
    }
}
