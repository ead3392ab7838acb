package com.valledex.speedmeter;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import java.lang.reflect.Method;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * The device of the start and the tests is a phone with Google Play services and the Play Store
 * installed: both packages go into Robolectric's package manager as system apps signed with
 * Google's certificate (the one the Play services library checks against), and the Play Store has
 * a launcher activity.
 */
public final class PlayServicesDevice {
    private PlayServicesDevice() {}

    public static void install(Context context) throws Exception {
        ShadowPackageManager packageManager = shadowOf(context.getPackageManager());
        Object[] googleCertificates = (Object[]) field("com.google.android.gms.common.zzm", "zza");
        Method bytes = Class.forName("com.google.android.gms.common.zzj").getDeclaredMethod("zzf");
        bytes.setAccessible(true);
        Signature google = new Signature((byte[]) bytes.invoke(googleCertificates[0]));
        for (String name : new String[] {"com.google.android.gms", "com.android.vending"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            info.versionCode = GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE;
            info.signatures = new Signature[] {google};
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = name;
            info.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
            info.applicationInfo.enabled = true;
            packageManager.installPackage(info);
        }
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "com.android.vending";
        store.activityInfo.name = "com.android.vending.AssetBrowserActivity";
        packageManager.addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.android.vending"), store);
    }

    private static Object field(String className, String name) throws Exception {
        java.lang.reflect.Field field = Class.forName(className).getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }
}
