package com.telbevex.log.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AMSUtil {

	/**
	 * shared instance of this class.
	 */
	private static AMSUtil amsUtil = null;

	public static synchronized AMSUtil newInstance() {
		if (amsUtil == null) {
			amsUtil = new AMSUtil();
		}
		return amsUtil;
	}

	/**
	 * returns the time as a readable date and time, or "-" when there is none.
	 * 
	 * @param time
	 *            - epoch milliseconds
	 * @return formatted time
	 */
	public String getFormatTime(Long time) {
		// Zero or less counts as no time, so epoch 0 shows "-".
		if (time == null || time <= 0) {
			return "-";
		}
		// A new format per call, as SimpleDateFormat is not thread-safe and this instance is
		// shared.
		return new SimpleDateFormat("MM-dd-yyyy HH:mm:ss").format(new Date(time));
	}
}
