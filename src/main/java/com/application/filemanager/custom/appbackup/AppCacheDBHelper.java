package com.application.filemanager.custom.appbackup;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.BitmapFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The Class AppCacheDBHelper.
 */
public class AppCacheDBHelper extends SQLiteOpenHelper {

	/** The Constant DB_VERSION. */
	private static final int DB_VERSION = 1;
	
	/** The Constant DB_NAME. */
	private static final String DB_NAME = "app_info_cache.db";
	
	/** The Constant TABLE_NAME. */
	private static final String TABLE_NAME = "app_info_cache";

	/** The Constant TAG_PKG_NAME. */
	private static final String TAG_PKG_NAME = "package_name";
	
	/** The Constant TAG_APP_NAME. */
	private static final String TAG_APP_NAME = "app_name";
	
	/** The Constant TAG_APP_ICON. */
	private static final String TAG_APP_ICON = "app_icon";
	
	/** The Constant TAG_APP_VERSION. */
	private static final String TAG_APP_VERSION = "app_version";
	
	/** The Constant TAG_APP_PATH. */
	private static final String TAG_APP_PATH = "path";
	
	/** The Constant TAG_APP_SIZE. */
	private static final String TAG_APP_SIZE = "size";
	
	/** The Constant TAG_APP_INSTALLED. */
	private static final String TAG_APP_INSTALLED = "installed_date";
	
	/** The Constant TAG_APP_PERMISSIONS. */
	private static final String TAG_APP_PERMISSIONS = "app_permission";
	
	/** The Constant TAG_IS_INSTALLED. */
	private static final String TAG_IS_INSTALLED = "installed";

	/** The Constant UNINSTALLED_TAG. */
	private static final String UNINSTALLED_TAG = "0";
	
	/** The Constant INSTALLED_TAG. */
	private static final String INSTALLED_TAG = "1";

	/** The app cache d b helper. */
	private static AppCacheDBHelper appCacheDBHelper;

	/** The context. */
	private Context context;

	/**
	 * Instantiates a new app cache d b helper.
	 *
	 * @param context the context
	 */
	private AppCacheDBHelper(Context context) {

		// The context is kept to read the package manager and check install status when building
		// AppInfo objects from PackageInfo.
		super(context, DB_NAME, null, DB_VERSION);
		this.context = context;
	}

	/**
	 * Gets the single instance of AppCacheDBHelper.
	 *
	 * @param context the context
	 * @return single instance of AppCacheDBHelper
	 */
	public static AppCacheDBHelper getInstance(Context context) {

		// The singleton is created lazily without synchronization, so two threads calling this at
		// once could each build a helper; the first context passed is the one kept for the life of
		// the process.
		if (appCacheDBHelper == null) {

			appCacheDBHelper = new AppCacheDBHelper(context);
		}
		return appCacheDBHelper;
	}

	/* (non-Javadoc)
	 * @see android.database.sqlite.SQLiteOpenHelper#onCreate(android.database.sqlite.SQLiteDatabase)
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

		// The id column is the only key; package_name is not unique, so the same package can have
		// several rows, for example one per archived version plus an installed row.
		String create = "CREATE TABLE " + TABLE_NAME + " (id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "package_name TEXT," + "app_name TEXT," + "app_icon BLOB," + "app_version INTEGER," + "path TEXT,"
				+ "size BIGINT," + "installed_date BIGINT," + "app_permission TEXT," + "installed INTEGER)";
		db.execSQL(create);

	}

	/* (non-Javadoc)
	 * @see android.database.sqlite.SQLiteOpenHelper#onUpgrade(android.database.sqlite.SQLiteDatabase, int, int)
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int old, int newVersion) {

		// should delete and create again
		String del = "DROP TABLE IF EXISTS " + TABLE_NAME;
		// Any version change drops the table, so every cached row is lost and the cache must be
		// rebuilt from scratch afterwards.
		db.execSQL(del);
		// call on create
		onCreate(db);

	}

	/**
	 * Adds the package info.
	 *
	 * @param info the info
	 */
	public void addPackageInfo(PackageInfo info) {

		// The row is inserted without checking for an existing one, so calling this twice for the
		// same package leaves two rows.
		insertApp(createAppInfo(info, context.getPackageManager()));
	}

	/**
	 * Clear all apps.
	 */
	public void clearAllApps() {

		SQLiteDatabase db = getWritableDatabase();
		db.execSQL("DELETE FROM " + TABLE_NAME);

	}

	/**
	 * archived and installed fetch list.
	 *
	 * @param installed the installed
	 * @return the list< app info>
	 */
	public List<AppInfo> fetchAppList(boolean installed) {

		SQLiteDatabase db = getReadableDatabase();
		String[] projection = new String[] { TAG_PKG_NAME, TAG_APP_NAME, TAG_APP_ICON, TAG_APP_VERSION, TAG_APP_PATH,
				TAG_APP_SIZE, TAG_APP_INSTALLED, TAG_APP_PERMISSIONS, TAG_IS_INSTALLED };
		StringBuilder selection = new StringBuilder();
		String[] selectionArgs = new String[1];

		// The installed column holds 1 for installed and 0 for archived rows, so the flag picks
		// one of the two lists.
		selection.append(TAG_IS_INSTALLED + "=?");

		selectionArgs[0] = UNINSTALLED_TAG;
		if (installed)
			selectionArgs[0] = INSTALLED_TAG;

		// Rows are read fully into the list, then the cursor is closed.
		Cursor c = db.query(TABLE_NAME, projection, selection.toString(), selectionArgs, null, null, null);

		ArrayList<AppInfo> appInfos = new ArrayList<AppInfo>();
		if (c.getCount() > 0) {
			if (c.moveToFirst()) {
				do {
					appInfos.add(createAppInfo(c));

				} while (c.moveToNext());
			}
		}
		c.close();
		// Returns an empty list, never null, when no row matches.
		return appInfos;
	}

	/**
	 * Get App inforaamation by Package Name.
	 *
	 * @param package_name the package_name
	 * @return the app infoby package
	 */
	public AppInfo getAppInfobyPackage(String package_name) {

		SQLiteDatabase db = getReadableDatabase();
		String[] projection = new String[] { TAG_PKG_NAME, TAG_APP_NAME, TAG_APP_ICON, TAG_APP_VERSION, TAG_APP_PATH,
				TAG_APP_SIZE, TAG_APP_INSTALLED, TAG_APP_PERMISSIONS, TAG_IS_INSTALLED };
		StringBuilder selection = new StringBuilder();
		String[] selectionArgs = new String[1];

		selection.append(TAG_PKG_NAME + "=?");

		selectionArgs[0] = package_name;

		Cursor c = db.query(TABLE_NAME, projection, selection.toString(), selectionArgs, null, null, null);

		AppInfo app = null;
		if (c.getCount() > 0) {
			// When several rows share the package name, the last row the query returns is used; no
			// ORDER BY is given, so which row that is depends on SQLite's scan order.
			if (c.moveToPosition(c.getCount() - 1)) {
				app = createAppInfo(c);
			}
		}
		c.close();
		// Returns null when no row matches the package name.
		return app;
	}

	/**
	 * update app permission.
	 *
	 * @param package_name the package_name
	 * @param perm the perm
	 * @return true, if successful
	 */
	public boolean updateLastAppPerm(String package_name, StringBuffer perm) {
		boolean status = true;
		if (package_name == null)
			return false;
		try {

			SQLiteDatabase db = getWritableDatabase();

			ContentValues cv = new ContentValues();

			cv.put(TAG_APP_PERMISSIONS, perm.toString());
			// Updates every row with this package name, archived and installed alike; i holds the
			// number of rows changed.
			int i = db.update(TABLE_NAME, cv, TAG_PKG_NAME + "=?", new String[] { package_name });
			System.out.println("<<<checking AppCacheDBHelper.updateLastAppPerm() " + i+" "+perm.toString());

		} catch (Exception e) {
			System.out.println("<<<checking AppCacheDBHelper.updateAppInstallStatus() e " + e);
			status = false;
		}
		return status;
	}

	/**
	 * Enable one application is intalled from list.
	 *
	 * @param info the info
	 * @param isInstalled the is installed
	 * @return true, if successful
	 */
	public boolean updateAppInstallStatus(AppInfo info, boolean isInstalled) {

		boolean status = true;
		if (info == null)
			return false;

		try {

			String installed = UNINSTALLED_TAG;
			if (isInstalled)
				installed = INSTALLED_TAG;
			SQLiteDatabase db = getWritableDatabase();

			ContentValues cv = new ContentValues();

			cv.put(TAG_IS_INSTALLED, Integer.valueOf(installed));
			// All rows for the package get the same status, whatever their version.
			int i = db.update(TABLE_NAME, cv, TAG_PKG_NAME + "=?", new String[] { info.getPackageName() });
			System.out.println("<<<checking AppCacheDBHelper.updateAppInstallStatus() " + i);

		} catch (Exception e) {
			System.out.println("<<<checking AppCacheDBHelper.updateAppInstallStatus() e " + e);
			status = false;
		}
		return status;

	}

	/**
	 * Fetch app list by package name.
	 *
	 * @param packageName the package name
	 * @param installed the installed
	 * @return the list< app info>
	 */
	public List<AppInfo> fetchAppListByPackageName(String packageName, boolean installed) {

		SQLiteDatabase db = getReadableDatabase();
		String[] projection = new String[] { TAG_PKG_NAME, TAG_APP_NAME, TAG_APP_ICON, TAG_APP_VERSION, TAG_APP_PATH,
				TAG_APP_SIZE, TAG_APP_INSTALLED, TAG_APP_PERMISSIONS, TAG_IS_INSTALLED };
		StringBuilder selection = new StringBuilder();

		selection.append(TAG_PKG_NAME + "=? " + "AND " + TAG_IS_INSTALLED + "=?");

		Cursor c = db.query(TABLE_NAME, projection, selection.toString(),
				new String[] { packageName, installed ? INSTALLED_TAG : UNINSTALLED_TAG }, null, null,
				TAG_APP_VERSION + " DESC");
		List<AppInfo> appInfos = new ArrayList<AppInfo>();
		c.moveToFirst();

		// Continue until end
		while (!c.isAfterLast()) {
			AppInfo appInfo = createAppInfo(installed, c);
			if (appInfo != null) {
				appInfos.add(appInfo);
			}
			c.moveToNext();
		}

		c.close();

		return appInfos;

	}

	/**
	 * Creates the app info.
	 *
	 * @param installed the installed
	 * @param c the c
	 * @return the app info
	 */
	private AppInfo createAppInfo(boolean installed, Cursor c) {

		// The rows were selected by their installed flag, so column 8 already matches it.
		return createAppInfo(c);

	}

	/**
	 * Creates the app info.
	 *
	 * @param c the c
	 * @return the app info
	 */
	private AppInfo createAppInfo(Cursor c) {

		AppInfo appInfo = new AppInfo(c.getString(0));
		appInfo.setAppName(c.getString(1));
		// The icon blob is read twice, once for the bytes and once for the length; a null blob
		// makes the length call throw.
		appInfo.setAppIcon(BitmapFactory.decodeByteArray(c.getBlob(2), 0, c.getBlob(2).length));
		appInfo.setAppVersion(c.getInt(3));
		appInfo.setPath(c.getString(4));
		appInfo.setAppSize(c.getLong(5));
		appInfo.setAppInstalledDate(c.getLong(6));
		// Permissions are stored as one string joined by '#', and splitting it restores the array;
		// an empty stored string gives an array with one empty element.
		appInfo.setAppPermissions(c.getString(7).split("#"));
		// Column 8 is the installed flag, so 1 maps to true and any other value to false.
		appInfo.setApkInstalled(c.getInt(8) == 1);
		return appInfo;
	}

	/**
	 * Creates the app info.
	 *
	 * @param info the info
	 * @param packageManager the package manager
	 * @return the app info
	 */
	@SuppressLint("NewApi")
	public AppInfo createAppInfo(PackageInfo info, PackageManager packageManager) {

		AppInfo appInfo = new AppInfo(info.packageName);
		appInfo.setAppInstalledDate(info.firstInstallTime);
		appInfo.setAppVersion(info.versionCode);
		appInfo.setAppPermissions(info.requestedPermissions);
		appInfo.setPath(info.applicationInfo.publicSourceDir);
		appInfo.setAppName(packageManager.getApplicationLabel(info.applicationInfo).toString());
		// The source paths are set to the public path so that the label and icon lookups below
		// read from the same APK file.
		info.applicationInfo.sourceDir = appInfo.getPath();
		info.applicationInfo.publicSourceDir = appInfo.getPath();

		// Size is the byte length of the APK file at the path; File.length returns 0 if the file
		// does not exist.
		appInfo.setAppSize(new File(info.applicationInfo.publicSourceDir).length());

		appInfo.setAppIcon(Utility.drawableToBitmap(packageManager.getApplicationIcon(info.applicationInfo)));

		// Install status is checked against the device at call time rather than taken from the
		// PackageInfo itself.
		if (Utility.isPackageInstalled(context, info.packageName))
			appInfo.setApkInstalled(true);

		return appInfo;
	}

	/**
	 * Insert app.
	 *
	 * @param info the info
	 * @return true, if successful
	 */
	public boolean insertApp(AppInfo info) {

		boolean status = true;
		if (info == null)
			return false;
		try {

			SQLiteDatabase db = getWritableDatabase();

			ContentValues cv = new ContentValues();

			cv.put(TAG_PKG_NAME, info.getPackageName());
			cv.put(TAG_APP_NAME, info.getAppName());
			cv.put(TAG_APP_ICON, Utility.bitmapToByteArray(info.getAppIconBitmap()));
			cv.put(TAG_APP_VERSION, info.getAppVersion());
			cv.put(TAG_APP_PATH, info.getPath());
			cv.put(TAG_APP_SIZE, info.getAppSize());
			cv.put(TAG_APP_INSTALLED, info.getAppInstalledDate());
			// Permissions come from the '#'-joined buffer, which stays empty when no permissions
			// were ever set.
			cv.put(TAG_APP_PERMISSIONS, info.getPermissions().toString());
			System.out.println("<<<checking insert " + info.getPermissions().toString());
			if (info.isApkInstalled())
				cv.put(TAG_IS_INSTALLED, Integer.valueOf(INSTALLED_TAG));
			else
				cv.put(TAG_IS_INSTALLED, Integer.valueOf(UNINSTALLED_TAG));
			// SQLiteDatabase.insert returns -1 on failure rather than throwing.
			status = db.insert(TABLE_NAME, null, cv) != -1;

		} catch (Exception e) {
			System.out.println("<<<checking AppCacheDBHelper.insertApp() e " + e);
			status = false;
		}
		return status;
	}

	/**
	 * Checks if is apk installed.
	 *
	 * @param pkgInfo the pkg info
	 * @return true, if is apk installed
	 */
	public boolean isApkInstalled(AppInfo pkgInfo) {

		SQLiteDatabase db = getReadableDatabase();
		// cols , from
		Cursor c = db.query(TABLE_NAME, null, TAG_PKG_NAME + "=? AND " + TAG_IS_INSTALLED + "=1 AND "
				+ TAG_APP_VERSION + "=" + pkgInfo.getAppVersion(), new String[] { pkgInfo.getPackageName() }, null, null,
				null);

		// A match needs the same package, the installed flag 1 and the exact version code, so an
		// installed row of another version counts as not installed.
		boolean found = c.getCount() > 0;
		c.close();
		return found;
	}

	/**
	 * Checks if is app archived.
	 *
	 * @param pkgInfo the pkg info
	 * @return true, if is app archived
	 */
	public boolean isAppArchived(AppInfo pkgInfo) {

		SQLiteDatabase db = getReadableDatabase();
		// cols , from
		Cursor c = db.query(TABLE_NAME, null, TAG_PKG_NAME + "=? AND " + TAG_IS_INSTALLED + "=0 AND " + TAG_APP_VERSION
				+ "=" + pkgInfo.getAppVersion(), new String[] { pkgInfo.getPackageName() }, null, null, null);

		// Same check as isApkInstalled but for archived rows with flag 0.
		boolean found = c.getCount() > 0;
		c.close();
		return found;

	}

	/**
	 * remove installed app from list, if package is unistalled after archive
	 * and unistall apps.
	 *
	 * @param packageName the package name
	 */
	public void removeApp(String packageName) {

		SQLiteDatabase db = getWritableDatabase();
		// Only installed rows are removed; archived copies of the package stay in the cache.
		db.delete(TABLE_NAME, TAG_PKG_NAME + "=? AND " + TAG_IS_INSTALLED + "=1", new String[] { packageName });

	}

	/**
	 * if package has multiple version and one of verion has been removed.
	 *
	 * @param info the info
	 */
	public void removeApp(AppInfo info) {

		if (info == null)
			return;
		SQLiteDatabase db = getWritableDatabase();
		// Matches on package, version and install flag together, so only that one variant's rows
		// are deleted.
		db.execSQL("DELETE FROM " + TABLE_NAME + " WHERE " + TAG_PKG_NAME + "=? AND " + TAG_APP_VERSION + "=? AND "
				+ TAG_IS_INSTALLED + "=?",
				new Object[] { info.getPackageName(), info.getAppVersion(), info.isApkInstalled() });

	}

	/**
	 * Clear apps on install status.
	 *
	 * @param status the status
	 */
	public void clearAppsOnInstallStatus(String status) {

		SQLiteDatabase db = getWritableDatabase();
		String sqlLite = "DELETE FROM " + TABLE_NAME + " WHERE " + TAG_IS_INSTALLED + "=?";
		db.setLockingEnabled(true);
		// Locking is turned on only around this delete and then turned off again for the shared
		// database object.
		db.execSQL(sqlLite, new Object[] { status });
		db.setLockingEnabled(false);
	}
}
