/*
 * XORs each byte with the key bytes in turn, repeating the key as needed, so applying it twice
 * returns the input.
 */
package com.fentaren.union.utils;

/**
 * 资源解密: 与固定密钥循环异或
 */
public class DecryptHelper {
	public static final String KEY = "fentaren.union";

	public byte[] DecryProcess(byte[] inputBuff) {
		byte[] key = KEY.getBytes();
		byte[] out = new byte[inputBuff.length];
		for (int i = 0; i < inputBuff.length; i++)
			out[i] = (byte) (inputBuff[i] ^ key[i % key.length]);
		return out;
	}
}
