/*
 * Shows the timetable in a WeekView and the EDT list in an expandable panel, both driven by
 * EDTFragmentViewModel. onCreateView sets up the week view, pull-to-refresh and the list adapter,
 * whose callbacks either forward to the view model or open dialogs. onResume observes the merged
 * EDT-and-lessons state and rebuilds every WeekViewEvent on each emission. onMonthChange only
 * reports the month to the view model and returns the last built list. SwipeToRefreshListener
 * callbacks turn pull-to-refresh off unless the day is scrolled to its top, and added EDTs are
 * reported back through onActivityResult.
 */
package com.tallaza.rennes1univtools.ui.mainactivity.fragment.edt;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.interpolator.view.animation.FastOutLinearInInterpolator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.alamkanak.weekview.MonthLoader;
import com.alamkanak.weekview.WeekView;
import com.alamkanak.weekview.WeekViewEvent;
import com.tallaza.rennes1univtools.R;
import com.tallaza.rennes1univtools.common.BaseActivity;
import com.tallaza.rennes1univtools.common.BaseFragment;
import com.tallaza.rennes1univtools.common.ShowSnackBarMessageInterface;
import com.tallaza.rennes1univtools.databases.entities.City;
import com.tallaza.rennes1univtools.databases.entities.EDT;
import com.tallaza.rennes1univtools.databases.entities.Lesson;
import com.tallaza.rennes1univtools.ui.detail_lesson_activity.DetailLessonActivity;
import com.tallaza.rennes1univtools.ui.easyaddactivity.EasyAddActivity;
import com.tallaza.rennes1univtools.ui.hidedeventsactivity.HidedEventsActivity;
import com.tallaza.rennes1univtools.ui.qrcodeactivity.QRCodeScannerActivity;
import com.tallaza.rennes1univtools.ui.view.RecyclerViewEmptyView;
import com.tallaza.rennes1univtools.utils.Logutils;
import com.github.florent37.expansionpanel.ExpansionLayout;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.jaredrummler.android.colorpicker.ColorPickerDialog;
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;
import com.jaredrummler.android.colorpicker.ColorShape;
import com.journeyapps.barcodescanner.BarcodeEncoder;

import java.util.ArrayList;
import java.util.List;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;

public class EDTFragment extends BaseFragment<EDTFragmentViewModel> implements MonthLoader.MonthChangeListener, SwipeToRefreshListener.TouchEvent {
    @BindView(R.id.expansionLayoutEDT)
    public ExpansionLayout mExpansionLayoutEDT;

    @BindView(R.id.weekView)
    public WeekView mWeekView;
    @BindView(R.id.swipeRefreshLayoutEdt)
    public SwipeRefreshLayout mSwipeRefreshLayoutEdt;
    @BindView(R.id.textViewEmpty_Edt)
    public TextView mTextViewEmptyEdt;
    @BindView(R.id.recyclerViewEmptyView_EDTList)
    public RecyclerViewEmptyView mRecyclerViewEmptyViewEDTList;
    public EDTListAdapter mEDTListAdapter;
    /**
     * Created in onCreate so that onMonthChange has a non-null list to return before the first
     * state emission. The onResume observer replaces it with a new list rather than clearing it.
     */
    public List<WeekViewEvent> mWeekViewEventList;
    /**
     * Kept on the fragment so the dialog's own negative button handler can dismiss it. It is
     * overwritten each time a QR code is shown.
     */
    public AlertDialog mMaterialAlertDialogQRCode;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mWeekViewEventList = new ArrayList<>();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs on every view creation, so coming back to the fragment fetches lessons from the
        // server again. Progress is reported through the refreshing LiveData observed in onResume.
        mViewModel.refreshLessonsFromServer();
    }

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The bound fields are used right after this call, so the base class must have set them by
        // the time it returns.
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Five days is the starting count; onClickChangeWeekViewDaysVisibility switches between
        // five and one.
        mWeekView.setNumberOfVisibleDays(5);

        //Special implementation for the weekview to dissable refreshing layout when the user want to scroll.
        mWeekView.setOnTouchListener(new SwipeToRefreshListener(9, 5, this));

        //Set WeekView Events listener
        mWeekView.setOnEventClickListener((event, eventRect) -> {
            // A click while the fragment has no parent activity is ignored.
            BaseActivity activity = getParentActivity();
            if (activity != null) {
                Intent intent = new Intent(activity, DetailLessonActivity.class);
                // The identifier is the lesson UID that onResume gave each WeekViewEvent, so the
                // detail screen can find the lesson.
                intent.putExtra("EXTRA_LESSON_UID", event.getIdentifier());
                startActivityForResult(intent, 1); //TODO: 1 Is opening lesson request code
            }
        });


        // The neutral button hides only this lesson, by its identifier. The positive button hides
        // every lesson with the same matiere, found from that same identifier. Hidden lessons are
        // listed by the screen opened in onClickHiddenLessons.
        mWeekView.setEventLongPressListener((event, eventRect) -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
                    .setTitle(R.string.question_hide_the_lesson)
                    .setMessage(R.string.description_hide_the_lesson)
                    .setNeutralButton(R.string.hide_lesson_only_this_week, (dialog, which) -> mViewModel.changeEventVisibility(event, false))
                    .setPositiveButton(R.string.hide_lesson_but_all, (dialog, which) -> mViewModel.changeAllEventVisibility(event, false))
                    .setNegativeButton(android.R.string.cancel, (dialogInterface, i) ->
                            dialogInterface.cancel()
                    );

            builder.create().show();
        });

        //Get first month to display
        mWeekView.setMonthChangeListener(this);
        mWeekView.goToToday();
        //Set the visible hour at 8:00
        mWeekView.goToHour(8.0);

        // A pull only starts the server refresh. The spinner is stopped by the isRefreshing
        // observer, not here.
        mSwipeRefreshLayoutEdt.setOnRefreshListener(() -> mViewModel.refreshLessonsFromServer());
        // Configure the refreshing colors
        mSwipeRefreshLayoutEdt.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);

        mRecyclerViewEmptyViewEDTList.setEmptyView(mTextViewEmptyEdt);
        // The layout manager refuses vertical scrolling, so the EDT list never scrolls by itself.
        mRecyclerViewEmptyViewEDTList.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mEDTListAdapter = new EDTListAdapter(new EDTListAdapter.CallbackActionOnEDTList() {
            @Override
            public void onColorPickerClick(EDT edt) {
                // The picker opens on the EDT's current color. Only a selection reaches the view
                // model; dismissing the picker leaves the color as it was.
                final ColorPickerDialog colorPickerDialog = ColorPickerDialog.newBuilder()
                        .setColorShape(ColorShape.CIRCLE)
                        .setDialogType(ColorPickerDialog.TYPE_PRESETS)
                        .setAllowCustom(true)
                        .setAllowPresets(true)
                        .setColor(edt.getColor())
                        .create();
                colorPickerDialog.setColorPickerDialogListener(new ColorPickerDialogListener() {
                    @Override
                    public void onDialogDismissed(int dialogId) {

                    }

                    @Override
                    public void onColorSelected(int dialogId, int color) {
                        mViewModel.changeEDTColor(edt, color);
                    }
                });
                colorPickerDialog.show(getFragmentManager(), "COLOR_PICKER_EDT");
            }

            @Override
            public void changeEDTVisibility(EDT edt) {
                mViewModel.changeEDTVisibility(edt);
            }

            @Override
            public void deleteEdt(EDT edt) {
                showDeleteEDTDialog(EDTFragment.this, edt);
            }

            @Override
            public void shareEdt(EDT edt) {
                showQRCodeDialog(EDTFragment.this, edt);
            }

            @Override
            public void changeEDTNotification(EDT edt) {
                mViewModel.changeEDTNotification(edt);
            }
        });

        mRecyclerViewEmptyViewEDTList.setHasFixedSize(true);
        mRecyclerViewEmptyViewEDTList.setAdapter(mEDTListAdapter);

        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes other than 2000 and 3000 fall to the default branch and are ignored. This
        // includes request 1, started by an event click.
        switch (requestCode) {
            case 2000:
            case 3000:
                // Request 2000 comes from startQRCodeScannerActivity, 3000 from EasyAddActivity. A
                // result code of 1 is taken to mean an EDT was added.
                if (resultCode == 1) {
                    //Open if closed the EDT list
                    if (!mExpansionLayoutEDT.isExpanded()) {
                        mExpansionLayoutEDT.toggle(true);
                    }
                    ((ShowSnackBarMessageInterface) getActivity()).showGoodMessage(getString(R.string.title_edt_added));

                    // The share hint appears only when its target button is in the activity's
                    // current layout and the config flag is still set.
                    if (getParentActivity().findViewById(R.id.buttonMenuEDTShare) != null && mViewModel.isFirstShareEDTHelpShow()) {
                        MaterialTapTargetPrompt.Builder builder = new MaterialTapTargetPrompt.Builder(getParentActivity());
                        builder.setTarget(R.id.buttonMenuEDTShare);
                        builder.setPrimaryText(R.string.title_do_you_want_share_your_edt);
                        builder.setSecondaryText(R.string.description_share_your_edt);
                        builder.setAnimationInterpolator(new FastOutLinearInInterpolator());
                        builder.setPromptStateChangeListener((prompt, state) -> {
                            // The flag is cleared only when the prompt is dismissed, so other
                            // exits leave it set and the prompt can show again.
                            if (state == MaterialTapTargetPrompt.STATE_DISMISSED) {
                                mViewModel.setIsFirstShareEdtHelpShow(false);
                            }
                        });
                        builder.show();
                    }
                }
                break;
            default:
                break;
        }
    }

    //region LifeCycle
    @Override
    public List<? extends WeekViewEvent> onMonthChange(int newYear, int newMonth) {
        // Only the year and month are passed on. The events come back later through the state
        // observed in onResume.
        mViewModel.onMonthChange(newYear, newMonth);

        //Return the current list, the events are rebuilt when the data comes from the database
        return mWeekViewEventList;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each emission rebuilds every event from the full lesson list. The state object is
        // shared, so read it here and do not hold on to it. The observers of an earlier resume
        // are removed first, so each emission is handled once.
        mViewModel.getEDTAndLessonsState().removeObservers(this);
        mViewModel.getEDTAndLessonsState().observe(this, edtAndLessonsState -> {
            List<Lesson> lessonList = edtAndLessonsState.mLessonList;
            mWeekViewEventList = new ArrayList<>();

            //Add lessons to showed on WeekView widget
            for (Lesson lesson : lessonList) {
                // Each lesson becomes an event keyed by its UID, titled with its matiere, showing
                // its location, and spanning its start and end calendars.
                WeekViewEvent event = new WeekViewEvent(lesson.getUID(), lesson.getMatiere(), lesson.getLocation(), lesson.getDebutCalendar(), lesson.getFinCalendar());
                event.setColor(lesson.getColor());

                //Set the text color of the lesson, depending on the background
                int color = lesson.getColor();
                float red = (float) ((color >> 16) & 0xff);
                float green = (float) ((color >> 8) & 0xff);
                float blue = (float) ((color >> 0) & 0xff);
                double luminance = (0.299 * red + 0.587 * green + 0.114 * blue) / 255;
                // Uses the weighted luminance of the RGB bytes, ignoring alpha. For 0xFF3366CC the
                // bytes are 51, 102 and 204, giving (15.249 + 59.874 + 23.256) / 255 ≈ 0.386. That
                // is not above 0.5, so the text is white (0xff); a luminance above 0.5 gives
                // black.
                int textColor = luminance > 0.5 ? 0x00 : 0xff;

                mWeekView.setEventTextColor(Color.rgb(textColor, textColor, textColor));

                mWeekViewEventList.add(event);
            }
            mWeekView.notifyDatasetChanged();

            List<EDT> edtList = edtAndLessonsState.mEDTList;
            mEDTListAdapter.updateEDTList(edtList);
            // An empty EDT list opens the panel so its empty view can be seen. The panel is never
            // closed here.
            if (edtList.isEmpty() && !mExpansionLayoutEDT.isExpanded()) {
                mExpansionLayoutEDT.toggle(true);
            }
        });

        mViewModel.getIsRefershingEDTLessons().removeObservers(this);
        // Removing the earlier observer first means the spinner is driven by only one observer
        // after repeated resumes.
        mViewModel.getIsRefershingEDTLessons().observe(this, isRefreshing -> mSwipeRefreshLayoutEdt.setRefreshing(isRefreshing));
    }

    @Override
    public Class<EDTFragmentViewModel> getViewModelClass() {
        return EDTFragmentViewModel.class;
    }
    //endregion

    //region WeekView Listeners
    @Override
    public void onTopToBottomSwipe() {
        // Pull-to-refresh stays on only while the first visible hour is below 0.001, that is, with
        // the day scrolled to its top. Any scroll further down the day turns it off.
        if (mWeekView.getFirstVisibleHour() >= 0.001) {
            mSwipeRefreshLayoutEdt.setEnabled(false);
        } else {
            mSwipeRefreshLayoutEdt.setEnabled(true);
        }
    }

    @Override
    public void onBottomToTopSwipe() {
        // Uses the same test as the downward swipe, so the refresh state follows the scroll
        // position in both directions.
        if (mWeekView.getFirstVisibleHour() >= 0.001) {
            mSwipeRefreshLayoutEdt.setEnabled(false);
        } else {
            mSwipeRefreshLayoutEdt.setEnabled(true);
        }
    }

    @Override
    public void onLeftToRightSwipe() {
        // Horizontal swipes always turn refresh off. The next vertical swipe at the top of the day
        // turns it back on.
        mSwipeRefreshLayoutEdt.setEnabled(false);
    }

    @Override
    public void onRightToLeftSwipe() {
        mSwipeRefreshLayoutEdt.setEnabled(false);
    }
    //endregion

    //region Buttons Listeners
    @OnClick(R.id.btnAddEDT)
    public void onClickAddEdt() {

        // getValue is null until a selected city is available, and that case goes straight to the
        // QR scanner. The name comparison is exact and case-sensitive; only "Nantes" is offered
        // EasyAddActivity, under request code 3000.
        City selectedCity = mViewModel.getSelectedCity().getValue();
        if (selectedCity != null && selectedCity.getName().equals("Nantes")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle(R.string.choose_edt_addition_type)
                    .setMessage(R.string.description_choose_edt_addition_type)
                    .setPositiveButton(R.string.edt_easy_way, (dialog, which) -> startActivityForResult(new Intent(getContext(), EasyAddActivity.class), 3000))
                    .setNegativeButton(R.string.edt_too_hard_way, (dialog, which) -> startQRCodeScannerActivity())
                    .setNeutralButton(android.R.string.cancel, (dialog, which) -> dialog.cancel())
                    .show();

        } else {
            startQRCodeScannerActivity();
        }
    }

    /**
     * Request code 2000 is the one onActivityResult matches for the scanner.
     */
    public final void startQRCodeScannerActivity() {
        startActivityForResult(new Intent(getContext(), QRCodeScannerActivity.class), 2000);
    }

    @OnClick(R.id.btnChangeWeekViewDaysVisibility)
    public void onClickChangeWeekViewDaysVisibility() {
        // Five visible days switches to one, and any other count switches to five.
        mWeekView.setNumberOfVisibleDays(mWeekView.getNumberOfVisibleDays() == 5 ? 1 : 5);
    }

    @OnClick(R.id.btnHiddenLessons)
    public void onClickHiddenLessons() {
        // Started without a request code, so this screen's return never reaches onActivityResult.
        startActivity(new Intent(getContext(), HidedEventsActivity.class));
    }
    //endregion

    //region Dialogs
    public static void showDeleteEDTDialog(EDTFragment fragment, EDT edt) {
        // Static and given the fragment, so the adapter callback can call it with
        // EDTFragment.this. The message is a format string filled with the EDT name. Yes goes
        // through onDeleteEdtConfirmed, and No only cancels the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getContext());
        builder.setTitle(2131886457);
        builder.setMessage(fragment.getString(2131886456, edt.getName()));
        builder.setPositiveButton(android.R.string.yes, (dialog, which) -> fragment.onDeleteEdtConfirmed(edt, dialog, which));
        builder.setNegativeButton(android.R.string.no, (dialog, which) -> dialog.cancel());
        builder.show();
    }

    //Show the URL of the EDT as a QR code
    public static void showQRCodeDialog(EDTFragment fragment, EDT edt) {
        View view = fragment.getLayoutInflater().inflate(2131558496, null);
        ImageView imageViewQRCode = view.findViewById(2131364033);
        try {
            // Encodes the EDT URL as a 400 by 400 QR bitmap. If encoding throws, the error is
            // logged and the dialog still opens without an image.
            imageViewQRCode.setImageBitmap(new BarcodeEncoder().encodeBitmap(edt.getUrl(), BarcodeFormat.QR_CODE, 400, 400));
        } catch (WriterException e) {
            Logutils.e(e);
        }
        // The shown dialog is stored on the fragment so that onQRCodeDialogCancelled can dismiss
        // it.
        fragment.mMaterialAlertDialogQRCode = new AlertDialog.Builder(fragment.getParentActivity())
                .setView(view)
                .setTitle(2131886482)
                .setNegativeButton(2131889249, (dialog, which) -> fragment.onQRCodeDialogCancelled(dialog, which))
                .show();
    }

    public void onDeleteEdtConfirmed(EDT edt, DialogInterface dialogInterface, int which) {
        // The view model also re-queries the lessons, so the deleted EDT's lessons drop out of the
        // week view on the next emission.
        mViewModel.deleteEDT(edt);
    }

    public void onQRCodeDialogCancelled(DialogInterface dialogInterface, int which) {
        mMaterialAlertDialogQRCode.dismiss();
    }
    //endregion

    @Override
    public int getLayoutId() {
        return R.layout.fragment_edt;
    }
}
