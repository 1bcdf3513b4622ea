package com.dallevan.educationmanagment;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts a file with AES. The key is made from the given text, so any length works; the input
 * is read whole before the output is written, so both may be the same file.
 */
public class CryptoUtils {
    private static final String ALGORITHM = "AES";

    public static void encrypt(String key, File inputFile, File outputFile) throws CryptoException {
        try {
            byte[] keyBytes = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(key.getBytes("UTF-8")), 16);
            Cipher cipher = Cipher.getInstance(ALGORITHM);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, ALGORITHM));

            byte[] inputBytes = new byte[(int) inputFile.length()];
            DataInputStream inputStream = new DataInputStream(new FileInputStream(inputFile));
            inputStream.readFully(inputBytes);
            inputStream.close();

            FileOutputStream outputStream = new FileOutputStream(outputFile);
            outputStream.write(cipher.doFinal(inputBytes));
            outputStream.close();
        } catch (GeneralSecurityException | IOException e) {
            throw new CryptoException("Error encrypting file", e);
        }
    }
}
