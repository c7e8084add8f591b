package com.telbevex.log.util;

/**
 * Changing this value means text encrypted under the old one no longer decrypts.
 */
public class SecurityConstants {

	/**
	 * key of the cipher that the stored passwords are encrypted with.
	 */
	public static final String secretKey = "AMSWindowsSecurityKey";

}
