/*
 * RecyclerView adapter for the hidden-lesson list, with text search. It keeps two lists: the full
 * list last given to updateHidedLessonsList, and the shown list that every row count and bind
 * reads. A new full list resets the shown list to all of it, and the filter swaps in a narrowed
 * list. Each row shows Matiere, time and location, plus a visibility icon whose click passes that
 * row's lesson to the callback. The untyped adapter methods forward to typed overloads that work
 * on the row holder.
 */
package com.tallaza.rennes1univtools.ui.hidedeventsactivity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tallaza.rennes1univtools.R;
import com.tallaza.rennes1univtools.databases.entities.Lesson;

import java.util.ArrayList;
import java.util.List;

public class HidedEventsAdapter extends RecyclerView.Adapter implements Filterable {

    /**
     * Receives the lesson of the row whose icon was tapped.
     */
    public CallbackActionOnHidedLessonList mCallbackActionOnHidedLessonList;

    /**
     * The full list is replaced as a whole on update, and the filter reads from it.
     */
    public List<Lesson> mHidedLessonList;
    /**
     * The rows actually shown. This can be the same object as the full list when no search text
     * applies.
     */
    public List<Lesson> mHidedLessonListFiltered;
    public HidedEventsAdapter(CallbackActionOnHidedLessonList callbackActionOnHidedLessonList) {
        this.mCallbackActionOnHidedLessonList = callbackActionOnHidedLessonList;
        this.mHidedLessonList = new ArrayList<>();
        this.mHidedLessonListFiltered = new ArrayList<>();
    }

    @Override
    public Filter getFilter() {
        // performFiltering runs off the main thread and publishResults runs on it, as the platform
        // Filter does.
        return new Filter() {
            @Override
            public FilterResults performFiltering(CharSequence charSequence) {

                String charString = charSequence.toString();
                // Built aside: the shown list changes only in publishResults, with its notification.
                List<Lesson> shownList;

                // Empty text shows the whole list itself, not a copy.
                if (charString.isEmpty()) {

                    shownList = mHidedLessonList;
                } else {

                    List<Lesson> filteredList = new ArrayList<>();

                    for (Lesson lesson : mHidedLessonList) {

                        // Only Matiere is compared ignoring case; description, location and
                        // displayed time must match the typed case. Example: the query "maths"
                        // matches a Matiere "Maths" but not a location "Maths B".
                        if(lesson.getMatiere().toLowerCase().contains(charString.toLowerCase()) ||
                                lesson.getDescription().contains(charSequence) ||
                                lesson.getLocation().contains(charSequence) ||
                                lesson.getTimeAdvancedDisplayed().contains(charSequence)) {

                            filteredList.add(lesson);
                        }
                    }

                    shownList = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = shownList;
                return filterResults;
            }

            @Override
            public void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The shown list is replaced on the main thread, and then every row is redrawn.
                mHidedLessonListFiltered = (ArrayList<Lesson>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public int getItemCount() {
        // Counts the shown list, so a search with no match gives zero rows.
        return mHidedLessonListFiltered.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // Every holder comes from the typed onCreateViewHolder below, so this cast holds.
        onBindViewHolder((LessonListViewHolder) viewHolder, position);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return onCreateViewHolder(parent);
    }


    /**
     * The shown list returns to the full list even if search text is still in the box, until the
     * filter runs again.
     */
    public void updateHidedLessonsList(List<Lesson> hidedLessonList) {
        this.mHidedLessonList = hidedLessonList;
        this.mHidedLessonListFiltered = mHidedLessonList;
        notifyDataSetChanged();
    }

    public void onBindViewHolder(@NonNull LessonListViewHolder viewHolder, int position) {
        // position indexes the shown list, not the full list.
        Lesson lesson = mHidedLessonListFiltered.get(position);


        viewHolder.mTextViewTitle.setText(lesson.getMatiere());
        viewHolder.mTextViewTime.setText(lesson.getTimeAdvancedDisplayed());
        viewHolder.mTextViewLocation.setText(lesson.getLocation());
        // The icon shows the lesson's own visible flag.
        viewHolder.mImageViewVisibilityLesson.setImageResource(lesson.isVisible() ? R.drawable.ic_visibility_black_24dp : R.drawable.ic_visibility_off_black_24dp);
        // The listener is set on each bind, so a reused row reports the lesson it now shows.
        viewHolder.mImageViewVisibilityLesson.setOnClickListener(v -> {
            mCallbackActionOnHidedLessonList.onVisibilityClick(lesson);
        });
    }

    @NonNull
    public LessonListViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.lesson_hided_item, parent, false);
        return new LessonListViewHolder(itemView);
    }

    public class LessonListViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.text_view_title_lesson) public TextView mTextViewTitle;
        @BindView(R.id.text_view_time_lesson) public TextView mTextViewTime;
        @BindView(R.id.text_view_location_lesson) public TextView mTextViewLocation;
        @BindView(R.id.image_view_visibility_lesson) public ImageView mImageViewVisibilityLesson;

        public LessonListViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * The activity implements this through a method reference.
     */
    public interface CallbackActionOnHidedLessonList {

        void onVisibilityClick(Lesson lesson);
    }
}
