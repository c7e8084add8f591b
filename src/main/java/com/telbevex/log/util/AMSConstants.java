package com.telbevex.log.util;

import java.util.Arrays;
import java.util.List;

/**
 * log_types is fixed-size: adding to or removing from it at run time throws.
 */
public class AMSConstants {

	/**
	 * the machine types that are monitored.
	 */
	public static final List<String> log_types = Arrays.asList("Windows");

}
