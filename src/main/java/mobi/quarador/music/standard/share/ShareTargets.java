/*
 * Builds share-screen data from the package manager: one entry per activity that accepts an image
 * send, plus maps of labels or 30dp icons for installed packages under a fixed prefix. Every
 * method is static and synchronized on the class, so concurrent calls run one at a time. Each call
 * builds fresh collections, which are empty when nothing matches.
 */
package mobi.quarador.music.standard.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Helpers that query the package manager for share targets and for installed packages whose names
 * start with "quarador.android".
 */
public final class ShareTargets {
  /**
   * Each resolving activity becomes its own StickerInfo, so an app with several image-sharing
   * activities appears several times, once per activity name.
   */
  public static synchronized List<StickerInfo> getShareTargets(Activity activity) {
    Intent share = new Intent(Intent.ACTION_SEND);
    share.setType("image/*");
    List<ResolveInfo> resInfos = activity.getPackageManager().queryIntentActivities(share, 0);
    List<StickerInfo> list = new ArrayList<>();
    if (!resInfos.isEmpty()) {
      for (ResolveInfo resInfo : resInfos) {
        StickerInfo si = new StickerInfo();
        si.packageName = resInfo.activityInfo.packageName;
        si.icon = resInfo.loadIcon(activity.getPackageManager());
        si.label = resInfo.loadLabel(activity.getPackageManager()).toString();
        si.activityName = resInfo.activityInfo.name;
        list.add(si);
      }
    }
    return list;
  }

  public static synchronized Map<String, Drawable> getInstalledAppIcons(Context context) {
    final PackageManager packageManager = context.getPackageManager();
    List<PackageInfo> packageInfoList = packageManager.getInstalledPackages(0);

    Map<String, Drawable> appLabelMap = new HashMap<>();

    // The icon edge is 30dp in pixels, for example 90 px at a density of 3.
    int targetSIze = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30f, context.getResources().getDisplayMetrics());

    for (PackageInfo packageInfo : packageInfoList) {
      // Entries are keyed by label, so when two matching packages share a label only the one
      // listed later is kept.
      if (packageInfo.packageName.startsWith("quarador.android")) {
        String appName = packageInfo.applicationInfo.loadLabel(packageManager).toString();
        Drawable icon = packageInfo.applicationInfo.loadIcon(packageManager);
        // An adaptive or shape icon is no BitmapDrawable: it is drawn into a bitmap of the target size.
        Bitmap bitmap;
        if (icon instanceof BitmapDrawable) {
          bitmap = ((BitmapDrawable) icon).getBitmap();
        } else {
          bitmap = Bitmap.createBitmap(targetSIze, targetSIze, Bitmap.Config.ARGB_8888);
          icon.setBounds(0, 0, targetSIze, targetSIze);
          icon.draw(new android.graphics.Canvas(bitmap));
        }
        // Bitmap drawables are rescaled too, so every icon in the map comes out at the target
        // size; the scaling is unfiltered.
        Bitmap resized = Bitmap.createScaledBitmap(bitmap, targetSIze, targetSIze, false);
        appLabelMap.put(appName, new BitmapDrawable(context.getResources(), resized));
      }
    }
    return appLabelMap;
  }

  public static synchronized Map<String, String> findAppLabels(Context context, String str) {
    final PackageManager packageManager = context.getPackageManager();
    List<PackageInfo> packageInfoList = packageManager.getInstalledPackages(0);

    Map<String, String> appLabelMap = new HashMap<>();

    for (PackageInfo packageInfo : packageInfoList) {
      // Every match writes the same key "label", so the map holds at most one entry: the label of
      // the last matching package in installed-package order.
      if (packageInfo.packageName.startsWith("quarador.android") && packageInfo.packageName.contains(str)) {
        String appName = packageInfo.applicationInfo.loadLabel(packageManager).toString();
        appLabelMap.put("label", appName);
      }
    }
    return appLabelMap;
  }
}
