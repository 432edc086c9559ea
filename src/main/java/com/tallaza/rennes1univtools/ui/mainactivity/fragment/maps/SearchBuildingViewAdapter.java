package com.tallaza.rennes1univtools.ui.mainactivity.fragment.maps;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tallaza.rennes1univtools.R;
import com.tallaza.rennes1univtools.databases.entities.Building;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Class adapting each item of the custom view when writing a string, displayed below.
 */
public class SearchBuildingViewAdapter extends ArrayAdapter {

    /**
     * tempItems is the list searched. suggestions holds each filter's matches. items backs
     * getCount, getItem, getItemId and getView.
     */
    public List<Building> items = new ArrayList<>();
    public List<Building> tempItems = new ArrayList<>();
    public List<Building> suggestions = new ArrayList<>();

    /**
     * Constructor invoking parent constructor.
     * @param context : activity context
     * @param resource : view resource to modify
     */
    public SearchBuildingViewAdapter(@NonNull Context context, int resource) {
        super(context, resource);
    }

    /**
     * Filter for when writing in the search view.
     */
    public Filter nameFilter = new Filter() {
        @Override
        public CharSequence convertResultToString(Object resultValue) {
            Building building = (Building) resultValue;
            // Picking a suggestion puts only the building name in the text field, not the
            // description.
            return building.getName();
        }

        @Override
        public FilterResults performFiltering(CharSequence constraint) {
            // A null constraint returns empty results with count 0. publishResults ignores these,
            // so the shown entries stay as they were.
            if(constraint != null) {
                // Each pass fills a new suggestions list and hands it back as results.values, so a
                // list being published is never cleared by the next pass.
                suggestions = new ArrayList<>();
                for (Building building : tempItems) {
                    // Matches a case-insensitive substring in the name or the description. Every
                    // building needs a non-null name and description here.
                    if (building.getName().toLowerCase().contains(constraint.toString().toLowerCase()) ||
                        building.getDescription().toLowerCase().contains(constraint.toString().toLowerCase())) {
                        suggestions.add(building);
                    }
                }
                // compareTo is case-sensitive, so "Zeta" sorts before "alpha".
                Collections.sort(suggestions, (building1, building2) -> building1.getName().compareTo(building2.getName()));
                FilterResults filterResults = new FilterResults();
                filterResults.values = suggestions;
                filterResults.count = suggestions.size();
                return filterResults;
            } else {
                return new FilterResults();
            }
        }

        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {
            List<Building> filterList = (ArrayList) results.values;
            // With no match the previous list stays displayed. Only a non-empty result replaces
            // the adapter contents.
            if(results.count > 0) {
                items = new ArrayList<>(filterList);
                notifyDataSetChanged();
            }
        }
    };

    /**
     * Getter of the size.
     * @return the number of displayed items.
     */
    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Getter of the name filter
     * @return the filter applied on the string of the search view.
     */
    @NonNull
    @Override
    public Filter getFilter() {
        return nameFilter;
    }

    /**
     * Getter getting the item concerned in the item list displayed below the search view.
     * @param position : select the right item to display from the list.
     * @return the item selected in the list.
     */
    @Nullable
    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    /**
     * Getter of the corresponding Id in the database, that corresponds to the selected item.
     * @param position : select the right item to display from the list.
     * @return the Id of the selected item.
     */
    @Override
    public long getItemId(int position) {
        return items.get(position).getId();
    }

    /**
     * Getter of the view to display.
     * @param position : select the right item to display from the list.
     * @param convertView  : resource view to modify.
     * @param parent : view group to modify.
     * @return the view that displays the selected information about the item selected.
     */
    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // Each call inflates and binds a fresh row; convertView is not reused.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_building_item,parent, false);
        SearchBuildingItem searchBuildingItem = new SearchBuildingItem(view);

        Building building = items.get(position);
        // The row text has the form "name - description".
        searchBuildingItem.mTextViewNamebuilding.setText(building.getName() + " - " + building.getDescription());
        searchBuildingItem.mCircleImageViewBuilding.setImageResource(building.getMarkerIconDrawable(false));
        return searchBuildingItem.rootView;
    }

    /**
     * Views of an item, bound with ButterKnife.
     */
    public class SearchBuildingItem {
        public final View rootView;

        @BindView(R.id.text_view_name_building)
        public TextView mTextViewNamebuilding;

        @BindView(R.id.circle_image_view_building)
        public CircleImageView mCircleImageViewBuilding;

        public SearchBuildingItem(@NonNull View view) {
            rootView = view;
            ButterKnife.bind(this, rootView);
        }
    }
}
