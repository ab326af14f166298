/*
 * Reports the network usage of prefetch downloads as SDK_DOWNLOAD_TRAFFIC events; initialization
 * hands it to the config updater and the prefetch scheduler. Each report with a positive byte
 * count becomes a JSON properties object, serialized into the Bundle's "props" string next to the
 * raw byte count.
 */
package com.elderix.sdk.cache;

import android.os.Bundle;

import com.elderix.sdk.context.AppEnvironment;
import com.elderix.sdk.download2.PrefetchItem;
import com.elderix.sdk.tracking.EventBuilder;
import com.elderix.sdk.tracking.EventKey;
import com.elderix.sdk.util.Logger2;

import org.json.JSONObject;

final class DownloadTrafficListener implements AppEnvironment {

    private final SdkCore sdk;

    /* package */ DownloadTrafficListener(SdkCore sdk) {
        this.sdk = sdk;
    }

    @Override
    public final void onDownloadTraffic(PrefetchItem item, long length, int error) {
        try {
            Logger2.log("Download traffic, file [%s], traffic [%d], error [%d]",
                    new Object[]{item.getFileName(), Long.valueOf(length), Integer.valueOf(error)});

            // Zero or negative traffic is only logged, not dispatched.
            if (length > 0) {

                JSONObject props = new JSONObject();

                EventBuilder.put(props, EventKey.FILE_NAME, item.getFileName());
                EventBuilder.put(props, EventKey.URL_PATH, item.url);
                EventBuilder.put(props, EventKey.TOTAL_FILE_SIZE, Long.valueOf(item.fileSize));
                EventBuilder.put(props, EventKey.DOWNLOADED_SIZE, Long.valueOf(item.loadedBytes));
                EventBuilder.put(props, EventKey.DATA_USAGE, Long.valueOf(length));
                // The try count is three minus the item's retries, so retries 1 gives 2.
                EventBuilder.put(props, EventKey.TRY_COUNT, Integer.valueOf(3 - item.retries));
                EventBuilder.put(props, EventKey.ERROR_CODE, Integer.valueOf(error));

                Bundle data = new Bundle();
                data.putInt("type", EventType.SDK_DOWNLOAD_TRAFFIC.ordinal());
                data.putLong("download_traffic", length);
                data.putString("props", props.toString());

                this.sdk.eventDispatcher.dispatch(data);
            }
        } catch (Exception e) {
            // Exceptions are logged and dropped, so a failing report does not propagate to the
            // download code that called it.
            Logger2.logError(e);
        }
    }
}
