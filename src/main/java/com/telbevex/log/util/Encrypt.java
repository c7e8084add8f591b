package com.telbevex.log.util;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts text with AES-GCM under a key made from the given secret; Decrypt
 * gives the text back.
 */
public class Encrypt {

	/**
	 * length of the random nonce written before the cipher text.
	 */
	static final int IV_LENGTH = 12;

	/**
	 * shared instance of this class.
	 */
	private static Encrypt encrypt = null;

	public static synchronized Encrypt newInstance() {
		if (encrypt == null) {
			encrypt = new Encrypt();
		}
		return encrypt;
	}

	/**
	 * returns the AES key made from the secret.
	 */
	static SecretKeySpec getKey(String key) throws Exception {
		// SHA-256 gives 32 bytes, an AES-256 key. The same secret always yields the same key, so
		// Decrypt needs only the secret.
		byte[] digest = MessageDigest.getInstance("SHA-256").digest(
				key.getBytes(StandardCharsets.UTF_8));
		return new SecretKeySpec(digest, "AES");
	}

	/**
	 * returns the text encrypted, as Base64 of the nonce and the cipher text.
	 * 
	 * @param text
	 * @param key
	 * @return encrypted text
	 */
	public String encrypt(String text, String key) {
		try {
			byte[] iv = new byte[IV_LENGTH];
			// Each call takes a fresh random nonce, so the same text encrypts differently each
			// time. GCM needs a nonce that is never reused under one key.
			new SecureRandom().nextBytes(iv);
			Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
			cipher.init(Cipher.ENCRYPT_MODE, getKey(key), new GCMParameterSpec(
					128, iv));
			byte[] sealed = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
			// Example: 5 bytes of text give 12 + 5 + 16 = 33 bytes, which is 44 Base64 characters.
			return Base64.getEncoder().encodeToString(
					ByteBuffer.allocate(iv.length + sealed.length).put(iv)
							.put(sealed).array());
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
