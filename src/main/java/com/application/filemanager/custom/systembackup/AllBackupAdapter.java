/*
 * Lists the backup files in the shared storage directory whose parser kind matches the one passed
 * in, oldest first, one row per file. reset lists the directory through the name filter, sorts by
 * the number in each file name, passes each file to add, reports the count through onCountComplete
 * and sizes mCheckStates to the result. getView reads the head of each file for its item count and
 * date. The remove methods keep files and mCheckStates aligned by position.
 */
package com.application.filemanager.custom.systembackup;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.filemanager.R;
import com.application.filemanager.custom.appbackup.Utility;
import com.application.filemanager.custom.systembackup.parser.SimpleParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

public class AllBackupAdapter extends BaseAdapter
{
	private Context context;
    /**
     * Static, so every instance shares it; each constructor call points it again at the storage
     * location read from AppPreference.
     */
    public  static  File DIR;
	private int nameid;
	private AppPreference preferences;
	public  Vector<File> files;
	/**
	 * One flag per entry of files, at the same index; a true flag makes that row's selection image
	 * visible.
	 */
	public boolean[] mCheckStates;
	private onCountComplete countComplete;
	public boolean isSelectorEnabled = false; // whether selection mode is enabled in the adapter
	private String backup_name;
	private int backup_image;

    /**
     * Receives the number of listed files after each reset, including 0 when the directory is
     * empty or cannot be listed.
     */
    public interface onCountComplete{

		void onFilesCounterChange(int itemCount);
	}

	/**
	 * The context must implement onCountComplete or the cast throws ClassCastException;
	 * countComplete is assigned before reset(false) because reset reports the count through it.
	 */
	public AllBackupAdapter(Context context, int nameid, int backupName)
	{
		DIR = new File(AppPreference.getInstance(context).getStorageLocation());
		this.nameid = nameid;
		countComplete = (onCountComplete) context;
		this.context = context;
		backup_name = this.context.getResources().getString(Utility.getBackupName(backupName));
		preferences = AppPreference.getInstance(context);
		backup_image = Utility.getBackupImage(backupName);
		reset(false);
	}
	
	public void reset()
	{
		reset(true);
	}

	/**
	 * Sets every row to the same selection state and redraws, as for selecting or clearing all
	 * rows at once.
	 */
	public void fillCheckbox(boolean value)
	{
		Arrays.fill(mCheckStates, value);
		notifyDataSetChanged();
	}

	@SuppressWarnings("unchecked")
	private void reset(boolean autonotify)
	{
		if(files == null)
		{
			files = new Vector<File>();
		}
		else
			files.clear();

		// listFiles returns null if DIR cannot be listed as a directory, which falls to the
		// zero-count branch below.
		File[] tmpFiles = DIR.listFiles(new BackupFileNameFilter());

		if(tmpFiles != null && tmpFiles.length > 0)
		{
			// Ascending by the number parsed from each name, so the oldest backup comes first;
			// names without a parsable number count as 0 and sort to the front.
			Arrays.sort(tmpFiles, new Comparator<File>() {
				@Override
				public int compare(File lhs, File rhs)
				{
					return Long.compare(getFileDate(lhs), getFileDate(rhs));
				}
			});
			for(File file : tmpFiles)
				add(file, false);

            countComplete.onFilesCounterChange(files.size());
		}
		else {
            countComplete.onFilesCounterChange(0);
        }
        if(autonotify){
			notifyDataSetChanged();
		}
        // Sized to the filtered list with every entry false; add grows it, and getView indexes it
        // by position.
        mCheckStates = new boolean[files.size()];
    }

	public void add(File file, boolean autonotify)
	{

		// Files of another parser kind are skipped, so the list can be shorter than the filtered
		// directory listing.
		if(nameid == SimpleParser.getTranslatedParserName(file.toString()))
		{
			files.add(file);
			// The check states grow with the list, as getView reads them by position.
			if(mCheckStates != null) mCheckStates = Arrays.copyOf(mCheckStates, files.size());
		}

		if(autonotify)
		{
			Integer.parseInt(preferences.getCycleCount());
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount()
	{
		return files.size();
	}

	@Override
	public File getItem(int position)
	{
		return files.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
    {
		AllBackupHolder holder;
		View view;

		if(convertView == null)
		{
			holder = new AllBackupHolder();
			view = LayoutInflater.from(context).inflate(R.layout.appbackup_row,parent,false);
			holder.txt_total			= (TextView) view.findViewById(R.id.txt_total);
			holder.txt_time 			= (TextView) view.findViewById(R.id.txt_time);
			holder.txt_path 			= (TextView) view.findViewById(R.id.txt_path);
			holder.row_selector			= (ImageButton) view.findViewById(R.id.selectionimage);
			holder.backup_image 		= (ImageView) view.findViewById(R.id.backup_image);
			view.setTag(holder);
		}
		else {holder = (AllBackupHolder) convertView.getTag(); view = convertView;}

		int apkcount = -1;
		File file = getItem(position);
		long date = file.lastModified();
		String filename = file.toString();

		try
		{
			// Read the head of the backup file to get the item count and date attributes
			// Only the first 100 chars are read, so the count and date attributes must appear in
			// that head.
			char[] filecontent = new char[100];
			try (InputStreamReader input = new InputStreamReader(new FileInputStream(file))) {
				input.read(filecontent);
			}
			String content = new String(filecontent);
			// A match at index 0 is treated like no match. For a head such as <backup count="12"
			// ..., the text after count=" up to the next quote parses to 12.
			int iStart = content.indexOf("count=\"");

			if (iStart > 0)
			{
				iStart += 7;
				apkcount = Integer.parseInt(content.substring(iStart, content.indexOf('\"', iStart+1)));

				holder.txt_path.setText(filename);

				String app_count = backup_name+" ("+"<font color='#0380D3'>"+apkcount+"</font>"+") ";
				holder.txt_total.setText(Html.fromHtml(app_count),TextView.BufferType.SPANNABLE);
			}

			// Without a date attribute the date comes from the file name, between the last '_' and
			// the last ".xml": x_export_123.xml gives 123.
			iStart = content.indexOf("date=\"");

			if(iStart > 0)
			{
				iStart += 6;
				date =  Long.parseLong(content.substring(iStart, content.indexOf('\"', iStart+1)));
			}

			else
				date =  Long.parseLong(filename.substring(filename.lastIndexOf('_')+1, filename.lastIndexOf(".xml")));
		}

		catch(Exception e){}
		// Any read or parse failure above is swallowed, so the count stays -1 and the date keeps
		// its last assigned value, at worst the file's last-modified time.
		holder.backup_count= apkcount;
		holder.backup_image.setImageResource(backup_image);
        // mCheckStates must be at least as long as files here, or this index throws.
        if(mCheckStates[position]) holder.row_selector.setVisibility(View.VISIBLE);
        else holder.row_selector.setVisibility(View.GONE);
		holder.txt_time.setText(Utility.getBackupDate(date));
		return view;
	}


	public void enableSelector(boolean value) {
		this.isSelectorEnabled = value;
	}

	public void remove(File file)
	{
		remove(file, true);
	}

	/**
	 * Removes each file without redrawing, then redraws once for the whole batch.
	 */
	public void remove(List<File> file)
	{

		for(File f : file)
			remove(f, false);

		notifyDataSetChanged();
	}

	/**
	 * The position is taken before removal so the flags after it can shift down by one: flags
	 * [a,b,c] with index 0 removed become [b,c,c] and are then cut to [b,c]. A file not in the
	 * list leaves both unchanged.
	 */
	public void remove(File file, boolean autonotify)
	{
		if(file != null)
		{
			int position = files.indexOf(file);
			if(files.remove(file))
			{
				// The check states of the later rows move up with them.
				System.arraycopy(mCheckStates, position+1, mCheckStates, position, mCheckStates.length-position-1);
				mCheckStates = Arrays.copyOf(mCheckStates, files.size());
			}
			if(autonotify) {notifyDataSetChanged();}
		}
	}

	/**
	 * Stored on each row with setTag so a recycled row skips findViewById; backup_count holds the
	 * parsed count, or -1 when none was found.
	 */
	public class AllBackupHolder
	{
		public int backup_count;
		private TextView txt_total, txt_time, txt_path;
		private ImageView backup_image;
		public ImageButton row_selector;
	}

    // Inner Class
    @SuppressWarnings("hiding")
    private static final class BackupFileNameFilter implements FilenameFilter
    {

        /**
         * Accepts names ending in .xml that contain _export_ after at least one leading character,
         * so sms_export_5.xml passes but _export_5.xml does not.
         */
        @Override
        public boolean accept(File dir, String filename)
        {
            return filename.endsWith(".xml") && filename.indexOf("_export_") > 0;
        }
    }
	/**
	 * Parses the digits between the last '_' and the first ".xml" of the path; anything that
	 * cannot be parsed, such as a name without '_', returns 0.
	 */
	private static long getFileDate(File file)
	{
		try
		{
			String filename = file.toString();
			return Long.parseLong(filename.substring(filename.lastIndexOf('_')+1, filename.indexOf(".xml")));
		}catch(Exception e){return 0;}
	}
}
