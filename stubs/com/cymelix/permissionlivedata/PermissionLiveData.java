// Stand-in for the PermissionLiveData library (not served here): asks for runtime permissions through a headless fragment and emits the answer.
package com.cymelix.permissionlivedata;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LiveData;

/**
 * When it becomes active, emits RECEIVED/granted if every permission is already granted;
 * otherwise emits PENDING, asks for them and emits RECEIVED with the answer (granted only if all
 * were granted).
 */
public class PermissionLiveData extends LiveData<PermissionLiveData.Permission> {

    public static final Companion Companion = new Companion();

    private static final String FRAGMENT_TAG = "com.cymelix.permissionlivedata.RequestFragment";

    private final Context mContext;
    private final FragmentManager mFragmentManager;
    private final String[] mPermissions;
    private boolean mRequesting;

    private PermissionLiveData(Context context, FragmentManager fragmentManager, String[] permissions) {
        mContext = context;
        mFragmentManager = fragmentManager;
        mPermissions = permissions;
    }

    @Override
    protected void onActive() {
        if (mRequesting) {
            return;
        }
        if (allGranted()) {
            setValue(new Permission(Status.RECEIVED, true));
            return;
        }
        mRequesting = true;
        setValue(new Permission(Status.PENDING, false));
        RequestFragment fragment = new RequestFragment();
        fragment.mLiveData = this;
        Bundle args = new Bundle();
        args.putStringArray(RequestFragment.ARG_PERMISSIONS, mPermissions);
        fragment.setArguments(args);
        mFragmentManager.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
    }

    private boolean allGranted() {
        for (String permission : mPermissions) {
            if (ContextCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    void onResult(int[] grantResults) {
        mRequesting = false;
        boolean granted = grantResults.length == mPermissions.length;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        setValue(new Permission(Status.RECEIVED, granted));
    }

    public static final class Companion {
        private Companion() {
        }

        public PermissionLiveData create(FragmentActivity activity, String... permissions) {
            return new PermissionLiveData(activity, activity.getSupportFragmentManager(), permissions);
        }

        public PermissionLiveData create(Fragment fragment, String... permissions) {
            return new PermissionLiveData(fragment.requireContext(), fragment.getChildFragmentManager(), permissions);
        }
    }

    /**
     * The value emitted: readable as fields or through getters.
     */
    public static final class Permission {
        public final Status status;
        public final boolean granted;

        public Permission(Status status, boolean granted) {
            this.status = status;
            this.granted = granted;
        }

        public Status getStatus() {
            return status;
        }

        public boolean getGranted() {
            return granted;
        }
    }

    /**
     * Headless fragment that makes the request and receives its result.
     */
    public static class RequestFragment extends Fragment {
        static final String ARG_PERMISSIONS = "permissions";
        private static final int REQUEST_CODE = 42;

        @Nullable
        PermissionLiveData mLiveData;

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (mLiveData == null) {
                // Recreated by the fragment manager after the owner was gone: nobody to answer.
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(requireArguments().getStringArray(ARG_PERMISSIONS), REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            if (mLiveData != null) {
                mLiveData.onResult(grantResults);
                mLiveData = null;
            }
            if (isAdded()) {
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
