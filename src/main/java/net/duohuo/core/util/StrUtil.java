/*
 * Turns camelCase text into underscore form.
 */
package net.duohuo.core.util;

public class StrUtil {

    public static String camel2Underline(String camel) {
        StringBuilder sb = new StringBuilder();
        for (char c : camel.toCharArray()) {
            if (Character.isUpperCase(c)) {
                // Each capital becomes "_" plus its lowercase, so "uploadType" gives "upload_type"
                // and a leading capital gives a leading underscore.
                sb.append('_').append(Character.toLowerCase(c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
