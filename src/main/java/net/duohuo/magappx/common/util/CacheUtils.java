/*
 * Reads and writes strings in the private "cache" shared preferences; getString returns "" for a
 * missing key, and putString writes through apply, which saves asynchronously.
 */
package net.duohuo.magappx.common.util;

import android.content.Context;

public class CacheUtils {

    /**
     * Keys for the comment draft text and its mentioned users, which the comment screens save and
     * restore.
     */
    public static final String commentKey = "comment_content";
    public static final String commentAtUsers = "comment_at_users";

    public static String getString(Context context, String key) {
        return context.getSharedPreferences("cache", Context.MODE_PRIVATE).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        context.getSharedPreferences("cache", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
