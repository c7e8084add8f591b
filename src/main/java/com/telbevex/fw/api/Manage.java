package com.telbevex.fw.api;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONObject;

/**
 * An API name that manages one kind of item: POST adds, PUT updates, GET gets
 * one or all, DELETE deletes.
 */
public interface Manage {

	/**
	 * Called for any POST, with or without an id in the path. A path id is not passed.
	 */
	public void add(HttpServletRequest request, HttpServletResponse response,
			JSONObject input);

	public void update(HttpServletRequest request,
			HttpServletResponse response, JSONObject input, Long id);

	public void get(HttpServletRequest request, HttpServletResponse response,
			JSONObject input, Long id);

	/**
	 * Called for GET with no id in the path.
	 */
	public void get_all(HttpServletRequest request,
			HttpServletResponse response, JSONObject input);

	/**
	 * Gets no input, although the body is still read.
	 */
	public void delete(HttpServletRequest request,
			HttpServletResponse response, Long id);
}
