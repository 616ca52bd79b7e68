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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The Class ArchivedAdapter.
 */
public class ArchivedAdapter extends BaseAdapter {

	/**
	 * The Class ArchivedViewHolder.
	 */
	protected class ArchivedViewHolder {

		/** The app icon. */
		private ImageView app_icon;
		
		/** The apkname. */
		private TextView apkname;
		
		/** The app per count. */
		private TextView app_per_count;
		
		/** The txt size date. */
		private TextView txt_size_date;
		
		/** The permissions. */
		private String[] permissions;
		
		/** The app status. */
		protected TextView app_status;
		
		/** The app select. */
		protected CheckBox app_select;

	}

	/** The app infos. */
	private List<AppInfo> appInfos = new ArrayList<AppInfo>();
	
	/** The context. */
	private Context context;
	
	/** The m check states. */
	private boolean mCheckStates[];
	
	/** The checkchange. */
	private onCheckChange checkchange;
	
	/** The checked. */
	protected List<Boolean> checked;
	
	/** The selected_counter. */
	public int selected_counter;

	/**
	 * Instantiates a new archived adapter.
	 *
	 * @param ctx the ctx
	 * @param appInfos the app infos
	 * @param checked the checked
	 */
	public ArchivedAdapter(Context ctx, List<AppInfo> appInfos, List<Boolean> checked) {
		context = ctx;
		// The context must implement onCheckChange, or this cast throws ClassCastException when
		// the adapter is built.
		checkchange = (onCheckChange) ctx;
		this.appInfos = appInfos;
		// One check flag is kept per item, indexed by list position, and all start unchecked.
		mCheckStates = new boolean[appInfos.size()];
	}

	/**
	 * Fill checkbox.
	 *
	 * @param checked the checked
	 */
	public void fillCheckbox(final boolean checked) {
		((Activity) context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Arrays.fill(mCheckStates, checked);
				if (checked) {
					// Select-all sets the counter to the full item count so it stays consistent
					// with the flag array.
					selected_counter = appInfos.size();
				} else {
					selected_counter = 0;
				}

				checkChange();
				notifyDataSetChanged();
			}
		});
	}

	/**
	 * Sets the list.
	 *
	 * @param packageList the new list
	 */
	public void setList(final List<AppInfo> packageList) {
		((Activity) context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				appInfos = packageList;
				// Replacing the list resets every check flag, but selected_counter is left as it
				// was.
				mCheckStates = new boolean[appInfos.size()];
				notifyDataSetChanged();
			}
		});
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {
		return appInfos.get(position);
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		return 0;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		return appInfos.size();
	}

	/**
	 * Sets the app installed.
	 *
	 * @param position the new app installed
	 */
	protected void setAppInstalled(int position) {
		if (appInfos.size() > 0)
			appInfos.get(position).setApkInstalled(true);
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(final int pos, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		ArchivedViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.appbackup_req_item, parent, false);
			holder = new ArchivedViewHolder();

			holder.app_icon = (ImageView) convertView.findViewById(R.id.app_icon);

			holder.apkname = (TextView) convertView.findViewById(R.id.app_name);
			holder.app_status = (TextView) convertView.findViewById(R.id.txt_archived);
			holder.app_per_count = (TextView) convertView.findViewById(R.id.app_per_count);
			holder.txt_size_date = (TextView) convertView.findViewById(R.id.txt_size_date);
			holder.app_select = (CheckBox) convertView.findViewById(R.id.app_select);
			// The holder is also attached to the permission-count view so its click handler can
			// reach the permissions of the row it shows.
			holder.app_per_count.setTag(holder);
			
			convertView.setTag(holder);
			
		} else {

			holder = (ArchivedViewHolder) convertView.getTag();
		}
		try {
			AppInfo appInfo = appInfos.get(pos);
			if (appInfo != null) {
				if (appInfo.getPermissions() != null) {
					// The stored permissions are '#'-joined, so splitting gives the count shown;
					// an empty buffer gives none.
					holder.permissions = appInfo.getPermissions().length() == 0 ? new String[0] : appInfo.getPermissions().toString().split("#");
					holder.app_per_count.setText(Utility.drawUnderLine(
							String.format(context.getResources().getString(R.string.no_of_perm), String.valueOf(holder.permissions.length))));
					holder.app_per_count.setTextColor(Utility.getColor(holder.permissions.length,context));
				}
				holder.txt_size_date.setText(Utility.formatSize(new File(appInfo.getPath()).length()) + " | "
						+ Utility.getDate(appInfo.getAppInstalledDate()));
				Bitmap icon = appInfo.getAppIconBitmap();
				if (icon != null)
					holder.app_icon.setImageBitmap(icon);
				else {
					try {
						PackageInfo packageinfo = context.getPackageManager().getPackageInfo(
								appInfo.getPackageName(), PackageManager.GET_PERMISSIONS);
						// The paths are pointed at the stored APK so the icon comes from that file
						// when no cached bitmap exists.
						packageinfo.applicationInfo.sourceDir = appInfo.getPath();
						packageinfo.applicationInfo.publicSourceDir = appInfo.getPath();
						holder.app_icon.setImageDrawable(context.getPackageManager().getApplicationIcon(
								packageinfo.applicationInfo));
					} catch (Exception e1) {
						holder.app_icon.setImageBitmap(null);
					}
				}
				if (appInfo.isApkInstalled())
					holder.app_status.setText(context.getResources().getString(R.string.installed));
				else
					holder.app_status.setText("");
				holder.apkname.setText(appInfo.getAppName());
				// The position goes in the checkbox tag because recycled rows reuse the view; the
				// click handler reads it to update the right flag.
				holder.app_select.setTag(pos);
				holder.app_select.setChecked(mCheckStates[pos]);
				holder.app_select.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						CheckBox cb = (CheckBox) v;
						boolean chkStatus = cb.isChecked();

						if (chkStatus) {

							// The counter changes by one per click and is not clamped, so it
							// relies on each click toggling the same checkbox state.
							selected_counter++;
						} else {
							selected_counter--;

						}

						mCheckStates[(Integer) cb.getTag()] = chkStatus;
						checkChange();

					}
				});

				holder.app_per_count.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						ArchivedViewHolder holder = (ArchivedViewHolder) v.getTag();

						AlertDialog.Builder builder = new AlertDialog.Builder(context);
						builder.setTitle(context.getResources().getString(R.string.perms));
						builder.setMessage(Utility.getPermissions(holder.permissions));

						builder.show();

					}
				});
			}
		} catch (Exception e) {

		}

		return convertView;
	}

	/**
	 * Checks if is checked.
	 *
	 * @param position the position
	 * @return true, if is checked
	 */
	public boolean isChecked(int position) {
		return mCheckStates[position];
	}

	/**
	 * Sets the checked.
	 *
	 * @param position the position
	 * @param isChecked the is checked
	 */
	public void setChecked(int position, boolean isChecked) {
		mCheckStates[position] = isChecked;
	}

	/**
	 * Check change.
	 */
	protected void checkChange() {

		// Reports the count for the archived fragment to the hosting activity.
		checkchange.oncheckchange(AppConstant.FRAG_ARCHIVED, selected_counter);
	}

}
