/*
 * Backing state for the school picker. It passes the school list through from the easy-add
 * repository and remembers the id of the last school picked.
 */
package com.tallaza.rennes1univtools.ui.easyaddactivity.fragments.schoolfragment;

import androidx.lifecycle.LiveData;

import com.tallaza.rennes1univtools.common.BaseViewModel;
import com.tallaza.rennes1univtools.common.GenericErrorRepository;
import com.tallaza.rennes1univtools.common.NumberPickerViewModel;
import com.tallaza.rennes1univtools.databases.entities.School;
import com.tallaza.rennes1univtools.repositories.EasyAddRepository;

import java.util.Arrays;
import java.util.List;

public class SchoolChooserFragmentViewModel extends BaseViewModel implements NumberPickerViewModel<School> {

    public EasyAddRepository mEasyAddRepository;

    /**
     * -1 means no school has been picked yet. A picked school replaces it, and a null pick leaves
     * it unchanged.
     */
    public long mSchoolSelectedId = -1;


    public SchoolChooserFragmentViewModel(EasyAddRepository easyAddRepository) {
        this.mEasyAddRepository = easyAddRepository;
    }

    /**
     * Names the single repository this screen depends on for network data.
     */
    @Override
    public List<GenericErrorRepository> getAllNetworksRepositories() {
        return Arrays.asList(this.mEasyAddRepository);
    }

    @Override
    public LiveData<List<School>> getItems() {
        // The repository's LiveData is passed through as is, so the picker sees every list it
        // emits.
        return mEasyAddRepository.getSchools();
    }

    @Override
    public LiveData<School> getSelectedItem() {
        // No observable selection is offered; the chosen school is kept only as an id.
        return null;
    }

    public long getSchoolSelectedId() {
        return this.mSchoolSelectedId;
    }

    @Override
    public void setSelectedItem(School selectedItem) {
        if(selectedItem != null)
            this.mSchoolSelectedId = selectedItem.getId();
    }
}
