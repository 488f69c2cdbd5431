/*
 * Encrypts and decrypts byte arrays with AES in ECB mode with PKCS7 padding, using the key bytes
 * held in the key field, which setPassword fills. Each call builds a fresh Cipher and runs update
 * then doFinal into a buffer sized by getOutputSize. Null or empty input, or any caught
 * cryptographic exception (printed to stderr), yields null.
 */
package com.jalnetec.pal.android.crypto;

import com.jalnetec.pal.utils.INBCrypter;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.ShortBufferException;
import javax.crypto.spec.SecretKeySpec;

public class AesCrypter implements INBCrypter {

    /**
     * Key bytes for every cipher call; setPassword overwrites entries in place and never changes
     * the array's length.
     */
    private byte[] key = {};

    @Override
    public byte[] decrypt(byte[] encrypted) {
        byte[] decrypted = null;
        if (encrypted != null && encrypted.length > 0) {
            SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");

            // Instantiate the cipher
            Cipher cipher;

            try {
                cipher = Cipher.getInstance("AES/ECB/PKCS7Padding", "");
                cipher.init(Cipher.DECRYPT_MODE, skeySpec);

                // For decryption getOutputSize is an upper bound, because padding is stripped, so
                // the buffer can be longer than the plaintext.
                byte[] cipherText = new byte[cipher.getOutputSize(encrypted.length)];
                int ctLength = cipher.update(encrypted, 0, encrypted.length, cipherText, 0);
                // doFinal writes after the bytes update produced and returns its own count, so the
                // sum is the exact plaintext length.
                ctLength += cipher.doFinal(cipherText, ctLength);
                // Copying trims the oversized buffer to the bytes actually produced.
                decrypted = new byte[ctLength];
                System.arraycopy(cipherText, 0, decrypted, 0, ctLength);

            } catch (NoSuchAlgorithmException e) {
                // Every caught exception leaves decrypted null, so callers see null rather than an
                // exception.
                e.printStackTrace();
            } catch (NoSuchProviderException e) {
                e.printStackTrace();
            } catch (InvalidKeyException e) {
                e.printStackTrace();
            } catch (ShortBufferException e) {
                e.printStackTrace();
            } catch (IllegalBlockSizeException e) {
                e.printStackTrace();
            } catch (BadPaddingException e) {
                e.printStackTrace();
            } catch (NoSuchPaddingException e) {
                e.printStackTrace();
            }

        }

        return decrypted;
    }

    @Override
    public byte[] encrypt(byte[] toBeEncrpt) {
        byte[] encrypted = null;
        if (toBeEncrpt != null && toBeEncrpt.length > 0) {
            SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");

            // Instantiate the cipher
            Cipher cipher;
            try {
                cipher = Cipher.getInstance("AES/ECB/PKCS7Padding", "");
                cipher.init(Cipher.ENCRYPT_MODE, skeySpec);

                byte[] cipherText = new byte[cipher.getOutputSize(toBeEncrpt.length)];
                int ctLength = cipher.update(toBeEncrpt, 0, toBeEncrpt.length, cipherText, 0);
                // The count doFinal returns is not added, and the whole getOutputSize buffer is
                // returned as the ciphertext.
                cipher.doFinal(cipherText, ctLength);
                encrypted = cipherText;
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (InvalidKeyException e) {
                e.printStackTrace();
            } catch (ShortBufferException e) {
                e.printStackTrace();
            } catch (IllegalBlockSizeException e) {
                e.printStackTrace();
            } catch (BadPaddingException e) {
                e.printStackTrace();
            } catch (NoSuchProviderException e) {
                e.printStackTrace();
            } catch (NoSuchPaddingException e) {
                e.printStackTrace();
            }

        }

        return encrypted;
    }

    @Override
    public void setPassword(String password) {
        if (password != null && password.length() > 0) {
            // Copies password bytes, in the platform default encoding, up to the shorter of that
            // encoding and the key; key bytes beyond the password keep their earlier values.
            for (int i = 0; i < password.getBytes().length && i < key.length; i++) {
                key[i] = password.getBytes()[i];
            }
        }
    }
}
