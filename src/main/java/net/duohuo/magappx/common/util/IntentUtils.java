/*
 * Request codes used when starting the name-selection screen for a result.
 */
package net.duohuo.magappx.common.util;

public class IntentUtils {

    public static final int code_select_name = 2001;
    public static final int code_select_name_click = 2002;
}
