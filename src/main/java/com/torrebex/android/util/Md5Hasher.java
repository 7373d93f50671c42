package com.torrebex.android.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Hasher {
    /**
     * Returns the MD5 digest of the string as hex; bytes are not zero-padded.
     */
    public static String md5(String data) throws NoSuchAlgorithmException {
        MessageDigest md = MessageDigest.getInstance("MD5");
        // getBytes() uses the platform default charset, so non-ASCII input can hash differently
        // across platforms.
        md.update(data.getBytes());
        byte[] messageDigest = md.digest();

        StringBuffer hash = new StringBuffer();
        for(int index = 0; index < messageDigest.length; index++) {
            // Byte 0x0A becomes "a", not "0a", so the result can be shorter than 32 characters and
            // two digests can produce the same string.
            hash.append(Integer.toHexString(0xFF & messageDigest[index]));
        }

        return hash.toString();
    }
}
