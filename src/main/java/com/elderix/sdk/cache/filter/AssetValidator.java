/*
 * Decides whether a cached ad may be shown and prepares its local files. The eligibility checks
 * (pause, deadline, gap, impression caps, pacing, label windows, slot targeting, tag lists and
 * format type) are combined in isBlockedNow and isPlayable. Schedule, slot and tag-group helpers
 * answer narrower questions. prepareAssets runs four steps in a fixed order: it writes text assets
 * to storage, posts each VPAID file once to the main thread, extracts a cover frame from the
 * video, and extracts a blurred end-card frame. It records new images and dimensions in both the
 * Ad2 asset map and its JSON. The only shared state is pendingFiles, which is locked on itself.
 */
package com.elderix.sdk.cache.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;

import com.elderix.sdk.config.ServerConfig;
import com.elderix.sdk.model.Ad2;
import com.elderix.sdk.model.AdProvider;
import com.elderix.sdk.model.FreqCapConfig;
import com.elderix.sdk.model.Schedule;
import com.elderix.sdk.model.TagGroup;
import com.elderix.sdk.model.CreativeState;
import com.elderix.sdk.model.asset.AdField;
import com.elderix.sdk.model.asset.Asset;
import com.elderix.sdk.model.asset.AssetMap;
import com.elderix.sdk.model.asset.AssetType;
import com.elderix.sdk.model.asset.ImageAsset;
import com.elderix.sdk.model.asset.RemoteFileAsset;
import com.elderix.sdk.model.asset.TextFileAsset;
import com.elderix.sdk.model.asset.VideoAsset;
import com.elderix.sdk.model.format.AdFormat;
import com.elderix.sdk.tracking.AppConfig;
import com.elderix.sdk.util.ImageBlur;
import com.elderix.sdk.util.Logger2;
import com.elderix.sdk.util.MediaFiles;
import com.elderix.sdk.util.StorageUtil;
import com.elderix.sdk.util.StringUtils;
import com.elderix.sdk.util.TextFileHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import org.json.JSONObject;

public final class AssetValidator {

    /**
     * Names of VPAID files already posted to the main looper, so the same file is not posted
     * twice. Access in prepareAssets synchronizes on this set.
     */
    static Set<String> pendingFiles = new HashSet<String>();

    /**
     * The cap is freqCap.maxImpressions only when hasFreqCap is set, so freqCap is not read
     * otherwise; -1 means no cap. For example, a cap of 3 with 3 impressions counts as capped.
     */
    private static boolean isFrequencyCapped(Ad2 ad) {
        return (ad.hasFreqCap ? ad.freqCap.maxImpressions : -1) != -1 && ad.impressionCount() >= (ad.hasFreqCap ? ad.freqCap.maxImpressions : -1);
    }

    /**
     * -1 means unlimited; any other value must be positive for the ad to still be served.
     */
    private static boolean hasImpressionsLeft(Ad2 ad) {
        int n = ad.impressionsLeft();
        return n == -1 || n > 0;
    }

    /**
     * Both counts get +1 so a fresh ad never divides by zero. For example, shown 0 and
     * impressionCount 9 give 1/10 = 0.1, which is exceeded when minCtr is 0.2.
     */
    private static boolean isPacingExceeded(Ad2 ad) {
        return (double)(ad.shown + 1) / (double)(ad.impressionCount() + 1) < ad.freqCap.minCtr;
    }

    /**
     * True when any label of conf has an entry whose window covers timeMills and whose count has
     * reached its limit. The distance is absolute, so a time up to period before startTime
     * also counts. For example, startTime 1000 and period 500 cover times from 501 to
     * 1499. A null conf, or a label with no map, never blocks.
     */
    public static boolean isInActiveWindow(FreqCapConfig conf, long timeMills, FrequencyCap frequencyCap) {
        if(conf != null) {
            boolean flag = false;
            for(String label : conf.getLabelNames()) {
                boolean flag1 = false;

                // The entries for a label are read as a map from Integer to CacheEntry; a label
                // with no map is skipped.
                Map<Integer, CacheEntry> cacheEntryMap = (Map<Integer, CacheEntry>) frequencyCap.get(label);
                if(cacheEntryMap != null) {
                    Iterator<Map.Entry<Integer, CacheEntry>> entries = cacheEntryMap.entrySet().iterator();

                    while(entries.hasNext()) {
                        Map.Entry<Integer, CacheEntry> entry = entries.next();
                        CacheEntry cacheEntry = entry.getValue();
                        // An entry blocks only when both hold: the time is inside its window and
                        // the count has reached the limit. With limit 2, count 1 inside the window
                        // does not block.
                        boolean active = Math.abs(timeMills - cacheEntry.startTime) < cacheEntry.period && cacheEntry.count >= cacheEntry.limit;
                        if(active == true) {
                            flag1 = true;
                            break;
                        }
                    }
                }

                if(flag1) {
                    flag = true;
                    break;
                }
            }

            if(flag) {
                return true;
            }
        }

        return false;
    }

    /**
     * Runs the checks in a fixed order and returns true at the first one that fails. The order is
     * pause, deadline, gap, frequency cap, remaining impressions, pacing, label windows, slot
     * targeting, enabled state with the tag list, and finally format type. It returns false only
     * when every check passes.
     */
    public static boolean isBlockedNow(Ad2 ad, long timeMills, long adGap, int slotId, boolean ignoreGap, List<String> tagGroupList, FrequencyCap frequencyCap, int adType) {

        if(ad.isPaused()) {
            return true;
        } else {
            // A null schedule or a deadline of -1 means no deadline; the deadline itself is still
            // allowed because the comparison is <=.
            boolean flag = ad.schedule == null || ad.schedule.deadline == -1L || timeMills <= ad.schedule.deadline;

            if(!flag) {
                return true;
            } else {
                // The gap is enforced only when ignoreGap is true. For example, with adGap 30000
                // and the ad last shown 10000 ms ago, it is blocked.
                boolean flag2 = ignoreGap && timeMills - ad.lastShownTime() < adGap;
                if(flag2) {
                    return true;
                } else {
                    boolean frequencyCapped = isFrequencyCapped(ad);
                    if(frequencyCapped) {
                        return true;
                    } else {
                        boolean hasLeft = hasImpressionsLeft(ad);
                        if(!hasLeft) {
                            return true;
                        } else {
                            boolean pacingExceeded = isPacingExceeded(ad);
                            if(pacingExceeded) {
                                return true;
                            } else {
                                boolean inActiveWindow = isInActiveWindow(ad.freqCap, timeMills, frequencyCap);
                                if(inActiveWindow) {
                                    return true;
                                } else {
                                    boolean ready = isReadyForSlot(ad, slotId);
                                    if(!ready) {
                                        return true;
                                    } else {
                                        // An ad that is not enabled is blocked. Otherwise it is
                                        // blocked only when its key is non-blank and appears in
                                        // tagGroupList, so a blank key is never blocked by the
                                        // list.
                                        boolean flag3 = !isEnabled(ad) ? true : (StringUtils.isBlank(ad.key()) ? false : tagGroupList.contains(ad.key()));
                                        if(flag3) {
                                            return true;
                                        } else {
                                            return !isAllowedByType(adType, ad.format());
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Only VPAID formats consult AppConfig; every other format is allowed for any adType.
     */
    private static boolean isAllowedByType(int adType, AdFormat adFormat) {
        return AdFormat.isVpaid(adFormat)?AppConfig.isTypeAllowed(adType):true;
    }

    /**
     * Passes ignoreGap as true, so the adGap check always applies here.
     */
    public static boolean isBlocked(Ad2 ad, long timeMills, long adGap, int slotId, List<String> tagGroupList, FrequencyCap frequencyCap, int adType) {
        return isBlockedNow(ad, timeMills, adGap, slotId, true, tagGroupList, frequencyCap, adType);
    }

    /**
     * False for a null ad or one without hasFreqCap; otherwise the schedule decides.
     */
    public static boolean isReadyAt(Ad2 ad, long at) {
        return !isEnabled(ad)?false:isInSchedule(ad.schedule, at);
    }

    /**
     * Returns true only for a non-null ad whose hasFreqCap flag is set.
     */
    private static boolean isEnabled(Ad2 ad) {
        return ad != null && ad.hasFreqCap;
    }

    /**
     * Returns false for a null schedule. Otherwise it derives a weekday and an hour from the
     * instant, checks them against the hour slots, and then checks the start and end bounds.
     */
    public static boolean isInSchedule(Schedule schedule, long at) {
        if(schedule == null) {
            return false;
        } else {
            float hour;
            int weekDay;
            if(!schedule.isUserTz) {
                float offset = schedule.tzOffset;
                // Time is read in GMT and shifted by tzOffset hours, which may be fractional.
                Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
                calendar.setTimeInMillis(at);
                // DAY_OF_WEEK runs 1 to 7 with Sunday as 1. One is subtracted when the calendar's
                // first day is Sunday, which depends on the default locale, giving Sunday as 0
                // like Date.getDay.
                weekDay = calendar.get(Calendar.DAY_OF_WEEK) - (calendar.getFirstDayOfWeek() == 1?1:0);
                // Minutes become a fraction of the hour before the offset is added. For example,
                // 23:30 GMT with offset 2 gives 25.5, which rolls over to hour 1.5 of the next
                // weekday.
                hour = (float)calendar.get(Calendar.HOUR_OF_DAY) + (float)calendar.get(Calendar.MINUTE) / 60.0F + offset;
                if(hour < 0.0F) {
                    --weekDay;
                    hour += 24.0F;
                } else if(hour >= 24.0F) {
                    ++weekDay;
                    hour -= 24.0F;
                }

                // Wraps the weekday after the day shift: below 0 adds 7 and above 7 subtracts 7.
                if(weekDay < 0) {
                    weekDay += 7;
                } else if(weekDay > 7) {
                    weekDay -= 7;
                }
            }else {
                // Uses the device's default time zone through Date getters; the hour here is
                // whole, with no minutes.
                Date now = new Date(at);
                hour = (float)now.getHours();
                weekDay = now.getDay();
            }

            // Per-day entries are bitmasks of the hours of that day; otherwise one '1' or '0' per hour
            boolean valid = (schedule.weekTimeSlots == null?schedule.timeSlots != null && schedule.timeSlots.charAt((int)hour) == 49:(weekDay >= 0 && weekDay < schedule.weekTimeSlots.length() && ((1 << (int)hour & schedule.weekTimeSlots.optInt(weekDay, 16777215)) != 0)));
            if(!valid) {
                return false;
            } else {
                // startTime is inclusive and endTime is exclusive.
                return schedule.startTime <= at && schedule.endTime > at;
            }
        }
    }


    /**
     * False for an ad that is not enabled; otherwise the schedule's slot lists decide.
     */
    public static boolean isReadyForSlot(Ad2 ad, int slotId) {
        return !isEnabled(ad) ? false : matchesTarget(ad.schedule, slotId);
    }

    /**
     * A whitelist takes precedence: when present, the blacklist is ignored. With neither list
     * present, every slot matches, but a null schedule matches none.
     */
    public static boolean matchesTarget(Schedule schedule, int slotId) {
        if(schedule == null) {
            return false;
        }else {
            Set<Integer> walist = schedule.whitelist;
            Set<Integer> balist = schedule.blacklist;
            if(walist != null) {
                return walist.contains(slotId);
            } else if(balist != null) {
                return !balist.contains(slotId);
            } else {
                return true;
            }
        }
    }

    /**
     * Each tag group is an AND of tags, and the groups are ORed together. For example, groups
     * {a,b} and {c} with tagSet {c} give true. An empty group matches any tagSet. A null provider
     * or one with no groups also returns true.
     */
    public static boolean matchesAnyGroup(AdProvider provider, Set<String> tagSet) {
        if(provider != null && provider.tagGroups.length != 0) {
            TagGroup[] tagGroups = provider.tagGroups;

            for(TagGroup group : tagGroups) {
                boolean allDefined = true;
                Iterator<String> tags = group.iterator();

                while(tags.hasNext()) {
                    boolean contains = tagSet.contains(tags.next());
                    if(!contains) {
                        allDefined = false;
                        break;
                    }
                }

                if(allDefined) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    /**
     * Builds a bracketed, comma-separated list of the tags from tagSet that appear in at least one
     * group, in tagSet's iteration order. For example, tagSet {x,a} with the single group {a,b}
     * gives "[a]". It returns null when there are no groups or tagSet is empty, and "[]" when
     * nothing matches.
     */
    public static String buildTagFilter(Ad2 ad, Set<String> tagSet) {
        AdProvider provider = ad.provider;
        if(provider.tagGroups.length != 0 && tagSet.size() > 0) {
            TagGroup[] tagGroups = provider.tagGroups;
            StringBuilder buffer = new StringBuilder("[");

            for(String tag : tagSet) {
                for(TagGroup group : tagGroups) {
                    if(group.indexOf(tag) != -1) {
                        buffer.append(tag);
                        buffer.append(",");
                        break;
                    }
                }
            }

            if(buffer.length() > 1) {
                // Drops the trailing comma only when at least one tag was appended.
                buffer.setLength(buffer.length() - 1);
            }

            return buffer.append("]").toString();
        } else {
            return null;
        }
    }

    /**
     * Applies the isBlockedNow checks in positive form and additionally requires the READY state.
     * It does not check the deadline, the gap, label windows or the tag list.
     */
    public static boolean isPlayable(Ad2 ad, int slotId, int adType) {
        return !isEnabled(ad)?false:(ad.state() != CreativeState.READY?false:(ad.isPaused()?false:(isFrequencyCapped(ad)?false:(!hasImpressionsLeft(ad)?false:(isPacingExceeded(ad)?false:(!isReadyForSlot(ad, slotId)?false:isAllowedByType(adType, ad.format())))))));
    }

    /**
     * Reports a missing cover only for ads with a VIDEO asset: either there is no COVER entry, or
     * the cover is local (needsDownload false) and its file is absent. A cover that still needs
     * downloading is not reported.
     */
    public static boolean hasMissingCoverFile(Context context, AssetMap assetMap) {
        if(assetMap != null && assetMap.has(AdField.VIDEO)) {
            if (!assetMap.has(AdField.COVER)) {
                Logger2.log("video no cover ");
                return true;
            }

            ImageAsset ia = (ImageAsset)assetMap.get2(AdField.COVER);
            if(!ia.needsDownload()) {
                String coverFile = StorageUtil.get(context).rootPath + ia.fileName;
                File file = new File(coverFile);
                Logger2.log("video has cover " + coverFile);
                if(!file.exists()) {
                    Logger2.log("video has cover but no file");
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Uses the last five digits of the ad id (or the slot id when the id is -1), then the first 2
     * or 3 characters of the IMAGE1 base name plus "coverp" or "cover", then the extension. For
     * example, id 1234567 and base name abcdef with extension png give 34567_abcoverp.png when
     * playable and 34567_abccover.png otherwise.
     */
    public static String buildCoverFileName(Ad2 ad, boolean isPlayable) {
        String oriCoverPrefix = isPlayable ? "coverp" : "cover";
        int len = isPlayable ? 2 : 3;
        String imageUrl = ((ImageAsset)ad.getAsset(AdField.IMAGE1)).url;
        String oriCoverName = StringUtils.getBaseName(imageUrl).substring(0, len) + oriCoverPrefix;
        long campaignId = ad.getId() == -1? ad.getSlotId() : ad.getId();
        String oriPrefix = String.valueOf(campaignId);
        oriPrefix = oriPrefix.substring(Math.max(0, oriPrefix.length() - 5));
        String extension = StringUtils.getExtension(imageUrl);
        // An empty extension adds no dot.
        extension = extension.equals("")?"":"." + extension;
        return String.format("%s_%s%s", new Object[]{oriPrefix, oriCoverName, extension});
    }

    /**
     * Only panoramic formats add keys; both the playable and the plain cover names are marked
     * true.
     */
    public static void putCoverKeys(Ad2 ad, Map<String, Boolean> cacheMap) {
        if(AdFormat.isPanoramic(ad.format())) {
            String playableCover = buildCoverFileName(ad, true);
            String oriCover = buildCoverFileName(ad, false);
            cacheMap.put(playableCover, true);
            cacheMap.put(oriCover, true);
        }

    }

    /**
     * Returns false as soon as any step fails, including any Throwable, which is logged. Some
     * failures also delete the video file. It returns true when every needed step succeeds or
     * nothing needed doing. The stream, bitmap and retriever are released in finally.
     */
    public static boolean prepareAssets(Context context, Ad2 ad, long adCacheTime) throws IOException {
        FileOutputStream coverBitmapStream = null;
        Bitmap coverBitmap = null;
        MediaMetadataRetriever retriever = null;

        try {
            AssetMap assetMap = ad.getAssets();
            // Text files are written only when the asset map declares a TEXT_FILE type; assets
            // with null text are skipped.
            if(assetMap != null && assetMap.assetTypes.contains(AssetType.TEXT_FILE)) {
                String sdcard = StorageUtil.get(context).rootPath;
                Iterator assets = assetMap.values().iterator();

                while(assets.hasNext()) {
                    Asset asset = (Asset)assets.next();
                    if(asset.type == AssetType.TEXT_FILE) {
                        TextFileAsset textAsset = (TextFileAsset)asset;
                        String content = textAsset.text;
                        if(content != null) {
                            String filename = sdcard + textAsset.fileName;
                            File textFile = new File(filename);
                            // Rewrite only when the file is missing or its content differs
                            if(!textFile.exists() || !content.equals(TextFileHelper.readFile(filename, "utf-8"))) {
                                TextFileHelper.writeFile(filename, content);
                                if(ServerConfig.debugEnabled) {
                                    Logger2.log("save " + textFile.getName());
                                }
                            }
                        }
                    }
                }
            }

            boolean isVpaid = AdFormat.isVpaid(ad.format());
            if(isVpaid) {
                RemoteFileAsset vpaidAsset = (RemoteFileAsset)ad.getAsset(AdField.VPAID);
                // Acts only when MediaFiles.checkStatus returns 4. The check and add happen under
                // the lock, so concurrent callers post each file name once to the main thread.
                if(vpaidAsset != null && MediaFiles.checkStatus(context, vpaidAsset) == 4) {
                    String vpaidPath = StorageUtil.get(context).rootPath + vpaidAsset.fileName;
                    final String filename1 = vpaidAsset.fileName;
                    synchronized(pendingFiles) {
                        if(!pendingFiles.contains(filename1)) {
                            pendingFiles.add(filename1);
                            Handler handler = new Handler(context.getMainLooper());
                            handler.post(new VpaidFileTask(context, vpaidPath, filename1));
                        }
                    }
                }
            }

            // A cover frame is extracted only when hasMissingCoverFile reports one missing.
            boolean missingCover = hasMissingCoverFile(context, assetMap);
            if(missingCover) {
                VideoAsset video = (VideoAsset)ad.getAsset(AdField.VIDEO);
                String sdcard1 = StorageUtil.get(context).rootPath;
                String videoFile = sdcard1 + video.fileName;
                // The cover name is the video file name up to its first dot, so a.b.mp4 gives a.
                String coverName = video.fileName.split("\\.")[0];
                File videoFile1 = new File(videoFile);
                if(!videoFile1.exists()) {
                    return false;
                }

                // Video files below 50 KB are deleted
                if(videoFile1.length() < 51200L) {
                    videoFile1.delete();
                    Logger2.log("delete " + videoFile);
                    return false;
                }

                retriever = new MediaMetadataRetriever();
                retriever.setDataSource(videoFile);
                // Key 9 is the duration in milliseconds, returned as a string. A value that does
                // not parse throws, and the catch returns false without deleting the file.
                String durationStr = retriever.extractMetadata(9);
                Logger2.log("get duration = " + durationStr);
                if(StringUtils.isBlank(durationStr) || Long.parseLong(durationStr) == 0L) {
                    videoFile1.delete();
                    Logger2.log("delete " + videoFile);
                    return false;
                }

                long cacheTime = adCacheTime;
                // A negative cache time falls back to 100 ms.
                if(cacheTime < 0L) {
                    cacheTime = 100L;
                }

                // Cover is the frame at the given time in milliseconds
                coverBitmap = retriever.getFrameAtTime(cacheTime * 1000L, 2);
                if(coverBitmap == null) {
                    Logger2.log("can not retrieve cover bitmap " + videoFile);
                    videoFile1.delete();
                    return false;
                }

                File coverFile = new File(sdcard1, coverName + ".jpg");
                // An existing cover file is kept as it is, but the asset below still points to it.
                if(!coverFile.exists()) {
                    coverBitmapStream = new FileOutputStream(coverFile);
                    coverBitmap.compress(Bitmap.CompressFormat.JPEG, 100, coverBitmapStream);
                    coverBitmapStream.flush();
                }

                int w = coverBitmap.getWidth();
                int h = coverBitmap.getHeight();
                JSONObject json = ad.json();
                JSONObject assets = json.getJSONObject("assets");
                // The frame's size overrides the recorded video size, in both the VideoAsset and
                // the ad JSON.
                if(w != video.width || h != video.height) {
                    video.width = w;
                    video.height = h;
                    JSONObject videoJson = assets.getJSONObject("video");
                    videoJson.put("width", w);
                    videoJson.put("height", h);
                }

                // The new cover points to the local JPEG, with size -1 and updated_time 0, and is
                // parsed into the COVER slot.
                JSONObject cover = new JSONObject();
                cover.put("type", "IMAGE");
                cover.put("width", w);
                cover.put("height", h);
                cover.put("size", -1);
                cover.put("updated_time", 0L);
                cover.put("url", "file://" + coverFile.getAbsolutePath());
                assets.put("cover", cover);
                ImageAsset coverAsset = ImageAsset.parse(ad.getId(), "cover", cover);
                ad.setAsset(AdField.COVER, coverAsset);
                VideoAsset videoAsset = (VideoAsset)ad.getAsset(AdField.VIDEO);
                long videoDuration = Long.parseLong(durationStr);
                // When the measured duration differs, the video asset is rebuilt from JSON with
                // that duration, and setUpdatedTime receives the duration value.
                if(videoAsset.duration != videoDuration) {
                    JSONObject newVideo = new JSONObject();
                    newVideo.put("type", "VIDEO");
                    newVideo.put("width", videoAsset.width);
                    newVideo.put("height", videoAsset.height);
                    newVideo.put("size", videoAsset.size);
                    newVideo.put("updated_time", videoAsset.updatedTime);
                    newVideo.put("url", videoAsset.url);
                    newVideo.put("md5", videoAsset.md5);
                    newVideo.put("duration", videoDuration);
                    Logger2.log("renew video asset, old duration: " + videoAsset.duration + " , new duration: " + videoDuration, new Object[0]);
                    videoAsset = VideoAsset.parse(ad.getId(), "video", newVideo);
                    ad.setAsset(AdField.VIDEO, videoAsset);
                    ad.setUpdatedTime(videoDuration);
                    ad.json().getJSONObject("assets").put("video", newVideo);
                }
            }

            boolean isEndcard = AdFormat.isEndcard(ad.format());
            if(isEndcard) {
                boolean missingEndCard = false;
                // An end card counts as missing only for video ads: either ENDCARD1 is absent, or
                // it is local and its file does not exist.
                if(assetMap != null && assetMap.has(AdField.VIDEO)) {
                    if(assetMap.has(AdField.ENDCARD1)) {
                        ImageAsset endCardAsset = (ImageAsset)assetMap.get2(AdField.ENDCARD1);
                        if(!endCardAsset.needsDownload()) {
                            String filename2 = StorageUtil.get(context).rootPath + endCardAsset.fileName;
                            File endCardImage = new File(filename2);
                            Logger2.log("video has end card " + filename2);
                            if(!endCardImage.exists()) {
                                Logger2.log("video has end card but no file", new Object[0]);
                                missingEndCard = true;
                            }
                        }
                    } else {
                        Logger2.log("video no end card", new Object[0]);
                        missingEndCard = true;
                    }
                } else {
                    missingEndCard = false;
                }

                if(missingEndCard) {
                    VideoAsset videoAsset2 = (VideoAsset)ad.getAsset(AdField.VIDEO);
                    String sdcard2 = StorageUtil.get(context).rootPath;
                    String videoFile2 = sdcard2 + videoAsset2.fileName;
                    String endCardName = videoAsset2.fileName.split("\\.")[0];
                    File videoFile3 = new File(videoFile2);
                    if(!videoFile3.exists()) {
                        return false;
                    }

                    if(videoFile3.length() < 51200L) {
                        videoFile3.delete();
                        Logger2.log("delete " + videoFile2, new Object[0]);
                        return false;
                    }

                    retriever = new MediaMetadataRetriever();
                    retriever.setDataSource(videoFile2);
                    String durationStr1 = retriever.extractMetadata(9);
                    Logger2.log("get duration = " + durationStr1, new Object[0]);
                    if(StringUtils.isBlank(durationStr1) || Long.parseLong(durationStr1) == 0L) {
                        videoFile3.delete();
                        Logger2.log("delete " + videoFile2, new Object[0]);
                        return false;
                    }

                    // End card is taken from 100 ms before the end of the video
                    long l = Long.valueOf(durationStr1);
                    // Durations of 100 ms or less use the full duration. For example, 15000 ms
                    // becomes 14900 ms, which is 14900000 microseconds.
                    if(l > 100L) {
                        l -= 100L;
                    }

                    coverBitmap = retriever.getFrameAtTime(l * 1000L, 2);
                    if(coverBitmap == null) {
                        Logger2.log("can not retrieve end card bitmap " + videoFile2, new Object[0]);
                        videoFile3.delete();
                        return false;
                    }

                    File endCardFile = new File(sdcard2, endCardName + "_endcard.jpg");
                    // Only the blurred frame is written, and only when no file exists yet; the
                    // recorded width and height come from the unblurred frame.
                    if(!endCardFile.exists()) {
                        coverBitmapStream = new FileOutputStream(endCardFile);
                        Bitmap blurBitmap = ImageBlur.blur(coverBitmap);
                        blurBitmap.compress(Bitmap.CompressFormat.JPEG, 100, coverBitmapStream);
                        coverBitmapStream.flush();
                        blurBitmap.recycle();
                    }

                    int w1 = coverBitmap.getWidth();
                    int h1 = coverBitmap.getHeight();
                    JSONObject json1 = ad.json();
                    JSONObject assets1 = json1.getJSONObject("assets");
                    if(w1 != videoAsset2.width || h1 != videoAsset2.height) {
                        videoAsset2.width = w1;
                        videoAsset2.height = h1;
                        JSONObject videoJson1 = assets1.getJSONObject("video");
                        videoJson1.put("width", w1);
                        videoJson1.put("height", h1);
                    }

                    JSONObject endcard1 = new JSONObject();
                    endcard1.put("type", "IMAGE");
                    endcard1.put("width", w1);
                    endcard1.put("height", h1);
                    endcard1.put("size", -1);
                    endcard1.put("updated_time", 0L);
                    endcard1.put("url", "file://" + endCardFile.getAbsolutePath());
                    assets1.put("endcard1", endcard1);
                    ImageAsset endcardAsset = ImageAsset.parse(ad.getId(), "endcard1", endcard1);
                    ad.setAsset(AdField.ENDCARD1, endcardAsset);
                    // Recycled here; the finally block checks isRecycled, so it is not recycled
                    // twice.
                    coverBitmap.recycle();
                }
            }
        } catch (Throwable t) {
            // This catches JSON, parsing and cast failures alike and turns them into a false
            // result.
            Logger2.logError(t);
            return false;
        } finally {
            if(coverBitmapStream != null) {
                try {
                    coverBitmapStream.close();
                } catch (IOException ex) {
                    Logger2.logError(ex);
                }
            }

            // Covers the early returns in the cover path, where the bitmap was not yet recycled.
            if(coverBitmap != null && !coverBitmap.isRecycled()) {
                coverBitmap.recycle();
            }

            if(retriever != null) {
                retriever.release();
            }

        }

        return true;
    }
}
