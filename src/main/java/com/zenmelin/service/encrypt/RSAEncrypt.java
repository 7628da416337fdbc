/*
 * Encrypts bytes with RSA under one embedded public key, using the RSA/ECB/PKCS1Padding
 * transformation. The key text is Base64 of an X.509 encoded public key. It is decoded and parsed
 * again on every encrypt call, and a new Cipher is made each time, so nothing is shared between
 * calls.
 */
package com.zenmelin.service.encrypt;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSAEncrypt 功能描述：用上报服务器的公钥做RSA加密
 */
public class RSAEncrypt {
	public static final String ALGORITHM_RSA = "RSA/ECB/PKCS1Padding";

	/**
	 * 上报服务器的公钥(X.509, Base64)
	 */
	private static final String PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAsx+u47b60QKpwPIegoM/7DYtgg9CLn/lJ3K7tkM/gPE4Sc9Lt+y/"
			+ "OoivZHx4iOv92C1L5Eqb92+hcp6tN1U5TEvyuwNZh6Qh7702l3H0E7tgpa53CSTWzuiYm+5bTfWWG95fpjDZt1qobGJB8fYV"
			+ "m+X2ks1ha+oacwDO5FdTcIJusFUVlI1Ff80YlpNWw/7SZEMM29wxPrB4wCqBb89+CfRTiBH8ZrVikzOfQNvOZappx6KEkzYh"
			+ "9OjOTLlJvWfBElaBN3mJ5AdRYaw4eWYnIVhKandg3rZiqIaAI9KdNDj0kl3DpTbp3G4M56lflqa90lZGSbQsc2UHnFFI3YU5"
			+ "hQIDAQAB";

	/**
	 * RSA公钥加密.
	 * @param data 待加密数据
	 * @return 密文
	 * @throws Exception
	 */
	public static byte[] encrypt(byte[] data) throws Exception {
		PublicKey publicKey = KeyFactory.getInstance("RSA")
				.generatePublic(new X509EncodedKeySpec(Base64Util.decode(PUBLIC_KEY)));
		Cipher cipher = Cipher.getInstance(ALGORITHM_RSA);
		cipher.init(Cipher.ENCRYPT_MODE, publicKey);
		// With PKCS#1 v1.5 padding, one call accepts at most the modulus length minus 11 bytes,
		// for example 245 bytes for a 256-byte modulus; longer input makes doFinal throw.
		return cipher.doFinal(data);
	}
}
