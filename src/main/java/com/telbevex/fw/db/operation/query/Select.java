package com.telbevex.fw.db.operation.query;

import com.telbevex.fw.db.operation.table.Condition;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a SELECT on one table. The SQL condition given as text and the
 * Condition are kept apart and both apply.
 */
public class Select {

	private String table;

	private String columns = "*";

	private Condition condition = null;

	private String sqlCondition = null;

	private String orderBy = null;

	private Integer limit = null;

	private Long offset = null;

	private boolean count = false;

	private String countColumn = "*";

	/**
	 * instantiates a select of every column of the table.
	 * 
	 * @param table
	 */
	public Select(String table) {
		this.table = table;
	}

	/**
	 * instantiates a select of one column of the table.
	 * 
	 * @param table
	 * @param column
	 */
	public Select(String table, String column) {
		this.table = table;
		this.columns = column;
	}

	/**
	 * sets the selected columns, comma separated.
	 * 
	 * @param columns
	 */
	public void setColumn(String columns) {
		this.columns = columns;
	}

	/**
	 * sets the condition whose values are parameters.
	 * 
	 * @param condition
	 */
	public void setCondition(Condition condition) {
		this.condition = condition;
	}

	/**
	 * sets a condition written in SQL; an empty one adds nothing.
	 * 
	 * @param sqlCondition
	 */
	public void setCondition(String sqlCondition) {
		this.sqlCondition = sqlCondition;
	}

	/**
	 * sets the order of the rows.
	 * 
	 * @param column
	 * @param order
	 *            - ASC or DESC
	 */
	public void setOrderBy(String column, String order) {
		// column and order are written into the SQL as given.
		this.orderBy = column + " " + order;
	}

	public void setLimit(Integer limit) {
		this.limit = limit;
	}

	public void setOffset(Long offset) {
		this.offset = offset;
	}

	/**
	 * selects the number of rows instead of the columns.
	 * 
	 * @param count
	 */
	public void setCount(boolean count) {
		this.count = count;
	}

	/**
	 * sets the column counted when count is set.
	 * 
	 * @param countColumn
	 */
	public void setCountColumn(String countColumn) {
		this.countColumn = countColumn;
	}

	/**
	 * returns the statement with ? for each value.
	 * 
	 * @return statement
	 */
	public String getStatement() {
		StringBuilder sql = new StringBuilder("SELECT ");
		// With count set, the selected columns are not used.
		sql.append(count ? "COUNT(" + countColumn + ")" : columns);
		sql.append(" FROM ").append(table);
		// A null or blank SQL condition adds nothing.
		boolean hasSql = sqlCondition != null && !sqlCondition.trim().isEmpty();
		if (hasSql || condition != null) {
			sql.append(" WHERE ");
			if (hasSql) {
				// Each part is in parentheses, so an OR in one part does not bind across the AND.
				// Example: "(A = 1 OR B = 2) AND (C = ?)".
				sql.append("(").append(sqlCondition).append(")");
			}
			if (hasSql && condition != null) {
				sql.append(" AND ");
			}
			if (condition != null) {
				sql.append("(").append(condition.getClause()).append(")");
			}
		}
		if (orderBy != null) {
			sql.append(" ORDER BY ").append(orderBy);
		}
		if (limit != null) {
			// LIMIT comes before OFFSET, matching the order getValues adds them.
			sql.append(" LIMIT ?");
		}
		if (offset != null) {
			sql.append(" OFFSET ?");
		}
		return sql.toString();
	}

	/**
	 * returns the values of the statement's ? marks, in order.
	 * 
	 * @return values
	 */
	public List<Object> getValues() {
		// The order must follow getStatement: condition values, then limit, then offset. The SQL
		// condition has no values, so it must hold no ? outside quotes.
		List<Object> values = new ArrayList<Object>();
		if (condition != null) {
			values.addAll(condition.getValues());
		}
		if (limit != null) {
			values.add(limit);
		}
		if (offset != null) {
			values.add(offset);
		}
		return values;
	}

	/**
	 * returns the whole statement as text with the values written in.
	 * 
	 * @return query
	 */
	public String getQuery() {
		String statement = getStatement();
		List<Object> values = getValues();
		StringBuilder query = new StringBuilder();
		int next = 0;
		boolean quoted = false;
		for (char c : statement.toCharArray()) {
			// a ? inside a quoted literal of the SQL condition is text, not a value
			if (c == '\'') {
				// A doubled '' inside a literal flips twice, so the quoted state is kept.
				quoted = !quoted;
			}
			if (c == '?' && !quoted) {
				// Each unquoted ? takes the next value. More ? marks than values throws
				// IndexOutOfBoundsException.
				query.append(toLiteral(values.get(next++)));
			} else {
				query.append(c);
			}
		}
		return query.toString();
	}

	private String toLiteral(Object value) {
		if (value == null) {
			return "NULL";
		}
		if (value instanceof Number || value instanceof Boolean) {
			return value.toString();
		}
		// Quotes are doubled, so O'Brien becomes 'O''Brien'. Numbers and booleans go in unquoted.
		return "'" + value.toString().replace("'", "''") + "'";
	}
}
