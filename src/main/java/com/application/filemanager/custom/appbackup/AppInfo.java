package com.application.filemanager.custom.appbackup;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Class AppInfo.
 */
public class AppInfo {

	/** The package name. */
	private String packageName;
	
	/** The app name. */
	private String appName;
	
	/** The app icon. */
	private Drawable appIcon;
	
	/** The app icon bitmap. */
	private Bitmap appIconBitmap;
	
	/** The selected. */
	private boolean selected;

	/** The default android icon. */
	private boolean defaultAndroidIcon;
	
	/** The app size. */
	private long appSize;

	/** The app installed date. */
	private long app_installed_date;
	
	/** The app size str. */
	private String appSizeStr;

	/** The permissions. */
	private String[] permissions;
	
	/** The permissionsString. */
	private StringBuffer permissionsString= new StringBuffer("");
	/** The path. */
	private String path;

	/** The apk installed. */
	private boolean apkInstalled;
	
	/** The app archived. */
	private boolean appArchived;

	/** The app version. */
	private int app_version;

	/** The Constant JSON_KEY_PACKAGE_NAME. */
	private static String JSON_KEY_PACKAGE_NAME = "package_name";
	
	/** The Constant JSON_KEY_APP_NAME. */
	private static String JSON_KEY_APP_NAME = "app_name";
	
	/** The Constant JSON_KEY_APP_VERSION. */
	private static String JSON_KEY_APP_VERSION = "version_code";
	
	/** The Constant JSON_KEY_APP_SIZE. */
	private static String JSON_KEY_APP_SIZE = "app_size";
	
	/** The Constant JSON_KEY_APP_INSTALLED_DATE. */
	private static String JSON_KEY_APP_INSTALLED_DATE = "app_installed";
	
	/** The Constant JSON_KEY_APP_PERMISSIONS. */
	private static String JSON_KEY_APP_PERMISSIONS = "app_permissions";
	
	/** The text ext. */
	public static String TEXT_EXT = ".text";

	/**
	 * Instantiates a new app info.
	 *
	 * @param packageName the package name
	 */
	public AppInfo(String packageName) {
		// The package name is the only field set by the constructor; all others start empty, zero
		// or false until their setters are called.
		this.packageName = packageName;
		appName = "";
		appIconBitmap = null;
		appIcon = null;
		defaultAndroidIcon = false;
		appSizeStr = "";
		appSize = 0;
		path = "";
		selected = false;
		apkInstalled = false;
		appArchived = false;
	}

	/**
	 * Gets the app size str.
	 *
	 * @return the app size str
	 */
	public String getAppSizeStr() {
		return appSizeStr;
	}

	/**
	 * Gets the app icon.
	 *
	 * @return the app icon
	 */
	public Drawable getAppIcon() {
		return appIcon;
	}

	/**
	 * Gets the app icon bitmap.
	 *
	 * @return the app icon bitmap
	 */
	public Bitmap getAppIconBitmap() {
		return appIconBitmap;
	}

	/**
	 * Gets the app name.
	 *
	 * @return the app name
	 */
	public String getAppName() {
		return appName;
	}

	/**
	 * Sets the app size.
	 *
	 * @param appSize the new app size
	 */
	public void setAppSize(long appSize) {
		this.appSize = appSize;
		// The formatted size string is recomputed on every size change so the two fields always
		// agree.
		appSizeStr = Utility.formatSize(appSize);
	}

	/**
	 * Gets the package name.
	 *
	 * @return the package name
	 */
	public String getPackageName() {
		return packageName;
	}

	/**
	 * Gets the path.
	 *
	 * @return the path
	 */
	public String getPath() {
		return path;
	}

	/**
	 * Checks if the apk is installed.
	 *
	 * @return true, if is apk installed
	 */
	public boolean isApkInstalled() {
		return apkInstalled;
	}

	/**
	 * Checks if is app archived.
	 *
	 * @return true, if is app archived
	 */
	public boolean isAppArchived() {
		return appArchived;
	}

	/**
	 * Checks if is default android icon.
	 *
	 * @return true, if is default android icon
	 */
	public boolean isDefaultAndroidIcon() {
		return defaultAndroidIcon;
	}

	/**
	 * Checks if is name available.
	 *
	 * @param apkname the apkname
	 * @return true, if is name available
	 */
	public boolean isNameAvailable(String apkname) {
		// The name counts as usable if a file with the .text suffix already exists, or if a
		// directory of that name can be created, in which case it is deleted again at once.
		File mediaFile = new File(apkname + TEXT_EXT);
		if (mediaFile.exists()) {
			return true;
		}
		if (mediaFile.mkdirs()) {
			mediaFile.delete();
			return true;
		}
		return false;

	}

	/**
	 * Checks if is selected.
	 *
	 * @return true, if is selected
	 */
	public boolean isSelected() {
		return selected;
	}

	/**
	 * Sets the apk installed.
	 *
	 * @param apkInstalled the new apk installed
	 */
	public void setApkInstalled(boolean apkInstalled) {
		this.apkInstalled = apkInstalled;
	}

	/**
	 * Sets the app archived.
	 *
	 * @param appArchived the new app archived
	 */
	public void setAppArchived(boolean appArchived) {
		this.appArchived = appArchived;
	}

	/**
	 * Sets the app icon.
	 *
	 * @param appIcon the new app icon
	 */
	public void setAppIcon(Bitmap appIcon) {
		this.appIconBitmap = appIcon;
		// The drawable is built from the bitmap, so both fields always show the same icon.
		this.appIcon = new BitmapDrawable(appIcon);
	}

	/**
	 * Sets the app permissions.
	 *
	 * @param permissions the new app permissions
	 */
	public void setAppPermissions(String[] permissions) {
		if (permissions != null) {
			// The array is kept for the JSON export; the '#'-joined buffer is what the lists and the
			// cache read.
			this.permissions = permissions;
			// The buffer is replaced only for a non-null array, so a null argument keeps the
			// previous permissions.
			this.permissionsString = Utility.getHashPermissions(permissions);
		}
	}

	/**
	 * Gets the permissions.
	 *
	 * @return the permissions
	 */
	public StringBuffer getPermissions() {
		return this.permissionsString;
	}

	/**
	 * Sets the app icon from a drawable resized to the given size, falling back
	 * to the default icon.
	 */
	public void setAppIcon(Drawable drawable, int height, int width, Bitmap defaultAppIcon) {
		// Falls back to the given default bitmap when the resize yields null, so the drawable
		// below always wraps the fallback in that case.
		appIconBitmap = Utility.resizeDrawableBitmap(drawable, height, width, false);
		if (appIconBitmap == null) {
			appIconBitmap = defaultAppIcon;

		}
		appIcon = new BitmapDrawable(appIconBitmap);
	}

	/**
	 * Sets the app name.
	 *
	 * @param appName the new app name
	 */
	public void setAppName(String appName) {
		this.appName = appName;
	}

	/**
	 * Sets the default android icon.
	 *
	 * @param defaultAndroidIcon the new default android icon
	 */
	public void setDefaultAndroidIcon(boolean defaultAndroidIcon) {
		this.defaultAndroidIcon = defaultAndroidIcon;
	}

	

	/**
	 * Sets the path.
	 *
	 * @param path the new path
	 */
	public void setPath(String path) {
		this.path = path;
	}

	/**
	 * Sets the selected.
	 *
	 * @param selected the new selected
	 */
	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/**
	 * Sets the app installed date.
	 *
	 * @param app_installed_date the new app installed date
	 */
	public void setAppInstalledDate(long app_installed_date) {
		this.app_installed_date = app_installed_date;
	}

	/**
	 * Gets the app installed date.
	 *
	 * @return the app installed date
	 */
	public long getAppInstalledDate() {
		return app_installed_date;
	}

	/**
	 * Gets the app size.
	 *
	 * @return the app size
	 */
	public long getAppSize() {
		return appSize;
	}

	/**
	 * Gets the app version.
	 *
	 * @return the app version
	 */
	public int getAppVersion() {
		return app_version;
	}

	/**
	 * Sets the app version.
	 *
	 * @param app_version the new app version
	 */
	public void setAppVersion(int app_version) {
		this.app_version = app_version;
	}

	/**
	 * To json string.
	 *
	 * @return the string
	 */
	public String toJSONString() {
		JSONObject json = new JSONObject();
		try {
			json.put(JSON_KEY_PACKAGE_NAME, getPackageName());
			json.put(JSON_KEY_APP_NAME, getAppName());
			json.put(JSON_KEY_APP_SIZE, getAppSize());
			json.put(JSON_KEY_APP_VERSION, getAppVersion());
			json.put(JSON_KEY_APP_INSTALLED_DATE, getAppInstalledDate());
			// wrap turns the array into a JSON array of the permission names.
			json.put(JSON_KEY_APP_PERMISSIONS, JSONObject.wrap(permissions));
		} catch (JSONException e) {

			e.printStackTrace();
		}
		return json.toString();
	}

	/**
	 * Toogle selected.
	 */
	public void toggleSelected() {
		// Flips the selection flag; calling it twice restores the previous value.
		selected = !selected;
	}

}
