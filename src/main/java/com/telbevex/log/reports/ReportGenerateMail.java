package com.telbevex.log.reports;

import com.telbevex.fw.db.operation.query.Select;
import com.telbevex.fw.db.operation.query.Update;
import com.telbevex.fw.db.operation.row.Row;
import com.telbevex.fw.db.operation.table.Condition;
import com.telbevex.log.memory.LoadMemory;
import com.telbevex.log.reports.util.ReportConstants;
import com.telbevex.log.reports.util.ReportUtil;
import com.telbevex.log.scheduler.Scheduler;
import com.telbevex.log.start.SysOut;
import com.telbevex.log.util.AMSUtil;
import com.telbevex.log.util.FileLocation;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * Runs one scheduled report: writes each of its reports into today's folder under the report
 * path, mails them in one message, then stores and hands back the schedule's last and next run.
 */
public class ReportGenerateMail implements Runnable {

	/**
	 * 3,600,000 ms, and DAY is 86,400,000 ms. The LAST ranges are therefore fixed lengths that
	 * ignore daylight-saving changes.
	 */
	private static final long HOUR = 60 * 60 * 1000L;

	private static final long DAY = 24 * HOUR;

	private HashMap<String, Object> schedule;

	/**
	 * @param schedule a row of the Schedule_Reports table
	 */
	public ReportGenerateMail(HashMap<String, Object> schedule) {
		this.schedule = schedule;
	}

	/**
	 * Generates and mails the schedule's reports; whatever happens, stores LAST_SCHEDULE_TIME and
	 * NEXT_SCHEDULE_TIME and gives the schedule back to the Scheduler.
	 */
	@Override
	public void run() {
		Long id = (Long) schedule.get("ID");
		// One now serves the range, the folder date, the sent date and LAST_SCHEDULE_TIME, so they
		// all agree.
		long now = System.currentTimeMillis();
		try {
			long[] range = getTimeRange((String) schedule.get("GENERATE_REPORT_FOR"), now);
			List<File> files = writeReports(range, now);
			// No file means no mail, but the schedule below is still advanced.
			if (files.isEmpty()) {
				SysOut.println("Schedule " + id + " wrote no report, no mail is sent");
			} else {
				sendMail(files, range, now);
			}
		} catch (Exception e) {
			SysOut.println("Schedule " + id + " failed: " + e);
			e.printStackTrace();
		}
		Long next = null;
		try {
			// If this throws, the row keeps its old times and the Scheduler gets a null next time.
			next = ReportUtil.newInstance().getNextScheduleTime(schedule);
			HashMap<String, Object> row = new HashMap<String, Object>();
			row.put("LAST_SCHEDULE_TIME", now);
			row.put("NEXT_SCHEDULE_TIME", next);
			Update update = new Update("Schedule_Reports", row);
			update.setCondition(new Condition("ID", id, "="));
			update.update();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The next time is set before the flag is cleared, so the loop cannot start it again in
		// between.
		Scheduler.newInstance().addReport(id, next);
		Scheduler.newInstance().reportStatus(id, false);
	}

	/**
	 * Writes every report of the schedule for the range into the folder dated by now and returns
	 * the files written; a report that fails is printed and left out.
	 */
	private List<File> writeReports(long[] range, long now) {
		Long machineid = (Long) schedule.get("MACHINEID");
		String format = (String) schedule.get("REPORT_FORMAT");
		// Folders are dated MM-dd-yyyy in the JVM default zone. Runs on the same day share a
		// folder and overwrite files of the same report name.
		String folder = getReportPath() + new SimpleDateFormat("MM-dd-yyyy").format(new Date(now)) + File.separator;
		File f = new File(folder);
		// A folder that cannot be made shows up as an IOException in each write, and that report
		// is left out.
		if (!f.exists()) {
			f.mkdirs();
		}
		List<File> files = new ArrayList<File>();
		for (String report_id : ((String) schedule.get("REPORTS")).split(",")) {
			// Blank entries are skipped, so "3,,5," names reports 3 and 5. A non-numeric id
			// throws, and only that report is dropped.
			if (report_id.trim().isEmpty()) {
				continue;
			}
			try {
				HashMap<String, Object> report = LoadMemory.getDefaultReports().get(Long.parseLong(report_id.trim()));
				if (report == null) {
					SysOut.println("Scheduled report " + report_id + " is not a known report");
					continue;
				}
				ReportGenerate rg = new ReportGenerate(report, machineid, range[0], range[1], format, null, folder);
				// Never null here, since the folder is not empty.
				files.add(rg.writeReport());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return files;
	}

	/**
	 * Returns the folder reports are written to, ending with the separator: report_path of
	 * ConfigurationValues, or the reports location when that is empty.
	 */
	private String getReportPath() {
		Select select = new Select("ConfigurationValues", "VALUE");
		select.setCondition(new Condition("NAME", "report_path", "="));
		String location = (String) new Row(select).getValue();
		if (location == null || location.trim().isEmpty()) {
			return FileLocation.newInstance().getReportsLocation();
		}
		// stored with doubled backslashes, as ManageMisc's savepath does
		location = location.trim().replace("\\\\", "\\");
		// Either separator counts as an ending.
		if (!location.endsWith("/") && !location.endsWith("\\")) {
			location = location + File.separator;
		}
		return location;
	}

	/**
	 * Returns {start, end} in epoch millis, both included, for a GENERATE_REPORT_FOR label
	 * relative to now; the PREVIOUS labels are whole clock hours, days, weeks or months ending
	 * 1 ms before the current one starts.
	 */
	long[] getTimeRange(String label, long now) {
		if (ReportConstants.LAST_60_MINUTES.equals(label)) {
			return new long[] {now - HOUR, now};
		} else if (ReportConstants.LAST_24_HOURS.equals(label)) {
			return new long[] {now - DAY, now};
		} else if (ReportConstants.LAST_7_DAYS.equals(label)) {
			return new long[] {now - 7 * DAY, now};
		} else if (ReportConstants.LAST_30_DAYS.equals(label)) {
			return new long[] {now - 30 * DAY, now};
		}
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(now);
		// Truncates to the clock hour of the JVM default zone.
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		if (ReportConstants.PREVIOUS_ONE_HOUR.equals(label)) {
			// Example: now at 10:25:13 gives 09:00:00.000 to 09:59:59.999.
			long end = cal.getTimeInMillis() - 1;
			cal.add(Calendar.HOUR_OF_DAY, -1);
			return new long[] {cal.getTimeInMillis(), end};
		}
		cal.set(Calendar.HOUR_OF_DAY, 0);
		if (ReportConstants.PREVIOUS_DAY.equals(label)) {
			long end = cal.getTimeInMillis() - 1;
			cal.add(Calendar.DAY_OF_MONTH, -1);
			return new long[] {cal.getTimeInMillis(), end};
		} else if (ReportConstants.PREVIOUS_WEEK.equals(label)) {
			// back to the first day of this week, then one week more
			int days = (cal.get(Calendar.DAY_OF_WEEK) - cal.getFirstDayOfWeek() + 7) % 7;
			cal.add(Calendar.DAY_OF_MONTH, -days);
			long end = cal.getTimeInMillis() - 1;
			cal.add(Calendar.DAY_OF_MONTH, -7);
			return new long[] {cal.getTimeInMillis(), end};
		} else if (ReportConstants.PREVIOUS_MONTH.equals(label)) {
			// Example: any time in March gives the first of February 00:00 to the last of February
			// 23:59:59.999.
			cal.set(Calendar.DAY_OF_MONTH, 1);
			long end = cal.getTimeInMillis() - 1;
			cal.add(Calendar.MONTH, -1);
			return new long[] {cal.getTimeInMillis(), end};
		}
		throw new IllegalArgumentException("Unknown report range: " + label);
	}

	/**
	 * Sends one mail to EMAIL with every file attached, through the SMTP server of
	 * MailServerSettings without authentication.
	 */
	private void sendMail(List<File> files, long[] range, long now) throws Exception {
		String server = (String) LoadMemory.mailServerSettings.get("SERVER");
		Integer port = (Integer) LoadMemory.mailServerSettings.get("PORT");
		String from = (String) LoadMemory.mailServerSettings.get("FROM_ADDRESS");
		Properties props = new Properties();
		props.put("mail.smtp.host", server);
		props.put("mail.smtp.port", String.valueOf(port));
		Session session = Session.getInstance(props);

		String name = (String) schedule.get("NAME");
		AMSUtil ams_util = AMSUtil.newInstance();
		MimeMessage message = new MimeMessage(session);
		message.setFrom(new InternetAddress(from));
		// EMAIL may list several addresses separated by commas. A malformed list throws, and run
		// still advances the schedule.
		message.setRecipients(Message.RecipientType.TO, InternetAddress.parse((String) schedule.get("EMAIL")));
		message.setSubject("Scheduled Report: " + name, "UTF-8");
		message.setSentDate(new Date(now));

		Multipart multipart = new MimeMultipart();
		MimeBodyPart text = new MimeBodyPart();
		text.setText("Please find attached the reports of the schedule \"" + name + "\" from "
				+ ams_util.getFormatTime(range[0]) + " to " + ams_util.getFormatTime(range[1]) + ".", "UTF-8");
		multipart.addBodyPart(text);
		for (File file : files) {
			MimeBodyPart attachment = new MimeBodyPart();
			attachment.attachFile(file);
			multipart.addBodyPart(attachment);
		}
		message.setContent(multipart);
		Transport.send(message);
		SysOut.println("Schedule " + schedule.get("ID") + " mailed " + files.size() + " report(s) to " + schedule.get("EMAIL"));
	}

}
