/*
 * Encrypts and decrypts with DES in CBC mode with PKCS5 padding, deriving both the key and the IV
 * from the bytes of one password string. Encryption returns Base64 text, and decodeValue reverses
 * it, turning any failure into an empty string.
 */
package com.zenmelin.service.encrypt;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * DESUtil 功能描述：DES算法加密，即密钥生成
 * 
 */
public class DESUtil {
	public static final String ALGORITHM_DES = "DES/CBC/PKCS5Padding";

	/**
	 * DES算法，加密.
	 * @param encryptString 待加密字符串
	 * @param encryptKey 加密密钥，同时用作IV，长度为8字节
	 * @return 加密后的字符串
	 * @throws Exception
	 */
	public static String encode(String encryptKey, String encryptString) throws Exception {
		// The text becomes bytes in the platform default charset, so decoding must run with the
		// same charset to get the original string back.
		return encode(encryptKey, encryptString.getBytes());
	}

	/**
	 * DES算法，加密.
	 * @param password
	 * @param data
	 * @return Base64编码的密文
	 * @throws Exception
	 */
	public static String encode(String password, byte[] data) throws Exception {
		try {
			// DESKeySpec reads the first 8 bytes and rejects shorter input, while the IV must be
			// exactly one 8-byte block; so a password such as "12345678" works, and a 9-byte one
			// passes here but fails at cipher.init.
			DESKeySpec dks = new DESKeySpec(password.getBytes());
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
			// key的长度不能够小于8位字节
			SecretKey secretKey = keyFactory.generateSecret(dks);
			Cipher cipher = Cipher.getInstance(ALGORITHM_DES);
			IvParameterSpec iv = new IvParameterSpec(password.getBytes());
			cipher.init(Cipher.ENCRYPT_MODE, secretKey, iv);
			return Base64Util.encode(cipher.doFinal(data));
		} catch (Exception e) {
			// Any failure, including a bad key length, is rewrapped as a plain Exception.
			throw new Exception(e);
		}
	}

	/**
	 * DES算法，解密.
	 * @param data 待解密字节数组
	 * @param password 解密密钥，同时用作IV，长度为8字节
	 * @return 解密后的字节数组
	 * @throws Exception 异常
	 */
	public static byte[] decode(String password, byte[] data) throws Exception {
		try {
			DESKeySpec dks = new DESKeySpec(password.getBytes());
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
			// key的长度不能够小于8位字节
			SecretKey secretKey = keyFactory.generateSecret(dks);
			Cipher cipher = Cipher.getInstance(ALGORITHM_DES);
			IvParameterSpec iv = new IvParameterSpec(password.getBytes());
			cipher.init(Cipher.DECRYPT_MODE, secretKey, iv);
			return cipher.doFinal(data);
		} catch (Exception e) {
			throw new Exception(e);
		}
	}

	/**
	 * DES解密
	 * 
	 * @param value：解密的字符串值
	 * @return
	 */
	public static String decodeValue(String encryptKey, String value) {
		String reVal = "";
		try {
			byte[] decoded = DESUtil.decode(encryptKey, Base64Util.decode(value));
			reVal = new String(decoded);
		} catch (Exception e) {
			// A wrong password, corrupted text or a Base64 failure all yield the empty string.
			reVal = "";
		}
		return reVal;
	}

}
