package com.telbevex.fw.db.operation.table;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A WHERE condition whose values are kept apart from its text, as statement
 * parameters.
 */
public class Condition {

	/**
	 * the condition's text, with ? for each value.
	 */
	private String clause;

	/**
	 * the values, in the order of their ? marks.
	 */
	private List<Object> values;

	/**
	 * instantiates a condition such as NAME = value.
	 * 
	 * @param column
	 * @param value
	 * @param operator
	 *            - =, <, >, <=, >=, <>, LIKE
	 */
	public Condition(String column, Object value, String operator) {
		// Column and operator go into the text, and only the value becomes a parameter. ("NAME",
		// x, "=") gives "NAME = ?" with [x].
		this(column + " " + operator + " ?", Collections.singletonList(value));
	}

	private Condition(String clause, List<Object> values) {
		this.clause = clause;
		this.values = values;
	}

	/**
	 * returns a condition that holds when both this and the given one hold.
	 * 
	 * @param condition
	 * @return combined condition
	 */
	public Condition and(Condition condition) {
		// Builds new lists so neither operand changes. Values keep left-then-right order, matching
		// "(A = ?) AND (B = ?)".
		List<Object> all = new ArrayList<Object>(values);
		all.addAll(condition.values);
		return new Condition("(" + clause + ") AND (" + condition.clause + ")",
				all);
	}

	/**
	 * returns the condition's text with ? for its values.
	 * 
	 * @return clause
	 */
	public String getClause() {
		return clause;
	}

	/**
	 * returns the values of the condition in order.
	 * 
	 * @return values
	 */
	public List<Object> getValues() {
		// Returns the held list. For a single condition that list is immutable.
		return values;
	}
}
