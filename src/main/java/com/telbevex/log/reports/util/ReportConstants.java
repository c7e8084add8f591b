/*
 * Holds the report labels: twelve time-period names, three for each of the hourly, daily, weekly
 * and monthly bases, plus three lower-case export format names.
 */
package com.telbevex.log.reports.util;

public class ReportConstants {

	/**
	 * HOURLY, DAILY, WEEKLY and MONTHLY are matched exactly, case included, against a schedule
	 * row's TYPE in ReportUtil.getNextScheduleTime.
	 */
	public static final String HOURLY = "Hourly";
	public static final String LAST_60_MINUTES = "Last 60 Minutes";
	public static final String PREVIOUS_ONE_HOUR = "Previous Hour";
	public static final String DAILY = "Daily";
	public static final String LAST_24_HOURS = "Last 24 Hours";
	public static final String PREVIOUS_DAY = "Previous Day";
	public static final String WEEKLY = "Weekly";
	public static final String LAST_7_DAYS = "Last 7 Days";
	public static final String PREVIOUS_WEEK = "Previous Week";
	public static final String MONTHLY = "Monthly";
	public static final String LAST_30_DAYS = "Last 30 Days";
	public static final String PREVIOUS_MONTH = "Previous Month";

	public static final String PDF = "pdf";
	public static final String CSV = "csv";
	public static final String HTML = "html";

}
