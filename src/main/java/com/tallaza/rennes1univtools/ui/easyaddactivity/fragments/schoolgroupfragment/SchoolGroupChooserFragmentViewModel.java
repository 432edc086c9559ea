/*
 * Feeds the school group picker and builds a timetable calendar address from the chosen group. The
 * group list is exposed through one long-lived MediatorLiveData. Each time a school id is set, the
 * previous repository query is detached and a new one for that school is attached. Observers
 * therefore keep the same object while its content follows the school. The picked group is stored
 * as the whole entity so the address can be built from it later.
 */
package com.tallaza.rennes1univtools.ui.easyaddactivity.fragments.schoolgroupfragment;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.tallaza.rennes1univtools.common.BaseViewModel;
import com.tallaza.rennes1univtools.common.GenericErrorRepository;
import com.tallaza.rennes1univtools.common.NumberPickerViewModel;
import com.tallaza.rennes1univtools.databases.entities.SchoolGroup;
import com.tallaza.rennes1univtools.repositories.EasyAddRepository;
import com.tallaza.rennes1univtools.utils.NetworkUtils;

import java.util.Arrays;
import java.util.List;

public class SchoolGroupChooserFragmentViewModel extends BaseViewModel implements NumberPickerViewModel<SchoolGroup> {


    /**
     * Stays -1 until setSelectedSchoolId is called, and updateSchoolGroupList queries with
     * whatever value is here.
     */
    public long mSelectedSchoolId = -1;
    public SchoolGroup mSchoolGroupSelected;

    /**
     * The object handed to the picker stays the same; only its sources change.
     */
    public MediatorLiveData<List<SchoolGroup>> mListMediatorLiveData;
    /**
     * The current repository query is kept so it can be removed before the next one is added.
     */
    public LiveData<List<SchoolGroup>> mListSchoolGroupLiveData;
    public EasyAddRepository mEasyAddRepository;

    public SchoolGroupChooserFragmentViewModel(EasyAddRepository easyAddRepository) {
        this.mEasyAddRepository = easyAddRepository;
        this.mListMediatorLiveData = new MediatorLiveData<>();
    }

    public String generateUnivNantesUrlEDT(){
        // Only valid after setSelectedItem has stored a group. The group id is appended as the
        // first timetable index; the address goes through the app's remote address setting.
        return NetworkUtils.Companion.remoteAddress("http://edt-v2.univ-nantes.fr/calendar/ics?timetables[0]=" + mSchoolGroupSelected.getId());
    }

    @Override
    public List<GenericErrorRepository> getAllNetworksRepositories() {
        return Arrays.asList(this.mEasyAddRepository);
    }

    @Override
    public LiveData<List<SchoolGroup>> getItems() {
        return mListMediatorLiveData;
    }

    @Override
    public LiveData<SchoolGroup> getSelectedItem() {
        return null;
    }

    public void setSelectedSchoolId(long selectedSchoolId){
        this.mSelectedSchoolId = selectedSchoolId;
        updateSchoolGroupList();
    }

    /**
     * Example: setting school 3 and then school 5 removes the school-3 query first. A late update
     * from school 3 then can no longer overwrite the school-5 list. Without the removal, both
     * queries would feed the mediator.
     */
    public final void updateSchoolGroupList(){
        if (mListSchoolGroupLiveData != null) {
            mListMediatorLiveData.removeSource(mListSchoolGroupLiveData);
        }
        mListSchoolGroupLiveData = mEasyAddRepository.getSchoolsGroupsBySchoolId(mSelectedSchoolId);
        // postValue delivers the list on the main thread from any thread. Several posts made
        // before it runs collapse to the last one.
        mListMediatorLiveData.addSource(mListSchoolGroupLiveData, entities -> mListMediatorLiveData.postValue(entities));
    }

    @Override
    public void setSelectedItem(SchoolGroup selectedItem) {
        // A null pick keeps the previous group.
        if(selectedItem != null) {
            this.mSchoolGroupSelected = selectedItem;
        }
    }
}
