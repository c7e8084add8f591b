package com.telbevex.log.client.util;

public class ResponseCode {

	/**
	 * SUCCESS response code.
	 */
	public static final Integer SUCCESS = 1000;

	/**
	 * FAILURE response code.
	 */
	public static final Integer FAILURE = 1001;

	/**
	 * DUPLICATE response code.
	 */
	public static final Integer DUPLICATE = 1002;

}
