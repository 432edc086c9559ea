/*
 * Holds the views of the navigation drawer header and fills them from a root view when it is
 * constructed. setIzlySoldeVisibility then shows or hides the three balance views together,
 * according to the Izly account state.
 */
package com.tallaza.rennes1univtools.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tallaza.rennes1univtools.R;
import com.tallaza.rennes1univtools.repositories.models.IzlyAccountState;

import de.hdodenhof.circleimageview.CircleImageView;

public class NavigationViewHeaderHolder {
    @BindView(R.id.textViewCampusName)
    public TextView mTextViewCampusName;
    @BindView(R.id.textViewCampusCity)
    public TextView mTextViewCityName;
    @BindView(R.id.textView_izlySolde)
    public TextView mTextViewIzlySolde;
    @BindView(R.id.imageViewSoldeWarning)
    public ImageView mImageViewSoldeWarning;
    @BindView(R.id.imageViewIzlyLogo)
    public ImageView imageViewIzlyLogo;
    @BindView(R.id.circleImageViewCampusLogo)
    public CircleImageView mCircleImageViewCampus;

    public NavigationViewHeaderHolder(View view) {
        ButterKnife.bind(this, view);
    }

    /**
     * All three views share one test: VISIBLE only when the state matches the string form of OK,
     * otherwise GONE. The state must not be null.
     */
    public void setIzlySoldeVisibility(final IzlyAccountState state) {
        mImageViewSoldeWarning.setVisibility(state.equalsState(IzlyAccountState.OK.toString()) ? View.VISIBLE : View.GONE);
        mTextViewIzlySolde.setVisibility(state.equalsState(IzlyAccountState.OK.toString()) ? View.VISIBLE : View.GONE);
        imageViewIzlyLogo.setVisibility(state.equalsState(IzlyAccountState.OK.toString()) ? View.VISIBLE : View.GONE);
    }
}
