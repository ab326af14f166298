/*
 * Loads an ad's image files into the bitmap cache and reports to a GroupListener once all of them
 * have loaded. The constructor picks files by layout: every image asset for a non-rich-media ad or
 * a DEFAULT layout, and for PANORAMIC the action button image plus the cover file if it exists on
 * disk. It sets pendingCount to the number of requests before enqueuing them. Each loaded bitmap
 * counts down and the last one calls onGroupReady, while a missing file cancels every request and
 * calls onAdReady instead. With no files, onGroupReady runs inside the constructor.
 */
package com.elderix.sdk.cache;

import android.content.Context;
import android.graphics.Bitmap;

import com.elderix.sdk.media.BitmapRequest;
import com.elderix.sdk.cache.filter.AssetValidator;
import com.elderix.sdk.config.ServerConfig;
import com.elderix.sdk.model.Ad2;
import com.elderix.sdk.model.asset.AdField;
import com.elderix.sdk.model.asset.Asset;
import com.elderix.sdk.model.asset.AssetType;
import com.elderix.sdk.model.asset.ImageAsset;
import com.elderix.sdk.model.format.LayoutType;
import com.elderix.sdk.util.Logger2;
import com.elderix.sdk.util.StorageUtil;
import com.torrobex.sdk.RequestInfo;

import java.io.File;
import java.util.ArrayList;

final class AssetLoader {
    final AdRequestManager owner;
    public String placement = null;
    public Ad2 ad = null;
    public GroupListener listener = null;
    public RequestInfo requestInfo = null;

    ArrayList<BitmapRequest> assets = null;
    public int pendingCount = 0;

    public AssetLoader(final AdRequestManager owner, String placement, final Ad2 ad,
                       final GroupListener listener, final RequestInfo requestInfo) {
        this.owner = owner;
        this.placement = placement;
        this.ad = ad;
        this.listener = listener;
        this.requestInfo = requestInfo;

        this.assets = new ArrayList<BitmapRequest>();

        // Non-rich-media ads always take the DEFAULT branch, whatever their layoutType.
        LayoutType layoutType = ((ad.isRichMedia) ? ad.layoutType : LayoutType.DEFAULT);
        switch (layoutType) {
            case DEFAULT:
                for (Asset a : ad.getAssets().values()) {
                    if (a.type == AssetType.IMAGE) {
                        ImageAsset imgAsset = (ImageAsset) a;
                        addImageAsset(ad, imgAsset);
                    }
                }
                break;

            case PANORAMIC:
                ImageAsset target2 = (ImageAsset) ad.getAsset(AdField.ACTION_BUTTON);
                if (target2 != null) {
                    addImageAsset(this.ad, target2);
                }

                // cover
                String fileName = AssetValidator.buildCoverFileName(this.ad, false);
                String key = this.ad.id + "_" + fileName;
                String path = StorageUtil.getPaths(owner.context.context).assetDir + fileName;
                // The cover is requested only when its file already exists, so a missing cover
                // never reaches onFileMissing.
                if (new File(path).exists())
                    addAsset(this.ad, key, path);
                break;
            default:
                break;
        }
        // Set before any enqueue, so a callback fired during enqueuing counts down from the full
        // total.
        this.pendingCount = this.assets.size();

        // request assets
        if (this.pendingCount == 0) {
            if (this.listener != null)
                this.listener.onGroupReady(this.placement, this.ad);
        } else {
            for (BitmapRequest br : assets)
                owner.cache.enqueue(br);
        }
    }

    private void addAsset(final Ad2 ad, final String key, final String path) {
        assets.add(new BitmapRequest() {
            @Override
            public void onPending() {
            }

            @Override
            public void onBitmapLoaded(Bitmap bmp) {
                // Each loaded bitmap decrements the count. With two assets, the second load
                // reaches 0 and reports the group ready.
                if (--pendingCount == 0 && listener != null)
                    listener.onGroupReady(placement, AssetLoader.this.ad);
            }

            @Override
            public String getKey() {
                return key;
            }

            @Override
            public String getPath() {
                return path;
            }

            @Override
            public void onFileMissing(String key) {
                if (ServerConfig.debugEnabled)
                    Logger2.warn(String.format("Campaign(%s) Asset not valid mark NEED_CREATIVE %s",
                            AssetLoader.this.ad.id, (key != null) ? ("name(" + key + ")") : ""));

                // One missing file cancels every request in the set, including ones that already
                // loaded.
                for (BitmapRequest br : assets)
                    owner.cache.cancel(br);
                if (listener != null)
                    listener.onAdReady(ad);
            }
        });
    }

    private void addImageAsset(final Ad2 ad, final ImageAsset target) {
        String fileName = target.fileName;
        String key = ad.id + "_" + fileName;
        Context context = owner.getContext();
        // Without a context the path is null.
        String path = (context != null) ? StorageUtil.getPaths(context).assetDir + fileName : null;
        addAsset(ad, key, path);
    }

}
