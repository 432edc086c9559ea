/*
 * Connects a MapsFragment to the views of its layout and later disconnects it. The constructor
 * looks up each view in source by its resource id and stores it in the matching fragment field.
 * unbind drops the fragment reference and then nulls each of those fields, so the fragment stops
 * holding views. The held target records whether unbinding has already happened, so a binding can
 * be unbound only once.
 */
package com.tallaza.rennes1univtools.ui.mainactivity.fragment.maps;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tallaza.rennes1univtools.R;
import com.tallaza.rennes1univtools.ui.view.ClearableAutoCompleteTextView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class MapsFragment_ViewBinding implements Unbinder {
  /**
   * Holds the bound fragment until unbind; once it is null, the binding counts as cleared.
   */
  public MapsFragment target;

  @UiThread
  public MapsFragment_ViewBinding(MapsFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException when source has no view with this id or
    // the view has another type. The quoted field text names the field in that message, so a
    // layout missing any of these views fails here rather than at first use.
    target.mFabChangeVisibilityMapEntity = Utils.findRequiredViewAsType(source, R.id.fab_change_visibility_map_entity, "field 'mFabChangeVisibilityMapEntity'", FloatingActionButton.class);
    target.mFabVisibilityMapEntityBuilding = Utils.findRequiredViewAsType(source, R.id.fab_visibility_map_entity_building, "field 'mFabVisibilityMapEntityBuilding'", FloatingActionButton.class);
    target.mFabVisibilityMapEntityTransport = Utils.findRequiredViewAsType(source, R.id.fab_visibility_map_entity_transport, "field 'mFabVisibilityMapEntityTransport'", FloatingActionButton.class);
    target.mFabVisibilityMapEntityRestaurant = Utils.findRequiredViewAsType(source, R.id.fab_visibility_map_entity_restaurant, "field 'mFabVisibilityMapEntityRestaurant'", FloatingActionButton.class);
    target.mFabVisibilityMapEntityLibrary = Utils.findRequiredViewAsType(source, R.id.fab_visibility_map_entity_library, "field 'mFabVisibilityMapEntityLibrary'", FloatingActionButton.class);
    target.mFabVisibilityMapEntityCarPark = Utils.findRequiredViewAsType(source, R.id.fab_visibility_map_entity_car_park, "field 'mFabVisibilityMapEntityCarPark'", FloatingActionButton.class);
    target.mLinearLayoutFabsContainer = Utils.findRequiredViewAsType(source, R.id.linear_layout_fabs_container, "field 'mLinearLayoutFabsContainer'", LinearLayoutCompat.class);
    target.mSearchBuildingView = Utils.findRequiredViewAsType(source, R.id.search_building_view, "field 'mSearchBuildingView'", ClearableAutoCompleteTextView.class);
    target.mButtonStopItinerary = Utils.findRequiredViewAsType(source, R.id.button_stop_itinerary, "field 'mButtonStopItinerary'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MapsFragment target = this.target;
    // A second call finds target null and throws, so each binding can be unbound only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are nulled, so even a partly finished unbind
    // leaves the binding marked as cleared.
    this.target = null;

    target.mFabChangeVisibilityMapEntity = null;
    target.mFabVisibilityMapEntityBuilding = null;
    target.mFabVisibilityMapEntityTransport = null;
    target.mFabVisibilityMapEntityRestaurant = null;
    target.mFabVisibilityMapEntityLibrary = null;
    target.mFabVisibilityMapEntityCarPark = null;
    target.mLinearLayoutFabsContainer = null;
    target.mSearchBuildingView = null;
    target.mButtonStopItinerary = null;
  }
}
