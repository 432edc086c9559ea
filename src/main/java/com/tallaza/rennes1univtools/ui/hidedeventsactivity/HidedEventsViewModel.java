/*
 * Gives the hidden-events screen its data and actions by delegating to two repositories. The
 * hidden-lesson list and visibility changes go to the lesson repository. The consent flag used for
 * ads comes from the config repository. Lessons are passed to the repository by UID.
 */
package com.tallaza.rennes1univtools.ui.hidedeventsactivity;

import androidx.lifecycle.LiveData;

import com.tallaza.rennes1univtools.common.BaseViewModel;
import com.tallaza.rennes1univtools.common.GenericErrorRepository;
import com.tallaza.rennes1univtools.databases.entities.Lesson;
import com.tallaza.rennes1univtools.repositories.ConfigRepository;
import com.tallaza.rennes1univtools.repositories.LessonRepository;

import java.util.Arrays;
import java.util.List;

public class HidedEventsViewModel extends BaseViewModel {

    public LessonRepository mLessonRepository;
    public ConfigRepository mConfigRepository;


    public HidedEventsViewModel(LessonRepository lessonRepository, ConfigRepository configRepository) {
        this.mLessonRepository = lessonRepository;
        this.mConfigRepository = configRepository;
    }

    @Override
    public List<GenericErrorRepository> getAllNetworksRepositories() {
        // Both repositories are listed because the screen depends on each one for data.
        return Arrays.asList(this.mLessonRepository, this.mConfigRepository);
    }

    public LiveData<Boolean> getGDPRConsentLiveData(){
        return mConfigRepository.isGDPRConsentLiveData();
    }

    public LiveData<List<Lesson>> getAllLessonHided() {
        return mLessonRepository.getAllLessonHided();
    }

    public void changeLessonVisibility(Lesson lesson, boolean visible){
        // Affects only the lesson with this UID.
        mLessonRepository.changeLessonVisibility(lesson.getUID(), visible);
    }

    public void changeAllLessonVisibility(Lesson lesson, boolean visible){
        // Passes this lesson's UID; the repository decides from it which lessons with the same
        // Matiere change.
        mLessonRepository.changeAllLessonsVisibilitySameMatiereFromUid(lesson.getUID(), visible);
    }
}
