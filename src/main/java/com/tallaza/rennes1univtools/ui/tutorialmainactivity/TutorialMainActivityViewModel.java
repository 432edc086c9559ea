/*
 * View model for the main tutorial activity; it holds no repositories and returns null when the
 * base class asks for its network repositories.
 */
package com.tallaza.rennes1univtools.ui.tutorialmainactivity;

import com.tallaza.rennes1univtools.common.BaseViewModel;
import com.tallaza.rennes1univtools.common.GenericErrorRepository;

import java.util.List;

/**
 * {@link BaseViewModel} class
 */
public class TutorialMainActivityViewModel extends BaseViewModel {
    @Override
    public List<GenericErrorRepository> getAllNetworksRepositories() {
        return null;
    }
}
