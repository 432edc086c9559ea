/*
 * Exposes, for a given lesson UID, LiveData for the lesson, its timetable (EDT) and its other
 * occurrences, plus a GDPR consent flag. Each getter delegates directly to one of the three
 * repositories passed to the constructor. The activity calls each getter once and observes the
 * result.
 */
package com.tallaza.rennes1univtools.ui.detail_lesson_activity;

import androidx.lifecycle.LiveData;

import com.tallaza.rennes1univtools.common.BaseViewModel;
import com.tallaza.rennes1univtools.common.GenericErrorRepository;
import com.tallaza.rennes1univtools.databases.entities.EDT;
import com.tallaza.rennes1univtools.databases.entities.Lesson;
import com.tallaza.rennes1univtools.repositories.ConfigRepository;
import com.tallaza.rennes1univtools.repositories.EDTRepository;
import com.tallaza.rennes1univtools.repositories.LessonRepository;

import java.util.Arrays;
import java.util.List;

/**
 * ViewModel for the detail lesson activity
 */
public class DetailLessonViewModel extends BaseViewModel {
	/*
	Repositories
	 */
	public LessonRepository mLessonRepository;
	public EDTRepository mEDTRepository;
	public ConfigRepository mConfigRepository;

	/**
	 * The repositories are not created here, so whatever builds this model must supply all three.
	 */
	public DetailLessonViewModel(LessonRepository lessonRepository, EDTRepository edtRepository, ConfigRepository configRepository) {
		mLessonRepository = lessonRepository;
		mEDTRepository = edtRepository;
		mConfigRepository = configRepository;
	}

	@Override
	public List<GenericErrorRepository> getAllNetworksRepositories() {
		return Arrays.asList(
				mConfigRepository,
				mEDTRepository,
				mLessonRepository
		);
	}

	public LiveData<Lesson> getLessonFromUIDLiveData(String lessonUID) {
		return mLessonRepository.getLessonFromUID(lessonUID);
	}

	public LiveData<EDT> getEDTFromLessonUIDLiveData(String lessonUID) {
		return mEDTRepository.getEDTFromLessonUID(lessonUID);
	}

	public LiveData<List<Lesson>> getSameLessonsFromLessonUIDLiveData(String lessonUID) {
		return mLessonRepository.getSameLessonsListFromLessonUIDLiveData(lessonUID);
	}

	public LiveData<Boolean> getGDPRConsentLiveData() {
		return mConfigRepository.isGDPRConsentLiveData();
	}
}
