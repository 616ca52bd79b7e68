/*
 * Shows the backup files of DashboardActivity.DIR in an expandable list, one group per local
 * calendar day and one child per file. reset lists the directory through the name filter, sorts by
 * the number in each file name and passes each file to add, which derives its day and appends it
 * to both dates and data. The two structures change together: dates gives the group order and data
 * holds each group's files. add with notification also prunes older backups of the same kind down
 * to the cycle count from AppPreference, deleting them from disk.
 */
package com.application.filemanager.custom.systembackup;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.app.filemanager.R;
import com.application.filemanager.custom.systembackup.parser.SimpleParser;
import com.application.filemanager.folders.DashboardActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.Vector;

public class BackupFilesListAdapter extends BaseExpandableListAdapter
{
	private static final String DASH = " - ";
	private static final String BRACKET = " (";
	/**
	 * Days in the order first seen, which after reset's ascending sort means oldest first.
	 */
	private Vector<Date> dates;
	/**
	 * Keyed by the same Date values held in dates; add and the remove methods drop a day from both
	 * once it has no files.
	 */
	private Map<Date, Vector<File>> data;
	private Context context;
	private LayoutInflater layoutInflater;
	private DateFormat dateFormat = DateFormat.getDateInstance();
	private DateFormat timeFormat = DateFormat.getTimeInstance();
	private Resources resources;
	private AppPreference preferences;
	
	public BackupFilesListAdapter(Context context)
	{

		this.context = context;
		preferences = AppPreference.getInstance(context);
		resources = this.context.getResources();
		layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		reset(false);
	}

	public void reset()
	{
		reset(true);
	}

	@SuppressWarnings("unchecked")

	private void reset(boolean autonotify)
	{
		if(dates == null)
			dates = new Vector<Date>();
		else
			dates.clear();

		if(data == null)
			data = new HashMap<Date, Vector<File>>();
		else
			data.clear();
		
		File[] files = DashboardActivity.DIR.listFiles(new BackupFileNameFilter());

		if(files != null && files.length > 0)
		{
			// Ascending by the number in each name, so files are appended oldest first both within
			// a day and across days; names that cannot be parsed count as 0.
			Arrays.sort(files, new Comparator<File>() {
				@Override
				public int compare(File lhs, File rhs)
				{
					return Long.compare(getFileDate(lhs), getFileDate(rhs));
				}
			});
			for(File file : files)
				add(file, false);
		}

		/*
		 * Check if needed to update the listView content, or only the internal
		 * data
		 */
		if(autonotify)
			notifyDataSetChanged();
	}
	
	@Override
	public File getChild(int groupPosition, int childPosition)
	{
		return data.get(dates.get(groupPosition)).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition)
	{
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
	{

		if(convertView == null)
		{
			convertView = layoutInflater.inflate(android.R.layout.simple_expandable_list_item_2,null);
		}

		int apkcount = -1;
		File f = getChild(groupPosition, childPosition);
		long date = f.lastModified();
		String filename = f.toString();
		
		TextView subtitle = (TextView) convertView.findViewById(android.R.id.text2);
		// The path goes in first so the row still has a subtitle when the count attribute is
		// missing or the read fails.
		subtitle.setText(filename);

		try
		{
			// Read the head of the backup file to get the item count and date attributes
			char[] buf = new char[100];
			try (InputStreamReader input = new InputStreamReader(new FileInputStream(f))) {
				input.read(buf);
			}
			String s = new String(buf);
			// A match at index 0 is treated as absent; the parsed count also picks the plural form
			// of listentry_items shown before the path.
			int iStart = s.indexOf("count=\"");

			if(iStart > 0)
			{
				iStart += 7;
				apkcount = Integer.parseInt(s.substring(iStart, s.indexOf('\"', iStart+1)));
				subtitle.setText(new StringBuilder(resources.getQuantityString(R.plurals.listentry_items, apkcount, apkcount)).append(' ').append(filename));
			}
			
			iStart = s.indexOf("date=\"");

			if(iStart > 0)
			{
				iStart += 6;
				date =  Long.parseLong(s.substring(iStart, s.indexOf('\"', iStart+1)));
			}
			else
				date =  Long.parseLong(filename.substring(filename.lastIndexOf('_')+1, filename.lastIndexOf(".xml")));
		}
		catch(Exception e){}

		// The tag carries the parsed count, or -1 when none was read.
		convertView.setTag(apkcount);
		TextView text = (TextView) convertView.findViewById(android.R.id.text1);	
		// The title is the time of day, a dash, then the string resource that SimpleParser gives
		// for the file name.
		text.setText(new StringBuilder(timeFormat.format(new Date(date))).append(DASH).append(context.getString(SimpleParser.getTranslatedParserName(filename))));

		return convertView;

	}

	@Override
	public int getChildrenCount(int groupPosition)
	{
		return getChildren(groupPosition).size();
	}

	@Override
	public Date getGroup(int groupPosition)
	{
		return dates.get(groupPosition);
	}

	@Override
	public int getGroupCount()
	{
		// Equals the size of dates, because add and the remove methods update both together.
		return data.size();
	}

	@Override
	public long getGroupId(int groupPosition)
	{
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
	{
		if(convertView == null)
		{
			convertView = layoutInflater.inflate(android.R.layout.simple_expandable_list_item_1,null);
		}

		// Collapsed headers append the file count, such as a date followed by (3); expanded
		// headers show the date alone.
		if(isExpanded)
		{
			TextView text = (TextView) convertView.findViewById(android.R.id.text1);
			text.setText(dateFormat.format(getGroup(groupPosition)));
		}
		else
		{
			TextView text = (TextView) convertView.findViewById(android.R.id.text1);
			text.setText(new StringBuilder(dateFormat.format(getGroup(groupPosition))).append(BRACKET).append(getChildrenCount(groupPosition)).append(')'));
		}
		
		return convertView;
	}

	@Override
	public boolean hasStableIds()
	{
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition)
	{
		return true;
	}

	public void add(File file, boolean autonotify)
	{
		// The file's timestamp is shifted by the default time zone's offset at that instant, then
		// rounded down to a whole day: with offset 0, 90,000,000 ms is 3,600,000 past a day
		// boundary, so the group key is 86,400,000.
		long date = getFileDate(file);
		long localDate = date+TimeZone.getDefault().getOffset(date);
		Date day = new Date(localDate-localDate%(86400*1000));
		Vector<File> datefiles;

		if(!dates.contains(day))
		{
			dates.add(day);
			datefiles = new Vector<File>();
			datefiles.add(file);
			data.put(day, datefiles);
		}

		else
		{
			datefiles = data.get(day);
			datefiles.add(file);
		}

		if(autonotify)
		{
			// A cycle count of 0 or less skips pruning, and a value that is not an integer makes
			// parseInt throw.
			int maxCount = Integer.parseInt(preferences.getCycleCount());

			if(maxCount > 0)
			{
				// Keep only the newest backups of the same type, deleting older ones
				int kind = SimpleParser.getTranslatedParserName(file.toString());

				// Starts at size-2 to pass over the just-appended file, which counts as the first
				// kept. With maxCount 2 and same-kind files A, B and the new C in one day, B
				// brings the count to 1 and is kept, and A brings it to 0 and is removed and
				// deleted.
				for(int i = datefiles.size()-2;i>-1;i--)
				{
					if(kind == SimpleParser.getTranslatedParserName(datefiles.get(i).toString()))
					{
						--maxCount;
						if(maxCount < 1)datefiles.remove(i).delete();
					}
				}

				// Days before the last one, newest to oldest, continue the same count, so once it
				// reaches the limit every older file of that kind is deleted. Walking downward
				// keeps lower indexes valid when an emptied day is removed.
				for(int i = dates.size()-2;i>-1;i--)
				{
					Vector<File> dayFiles = data.get(dates.get(i));

					for(int j = dayFiles.size()-1;j>-1;j--)
					{
						if(kind == SimpleParser.getTranslatedParserName(dayFiles.get(j).toString()))
						{
							--maxCount;
							if(maxCount < 1)dayFiles.remove(j).delete();
						}
					}

					if(dayFiles.size() == 0)
					{
						data.remove(dates.get(i));
						dates.remove(i);
					}
				}
			}

			notifyDataSetChanged();
		}
	}
	
	public void add(File file)
	{
		add(file, true);
	}

	public void remove(File file)
	{
		remove(file, true);
	}

	/**
	 * The day is recomputed from the file name as in add, so a file is only found in the group it
	 * was added to; a file that is not present changes nothing and triggers no redraw.
	 */
	public void remove(File file, boolean autonotify)
	{
		long date = getFileDate(file);
		long localDate = date+TimeZone.getDefault().getOffset(date);
		Date day = new Date(localDate-localDate%(86400*1000));
		Vector<File> dayFiles = data.get(day);

		if(dayFiles != null && dayFiles.remove(file))
		{
			
			if(dayFiles.size() == 0)
			{
				data.remove(day);
				dates.remove(day);
			}
			if(autonotify)notifyDataSetChanged();
		}
	}
	
	public Vector<File> getChildren(int groupPosition)
	{
		return data.get(dates.get(groupPosition));
	}
	
	/**
	 * Removes each file without redrawing, then redraws once for the whole batch.
	 */
	public void remove(Vector<File> files)
	{

		for(File f : files)
			remove(f, false);

		notifyDataSetChanged();
	}

	/**
	 * Parses the digits between the last '_' and the first ".xml" of the path; anything that
	 * cannot be parsed returns 0, which sorts first and maps to the day at the epoch plus the zone
	 * offset.
	 */
	private static long getFileDate(File file)
	{
		try
		{
			String filename = file.toString();
			return Long.parseLong(filename.substring(filename.lastIndexOf('_')+1, filename.indexOf(".xml")));
		}catch(Exception e){return 0;}
	}
	
    // Inner Class
    @SuppressWarnings("hiding")
    private static final class BackupFileNameFilter implements FilenameFilter
    {

        /**
         * Accepts names ending in .xml that contain _export_ after at least one leading character,
         * such as sms_export_5.xml.
         */
        @Override
        public boolean accept(File dir, String filename)
        {
            return filename.endsWith(".xml") && filename.indexOf("_export_") > 0;
        }
    }
}
