/*
 * Builds the one stream the EDT screen observes, merging three sources in a MediatorLiveData: the
 * EDT list, the lessons of visible EDTs between two dates, and the month range reported by the
 * week view. Every source writes into the same EDTAndLessonsState and emits that instance again. A
 * month change replaces the lesson query only when the range differs. Changing an EDT's visibility
 * or color, or deleting it, also replaces the query so it runs again. getEDTAndLessonsState must
 * run before any of those calls, because it creates the mediator they add sources to.
 */
package com.tallaza.rennes1univtools.ui.mainactivity.fragment.edt;

import androidx.core.util.Pair;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.alamkanak.weekview.WeekViewEvent;
import com.tallaza.rennes1univtools.common.BaseViewModel;
import com.tallaza.rennes1univtools.common.GenericErrorRepository;
import com.tallaza.rennes1univtools.databases.entities.City;
import com.tallaza.rennes1univtools.databases.entities.EDT;
import com.tallaza.rennes1univtools.databases.entities.Lesson;
import com.tallaza.rennes1univtools.repositories.CityRepository;
import com.tallaza.rennes1univtools.repositories.ConfigRepository;
import com.tallaza.rennes1univtools.repositories.EDTRepository;
import com.tallaza.rennes1univtools.repositories.LessonRepository;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class EDTFragmentViewModel extends BaseViewModel {
    //Repositories
    public EDTRepository mEDTRepository;
    public LessonRepository mLessonRepository;
    public CityRepository mCityRepository;
    public ConfigRepository mConfigRepository;

    //region LiveData
    //LiveData observing Lessons, change depending on month view
    public LiveData<List<Lesson>> mListVisibleLessonsLiveData;
    //LiveData observing EDTs
    public LiveData<List<EDT>> mListVisibleEDTLiveData;

    //LiveData merging the EDT list and the lessons list
    public MediatorLiveData<EDTAndLessonsState> mMediatorLessonsStateLiveData;
    /**
     * LiveData used to update the lessons needed in the database to fetch
     * Also to connect mMediatorLessonsStateLiveData
     */
    public MutableLiveData<Pair<Calendar, Calendar>> mMonthChangeLiveData;
    //endregion

    /**
     * save the state of the EDT and of the lesson to build the live data
     */
    public EDTAndLessonsState mEDTAndLessonsState;

    public EDTFragmentViewModel(EDTRepository pEDTRepository, LessonRepository pLessonRepository, CityRepository pCityRepository, ConfigRepository pConfigRepository) {
        super();

        mEDTRepository = pEDTRepository;
        mLessonRepository = pLessonRepository;
        mCityRepository = pCityRepository;

        //Get current calendar
        Calendar currentCalendar = Calendar.getInstance();
        currentCalendar.setTime(new Date());

        //Get current calendar + 3 months(show next 3 months)
        Calendar futureCalendar = Calendar.getInstance();
        futureCalendar.setTime(currentCalendar.getTime());
        // Calendar.add clamps the day, so a 31st plus three months that lands in a 30-day month
        // becomes the 30th.
        futureCalendar.add(Calendar.MONTH, 3);

        mEDTAndLessonsState = new EDTAndLessonsState(currentCalendar, futureCalendar);
        mMonthChangeLiveData = new MutableLiveData<>();

        mConfigRepository = pConfigRepository;
    }

    /**
     * Reused for each lessons query in turn. It stores the new list in the shared state and emits
     * the same object again.
     */
    public Observer<List<Lesson>> lessonListObserver = new Observer<List<Lesson>>() {

        @Override
        public void onChanged(List<Lesson> value) {
            mEDTAndLessonsState.mLessonList = value;

            mMediatorLessonsStateLiveData.setValue(mEDTAndLessonsState);
        }
    };

    /**
     * Update lesson live data with new Lesson between mDebutFirstLesson and mFinLastLesson
     */
    public final void updateListVisibleLessonLiveData() {
        if (mListVisibleLessonsLiveData != null) {
            // The previous query is removed first, so results for an old range or old visibility
            // can no longer overwrite mLessonList.
            mMediatorLessonsStateLiveData.removeSource(mListVisibleLessonsLiveData);
        }
        // Queries with the range currently in mEDTAndLessonsState, so a caller changing the range
        // must set it before calling.
        mListVisibleLessonsLiveData = mLessonRepository.getLessonsVisibleFromEDTBetweenDate(mEDTAndLessonsState.getDebutFirstLesson(), mEDTAndLessonsState.getFinLastLesson());

        mMediatorLessonsStateLiveData.addSource(mListVisibleLessonsLiveData, lessonListObserver);
    }

    //region Public Methods
    public void onMonthChange(int newYear, int newMonth) {
        // For newMonth 5 the range runs from the first of Calendar month index 3 to the first of
        // index 5, both at midnight. Calendar is lenient, so the negative index from newMonth 1
        // rolls back into the previous year.
        Calendar debutCalendar = Calendar.getInstance();
        debutCalendar.set(Calendar.YEAR, newYear);

        //Start from the month before the displayed one
        debutCalendar.set(Calendar.MONTH, newMonth - 2);
        debutCalendar.set(Calendar.DAY_OF_MONTH, 1);
        debutCalendar.set(Calendar.MINUTE, 0);
        debutCalendar.set(Calendar.SECOND, 0);
        debutCalendar.set(Calendar.HOUR_OF_DAY, 0);
        debutCalendar.set(Calendar.MILLISECOND, 0);

        Calendar finCalendar = Calendar.getInstance();
        finCalendar.set(Calendar.YEAR, newYear);
        finCalendar.set(Calendar.MONTH, newMonth);
        finCalendar.set(Calendar.DAY_OF_MONTH, 1);
        finCalendar.set(Calendar.MINUTE, 0);
        finCalendar.set(Calendar.SECOND, 0);
        finCalendar.set(Calendar.HOUR_OF_DAY, 0);
        finCalendar.set(Calendar.MILLISECOND, 0);

        // Only posts the range. The source added in getEDTAndLessonsState decides whether to query
        // the lessons again.
        mMonthChangeLiveData.setValue(new Pair<>(debutCalendar, finCalendar));
    }

    public void refreshLessonsFromServer() {
        mEDTRepository.refreshLessonsFromServer();
    }

    public void changeEventVisibility(WeekViewEvent event, boolean pIsVisible) {
        mLessonRepository.changeLessonVisibility(event.getIdentifier(), pIsVisible);
    }

    public void changeAllEventVisibility(WeekViewEvent event, boolean pIsVisible) {
        mLessonRepository.changeAllLessonsVisibilitySameMatiereFromUid(event.getIdentifier(), pIsVisible);
    }

    public void changeEDTVisibility(EDT pEDT) {
        // The passed EDT is changed before it is saved, so the adapter's object shows the new flag
        // at once.
        pEDT.setVisible(!pEDT.isVisible());
        mEDTRepository.updateEDT(pEDT);

        //Reinitialize LiveData for getting only Lesson depending on the new EDT visibility
        updateListVisibleLessonLiveData();
    }

    public void changeEDTColor(EDT edt, int color) {
        edt.setColor(color);

        mEDTRepository.updateEDTColor(edt);
        updateListVisibleLessonLiveData();
    }

    public void deleteEDT(EDT pEDT) {
        mEDTRepository.deleteEDT(pEDT);

        //Reload ListLiveData
        updateListVisibleLessonLiveData();
    }

    public void changeEDTNotification(EDT pEDT) {
        // Only the notification flag changes, so the lessons are not queried again.
        pEDT.setNotificationEnable(!pEDT.isNotificationEnable());

        mEDTRepository.updateEDT(pEDT);
    }
    //endregion

    //region Getter / Setter
    public LiveData<EDTAndLessonsState> getEDTAndLessonsState() {
        // The mediator and its sources are built once; later calls return the same mediator, so
        // the fragment's repeated subscriptions share it.
        if (mMediatorLessonsStateLiveData != null) {
            return mMediatorLessonsStateLiveData;
        }

        mMediatorLessonsStateLiveData = new MediatorLiveData<>();

        //mMonthChangeLiveData getting value by WeekView
        //mListVisibleLessonsLiveData getting value by Room
        //mMediatorLessonsStateLiveData merging mListVisibleEDTLiveData and mListVisibleLessonsLiveData in unique object

        //Add list of EDT source
        mListVisibleEDTLiveData = mEDTRepository.getEDTList();
        mMediatorLessonsStateLiveData.addSource(mListVisibleEDTLiveData, edtList -> {
            mEDTAndLessonsState.setEDTList(edtList);

            mMediatorLessonsStateLiveData.setValue(mEDTAndLessonsState);
        });

        //Add list of lessons source
        updateListVisibleLessonLiveData();

        //Observe mEDTAndLessonsState.mDebutFirstLesson and mEDTAndLessonsState.mFinLastLesson
        mMediatorLessonsStateLiveData.addSource(mMonthChangeLiveData, monthRange -> {
            //Only query the lessons again when the range changed
            if (mEDTAndLessonsState.getDebutFirstLesson().getTime() != monthRange.first.getTimeInMillis() || mEDTAndLessonsState.getFinLastLesson().getTime() != monthRange.second.getTimeInMillis()) {
                mEDTAndLessonsState.setDebutFirstLesson(monthRange.first);
                mEDTAndLessonsState.setFinLastLesson(monthRange.second);
                updateListVisibleLessonLiveData();
            }
        });


        return mMediatorLessonsStateLiveData;
    }

    public boolean isFirstShareEDTHelpShow() {
        return mConfigRepository.getIsFirstShareEDTHelpShow();
    }

    public void setIsFirstShareEdtHelpShow(boolean value) {
        mConfigRepository.setIsFirstShareEDTHelpShow(value);
    }

    public LiveData<Boolean> getIsRefershingEDTLessons() {
        return mEDTRepository.getIsRefershingEDTLessons();
    }

    //endregion

    @Override
    public List<GenericErrorRepository> getAllNetworksRepositories() {
        // Returns the four repositories in a fixed order: EDT, city, lesson, config.
        return Arrays.asList(mEDTRepository, mCityRepository, mLessonRepository, mConfigRepository);
    }

    public LiveData<City> getSelectedCity() {
        return mCityRepository.getSelectedCity();
    }
}
