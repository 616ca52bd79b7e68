/*
 * Binds app entries to checkable list rows. Each row shows the name, a tappable permission count,
 * the file size and install date, an icon and an archived label. mCheckStates is a boolean array
 * index-aligned with packageList, and selected_counter counts the checked rows. Callers and the
 * row checkboxes update both, then call checkChange, which reports the count to the context. The
 * context must be an Activity implementing onCheckChange, because bulk changes are posted with
 * runOnUiThread.
 */
package com.application.filemanager.custom.appbackup;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.filemanager.R;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class InstalledAdapter extends BaseAdapter {

    private List<AppInfo> packageList;
    /**
     * One flag per packageList entry; setList replaces it with a same-length array each time it
     * swaps the list.
     */
    public boolean mCheckStates[];
    private Context context;
    /**
     * Not derived from mCheckStates: callers move it by one per toggle, and fillCheckbox sets it
     * to the list size or to zero.
     */
    public int selected_counter;
    private onCheckChange checkChange;

    public InstalledAdapter(Context context, List<AppInfo> packageList) {
        this.context = context;
        // Throws ClassCastException if the context does not implement onCheckChange.
        checkChange = (onCheckChange) context;
        this.packageList = packageList;
        mCheckStates = new boolean[this.packageList.size()];
    }

    /**
     * For example, with five apps and state true, all five flags become true, the counter becomes
     * 5, the new count is reported and the rows are redrawn.
     */
    public void fillCheckbox(final boolean state) {
        ((Activity) context).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Arrays.fill(mCheckStates, state);
                if (state)
                    selected_counter = packageList.size();
                else
                    selected_counter = 0;
                checkChange();
                notifyDataSetChanged();
            }
        });
    }

    /**
     * The new array starts all false, so earlier checks are dropped. The counter is not touched
     * here, so callers reset it, as InstalledFrag.reloadFrag does. Off the UI thread the swap is
     * only queued when this returns.
     */
    public void setList(final List<AppInfo> appInfos) {
        ((Activity) context).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                packageList = appInfos;
                mCheckStates = new boolean[packageList.size()];

                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getCount() {
        return packageList.size();
    }

    @Override
    public Object getItem(int position) {
        return packageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id, 0.
        return 0;
    }


    /**
     * Only an empty list is guarded against; index must still be within range.
     */
    protected void setAppArchived(int index) {
        if (packageList.size() > 0)
            packageList.get(index).setAppArchived(true);

    }

    @Override
    public View getView(final int position, View view, ViewGroup group) {

        LayoutInflater mInflater = LayoutInflater.from(context);
        InstallHolder holder;

        // A fresh row is inflated and its child views are cached in a holder; a recycled row
        // reuses its holder from the tag.
        if (view == null) {
            view = mInflater.inflate(R.layout.appbackup_req_item, group, false);

            holder = new InstallHolder();
            holder.app_icon = (ImageView) view.findViewById(R.id.app_icon);
            holder.apkname = (TextView) view.findViewById(R.id.app_name);
            holder.app_status = (TextView) view.findViewById(R.id.txt_archived);
            holder.app_per_count = (TextView) view.findViewById(R.id.app_per_count);
            holder.txt_size_date = (TextView) view.findViewById(R.id.txt_size_date);
            holder.app_select = (CheckBox) view.findViewById(R.id.app_select);
            // The count label carries the holder, so its click listener can reach this row's
            // permissions.
            holder.app_per_count.setTag(holder);
            view.setTag(holder);
        } else {
            holder = (InstallHolder) view.getTag();
        }
        try {

            // The whole bind is inside a try that swallows any exception, so a row that fails
            // stays partly bound.
            AppInfo info = packageList.get(position);
            if (info != null) {
                if (info.getPermissions() != null) {
                    // Permissions are kept as one string joined by '#', e.g. "A#B#C" gives a count
                    // of 3, and an empty string none.
                    holder.permissions = info.getPermissions().length() == 0 ? new String[0] : info.getPermissions().toString().split("#");
                    holder.app_per_count
                            .setText(Utility.drawUnderLine(String.format(context
                                    .getResources()
                                    .getString(R.string.no_of_perm),
                                    String.valueOf(holder.permissions.length))));
                    holder.app_per_count.setTextColor(Utility.getColor(
                            holder.permissions.length, context));
                }
                holder.txt_size_date.setText(Utility.formatSize(new File(
                        info.getPath()).length())
                        + " | "
                        + Utility.getDate(info.getAppInstalledDate()));

                // Uses the cached bitmap if there is one. Otherwise the icon is loaded from the
                // package manager, with the source directories pointed at the stored APK path; any
                // failure clears the icon.
                Bitmap bitmap = info.getAppIconBitmap();
                if (bitmap != null) {
                    holder.app_icon.setImageBitmap(bitmap);
                } else {
                    try {
                        PackageInfo packageInfo = context
                                .getPackageManager()
                                .getPackageInfo(
                                        info.getPackageName(),
                                        PackageManager.GET_PERMISSIONS);
                        packageInfo.applicationInfo.sourceDir = info.getPath();
                        packageInfo.applicationInfo.publicSourceDir = info
                                .getPath();
                        holder.app_icon.setImageDrawable(context
                                .getPackageManager().getApplicationIcon(
                                        packageInfo.applicationInfo));
                    } catch (Exception e) {
                        holder.app_icon.setImageBitmap(null);
                    }
                }

                if (info.isAppArchived()) {
                    holder.app_status.setText(context.getResources().getString(R.string.archived));
                } else
                    holder.app_status.setText("");
                holder.apkname.setText(info.getAppName());
                holder.app_select.setTag(position); // setTag because the boolean
                // at
                // index 0 is for the first item
                // in the listview
                holder.app_select.setChecked(mCheckStates[position]);
                holder.app_select.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        CheckBox cb = (CheckBox) view;
                        boolean checked = cb.isChecked();
                        if (checked)
                            selected_counter++;
                        else
                            selected_counter--;

                        // The index comes from the tag set above, so the flag changes for this
                        // row's position.
                        mCheckStates[(Integer) cb.getTag()] = checked;
                        checkChange();
                    }
                });
                holder.app_per_count.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        // arg0 is the count label, whose tag is the holder set when the row was
                        // inflated.
                        InstallHolder holder = (InstallHolder) arg0.getTag();
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle("Permissions");
                        builder.setMessage(Utility.getPermissions(holder.permissions));
                        builder.show();

                    }
                });
            }
        } catch (Exception e) {
        }
        return view;
    }

    // whether the checkbox at this position is checked
    public boolean isChecked(int position) {
        // No bounds check, so position must be below the array length.
        return mCheckStates[position];
    }

    // set checkbox state
    public void setChecked(int position, boolean isChecked) {
            mCheckStates[position] = isChecked;

    }

    /**
     * Reports this tab's id together with the current count.
     */
    protected void checkChange() {
        checkChange.oncheckchange(AppConstant.FRAG_INSTALL, selected_counter);
    }

    protected class InstallHolder {
        protected TextView app_status;
        protected CheckBox app_select;
        private TextView apkname, app_per_count, txt_size_date;
        private ImageView app_icon;
        private String[] permissions;
    }
}
