package cn.dorbevik.toshow.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Checks a mainland China mobile number: 11 digits, starting with 1 and then 3 to 9.
 */
public class PhoneUtil {
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isMobileNumber(String number) {
        return !TextUtils.isEmpty(number) && MOBILE.matcher(number).matches();
    }

    public static boolean isPhoneNumber(String number) {
        return isMobileNumber(number);
    }

    public static boolean isValidPhone(String number) {
        return isMobileNumber(number);
    }
}
