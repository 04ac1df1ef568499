/*
 * Checks and requests Android runtime permissions through one lazily created shared instance.
 * checkPermissions only reports whether every given permission is already granted. getPermissions
 * collects the permissions that are not yet granted and asks for them in a single request. The
 * user's answer arrives in the host activity's permission callback under request code 123, not
 * here.
 */
package com.galravio.module_base.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionsUtils {
    private static PermissionsUtils instance;

    private PermissionsUtils() {
    }

    public static PermissionsUtils getInstance() {
        if (instance == null) {
            instance = new PermissionsUtils();
        }
        return instance;
    }

    public boolean checkPermissions(Context context, String... permissions) {
        boolean havePermissions = true;
        // The loop does not stop at the first denied permission. Any single denial makes the
        // result false, and an empty argument list yields true.
        for (int i = 0; i < permissions.length; i++) {
            if (ActivityCompat.checkSelfPermission(context, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                havePermissions = false;
            }
        }
        return havePermissions;
    }

    public void getPermissions(Context context, String... permissions) {
        // 授权
        List<String> permissionList = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (ActivityCompat.checkSelfPermission(context, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(permissions[i]);
            }
        }
        // Copies the denied permissions into an array because ActivityCompat.requestPermissions
        // takes a String array.
        String[] requestPermissions = new String[permissionList.size()];
        for (int i = 0; i < permissionList.size(); i++) {
            requestPermissions[i] = permissionList.get(i);
        }
        // Nothing is requested below API 23 or when every permission is already granted, so in
        // those cases the activity receives no callback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && requestPermissions.length > 0) {
            // The context must be an AppCompatActivity, or this cast throws a ClassCastException.
            ActivityCompat.requestPermissions(((AppCompatActivity)context), requestPermissions, 123);
        }
    }
}
