/*
 * Checks the data layer against a test database. A setup that runs once fills an Items table with
 * five rows. Each test then builds Select, Condition, Update or Delete objects and compares what
 * Row or DashBoardRow reads back. The tests only read Items; the last one creates its own Pairs
 * table to change.
 */
package com.telbevex.fw.db.operation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telbevex.fw.db.operation.query.Delete;
import com.telbevex.fw.db.operation.query.Insert;
import com.telbevex.fw.db.operation.query.Select;
import com.telbevex.fw.db.operation.query.Update;
import com.telbevex.fw.db.operation.row.DashBoardRow;
import com.telbevex.fw.db.operation.row.Row;
import com.telbevex.fw.db.operation.table.Condition;
import com.telbevex.log.start.TestServer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class DataLayerTest {

	@BeforeAll
	static void fill() throws Exception {
		TestServer.prepare();
		TestServer.sql("create table Items (ID bigserial, NAME varchar(50), QTY integer, OK boolean, TIME bigint)");
		Insert ins = new Insert("Items");
		String[] names = { "a", "b", "c", "d", "it's" };
		for (int i = 0; i < names.length; i++) {
			HashMap<String, Object> row = new HashMap<>();
			row.put("NAME", names[i]);
			row.put("QTY", i);
			// Rows a, c and it's get OK true and the other two false, which gives the 3 and 2
			// counts the chart test expects.
			row.put("OK", i % 2 == 0);
			// TIME runs 0, 1000, 2000, 3000 and 4000, so the range 1000 to 3000 selects b, c and
			// d.
			row.put("TIME", 1000L * i);
			ins.addRow(row);
		}
		ins.insert();
	}

	static List<Object> names(Select select) {
		List<Object> names = new ArrayList<>();
		new Row(select).getRows().forEach(r -> names.add(r.get("NAME")));
		return names;
	}

	@Test
	void rowsAreKeyedByUpperCaseNamesWithTheDriversTypes() {
		Select select = new Select("Items");
		select.setCondition(new Condition("NAME", "a", "="));
		HashMap<String, Object> row = new Row(select).getRow();
		// Keys come back in table column order, with IDs from bigserial starting at 1.
		assertEquals(List.of("ID", "NAME", "QTY", "OK", "TIME"), new ArrayList<>(row.keySet()));
		assertEquals(1L, row.get("ID"));
		assertEquals(0, row.get("QTY"));
		assertEquals(true, row.get("OK"));
		assertEquals(0L, row.get("TIME"));
		// getValue returns the first column of the first row, here ID.
		assertEquals(1L, new Row(select).getValue());

		select.setCondition(new Condition("NAME", "none", "="));
		assertTrue(new Row(select).getRow().isEmpty());
		assertNull(new Row(select).getValue());
		// A missing table gives an empty list rather than an exception.
		assertTrue(new Row(new Select("NoSuchTable")).getRows().isEmpty());
	}

	@Test
	void conditionsCombineAndBothKindsApply() {
		Select select = new Select("Items", "NAME");
		select.setCondition(new Condition("TIME", 1000L, ">=").and(new Condition("TIME", 3000L, "<=")));
		select.setOrderBy("NAME", "DESC");
		assertEquals(List.of("d", "c", "b"), names(select));

		// A string condition is ANDed with the Condition object, so only c (OK) and b (by name)
		// remain of b, c and d.
		select.setCondition("OK = true OR NAME = 'b'");
		assertEquals(List.of("c", "b"), names(select));
		// An empty string clears the string condition and leaves the Condition object in force.
		select.setCondition("");
		assertEquals(List.of("d", "c", "b"), names(select));
	}

	@Test
	void countsLimitsAndOffsets() {
		Select select = new Select("Items");
		select.setCondition("QTY > 0");
		select.setCount(true);
		select.setCountColumn("ID");
		// QTY runs 0 to 4, so four rows have QTY above 0.
		assertEquals(4L, new Row(select).getValue());

		Select page = new Select("Items");
		page.setOrderBy("ID", "ASC");
		page.setLimit(2);
		page.setOffset(3L);
		// Offset 3 skips IDs 1 to 3 and limit 2 keeps IDs 4 and 5.
		assertEquals(List.of("d", "it's"), names(page));
	}

	@Test
	void theQueryTextHasTheValuesWrittenIn() {
		Select select = new Select("Items", "NAME");
		select.setCondition("NAME <> '?'");
		select.setCondition(new Condition("NAME", "it's", "=").and(new Condition("QTY", 4, "=")));
		// The string condition comes first, a ? inside quotes stays literal, and the quote in it's
		// is doubled.
		assertEquals("SELECT NAME FROM Items WHERE (NAME <> '?') AND ((NAME = 'it''s') AND (QTY = 4))", select.getQuery());
		assertEquals(1, new DashBoardRow(select.getQuery(), "NAME", "count").getRows().getJSONArray("data").length());
	}

	@Test
	void chartsCountRowsOrTakeTheFigureLargestFirst() {
		String rows = new DashBoardRow("select OK, NAME from Items", "OK", "count").getRows().toString();
		// Counts are keyed by lower-cased column names, and the larger group comes first.
		assertEquals("{\"data\":[{\"count\":3,\"ok\":true},{\"count\":2,\"ok\":false}]}", rows);
		// Sums are 0+2+4=6 for true and 1+3=4 for false.
		String sums = new DashBoardRow("select OK, sum(QTY) as TOTAL from Items group by OK", "ok", "total").getRows().toString();
		assertEquals("{\"data\":[{\"total\":6,\"ok\":true},{\"total\":4,\"ok\":false}]}", sums);
	}

	@Test
	void updatesAndDeletesOnlyWhatTheConditionSelects() throws Exception {
		TestServer.sql("create table Pairs (NAME varchar(10), VALUE text); insert into Pairs values ('x','1'),('y','2')");
		HashMap<String, Object> row = new HashMap<>();
		// A null value writes NULL to the column.
		row.put("VALUE", null);
		Update up = new Update("Pairs", row);
		up.setCondition(new Condition("NAME", "x", "="));
		up.update();
		new Delete("Pairs", new Condition("NAME", "y", "=")).delete();
		List<HashMap<String, Object>> rows = new Row(new Select("Pairs")).getRows();
		assertEquals(1, rows.size());
		assertEquals("x", rows.get(0).get("NAME"));
		assertNull(rows.get(0).get("VALUE"));
	}
}
