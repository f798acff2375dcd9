// Stand-in for the SingSound speech evaluation SDK's permission check (no registry serves the SDK).
package com.xs.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionUtils {

    public static boolean hasPermission(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
