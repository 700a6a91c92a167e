/*
 * Static helpers that ask the PackageManager about the app's own package. Each one catches
 * NameNotFoundException and falls back to a default: the name falls back to "unknown", the version
 * code to 0, the version name to "unknown" and the package info to null. The name itself comes
 * from the app_name string resource, not from the package data.
 */
package eu.ixtero.battery.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import eu.ixtero.battery.heart.R;

public class AppInfo {

    public static String getAppName(Context context) {
        PackageManager pm = context.getPackageManager();
        String packName = context.getPackageName();
        String appName = "unknown";
        try {
            // The returned info is discarded; this call only checks that the lookup succeeds
            // before the name resource is read, and if it throws, "unknown" is kept.
            pm.getApplicationInfo(packName, 0);
            appName = context.getString(R.string.app_name);
        } catch (PackageManager.NameNotFoundException ex) {
            // ignore
        }

        return appName;
    }

    public static PackageInfo getPackageInfo(Context context) {
        // Stays null if the lookup throws, so callers must check for null before use.
        PackageInfo packInfo = null;
        final PackageManager packageManager = context.getPackageManager();
        try {
            // This returns null if the package is not found.
            packInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException ex) {
            //ignore
        }
        return packInfo;
    }

    public static int getVersionCode(Context context) {
        PackageManager pm = context.getPackageManager();
        String packName = context.getPackageName();
        int versionCode = 0;
        try {
            PackageInfo info = pm.getPackageInfo(packName, PackageManager.GET_ACTIVITIES);
            // If the lookup throws, this line is skipped and the method returns 0.
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException ex) {
            // ignore
        }
        return versionCode;
    }

    public static String getVersionName(Context context) {
        PackageManager pm = context.getPackageManager();
        String packName = context.getPackageName();
        String versionName = null;
        try {
            PackageInfo info = pm.getPackageInfo(packName, PackageManager.GET_ACTIVITIES);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException ex) {
            // ignore
        }
        // "unknown" covers both a failed lookup and a package that declares no version name.
        return versionName == null ? "unknown" : versionName;
    }
}
