package com.tallaza.rennes1univtools.di

import com.tallaza.rennes1univtools.ui.crousrestaurtantdetail.CrousRestaurantDetailViewModel
import com.tallaza.rennes1univtools.ui.detail_lesson_activity.DetailLessonViewModel
import com.tallaza.rennes1univtools.ui.easyaddactivity.EasyAddActivityViewModel
import com.tallaza.rennes1univtools.ui.easyaddactivity.fragments.schoolfragment.SchoolChooserFragmentViewModel
import com.tallaza.rennes1univtools.ui.easyaddactivity.fragments.schoolgroupfragment.SchoolGroupChooserFragmentViewModel
import com.tallaza.rennes1univtools.ui.hidedeventsactivity.HidedEventsViewModel
import com.tallaza.rennes1univtools.ui.mainactivity.MainActivityViewModel
import com.tallaza.rennes1univtools.ui.mainactivity.fragment.crous.CrousFragmentViewModel
import com.tallaza.rennes1univtools.ui.mainactivity.fragment.edt.EDTFragmentViewModel
import com.tallaza.rennes1univtools.ui.mainactivity.fragment.maps.InfoWindowMarkerMapFragmentViewModel
import com.tallaza.rennes1univtools.ui.mainactivity.fragment.maps.MapsFragmentViewModel
import com.tallaza.rennes1univtools.ui.newedtactivity.NewEDTActivityViewModel
import com.tallaza.rennes1univtools.ui.qrcodeactivity.QRCodeScannerViewModel
import com.tallaza.rennes1univtools.ui.settingsactivity.SettingsActivityViewModel
import com.tallaza.rennes1univtools.ui.settingsactivity.SettingsPreferenceFragmentViewModel
import com.tallaza.rennes1univtools.ui.settingschangecitycampusactivity.SettingsChangeCityCampusActivityViewModel
import com.tallaza.rennes1univtools.ui.splash_screen.SplashScreenViewModel
import com.tallaza.rennes1univtools.ui.tutorialmainactivity.TutorialMainActivityViewModel
import com.tallaza.rennes1univtools.ui.tutorialmainactivity.fragment.campuschoose.CampusChooseViewModel
import com.tallaza.rennes1univtools.ui.tutorialmainactivity.fragment.citychoose.CityChooseViewModel
import com.tallaza.rennes1univtools.ui.tutorialqrcodeactivity.TutorialQRCodeActivityViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module

/**
 * Kept as a Module extension lambda rather than a built module, so the caller decides which module
 * applies these definitions. Each viewModel block only records a factory; instances are created
 * lazily when a screen resolves its ViewModel, so the order of lines doesn't matter. A ViewModel
 * class with no line here still compiles, but resolving it fails at runtime because no definition
 * exists. Each line points at the view model's *ViewModelDefinition, which resolves its constructor
 * arguments from the other Koin modules.
 */
val ViewModelModuleInit: Module.() -> Unit = {
    viewModel(definition = MainActivityViewModelDefinition)
    viewModel(definition = SplashScreenViewModelDefinition)
    viewModel(definition = EDTFragmentViewModelDefinition)
    viewModel(definition = MapsFragmentViewModelDefinition)
    viewModel(definition = CrousFragmentViewModelDefinition)
    viewModel(definition = QRCodeScannerViewModelDefinition)
    viewModel(definition = TutorialQRCodeViewModelDefinition)
    viewModel(definition = CityChooseViewModelDefinition)
    viewModel(definition = CampusChooseViewModelDefinition)
    viewModel(definition = CrousRestaurantDetailViewModelDefinition)
    viewModel(definition = DetailLessonViewModelDefinition)
    viewModel(definition = NewEDTActivityViewModelDefinition)
    viewModel(definition = HidedEventsViewModelDefinition)
    viewModel(definition = SettingsPreferenceFragmentViewModelDefinition)
    viewModel(definition = SettingsActivityViewModelDefinition)
    viewModel(definition = InfoWindowMarkerMapFragmentViewModelDefinition)
    viewModel(definition = SchoolChooserViewModelDefinition)
    viewModel(definition = SchoolGroupChooserViewModelDefinition)
    viewModel(definition = EasyAddActivityViewModelDefinition)
    viewModel(definition = SettingsChangeCityCampusViewModelDefinition)
    viewModel(definition = TutorialMainViewModelDefinition)
}
