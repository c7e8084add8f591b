package com.telbevex.fw.db.operation.query;

import com.telbevex.fw.db.operation.connection.DBConnection;
import com.telbevex.fw.db.operation.table.Condition;

import java.sql.PreparedStatement;

/**
 * Deletes the rows of one table that the condition selects.
 */
public class Delete {

	private String table;

	private Condition condition;

	public Delete(String table, Condition condition) {
		this.table = table;
		this.condition = condition;
	}

	/**
	 * deletes the rows; a failure is printed.
	 */
	public void delete() {
		// condition must not be null. getClause runs before the try, so a null condition throws
		// from here.
		String sql = "DELETE FROM " + table + " WHERE " + condition.getClause();
		try (PreparedStatement ps = DBConnection.prepare(sql,
				condition.getValues())) {
			// A failure is printed, not thrown, so the caller cannot tell whether rows were
			// deleted.
			ps.executeUpdate();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
