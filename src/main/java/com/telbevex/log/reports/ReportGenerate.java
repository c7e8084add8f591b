package com.telbevex.log.reports;

import com.lowagie.text.Document;
import com.lowagie.text.Font;
import com.lowagie.text.FontFactory;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;
import com.telbevex.fw.db.operation.query.Select;
import com.telbevex.fw.db.operation.row.Row;
import com.telbevex.log.memory.LoadMemory;
import com.telbevex.log.reports.util.ReportConstants;
import com.telbevex.log.reports.util.ReportRawUtil;
import com.telbevex.log.util.AMSUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

/**
 * Writes one report's rows for a machine and a time range as csv, html or pdf, either to the
 * response as a download or to a file in a folder.
 */
public class ReportGenerate {

	private HashMap<String, Object> report;
	private Long machineid;
	private Long startdate;
	private Long enddate;
	private String format;
	private HttpServletResponse response;
	private String path;

	/**
	 * @param report    a row of the Reports table
	 * @param machineid the machine, 0 for all machines
	 * @param startdate first TIME included, epoch millis
	 * @param enddate   last TIME included, epoch millis
	 * @param format    ReportConstants.CSV, HTML or PDF
	 * @param response  the response a download is written to when path is empty
	 * @param path      the folder the file is written to, ending with the separator; empty for
	 *                  the response
	 */
	public ReportGenerate(HashMap<String, Object> report, Long machineid, Long startdate, Long enddate, String format, HttpServletResponse response, String path) {
		this.report = report;
		this.machineid = machineid;
		this.startdate = startdate;
		this.enddate = enddate;
		this.format = format;
		this.response = response;
		this.path = path;
	}

	/**
	 * Writes the report to the response, or to the file when a path was given; failures are
	 * printed, not thrown.
	 */
	public void generate_report() {
		try {
			writeReport();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes the report and returns the file written, or null when it went to the response.
	 */
	File writeReport() throws IOException {
		String name = (String) report.get("NAME");
		List<String> columns = new ArrayList<String>();
		List<List<String>> rows = new ArrayList<List<String>>();
		readRows(columns, rows);
		byte[] data;
		String content_type;
		// The format is matched ignoring case, and an unknown one throws before anything is
		// written. The extension is its lower case, so "PDF" gives name.pdf.
		if (ReportConstants.CSV.equalsIgnoreCase(format)) {
			data = getCSV(columns, rows);
			content_type = "text/csv";
		} else if (ReportConstants.HTML.equalsIgnoreCase(format)) {
			data = getHTML(name, columns, rows);
			content_type = "text/html";
		} else if (ReportConstants.PDF.equalsIgnoreCase(format)) {
			data = getPDF(name, columns, rows);
			content_type = "application/pdf";
		} else {
			throw new IllegalArgumentException("Unknown report format: " + format);
		}
		String file_name = name + "." + format.toLowerCase();
		// With no path the response must be set; the scheduled run passes a null response together
		// with a folder.
		if (path == null || path.isEmpty()) {
			response.setContentType(content_type);
			response.setHeader("Content-Disposition", "attachment; filename=\"" + file_name + "\"");
			// No content length and no close: export-all writes every report to this same stream.
			OutputStream out = response.getOutputStream();
			out.write(data);
			out.flush();
			return null;
		}
		// path is joined as it stands, so it must end with the separator and the folder must
		// exist. An existing file of the same name is replaced.
		File file = new File(path + file_name);
		Files.write(file.toPath(), data);
		return file;
	}

	/**
	 * Fills the column headings and the rows as text, newest first, with machine names for
	 * machine ids and readable times.
	 */
	private void readRows(List<String> columns, List<List<String>> rows) {
		String table = (String) report.get("TABLE_NAME");
		String fields = (String) report.get("FIELDS");
		String condition = (String) report.get("CONDITION");
		Select select = new Select(table);
		select.setColumn(fields);
		// The report's own CONDITION text and the range Condition are both kept and joined with
		// AND, as DataLayerTest shows.
		select.setCondition(condition);
		select.setCondition(ReportRawUtil.newInstance().getRangeCondition(startdate, enddate, machineid));
		select.setOrderBy("TIME", "DESC");

		// Rows are keyed by upper-case column names, so the fields are upper-cased for the lookup;
		// a field that matches no key shows as empty text.
		String[] field_arr = fields.split(",");
		for (int i = 0; i < field_arr.length; i++) {
			field_arr[i] = field_arr[i].trim().toUpperCase();
			// Only the heading changes; the lookup below still uses MACHINEID.
			columns.add("MACHINEID".equals(field_arr[i]) ? "MACHINENAME" : field_arr[i]);
		}
		HashMap<Long, String> hostData = LoadMemory.getHostIdVsName();
		AMSUtil ams_util = AMSUtil.newInstance();
		for (HashMap<String, Object> value : new Row(select).getRows()) {
			List<String> row = new ArrayList<String>();
			for (String field : field_arr) {
				Object obj = value.get(field);
				String text;
				if (obj == null) {
					text = "";
				} else if ("MACHINEID".equals(field)) {
					// a machine no longer in Machines keeps its id
					String host = hostData.get(obj);
					text = (host != null) ? host : obj.toString();
				} else if ("TIME".equals(field)) {
					// TIME must be a Long; 0 or less shows as "-".
					text = ams_util.getFormatTime((Long) obj);
				} else {
					text = obj.toString();
				}
				row.add(text);
			}
			rows.add(row);
		}
	}

	/**
	 * The header row then the rows, lines ended by CRLF, values quoted per RFC 4180 when they
	 * hold a comma, a quote or a line break.
	 */
	private byte[] getCSV(List<String> columns, List<List<String>> rows) {
		StringBuilder sb = new StringBuilder();
		appendCSVLine(sb, columns);
		for (List<String> row : rows) {
			appendCSVLine(sb, row);
		}
		return sb.toString().getBytes(StandardCharsets.UTF_8);
	}

	private void appendCSVLine(StringBuilder sb, List<String> values) {
		for (int i = 0; i < values.size(); i++) {
			if (i > 0) {
				sb.append(',');
			}
			String value = values.get(i);
			// Example: a"b,c is written as "a""b,c".
			if (value.indexOf(',') >= 0 || value.indexOf('"') >= 0 || value.indexOf('\r') >= 0 || value.indexOf('\n') >= 0) {
				sb.append('"').append(value.replace("\"", "\"\"")).append('"');
			} else {
				sb.append(value);
			}
		}
		sb.append("\r\n");
	}

	/**
	 * A page titled with the report name holding one table: a header row, then the rows.
	 */
	private byte[] getHTML(String name, List<String> columns, List<List<String>> rows) {
		StringBuilder sb = new StringBuilder();
		sb.append("<!DOCTYPE html>\n<html>\n<head>\n<meta charset=\"UTF-8\">\n<title>").append(escapeHTML(name)).append("</title>\n</head>\n<body>\n");
		sb.append("<h1>").append(escapeHTML(name)).append("</h1>\n<table border=\"1\">\n");
		sb.append("<tr>");
		for (String column : columns) {
			sb.append("<th>").append(escapeHTML(column)).append("</th>");
		}
		sb.append("</tr>\n");
		for (List<String> row : rows) {
			sb.append("<tr>");
			for (String value : row) {
				sb.append("<td>").append(escapeHTML(value)).append("</td>");
			}
			sb.append("</tr>\n");
		}
		sb.append("</table>\n</body>\n</html>\n");
		return sb.toString().getBytes(StandardCharsets.UTF_8);
	}

	private String escapeHTML(String text) {
		// & is replaced first, else the & of each new entity would be escaped again and < would
		// turn into &amp;lt;.
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
	}

	/**
	 * A landscape A4 document: the report name as title, then a table whose header row repeats on
	 * every page it spans.
	 */
	private byte[] getPDF(String name, List<String> columns, List<List<String>> rows) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Document document = new Document(PageSize.A4.rotate());
		// The writer is attached before open, and the bytes in out are complete only after close.
		PdfWriter.getInstance(document, out);
		document.open();
		Paragraph title = new Paragraph(name, FontFactory.getFont(FontFactory.HELVETICA_BOLD, 14));
		title.setSpacingAfter(10);
		document.add(title);
		Font header_font = FontFactory.getFont(FontFactory.HELVETICA_BOLD, 8);
		Font cell_font = FontFactory.getFont(FontFactory.HELVETICA, 8);
		// Every row holds exactly columns.size() values, so each one fills one table row.
		PdfPTable table = new PdfPTable(columns.size());
		table.setWidthPercentage(100);
		// A table of header rows alone is not drawn, so the header repeats only when rows follow.
		if (!rows.isEmpty()) {
			table.setHeaderRows(1);
		}
		for (String column : columns) {
			table.addCell(new PdfPCell(new Phrase(column, header_font)));
		}
		for (List<String> row : rows) {
			for (String value : row) {
				table.addCell(new PdfPCell(new Phrase(value, cell_font)));
			}
		}
		document.add(table);
		document.close();
		return out.toByteArray();
	}

}
