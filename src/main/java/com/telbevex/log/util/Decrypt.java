package com.telbevex.log.util;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;

/**
 * Gives back the text that Encrypt encrypted under the same secret.
 */
public class Decrypt {

	/**
	 * shared instance of this class.
	 */
	private static Decrypt decrypt = null;

	public static synchronized Decrypt newInstance() {
		if (decrypt == null) {
			decrypt = new Decrypt();
		}
		return decrypt;
	}

	/**
	 * returns the decrypted text, or null when there is none.
	 * 
	 * @param text
	 *            - what Encrypt.encrypt returned
	 * @param key
	 * @return plain text
	 */
	public String decrypt(String text, String key) {
		if (text == null) {
			return null;
		}
		try {
			// The layout is Encrypt's: the first 12 bytes are the nonce, and the rest is cipher
			// text ending in the 16-byte tag.
			byte[] data = Base64.getDecoder().decode(text);
			Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
			cipher.init(Cipher.DECRYPT_MODE, Encrypt.getKey(key),
					new GCMParameterSpec(128, data, 0, Encrypt.IV_LENGTH));
			// A wrong key or altered text fails the tag check and throws, wrapped below, rather
			// than returning wrong text.
			byte[] plain = cipher.doFinal(Arrays.copyOfRange(data,
					Encrypt.IV_LENGTH, data.length));
			return new String(plain, StandardCharsets.UTF_8);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
