// Stand-in for Android Week View's MonthLoader (not served here): holds the per-month event source interface.
package com.alamkanak.weekview;

import java.util.List;

public final class MonthLoader {
    private MonthLoader() {
    }

    public interface MonthChangeListener {
        /** The events of a month; newMonth is 1-based (1 = January). */
        List<? extends WeekViewEvent> onMonthChange(int newYear, int newMonth);
    }
}
