/*
 * Turns a millisecond duration into text such as "2 days, 3 hours ago". It walks the units from
 * year down to second in insertion order, and a year counts as 365 days and a month as 30.
 */
package com.application.filemanager.custom.appbackup;

import android.annotation.SuppressLint;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@SuppressLint("NewApi")
public class TimeAgo {
	public static final Map<String, Long> times = new LinkedHashMap<String, Long>();

	static {
		times.put("year", TimeUnit.DAYS.toMillis(365));
		times.put("month", TimeUnit.DAYS.toMillis(30));
		times.put("week", TimeUnit.DAYS.toMillis(7));
		times.put("day", TimeUnit.DAYS.toMillis(1));
		times.put("hour", TimeUnit.HOURS.toMillis(1));
		times.put("minute", TimeUnit.MINUTES.toMillis(1));
		times.put("second", TimeUnit.SECONDS.toMillis(1));
	}

	/**
	 * For example, 90061000 ms with maxLevel 2 gives 1 day, leaving 3661000, then 1 hour, leaving
	 * 61000. Level 2 then stops the loop, giving "1 day, 1 hour ago".
	 */
	public static String toRelative(long duration, int maxLevel) {
		   StringBuilder res = new StringBuilder();
		   int level = 0;

		   for (Map.Entry<String, Long> time : times.entrySet()) {
			   long timeDelta = duration / time.getValue();
			   if (timeDelta > 0) {
				   res.append(timeDelta)
					  .append(" ")
					  .append(time.getKey())
					  .append(timeDelta > 1 ? "s" : "")
					  .append(", ");

				   duration -= time.getValue() * timeDelta;
				   level++;
			   }

			   if (level == maxLevel) {
				   break;
			   }
			   
		   }

		   // A duration under one second, including a negative one, adds no unit.
		   if ("".equals(res.toString())) {
			   return "0 seconds ago";
		   } else {
			   // Drops the trailing ", " left after the last unit.
			   res.setLength(res.length() - 2);
			   res.append(" ago");
			   return res.toString();
		   }
	       }

	public static String toRelative(long duration) {
		return toRelative(duration, times.size());
	}

	public static String toRelative(Date a, Date b) {
		// Subtracts a from b, so a must be the earlier date for a positive duration.
		return toRelative(b.getTime() - a.getTime());
	}

	public static String toRelative(Date a, Date b, int levels) {
		return toRelative(b.getTime() - a.getTime(), levels);
	}
}
