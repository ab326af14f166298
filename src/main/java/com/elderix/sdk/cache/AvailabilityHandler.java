/*
 * Records, once per campaign, that an ad's creatives have become available, and turns that into
 * cached-campaign state and tracking events. The file size comes from one of two sources: summing
 * the assets still to download when the ad has no unit id (-1), or asking the ad itself otherwise,
 * where a size of zero marks the ad unavailable. The ad stays available only when a campaign with
 * the same id is already in the campaign repository. On a match, both ads become READY, the
 * campaign record is saved, the load listener is told, and an AD_FETCH bundle carrying the built
 * props is posted.
 */
package com.elderix.sdk.cache;

import android.os.Bundle;

import com.elderix.sdk.config2.AdRepository;
import com.elderix.sdk.context.AvailabilityListener;
import com.elderix.sdk.handler.CampaignRepository;
import com.elderix.sdk.cache2.CampaignRecord;
import com.elderix.sdk.model.Ad2;
import com.elderix.sdk.model.CreativeState;
import com.elderix.sdk.model.asset.Asset;
import com.elderix.sdk.tracking.BundleFactory;
import com.elderix.sdk.tracking.EventKey;
import com.elderix.sdk.util.MediaFiles;

import java.util.Map;

import org.json.JSONObject;

/**
 * Shares the SdkContext's processed map with SdkContext.clearProcessed, which re-arms a campaign
 * for another pass.
 */
final class AvailabilityHandler implements AvailabilityListener {

  final SdkContext sdkContext;

  AvailabilityHandler(SdkContext sdkContext) {
    this.sdkContext = sdkContext;
  }

  @Override
  public final void onAvailabilityChanged(Ad2 ad, boolean isReuse) {
    SdkContext sdkContext = this.sdkContext;
    // Each campaign id is handled only on its first call; later calls return at once until
    // clearProcessed removes the id.
    if (!sdkContext.processed.containsKey(ad.campaignId)) {
      sdkContext.processed.put(ad.campaignId, true);
      long fileSize = 0;
      JSONObject props = null;
      // With unit id -1, only assets that still need downloading count. For example, two such
      // assets declared at 1200 and 800 give a TOTAL_FILE_SIZE of 2000, and the sum is 0 when the
      // ad is not available.
      if (ad.getUnitId() == -1) {
        if (ad.available) {
          for (Map.Entry<String, Asset> entry : ad.assets.entrySet()) {
            if (entry.getValue().needsDownload()) {
              fileSize += MediaFiles.declaredSize(entry.getValue());
            }
          }
        }

        props = BundleFactory.createProps(ad);
        BundleFactory.put(props, EventKey.TOTAL_FILE_SIZE, fileSize);
        BundleFactory.put(props, EventKey.CAMPAIGN_ID, ad.campaignId);
        if (ad.adListRef != null) {
          BundleFactory.put(props, EventKey.AD_LIST_REF, ad.adListRef);
        }
      } else {
        fileSize = ad.getFileSize(sdkContext.context);
        // A size of zero or less marks the ad unavailable and leaves props null. The later block
        // that reads props is then skipped, because it needs ad.available.
        if (fileSize > 0) {
          props = BundleFactory.createPrefetchProps(ad);
          BundleFactory.put(props, EventKey.REUSE, isReuse ? 1 : 0);
          BundleFactory.put(props, EventKey.TOTAL_FILE_SIZE, fileSize);
          BundleFactory.put(props, EventKey.CAMPAIGN_ID, ad.campaignId);
        } else {
          ad.available = false;
        }
      }

      if (ad.available) {
        // Mark the matching cached campaign as ready and persist its record
        boolean found = false;
        CampaignRepository repository = sdkContext.campaignRepository;
        if (repository.campaigns != null && repository.campaigns.size() > 0) {
          // Only the first cached campaign with this id is updated; the loop breaks after it.
          for (Ad2 cached : repository.campaigns) {
            if (cached.campaignId.equals(ad.campaignId)) {
              cached.setState(CreativeState.READY);
              ad.setState(CreativeState.READY);
              ad.createdTime = cached.getCreatedTime();
              String campaignId = ad.campaignId;
              int state = CreativeState.READY.ordinal();
              CampaignRecord record = repository.campaignStatuses.get(campaignId);
              if (record != null) {
                record.status = state;
                record.reused = isReuse ? 1 : 0;
                record.totalFileSize = fileSize;
                // The whole record is written back, so lastView, the impression and click totals
                // and allowedImpression are passed through unchanged with the new status, reuse
                // flag and size.
                repository.campaignDb.saveCampaign(campaignId, record.status, record.reused, record.totalFileSize, record.lastView, record.totalImpression, record.totalClick, record.allowedImpression);
              }
              found = true;
              break;
            }
          }
        }

        if (found) {
          AdRepository _adRepository = sdkContext.adRepository;
          PersistentStore _persistentStore = sdkContext.persistentStore;

          if (_adRepository != null && _persistentStore != null && ad != null && _adRepository.testMode) {
            Bundle data = new Bundle();
            data.putInt("type", EventType.TASK_DOWNLOAD_PREVIEW_OK.ordinal());
            data.putString("ADPROFILE", ad.toString());
            _persistentStore.post(data);
          }

          if (sdkContext.adLoadListener != null) {
            sdkContext.adLoadListener.onAdLoaded(ad, SdkEvent.PROFILE_READY);
          }

          // props is non-null here, because available can only still be true after a branch that
          // built it.
          Bundle data = new Bundle();
          data.putInt("type", EventType.AD_FETCH.ordinal());
          data.putInt("unit_id", ad.getUnitId());
          data.putString("props", props.toString());
          sdkContext.persistentStore.post(data);
        } else {
          // An ad with no cached campaign of the same id is treated as unavailable, even when its
          // files were found.
          ad.available = false;
        }
      }
    }
  }
}
