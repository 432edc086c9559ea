/*
 * Gives callers lesson queries and visibility changes by forwarding each call unchanged to
 * DatabaseHelper. The repository adds no caching or checks of its own; any filtering by
 * visibility, date range or notification is done by the helper method it calls.
 */
package com.tallaza.rennes1univtools.repositories;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.tallaza.rennes1univtools.common.GenericErrorRepository;
import com.tallaza.rennes1univtools.databases.DatabaseHelper;
import com.tallaza.rennes1univtools.databases.entities.Lesson;

import java.util.Date;
import java.util.List;

public class LessonRepository extends GenericErrorRepository {

    public DatabaseHelper mDatabaseHelper;

    public LessonRepository(@NonNull DatabaseHelper databaseHelper) {
        this.mDatabaseHelper = databaseHelper;
    }

    /**
     * Passes false as the visibility argument, so the helper is asked for the lessons that are not
     * visible.
     */
    public LiveData<List<Lesson>> getAllLessonHided() {
        return mDatabaseHelper.getAllLessonVisible(false);
    }

    /**
     * Both dates are passed straight through, so how range limits are included is decided by the
     * helper.
     */
    public LiveData<List<Lesson>> getLessonsVisibleFromEDTBetweenDate(@NonNull Date dateBegin, @NonNull Date dateEnd) {
        return mDatabaseHelper.getLessonsVisibleFromAllEDTVisibleBetweenDate(dateBegin, dateEnd);
    }

    public LiveData<List<Lesson>> getSameLessonsListFromLessonUIDLiveData(@NonNull String lessonUID) {
        return mDatabaseHelper.getSameLessonsListFromLessonUID(lessonUID);
    }

    public LiveData<Lesson> getLessonFromUID(@NonNull String lessonUID) {
        return mDatabaseHelper.getLessonFromUID(lessonUID);
    }

    /**
     * Unlike getLessonFromUID, this returns a plain Lesson once rather than LiveData that updates.
     */
    public Lesson getLessonVisibleFromUID(@NonNull String lessonUID) {
        return mDatabaseHelper.getLessonVisibleFromUID(lessonUID);
    }

    /**
     * The helper is given only the lesson UID and applies the visibility to other lessons through
     * that UID.
     */
    public void changeAllLessonsVisibilitySameMatiereFromUid(@NonNull String lessonUID, boolean visible) {
        mDatabaseHelper.changeAllLessonsVisibilitySameMatiereFromUid(lessonUID, visible);

    }

    public void changeLessonVisibility(@NonNull String lessonUID, boolean visible) {
        mDatabaseHelper.changeLessonVisibilityFromUID(lessonUID, visible);
    }

    /**
     * This lookup and the exam one below return plain lists rather than LiveData, so callers get a
     * one-time snapshot for the given date.
     */
    public List<Lesson> getLessonsNextVisibleAllEDTAndVisibleAndNotificationFromDate(@NonNull Date date) {
        return mDatabaseHelper.getLessonsNextVisibleAllEDTAndVisibleAndNotificationFromDate(date);
    }

    public List<Lesson> getLessonsExamNextVisibleAllEDTAndVisibleAndNotificationFromDate(@NonNull Date date) {
        return mDatabaseHelper.getLessonsExamNextVisibleAllEDTAndVisibleAndNotificationFromDate(date);
    }
}
