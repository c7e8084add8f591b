/*
 * Routes each /api request to the handler GetServlet holds for the first path segment, after
 * reading the body as a JSON object. A Manage handler is picked by method and by whether an id is
 * given; a Misc handler takes POST only; other cases get 405, and an unknown name gets 404.
 */
package com.telbevex.fw.api;

import java.io.IOException;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONObject;

/**
 * Answers /api/&lt;name&gt; and /api/&lt;name&gt;/&lt;id&gt; with the handler
 * GetServlet holds for the name. The body, when there is one, is the JSON
 * input; query parameters stay on the request.
 */
public class ApiServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	@Override
	protected void service(HttpServletRequest request,
			HttpServletResponse response) throws IOException {
		String path = request.getPathInfo() == null ? "" : request
				.getPathInfo();
		// "/users/7" gives ["users", "7"]; an empty path gives one empty name.
		String[] parts = path.replaceFirst("^/", "").split("/");
		Object handler = GetServlet.getInstance().getServlet(parts[0]);
		Long id = parts.length > 1 ? Long.valueOf(parts[1]) : null;
		if (handler == null) {
			response.sendError(HttpServletResponse.SC_NOT_FOUND);
			return;
		}
		// The encoding must be set before getReader reads the body.
		if (request.getCharacterEncoding() == null) {
			request.setCharacterEncoding("UTF-8");
		}
		String body = request.getReader().lines()
				.collect(Collectors.joining("\n"));
		// A blank body gives an empty object, so handlers never get null input.
		JSONObject input = body.isBlank() ? new JSONObject() : new JSONObject(
				body);
		response.setContentType("application/json");
		response.setCharacterEncoding("UTF-8");

		String method = request.getMethod();
		if (handler instanceof Manage) {
			Manage manage = (Manage) handler;
			// GET without an id lists all items; PUT and DELETE need an id, or they fall through
			// to 405.
			if ("GET".equals(method) && id == null) {
				manage.get_all(request, response, input);
			} else if ("GET".equals(method)) {
				manage.get(request, response, input, id);
			} else if ("POST".equals(method)) {
				manage.add(request, response, input);
			} else if ("PUT".equals(method) && id != null) {
				manage.update(request, response, input, id);
			} else if ("DELETE".equals(method) && id != null) {
				manage.delete(request, response, id);
			} else {
				response.sendError(HttpServletResponse.SC_METHOD_NOT_ALLOWED);
			}
		} else if (handler instanceof Misc && "POST".equals(method)) {
			((Misc) handler).add(request, response, input);
		} else {
			response.sendError(HttpServletResponse.SC_METHOD_NOT_ALLOWED);
		}
	}
}
