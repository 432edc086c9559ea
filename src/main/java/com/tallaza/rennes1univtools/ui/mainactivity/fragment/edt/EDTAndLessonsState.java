/*
 * Holds what the EDT screen shows in one object: the EDT list, the lesson list, and the date range
 * those lessons were queried for. The view model changes a single instance in place and emits it
 * again, so readers see the latest values and not a snapshot.
 */
package com.tallaza.rennes1univtools.ui.mainactivity.fragment.edt;

import com.tallaza.rennes1univtools.databases.entities.EDT;
import com.tallaza.rennes1univtools.databases.entities.Lesson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class EDTAndLessonsState {
    public List<EDT> mEDTList;
    public List<Lesson> mLessonList;

    public Calendar mDebutFirstLesson;
    public Calendar mFinLastLesson;

    /**
     * Both lists start empty, so an observer can loop over them before any data arrives. The
     * calendars are stored as given and are not copied.
     */
    public EDTAndLessonsState(Calendar pDebutFirstLesson, Calendar pFinLastLesson) {
        mEDTList = new ArrayList<EDT>();
        mLessonList = new ArrayList<Lesson>();

        this.mDebutFirstLesson = pDebutFirstLesson;
        this.mFinLastLesson = pFinLastLesson;
    }

    public Date getDebutFirstLesson() {
        return mDebutFirstLesson.getTime();
    }

    public Date getFinLastLesson() {
        return mFinLastLesson.getTime();
    }

    public void setDebutFirstLesson(Calendar pCalendar) {
        mDebutFirstLesson = pCalendar;
    }

    public void setFinLastLesson(Calendar pCalendar) {
        mFinLastLesson = pCalendar;
    }

    public void setEDTList(List<EDT> pEDTList) {
        mEDTList = pEDTList;
    }
}
