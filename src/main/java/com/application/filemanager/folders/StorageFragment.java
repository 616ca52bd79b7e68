/*
 * Builds the storage screen: usage bars with labels for internal and external storage, plus a
 * nested folder browser given the primary external storage directory. onCreateView wires the
 * views, adds the browser once, and starts a FetchData storage scan with this fragment as the
 * listener. Results come back through onUpdate as encoded strings. Type 12 fills the internal bar,
 * type 13 fills the external one, and either bar is marked full above 85 percent. Tapping either
 * area opens StorageAnalysisActivity with that storage's label.
 */
package com.application.filemanager.folders;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.app.filemanager.R;
import com.application.filemanager.StorageAnalysisActivity;
import com.application.filemanager.custom.MediaData;
import com.application.utils.AppConstants;

import engine.app.analytics.AppAnalyticsKt;

import java.io.File;
import java.util.List;

public class StorageFragment extends Fragment implements FetchData.IProgressUpdate {

    private LinearLayout ll_storage;
    /**
     * Static, so it is shared by every instance. It is set only when the path reported for type 13
     * exists, and nothing here clears it.
     */
    public static File externalDir;

    private static final int INTERNAL_SPACE_NORMAL = 1;
    private static final int INTERNAL_SPACE_FULL = 2;
    private static final int EXTERNAL_SPACE_NORMAL = 3;
    private static final int EXTERNAL_SPACE_FULL = 4;
    private static final int HANDLE_INTERNAL = 0;
    private static final int HANDLE_EXTERNAL = 1;
    public static final int INTERNAL_STORAGE = 10;
    public static final int EXTERNAL_STORAGE = 11;

    private ProgressBar progress_internal, progress_external;
    private TextView txt_internal, txt_external;

    private LinearLayout btn_sdstorage, btn_mainstorage;
    private ImageView external_storage_img, internal_storage_img;
    /**
     * Usage percentage above which a bar is marked full; exactly 85 stays unmarked.
     */
    private static final int STORAGE_FULL = 85;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_storage, container, false);
        btn_mainstorage = view.findViewById(R.id.rl_internal);
        btn_sdstorage = view.findViewById(R.id.rl_external);
        ll_storage = view.findViewById(R.id.ll_storage);
        internal_storage_img = view.findViewById(R.id.img_l_storage);
        external_storage_img = view.findViewById(R.id.img_l_sd);
        txt_internal = view.findViewById(R.id.txt_internal);
        txt_external = view.findViewById(R.id.txt_external);
        progress_internal = view.findViewById(R.id.progress_internal);
        progress_external = view.findViewById(R.id.progress_external);

        // Adds the folder browser only once, so a recreated view does not stack a second copy. As a
        // child fragment, its view is rebuilt in this fragment's new view.
        if (getChildFragmentManager().findFragmentById(R.id.fragment) == null) {
            FolderFragmentdx folderFragment = new FolderFragmentdx();
            Bundle bundle = new Bundle();
            bundle.putString("directory", Environment.getExternalStorageDirectory().getAbsolutePath());
            folderFragment.setArguments(bundle);
            getChildFragmentManager().beginTransaction().replace(R.id.fragment, folderFragment).commit();

        }

        btn_mainstorage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getAnalysis(getString(R.string.internal_storage));
            }
        });

        btn_sdstorage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getAnalysis(getString(R.string.external_storage));
            }
        });

        // The scan starts once the views exist, and again for a recreated view.
        FetchData data = new FetchData(getActivity(), this);
        // THREAD_POOL_EXECUTOR lets this scan run alongside other AsyncTasks instead of queuing
        // behind them, as the default serial execute would.
        data.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, FetchData.STORAGE);
        return view;
    }


    private void setStorage(int storage) {
        // Each case sets or clears the selected state of one bar and its icon together. That
        // selected state is the only mark of a full storage here.
        switch (storage) {
            case INTERNAL_SPACE_NORMAL:
                progress_internal.setSelected(false);
                internal_storage_img.setSelected(false);
                break;
            case INTERNAL_SPACE_FULL:

                progress_internal.setSelected(true);
                internal_storage_img.setSelected(true);
                break;
            case EXTERNAL_SPACE_NORMAL:
                progress_external.setSelected(false);
                external_storage_img.setSelected(false);
                break;
            case EXTERNAL_SPACE_FULL:
                progress_external.setSelected(true);
                external_storage_img.setSelected(true);
                break;
        }
    }

    private void setInternalSeek(int rate) {
        progress_internal.setProgress(rate);
        // This only raises the full state. A rate of 90 selects the bar and icon, while 85 or less
        // leaves whatever state they already had.
        if (rate > STORAGE_FULL) {
            setStorage(INTERNAL_SPACE_FULL);
        }
    }

    private void setExternalSeek(int rate) {
        progress_external.setProgress(rate);
        if (rate > STORAGE_FULL) {
            setStorage(EXTERNAL_SPACE_FULL);
        }
    }

    @Override
    public void onUpdate(int type, List<MediaData> dataList, String mountPoint, List<MediaData> allItemList) {
        System.out.println("StorageFragment.onUpdate " + type +" "+mountPoint);
        // Type 12 expects "label#percent". For example, "Internal#42" sets the bar to 42 with the
        // label Internal. A missing '#' part throws ArrayIndexOutOfBoundsException, and a
        // non-number percent throws NumberFormatException.
        switch (type) {
            // internal storage details
            case 12:
                String internalStorage = mountPoint.split("#")[0];
                String usedSpace = mountPoint.split("#")[1];
                setInternalSeek(Integer.valueOf(usedSpace));
                txt_internal.setText(internalStorage);
                break;
            // external storage details
            case 13:
                // Type 13 expects "path@label#percent". A null mountPoint hides the external
                // storage button, and its bar is left as is.
                if (mountPoint != null) {
                    File file = new File(mountPoint.split("@")[0]);
                    if (file.exists()) {
                        System.out.println("<<<checking1 StorageFragment.onUpdate");
                        externalDir = file;
                    }

                    // For example, "/mnt/sd@Card#90" gives path /mnt/sd, label Card and percent
                    // 90, which marks the bar full. The percent is the text after the first '#' of
                    // the whole string, so a '#' in the path or label would shift it.
                    String externalStorage = mountPoint.split("@")[1].split("#")[0];
                    String externalSpace = mountPoint.split("#")[1];
                    txt_external.setText(externalStorage);
                    setExternalSeek(Integer.valueOf(externalSpace));
                } else {
                    btn_sdstorage.setVisibility(View.GONE);
                }

                break;
        }

    }

    /**
     * The visible label string, not a constant, is what StorageAnalysisActivity receives as
     * "storage_analysis".
     */
    private void getAnalysis(String device) {
        Intent in = new Intent(getActivity(), StorageAnalysisActivity.class);
        in.putExtra("storage_analysis", device);
        startActivity(in);
    }

    /**
     * Logs the home image analytics event, then opens FolderActivity at the primary external
     * storage directory.
     */
    private void mainStorage() {
        AppAnalyticsKt.logGAEvents(getActivity(), AppConstants.GA_HOME_IMAGE, "Home_Image_Button", AppConstants.GA_HOME_IMAGE);
        Intent intent = new Intent(getActivity(), FolderActivity.class);
        intent.putExtra("directory", Environment.getExternalStorageDirectory().getAbsolutePath());
        startActivity(intent);
    }

    /**
     * Like mainStorage, but logs the SD storage event and passes an empty "directory" extra.
     */
    private void externalStorage() {
        AppAnalyticsKt.logGAEvents(getActivity(), AppConstants.GA_HOME_SDSTORAGE, "Home_Sd_Storage_Button", AppConstants.GA_HOME_SDSTORAGE);
        Intent intent = new Intent(getActivity(), FolderActivity.class);
        intent.putExtra("directory", "");
        startActivity(intent);
    }


}
