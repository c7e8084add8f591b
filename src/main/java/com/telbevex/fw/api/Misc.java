package com.telbevex.fw.api;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONObject;

/**
 * An API name that answers POST only, with the action named in its input.
 */
public interface Misc {

	/**
	 * Called for POST only. Any id in the path is not passed.
	 */
	public void add(HttpServletRequest request, HttpServletResponse response,
			JSONObject input);
}
