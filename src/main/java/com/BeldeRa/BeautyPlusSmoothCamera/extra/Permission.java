package com.BeldeRa.BeautyPlusSmoothCamera.extra;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Runtime permission check for saving to external storage.
 */
public class Permission {
    static final int REQUEST_WRITE = 1;

    /** True when the app may write external storage; otherwise asks the user and returns false. */
    public static boolean checkPermissionWrite(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) return true;
        ActivityCompat.requestPermissions(activity,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE);
        return false;
    }
}
