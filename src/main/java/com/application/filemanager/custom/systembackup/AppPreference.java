/*
 * Stores the backup settings in a private SharedPreferences file named AllBackupPreference,
 * reached through one lazily created shared instance. Public getters and setters pair each setting
 * with a key and a default. Every private setter commits its change synchronously, then calls
 * writetoSD, which rewrites a plain-text copy of all stored pairs to a file of the same name at
 * the external storage root. Some keys take a numeric suffix, so each backup kind keeps its own
 * value.
 */
package com.application.filemanager.custom.systembackup;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.application.filemanager.custom.appbackup.Utility;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.Map;

public class AppPreference
{
	private static AppPreference instance;
	/**
	 * Backs every getter and setter; opened with MODE_PRIVATE.
	 */
	private SharedPreferences share;

	/**
	 * maxbackup_, autobackup_s, autobackup_t and backup_ are prefixes that the indexed methods
	 * complete with a number, so setMaxBackup(3, ...) stores under maxbackup_3.
	 */
	private static final String 

	//last_backup_day(longvalue),

	KEY_RAM_USE									= "ramuse",
	FETCH_INFO                                  = "fetch_info",
	KEY_LAST_BACKUP								= "last_backup_day",
	KEY_APP_COUNT								= "app_count",
	KEY_MAX_BACKUP_COUNT				 		= "maxbackup_",
	KEY_BACKUP_REMINDER 						= "backup_reminder",
	KEY_AUTO_BACKUP_SELECTION					= "autobackup_s",
	KEY_AUTO_BACKUP_TIME						= "autobackup_t",
	KEY_BACKUP_ID								= "backup_",
	KEY_DELETE_OLDAPK							= "delete_oldapk",
	KEY_AUTO_APPBACKUP 							= "auto_appbackup",
	KEY_APP_LANGUAGE							= "app_lang";


	private AppPreference(Context context)
	{
		share = context.getSharedPreferences("AllBackupPreference", Context.MODE_PRIVATE);
	}

	/**
	 * Only the first call's context opens the preferences; later calls return the same instance
	 * whatever context they pass.
	 */
	public static AppPreference getInstance(Context context)
	{
		if (instance == null)
		{
			instance = new AppPreference(context);
		}
		return instance;
	}

	private boolean getBoolean(String key, boolean defaultValue)
	{
		return share.getBoolean(key, defaultValue);
	}

	private int getInt(String key, int defaultValue)
	{
		return share.getInt(key, defaultValue);
	}

	private long getLong(String key, long defaultValue)
	{
		return share.getLong(key, defaultValue);
	}

	private String getString(String key, String defaultStr)
	{
		return share.getString(key, defaultStr);
	}
	
	/**
	 * Overwrites the file on each call with one line per pair, as key: value, in the map's
	 * iteration order. Any failure, including a null value whose toString throws, is caught and
	 * printed to standard output, so callers never learn that the copy failed.
	 */
	public static void writetoSD(SharedPreferences sharedpreferences)
	{
		File path=new File(Environment.getExternalStorageDirectory().toString());
        File mfile=new File(path, "AllBackupPreference");

        try 
        {
                 FileWriter mfilewrite = new FileWriter(mfile); 
                 PrintWriter out = new PrintWriter(mfilewrite);
                 
                 Map map = sharedpreferences.getAll();
                 
                 // Write every key/value pair as "key: value"
                 Iterator it = map.entrySet().iterator();
                 while(it.hasNext())
                 {
               	  Map.Entry ent = (Map.Entry)it.next();
               	  String key = (String) ent.getKey();
               	  
               	  out.println(key+ ": "+ ent.getValue().toString());
                 }     
                 
                 out.close();
                 mfilewrite.close();
        } 
        catch (Exception e) 
        {
                 
                 System.out.println("<<<checking AppPreference.writetoSD() "+e);
        }
	}

	/**
	 * The returned flag is the result of commit alone; the file copy written afterwards does not
	 * affect it. The other typed setters below follow the same steps.
	 */
	private boolean setBoolean(String key, boolean value)
	{
		SharedPreferences.Editor e = share.edit();
		e.putBoolean(key, value);
		boolean flag = e.commit();
		writetoSD(share);		
		return flag;
	}

	private boolean setInt(String key, int value)
	{
		SharedPreferences.Editor e = share.edit();
		e.putInt(key, value);
		boolean flag = e.commit();
		writetoSD(share);
		return flag;
	}

	private boolean setLong(String key, long value)
	{
		SharedPreferences.Editor e = share.edit();
		e.putLong(key, value);
		boolean flag = e.commit();
		writetoSD(share);		
		return flag;
	}

	private boolean setString(String key, String value)
	{
		SharedPreferences.Editor e = share.edit();
		e.putString(key, value);
		boolean flag = e.commit();
		writetoSD(share);		
		return flag;
	}


	public void setfetchInfo(boolean value) {
		setBoolean(FETCH_INFO, value);}
	public boolean fetchAppsInfo() {
		return getBoolean(FETCH_INFO, false);}
	
	public void setHideDataWarnings(boolean value) {
		setBoolean("hideincompletedatawarnings", value);}
	public boolean getHideDataWarnings() {
		// Defaults to true, so these warnings count as hidden until set otherwise.
		return getBoolean("hideincompletedatawarnings",true);}

	public void setOverrideBackup(boolean value) {
		setBoolean("overridebackup", value);}
	public boolean getOverrideBackup() {
		return getBoolean("overridebackup",false);}
	
	
	// ----------- Backup functionality ------------------

	public void setBackupReminder(boolean value) {
		setBoolean(KEY_BACKUP_REMINDER, value);}

	public boolean getBackupReminder() {
		return getBoolean(KEY_BACKUP_REMINDER, false);}

	public void setDeleteOldApk(boolean value) {
		setBoolean(KEY_DELETE_OLDAPK, value);}

	public boolean getDeleteOldApk() {
		return getBoolean(KEY_DELETE_OLDAPK, false);}
	
	public void setAutoAppBackup(boolean value) {
		setBoolean(KEY_AUTO_APPBACKUP, value);}

	/**
	 * Defaults to true, unlike the other backup switches, which default to false.
	 */
	public boolean getAutoAppBackup() {
		return getBoolean(KEY_AUTO_APPBACKUP, true);}
	
	public void setRamUsealert(boolean value) {
		setBoolean(KEY_RAM_USE, value);}

	public boolean getRamUsealert() {
		return getBoolean(KEY_RAM_USE, true);}

	public void setLastBackup(long l) {
		setLong(KEY_LAST_BACKUP, l);}

	public long getLastBackup() {
		// Returns 0 when no last backup time has been stored.
		return getLong(KEY_LAST_BACKUP, 0L);}

	public void setUserImagePath(String path) {
		setString("user.imagepath", path);}

	public String getUserImagePath() {
		return getString("user.imagepath", "NA");}

	public void setAppLanguage(int position) {
		setInt(KEY_APP_LANGUAGE, position);}
	
	public int getAppLanguage() {
		return getInt(KEY_APP_LANGUAGE, 0);}
	
	
	public void setMaxBackup(int i, String value) {
		setString(KEY_MAX_BACKUP_COUNT + i, value);}
	
	public String getMaxBackup(int i) {
		// The limit for each index is stored as text, and an index that was never set reads as "No
		// limit".
		return getString(KEY_MAX_BACKUP_COUNT + i, "No limit");}
	

	public void setAutoBackupSelection(int i, String value) {
		setString(KEY_AUTO_BACKUP_SELECTION+i, value);}
	
	public String getAutoBackupSelection(int i) {
		// An index that was never set reads as "Never".
		return getString(KEY_AUTO_BACKUP_SELECTION+i, "Never");}
	
	public void setAutoBackupTime(int i, long value) {
		setLong(KEY_AUTO_BACKUP_TIME+i, value);}
	
	public long getAutoBackupTime(int i) {
		return getLong(KEY_AUTO_BACKUP_TIME+i, 0L);}
	
	public void setAppCount(int l) {
		setInt(KEY_APP_COUNT, l);}
	
	public int getAppCount() {
		return getInt(KEY_APP_COUNT, 0);}
	
	
	public void setCycleCount(String i) {
		setString("cyclecount", i);}
	
	/**
	 * Stored as text; BackupFilesListAdapter parses it with Integer.parseInt, so a non-integer
	 * value makes that parse throw, and the default "0" turns its pruning off.
	 */
	public String getCycleCount() {
		return getString("cyclecount", "0");}
	
	
	public void setStorageLocation(String l) {
		setString("storage.location", l);}
	
	public String getStorageLocation() {
		// Falls back to Utility.STANDARD_DIRNAME when unset; AllBackupAdapter builds its directory
		// from this value.
		return getString("storage.location", Utility.STANDARD_DIRNAME);}
	
	/**
	 * The key is backup_ plus the type number, so type 2 uses backup_2; types never set read as
	 * "NA".
	 */
	public void setLastBackupPath(int type, String value) {
		setString(KEY_BACKUP_ID + String.valueOf(type), value);}
		
	public String getLastBackupPath(int type) {
		return getString(KEY_BACKUP_ID + String.valueOf(type), "NA");}	


	/**
	 * Removes every key, then rewrites the external copy, which ends up with no lines.
	 */
	public void clear()
	{
		SharedPreferences.Editor edit = share.edit();
		edit.clear();
		edit.commit();
		writetoSD(share);	
	}
}
