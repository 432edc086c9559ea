/*
 * Shows a view model's items on a number wheel and keeps the view model's selected item in step
 * with the wheel. onResume shows the empty view, disables the host's next button and observes the
 * item list; each emission goes to initWheel, which fills the wheel with positions 1 to size,
 * selects the first item and toggles the empty view and next button. Turning the wheel pushes the
 * item at the new position to the view model, and changes to the selected item move the wheel.
 * onAttach must have stored the host as EnableNextButtonInterface before onResume and initWheel
 * use it, and onPause removes the observers added in onResume.
 */
package com.tallaza.rennes1univtools.common;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;

import butterknife.BindView;

import com.tallaza.rennes1univtools.R;
import com.tallaza.rennes1univtools.ui.easyaddactivity.EnableNextButtonInterface;
import com.shawnlin.numberpicker.NumberPicker;

import java.util.List;

import java9.util.stream.StreamSupport;

import net.steamcrafted.materialiconlib.MaterialIconView;

public abstract class NumberPickerBaseFragment<T extends NumberPickerable, E extends BaseViewModel & NumberPickerViewModel<T>> extends BaseFragment<E> {
    @BindView(R.id.wheel_layout_view)
    public NumberPicker mWheelView;
    @BindView(R.id.wheel_layout_empty_view)
    public TextView mTextViewEmptyView;
    @BindView(R.id.wheel_layout_description)
    public TextView mTextViewDescription;
    @BindView(R.id.wheel_layout_ic_city_campus)
    public MaterialIconView mMaterialIconViewCityCampus;

    public EnableNextButtonInterface mEnableNextButtonInterface;
    public List<T> mItemList;
    // What onResume observes, so that onPause stops observing it until the next resume.
    public LiveData<List<T>> mItemsLiveData;
    public LiveData<T> mSelectedItemLiveData;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_wheel;
    }

    /**
     * Maps a 1-based wheel position to the list: with three items, position 1 gives index 0 and
     * position 3 gives index 2, while 0 or 4 give null.
     */
    public final T getItemFromPos(int pos) {
        return pos >= 1 && pos < mItemList.size() + 1 ? mItemList.get(pos - 1) : null;
    }

    public final void initWheel(List<T> items) {
        mItemList = items;
        // An empty list keeps the empty view shown and the next button disabled, so nothing can be
        // picked.
        if (!mItemList.isEmpty()) {
            mTextViewEmptyView.setVisibility(View.GONE);
            mWheelView.setVisibility(View.VISIBLE);
            mEnableNextButtonInterface.enableNextButton(this, true);
            final String[] itemsDisplayedString = StreamSupport.stream(mItemList).map(item -> {
                String itemDisplayedString = item.getName();
                // Names over 45 characters go on two lines: text before the last space within the
                // first 45, then the rest of the name from that space on.
                if (item.getName().length() > 45) {
                    int splitIndex = item.getName().substring(0, 45).lastIndexOf(" ");
                    itemDisplayedString = item.getName().substring(0, splitIndex) + "\n"
                            + item.getName().substring(splitIndex);
                }
                return itemDisplayedString;
            }).toArray(String[]::new);
            // One name over 31 characters switches every entry to the smaller text size, so all
            // entries share one size.
            if (StreamSupport.stream(mItemList).anyMatch(t -> t.getName().length() > 31)) {
                mWheelView.setTextSize(R.dimen.fab_margin_half);
                mWheelView.setSelectedTextSize(R.dimen.fab_margin_half);
            } else {
                mWheelView.setTextSize(R.dimen.text_size_headline_size);
                mWheelView.setSelectedTextSize(R.dimen.text_size_headline_size);
            }
            // The range runs from 1 to the item count so that the wheel value is the same 1-based
            // position getItemFromPos expects.
            mWheelView.setMinValue(1);
            mWheelView.setMaxValue(mItemList.size());
            mWheelView.setDisplayedValues(itemsDisplayedString);
            // Each new list resets the wheel and the view model's selection to the first item.
            mWheelView.setValue(1);
            mViewModel.setSelectedItem(getItemFromPos(1));
        } else {
            mTextViewEmptyView.setVisibility(View.VISIBLE);
            mWheelView.setVisibility(View.GONE);
            mEnableNextButtonInterface.enableNextButton(this, false);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any host that does not implement the interface fails at attach time rather than later,
        // when the next button is toggled.
        if (context instanceof EnableNextButtonInterface) {
            mEnableNextButtonInterface = (EnableNextButtonInterface) context;
        } else {
            throw new RuntimeException("Should implements " + EnableNextButtonInterface.class.getName());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = super.onCreateView(inflater, container, savedInstanceState);
        // This runs after the super call because it relies on mWheelView already being bound
        // there.
        mWheelView.setOnValueChangedListener((picker, oldVal, newVal) -> mViewModel.setSelectedItem(getItemFromPos(newVal)));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The wheel stays hidden and next disabled until the item list arrives and initWheel runs.
        mTextViewEmptyView.setVisibility(View.VISIBLE);
        mWheelView.setVisibility(View.GONE);
        mEnableNextButtonInterface.enableNextButton(this, false);
        mItemsLiveData = mViewModel.getItems();
        mItemsLiveData.observe(this, this::initWheel);
        final LiveData<T> selecteditem = mViewModel.getSelectedItem();
        mSelectedItemLiveData = selecteditem;
        // When getSelectedItem returns null, no observer is added, and onPause skips the removal.
        // For items [a, b, c] and a selected item with c's id, indexOf gives 2 and the wheel moves
        // to 3.
        if (selecteditem != null) {
            // Wheel positions are 1-based; fall back to the first entry when no item matches
            selecteditem.observe(this, item -> mWheelView.setValue(mItemList != null && item != null ? StreamSupport.stream(mItemList)
                    .filter(i -> i.getId() == item.getId())
                    .map(mItemList::indexOf).findFirst().orElse(0) + 1 : 1));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // This relies on onResume having set mItemsLiveData before the first pause.
        mItemsLiveData.removeObservers(this);
        if (mSelectedItemLiveData != null) {
            mSelectedItemLiveData.removeObservers(this);
        }
    }
}
