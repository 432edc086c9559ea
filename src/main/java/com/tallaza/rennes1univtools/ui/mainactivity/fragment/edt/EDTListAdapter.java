/*
 * Shows a list of EDT entities in a RecyclerView, one row per entity. Each row shows the name,
 * visibility and notification toggle icons, a colour swatch and a share button. Clicks on these
 * controls go to the CallbackActionOnEDTList passed to the constructor, with that row's EDT as the
 * argument. updateEDTList swaps in a new list and redraws every row.
 */
package com.tallaza.rennes1univtools.ui.mainactivity.fragment.edt;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tallaza.rennes1univtools.R;
import com.tallaza.rennes1univtools.databases.entities.EDT;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class EDTListAdapter extends RecyclerView.Adapter<EDTListAdapter.EDTListViewHolder> {

	/**
	 * Starts as an empty list, so getItemCount returns 0 until updateEDTList supplies entries.
	 */
	public List<EDT> mEDTList;
	public CallbackActionOnEDTList mCallbackActionOnEDTList;

	public EDTListAdapter(CallbackActionOnEDTList callbackActionOnEDTList) {

		super();
		this.mCallbackActionOnEDTList = callbackActionOnEDTList;
		mEDTList = new ArrayList<>();
	}

	@Override
	public void onBindViewHolder(@NonNull EDTListViewHolder holder, int position) {

		// position is always below getItemCount, so the get stays within the list.
		final EDT edt = mEDTList.get(position);

		holder.mTextViewNameEdt.setText(edt.getName());
		// Holders are recycled, so listeners are set again on every bind; each lambda captures the
		// final edt, so a click reports the row's current item rather than one shown earlier.
		holder.mImageViewVisibilityEDT.setOnClickListener(v -> mCallbackActionOnEDTList.changeEDTVisibility(edt));
		holder.mImageViewDeleteEDT.setOnClickListener(v -> mCallbackActionOnEDTList.deleteEdt(edt));
		// A visible EDT gets ic_visibility_on tinted yellow, and a hidden one gets
		// ic_visibility_off tinted black. SRC_IN keeps the icon's shape and replaces its colour
		// with the tint.
		holder.mImageViewVisibilityEDT.setImageResource(edt.isVisible() ? R.drawable.ic_visibility_on : R.drawable.ic_visibility_off);
		holder.mImageViewVisibilityEDT.setColorFilter(edt.isVisible() ? Color.YELLOW : Color.BLACK, android.graphics.PorterDuff.Mode.SRC_IN);
		holder.mImageViewNotificationEDT.setImageResource(edt.isNotificationEnable() ? R.drawable.ic_notifications_on : R.drawable.ic_notifications_off);
		holder.mImageViewNotificationEDT.setColorFilter(edt.isNotificationEnable() ? Color.YELLOW : Color.BLACK, android.graphics.PorterDuff.Mode.SRC_IN);
		holder.mImageViewNotificationEDT.setOnClickListener(v -> mCallbackActionOnEDTList.changeEDTNotification(edt));
		holder.mCircleImageViewColorEDT.setOnClickListener(v -> mCallbackActionOnEDTList.onColorPickerClick(edt));
		// getColor is used as a packed ARGB int to fill the round swatch.
		holder.mCircleImageViewColorEDT.setImageDrawable(new ColorDrawable(edt.getColor()));
		holder.mImageViewShareEDT.setOnClickListener(v -> mCallbackActionOnEDTList.shareEdt(edt));

	}

	@Override
	public int getItemCount() {

		return mEDTList.size();
	}

	@NonNull
	@Override
	public EDTListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

		// attachToRoot is false because the RecyclerView adds the row view itself.
		final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_edt, parent, false);
		return new EDTListViewHolder(view);
	}

	public void updateEDTList(List<EDT> listEDT) {

		// Stores the caller's list object itself, not a copy; getItemCount and onBindViewHolder
		// read it directly, and a null list would make getItemCount throw.
		this.mEDTList = listEDT;
		notifyDataSetChanged();
	}

	/**
	 * Implemented by the owner of the adapter; each method receives the EDT of the row whose
	 * control was tapped.
	 */
	public interface CallbackActionOnEDTList {

		void changeEDTVisibility(EDT edt);

		void deleteEdt(EDT edt);

		void shareEdt(EDT edt);

		void changeEDTNotification(EDT edt);

		void onColorPickerClick(EDT edt);
	}

	public class EDTListViewHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.textViewName_EDT)
		public TextView mTextViewNameEdt;

		@BindView(R.id.imageViewDelete_EDT)
		public ImageView mImageViewDeleteEDT;
		@BindView(R.id.imageViewVisibility_EDT)
		public ImageView mImageViewVisibilityEDT;
		@BindView(R.id.imageViewNotification_EDT)
		public ImageView mImageViewNotificationEDT;
		@BindView(R.id.circleImageViewColor_EDT)
		public CircleImageView mCircleImageViewColorEDT;
		@BindView(R.id.imageViewShare_EDT)
		public ImageView mImageViewShareEDT;

		public EDTListViewHolder(@NonNull View itemView) {

			super(itemView);
			// Fills the @BindView fields below from itemView before onBindViewHolder uses them.
			ButterKnife.bind(this, itemView);
		}
	}
}
