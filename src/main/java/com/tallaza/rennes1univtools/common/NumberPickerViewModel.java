/*
 * What the number wheel fragment needs: an observable item list and a selected item it can observe
 * and set.
 */
package com.tallaza.rennes1univtools.common;

import androidx.lifecycle.LiveData;

import java.util.List;

public interface NumberPickerViewModel<T> {

    LiveData<List<T>> getItems();
    LiveData<T> getSelectedItem();
    void setSelectedItem(T t);

}
