package com.application.whatsCleanner;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.application.BaseActivity;

/**
 * A fragment whose progress dialog and banner come from the BaseActivity it sits in.
 */
public class BaseFragment extends Fragment {

    public void showProgressDialog() {
        ((BaseActivity) getActivity()).showProgressDialog();
    }

    public void hideProgressDialog() {
        ((BaseActivity) getActivity()).hideProgressDialog();
    }

    public void ads_bannerHeader(ViewGroup viewGroup) {
        ((BaseActivity) getActivity()).ads_bannerHeader(viewGroup);
    }
}
