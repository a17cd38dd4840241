package cn.dorbevik.toshow.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Password encoding and text lengths.
 */
public class StringUtils {

    /**
     * A password as the server takes it: the lower-case hex MD5 of its UTF-8 bytes. Login, register,
     * reset and change of password all send it this way.
     */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(32);
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String encodePassword(String password) {
        return md5(password);
    }

    public static String encode(String password) {
        return md5(password);
    }

    public static String encrypt(String password) {
        return md5(password);
    }

    /**
     * Display length: a Chinese (non-ASCII) character counts two, any other character one, so
     * "ab中" is 4.
     */
    public static int countLength(String text) {
        int length = 0;
        for (int i = 0; i < text.length(); i++) {
            length += text.charAt(i) < 128 ? 1 : 2;
        }
        return length;
    }

    public static int getCharCount(String text) {
        return countLength(text);
    }

    public static int getLength(String text) {
        return countLength(text);
    }
}
