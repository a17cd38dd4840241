/*
 * Reads phone numbers from the contacts provider or the SIM provider through one shared cursor
 * loop, readNumbers, which normalizes each number and collects it. getDisplayName goes the other
 * way: it looks a number up through PhoneLookup and returns the first match's name.
 */
package cn.dorbevik.toshow.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.Collection;
import java.util.LinkedHashSet;

/**
 * Phone numbers of the address book and the SIM card, and contact names by number. Numbers are
 * given without spaces, dashes and a leading +86.
 */
public class ContactsUtil {
    private static final Uri SIM_CONTACTS = Uri.parse("content://icc/adn");

    public static Collection<String> getPhoneContacts(Context context) {
        return readNumbers(context, ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                ContactsContract.CommonDataKinds.Phone.NUMBER);
    }

    public static Collection<String> getSimContacts(Context context) {
        return readNumbers(context, SIM_CONTACTS, "number");
    }

    /** The address book's name for a phone number, or "" when it has none. */
    public static String getDisplayName(Context context, String phone) {
        if (phone == null || phone.isEmpty()) {
            return "";
        }
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phone));
        Cursor cursor = context.getContentResolver().query(uri,
                new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null);
        // A null cursor is handled like a lookup with no match.
        if (cursor == null) {
            return "";
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : "";
        } finally {
            cursor.close();
        }
    }

    /**
     * Returns a LinkedHashSet, so numbers keep the provider's order. A number stored twice, even
     * once with +86 and once without, appears only once.
     */
    private static Collection<String> readNumbers(Context context, Uri uri, String column) {
        Collection<String> numbers = new LinkedHashSet<>();
        Cursor cursor = context.getContentResolver().query(uri, new String[]{column}, null, null, null);
        if (cursor == null) {
            return numbers;
        }
        try {
            while (cursor.moveToNext()) {
                String number = cursor.getString(0);
                if (number != null) {
                    // Whitespace and hyphens go first, so "+86 138-0000-0000" becomes
                    // "+8613800000000" and then loses its prefix to "13800000000".
                    number = number.replaceAll("[\\s-]", "");
                    if (number.startsWith("+86")) {
                        number = number.substring(3);
                    }
                    // A number that was only a prefix or separators, such as "+86", ends up empty
                    // and is skipped.
                    if (!number.isEmpty()) {
                        numbers.add(number);
                    }
                }
            }
        } finally {
            cursor.close();
        }
        return numbers;
    }
}
