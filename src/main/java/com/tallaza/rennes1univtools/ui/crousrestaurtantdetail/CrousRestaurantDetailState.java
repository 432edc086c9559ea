/*
 * Holds the paging state for the menu dates. It keeps the list of dates, the current index into
 * it, the date at that index and two flags that say whether next or previous can move. Each
 * movement recomputes the flags from the index and the list size, so the UI reads ready-made
 * values.
 */
package com.tallaza.rennes1univtools.ui.crousrestaurtantdetail;

import com.tallaza.rennes1univtools.databases.entities.CrousRestaurantMenuDate;

import java.util.ArrayList;
import java.util.List;

public class CrousRestaurantDetailState {

    public boolean mNextEnable;

    public boolean mPreviousEnable;

    public CrousRestaurantMenuDate mCrousRestaurantMenuDate;

    /**
     * Replaced by the setter with the caller's list. The ViewModel passes each list it receives
     * straight in.
     */
    public List<CrousRestaurantMenuDate> mCurrentCrousRestaurantMenuDateList = new ArrayList<>();

    public int index;

    public CrousRestaurantMenuDate getCrousRestaurantMenuDate() {
        return mCrousRestaurantMenuDate;
    }

    public boolean isNextEnable() {
        return mNextEnable;
    }

    public boolean isPreviousEnable() {
        return mPreviousEnable;
    }

    public CrousRestaurantDetailState() {
    }

    public CrousRestaurantDetailState(boolean nextEnable, boolean previousEnable, CrousRestaurantMenuDate crousRestaurantMenuDate) {

        mNextEnable = nextEnable;
        mPreviousEnable = previousEnable;
        mCrousRestaurantMenuDate = crousRestaurantMenuDate;
    }


    public void nextCrousRestaurantMenuDate() {
        // The index only moves inside the list. With 3 dates it stops at 2, and further calls just
        // refresh the flags.
        if (index < mCurrentCrousRestaurantMenuDateList.size() - 1) {
            index++;
            setCrousRestaurantMenuDate(index);
        }

        updatePreviousNextEnable();
    }

    public void previousCrousRestaurantMenuDate() {
        if (index > 0) {
            index--;
            setCrousRestaurantMenuDate(index);
        }

        updatePreviousNextEnable();
    }

    public final void setCrousRestaurantMenuDate(int index) {
        // An empty list or an out-of-range index keeps the date that was selected before.
        if (!mCurrentCrousRestaurantMenuDateList.isEmpty() && index < mCurrentCrousRestaurantMenuDateList.size()) {
            this.mCrousRestaurantMenuDate = mCurrentCrousRestaurantMenuDateList.get(index);
        }

        updatePreviousNextEnable();
    }

    public void setCurrentCrousRestaurantMenuDateList(List<CrousRestaurantMenuDate> currentCrousRestaurantMenuDateList) {
        mCurrentCrousRestaurantMenuDateList = currentCrousRestaurantMenuDateList;
        // A new list always restarts at its first date.
        index = 0;
        setCrousRestaurantMenuDate(index);
    }

    public void setNextEnable(boolean nextEnable) {
        mNextEnable = nextEnable;
    }

    public void setPreviousEnable(boolean previousEnable) {
        mPreviousEnable = previousEnable;
    }

    public void updatePreviousNextEnable() {
        // For 3 dates, index 0 gives next on and previous off, and index 2 gives the reverse. For
        // an empty list, size minus one is -1, so next stays on.
        if (index == mCurrentCrousRestaurantMenuDateList.size() - 1) {
            setNextEnable(false);
        } else {
            setNextEnable(true);
        }

        if (index == 0) {
            setPreviousEnable(false);
        } else {
            setPreviousEnable(true);
        }
    }
}
