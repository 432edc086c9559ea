/*
 * Relays each non-null Building it observes into a MediatorLiveData through postValue, which
 * delivers on the main thread; null updates are dropped, so the mediator keeps its last building.
 */
package app.ui.building;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import com.tallaza.rennes1univtools.databases.entities.Building;

public final class BuildingPostObserver implements Observer<Building> {

  private final MediatorLiveData<Building> liveData;

  @Override
  public final void onChanged(final Building building) {
    if (building != null) {
      liveData.postValue(building);
    }
  }

  public BuildingPostObserver(final MediatorLiveData<Building> liveData) {
    this.liveData = liveData;
  }
}
