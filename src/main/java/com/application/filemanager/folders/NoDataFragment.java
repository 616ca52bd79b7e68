/*
 * Shows the static no-data layout, inflated with no parent, so the container's layout params are
 * not applied to its root.
 */
package com.application.filemanager.folders;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.app.filemanager.R;

public class NoDataFragment extends Fragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.nodatalayout, null);
    }
}
