/*
 * Reports whether a package with exactly the given name appears in the device's installed package
 * list.
 */
package com.zenvomex.mobileapp;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.List;

public final class PackageUtils {
    public static boolean isPackageInstalled(String packagename, Context context) {
        PackageManager pm = context.getPackageManager();
        // Scans the whole list linearly; the flag also lists packages that were uninstalled with
        // their data kept.
        List<PackageInfo> apps = pm.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES); 
        for (PackageInfo packageInfo : apps) {
            if( packageInfo.packageName.equals(packagename))  {
              return true;
            }
        }
        return false;
    }
    
}
