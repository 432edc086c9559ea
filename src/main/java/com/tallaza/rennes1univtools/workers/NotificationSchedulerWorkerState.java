/*
 * Names the actions the scheduler worker can be asked to perform. Each constant carries its own
 * name as a string, which toString returns and equalsState compares against, so input strings
 * round-trip through valueOf.
 */
package com.tallaza.rennes1univtools.workers;

import androidx.annotation.NonNull;

public enum NotificationSchedulerWorkerState {
    CHECK_LESSON_SCHEDULER("CHECK_LESSON_SCHEDULER"),
    CHECK_EXAM_SCHEDULER("CHECK_EXAM_SCHEDULER"),
    START_LESSON_SCHEDULER("START_LESSON_SCHEDULER"),
    START_EXAM_SCHEDULER("START_EXAM_SCHEDULER"),
    START_BOTH_SCHEDULER("START_BOTH_SCHEDULER"),
    CANCEL_LESSON_SCHEDULER("CANCEL_LESSON_SCHEDULER"),
    CANCEL_EXAM_SCHEDULER("CANCEL_EXAM_SCHEDULER");

    public final String state;

    NotificationSchedulerWorkerState(String state) {
        this.state = state;
    }
    /**
     * The match is exact and case-sensitive, and null returns false.
     */
    public boolean equalsState(String otherValue) {
        return state.equals(otherValue);
    }

    @NonNull
    @Override
    public String toString() {
        return state;
    }
}
