package com.jalnetec.pal.utils;

/**
 * Interface to provide common encrypter/decrypter functionality. The interface
 * outlined below can be implementd using any technique like RSA, DES, 3DES array
 * xor etc.
 */
public interface INBCrypter {

	/**
	 * This method will decrypt the passed in byte array.
	 * 
	 * @param bytIn
	 *            byte array to be decrypted.
	 * @return byte array which is decrypted version of the input byte array.
	 */
	public byte[] decrypt(byte[] bytIn);

	/**
	 * This method will encrypt the passed in byte array.
	 * 
	 * @param bytIn
	 *            byte array to be encrypted.
	 * @return byte array which is an encrypted version of the input byte array.
	 */
	public byte[] encrypt(byte[] bytIn);

	/**
	 * Passes in the password. This password will be used by some techniques to
	 * provide addtional security.
	 * 
	 * @param sPass
	 *            The password
	 */
	public void setPassword(String sPass);
}
