/*
 * A RecyclerView that switches between itself and a separate empty view. One shared data observer
 * runs initEmptyView after a full change, an insert or a removal. setAdapter moves that observer
 * from the old adapter to the new one, and setEmptyView stores the view and refreshes at once, so
 * the two can be called in either order.
 */
package com.tallaza.rennes1univtools.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewEmptyView extends RecyclerView {

    public View mEmptyView;

    /**
     * A single observer instance lets setAdapter unregister exactly what it registered. Only the
     * callbacks that can change the item count are overridden.
     */
    public final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            initEmptyView();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            super.onItemRangeInserted(positionStart, itemCount);
            initEmptyView();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            super.onItemRangeRemoved(positionStart, itemCount);
            initEmptyView();
        }
    };

    public RecyclerViewEmptyView(Context context) {
        super(context);
    }

    public RecyclerViewEmptyView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerViewEmptyView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Without an empty view nothing is toggled. A null adapter or zero items shows the empty view
     * and hides the list, and 3 items do the reverse.
     */
    public final void initEmptyView() {
        if (mEmptyView != null) {
            mEmptyView.setVisibility(getAdapter() != null && getAdapter().getItemCount() != 0 ? View.GONE : View.VISIBLE);
            setVisibility(getAdapter() != null && getAdapter().getItemCount() != 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The old adapter is read before super.setAdapter replaces it, so the observer can still
        // be removed from it.
        Adapter oldAdapter = getAdapter();

        super.setAdapter(adapter);

        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(observer);
        }
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
        // A new adapter may already hold items without firing any event, so the state is refreshed
        // right away.
        initEmptyView();
    }

    public void setEmptyView(View emptyView) {
        mEmptyView = emptyView;
        initEmptyView();
    }
}
