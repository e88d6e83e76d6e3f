/*
 * Encrypts a string with an AES key built from a token and returns raw bytes, which bytesToHex
 * turns into lowercase hex. decrypt takes such hex back to the plain bytes.
 */
package com.cyrilia.sulcis.utility.crypto;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Cifratura della password con il token monouso del server
 */
public class MCrypt {

	//	AES/ECB/PKCS5Padding, chiave = byte UTF-8 del token (16 caratteri), esadecimale minuscolo
	private static final String ALGORITMO = "AES/ECB/PKCS5Padding";
	private final SecretKeySpec chiave;

	public MCrypt(String token) {
		// The token's UTF-8 byte count must be a valid AES key length, or the cipher init in
		// encrypt and decrypt throws.
		chiave = new SecretKeySpec(token.getBytes(StandardCharsets.UTF_8), "AES");
	}

	public byte[] encrypt(String testo) throws Exception {
		Cipher cipher = Cipher.getInstance(ALGORITMO);
		cipher.init(Cipher.ENCRYPT_MODE, chiave);
		return cipher.doFinal(testo.getBytes(StandardCharsets.UTF_8));
	}

	public byte[] decrypt(String hex) throws Exception {
		Cipher cipher = Cipher.getInstance(ALGORITMO);
		cipher.init(Cipher.DECRYPT_MODE, chiave);
		return cipher.doFinal(hexToBytes(hex));
	}

	public static String bytesToHex(byte[] dati) {
		StringBuilder sb = new StringBuilder();
		for (byte b : dati) {
			// Masking with 0xff makes a negative byte print as two hex digits; -1, for example,
			// becomes "ff".
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}

	private static byte[] hexToBytes(String hex) {
		// Each pair of characters becomes one byte; "0aff", for example, gives 10 and -1. An odd
		// trailing character is dropped, and a non-hex pair throws NumberFormatException.
		byte[] dati = new byte[hex.length() / 2];
		for (int i = 0; i < dati.length; i++) {
			dati[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return dati;
	}
}
