/*
 * Feeds the other occurrences of a lesson into a RecyclerView, with one row per Lesson showing its
 * detailed time and its location. The list starts empty and is replaced as a whole by
 * updateSameLessonsList, which then redraws every row. The raw-typed framework callbacks cast
 * their arguments and forward to typed overloads; the only holder created here is a
 * SameLessonsListViewHolder, whose views ButterKnife binds in its constructor.
 */
package com.tallaza.rennes1univtools.ui.detail_lesson_activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tallaza.rennes1univtools.R;
import com.tallaza.rennes1univtools.databases.entities.Lesson;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter to fulfill list of same lessons
 */
public class DetailLessonSameLessonsListAdapter extends RecyclerView.Adapter {
	public List<Lesson> mLessonList;


	public DetailLessonSameLessonsListAdapter() {
		mLessonList = new ArrayList<>();
	}

	@Override
	public int getItemCount() {
		return mLessonList.size();
	}

	public void updateSameLessonsList(List<Lesson> lessonList) {
		// The list reference is kept, not copied, and with no per-item diff every visible row
		// rebinds.
		mLessonList = lessonList;
		notifyDataSetChanged();
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		// The cast holds because onCreateViewHolder only ever creates this holder type.
		onBindViewHolder((SameLessonsListViewHolder) holder, position);
	}

	public void onBindViewHolder(@NonNull SameLessonsListViewHolder holder, int position) {
		// position ranges from 0 to getItemCount minus one of the current list.
		Lesson lesson = mLessonList.get(position);
		holder.mTextViewTime.setText(lesson.getTimeAdvancedDisplayed());
		holder.mTextViewLocation.setText(lesson.getLocation());
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		return onCreateViewHolder(parent);
	}

	@NonNull
	public SameLessonsListViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
		// attachToRoot is false because the RecyclerView attaches the row itself; parent still
		// supplies the layout params.
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_same_lesson, parent, false);
		return new SameLessonsListViewHolder(view);
	}

	public class SameLessonsListViewHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.textview_time_same_lesson)
		public TextView mTextViewTime;

		@BindView(R.id.textview_location_same_lesson)
		public TextView mTextViewLocation;

		public SameLessonsListViewHolder(@NonNull View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
	}
}
