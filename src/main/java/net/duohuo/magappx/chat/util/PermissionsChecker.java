/*
 * Checks runtime permissions against the held context.
 */
package net.duohuo.magappx.chat.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public class PermissionsChecker {

    final Context context;

    public PermissionsChecker(Context context) {
        this.context = context;
    }

    /**
     * Returns true as soon as any listed permission is denied, and false when all are granted or
     * none are given.
     */
    public boolean judgePermissions(String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED) {
                return true;
            }
        }
        return false;
    }
}
