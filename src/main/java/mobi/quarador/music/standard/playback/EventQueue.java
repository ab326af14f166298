/*
 * Keeps app-usage events in a persistent EventStore and sends them in gzipped, Base64-encoded
 * batches to the server's event endpoint. logEvent builds a small JSON record for each event and
 * saves it. It starts uploadEvents once the store reaches flushThreshold, and refuses the event
 * when maxQueueSize is already reached. uploadEvents reads at most minBatchSize stored events,
 * strips their ids, compresses the array and posts it with encrypted form fields through the
 * shared OkHttp client, passing the id of the batch's last event to UploadCallback. init must run
 * first, since both paths use the store and context it sets.
 */
package mobi.quarador.music.standard.playback;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.GZIPOutputStream;

import mobi.quarador.music.api.MembershipApiManager;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.crypto.Base64Codec;
import mobi.quarador.music.standard.crypto.TripleDesCipher;
import mobi.quarador.music.standard.server.Environment2;
import mobi.quarador.music.standard.util.AccountHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class EventQueue {

    private static final String TAG = "EventQueue";

    /**
     * Once the store holds this many events, logEvent drops each new one and starts an upload
     * instead.
     */
    public int maxQueueSize = 10;
    /**
     * logEvent starts an upload right after adding an event that brings the stored count to this
     * value.
     */
    public int flushThreshold = 10;
    /**
     * Upper bound on events per upload, since count is min(minBatchSize, stored count): 25 stored
     * gives 10, and 4 stored gives 4.
     */
    public int minBatchSize = 10;

    Context context;

    protected EventStore cache;
    /**
     * True while uploadEvents is building a request, so getAndSet lets only one caller in at a
     * time. It is cleared on an empty batch, on a JSON error and in the finally around the
     * request.
     */
    AtomicBoolean uploading = new AtomicBoolean(false);
    private boolean paused = false;

    /**
     * A new SimpleDateFormat on each call, because instances are not thread-safe. Locale.US keeps
     * the digits ASCII, and the output is local time to the second with a zone offset.
     */
    private static String currentTimestamp() {
        final DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ", Locale.US);
        return sdf.format(new Date());
    }

    public static EventQueue instance;

    /**
     * Returns the stored event's id, or -1 when there is no network, no membership token, or the
     * store is full. The full case also starts an upload and does not keep the event.
     */
    public final long logEvent(final EventType e) {
        if (!SysApplication.getInstance().isNetworkAvailable()) {
            return -1;
        }
        SysApplication.getInstance().isSupported();
        String token = MembershipApiManager.getInstance().getToken();
        if (TextUtils.isEmpty(token)) {
            return -1;
        }
        if (cache.getEventCount() >= maxQueueSize) {
            new StringBuilder("logEvent - queue is full - size: ").append(maxQueueSize);
            uploadEvents();
            return -1;
        }
        // Both stamps are taken back to back, so st and et usually hold the same second.
        final String startTime = currentTimestamp();
        final String endTime = currentTimestamp();
        final JSONObject e2 = new JSONObject();
        try {
            e2.put("e", e.ordinal());
            e2.put("st", startTime);
            e2.put("et", endTime);
            // n is 1 for Wi-Fi, 2 for mobile and 0 otherwise, as decided by NetworkType.
            e2.put("n", NetworkType.networkType(context));
        } catch (final JSONException e3) {
            // A JSONException is only logged; the fields set before it are still stored.
            Log.e(TAG, e3.toString());
        }
        new StringBuilder("logEvent - event: ").append(e2.toString());

        Long id = cache.addEvent(e2.toString());
        // Records the newest id under last_event_id, which uploadEvents reads back as the first
        // argument to getEvents.
        cache.putLongValue("last_event_id", id);
        if (cache.getEventCount() >= flushThreshold) {
            uploadEvents();
        }

        return id;
    }

    public final void uploadEvents() {
        SysApplication.getInstance().noOpReset();

        if (!SysApplication.getInstance().isNetworkAvailable()) {
            return;
        }
        // getAndSet returns the old value, so true means another upload holds the flag; this call
        // leaves the flag alone and returns.
        if (this.uploading.getAndSet(true)) {
            SysApplication.getInstance().noOpReset();
            return;
        }
        long maxCount = cache.getEventCount();
        // An empty store gives count 0, and the method returns here.
        final long count = Math.min(minBatchSize, maxCount);
        if (count <= 0L) {
            this.uploading.set(false);
            return;
        }
        try {
            Long lastEventId = cache.getLongValue("last_event_id");
            // A missing last_event_id is passed as -1.
            List<JSONObject> events = cache.getEvents(lastEventId == null ? -1 : lastEventId, count);
            final JSONArray eventsArray = new JSONArray();
            long batchLastEventId = -1;
            // Moves up to count events into the array and remembers the last event_id seen. If the
            // store returned fewer events, the loop stops early and the batch is shorter.
            while (eventsArray.length() < count) {
                if (!events.isEmpty()) {
                    final JSONObject event = events.remove(0);
                    final long eventId = event.getLong("event_id");
                    batchLastEventId = eventId;
                    final JSONObject eventJson = event;
                    // org.json's put with a null value removes the key, so event_id stays out of
                    // the payload once its value is saved.
                    eventJson.put("event_id", (Long) null);
                    eventsArray.put(eventJson);
                } else {
                    String.format("mergeEvents: number of events less than expected by %d", count - eventsArray.length());
                    break;
                }
            }
            Pair<Long, JSONArray> events2 = new Pair<>(batchLastEventId, eventsArray);
            // With nothing to send, the flag is cleared so a later call can upload.
            if (((JSONArray) events2.second).length() == 0) {
                this.uploading.set(false);
                return;
            }
            final long maxEventId = (Long) events2.first;
            final JSONArray events3 = (JSONArray) events2.second;
            String eventsJson = events3.toString();
            new StringBuilder("makeEventUploadPostRequest - events: ").append(eventsJson).append(", maxEventId: ").append(maxEventId);

            String gzip = "";

            try {
                // The buffer starts at the uncompressed length. Closing the GZIPOutputStream
                // writes the gzip trailer, so toByteArray must come after close.
                final int length = eventsJson.length();
                final ByteArrayOutputStream boas = new ByteArrayOutputStream(length);
                final GZIPOutputStream gos = new GZIPOutputStream(boas);
                // getBytes() uses the platform default charset.
                gos.write(eventsJson.getBytes());
                gos.close();
                final byte[] gzipBytes = boas.toByteArray();
                boas.close();
                gzip = Base64Codec.encode(gzipBytes);
                new StringBuilder("base64ed - len: ").append(gzip.length()).append(", val: ").append(gzip);
            } catch (IOException e5) {
                // On failure gzip stays empty, and the request below still goes out with that
                // value.
                Log.e(TAG, "makeEventUploadPostRequest - IOException: " + e5);
            }
            String account = AccountHelper.instance.getUserAccount();

            try {
                String packageName = context.getPackageName();
                PackageInfo pInfo = context.getPackageManager().getPackageInfo(packageName, 0);
                String version_name = pInfo.versionName;

                // Both field names and field values go through TripleDesCipher.encrypt; the event
                // field carries the Base64 gzip text.
                RequestBody postBody = new FormEncodingBuilder()
                        .add(TripleDesCipher.encrypt("account"), TripleDesCipher.encrypt(account))
                        .add(TripleDesCipher.encrypt("packagename"), TripleDesCipher.encrypt(MembershipApiManager.getInstance().getConvertPackageName()))
                        .add(TripleDesCipher.encrypt("device_id"), TripleDesCipher.encrypt(SysApplication.getInstance().getInstanceId()))
                        .add(TripleDesCipher.encrypt("event"), TripleDesCipher.encrypt(gzip))
                        .build();

                // getBaseUrl applies any host override from Environment2.onServer before
                // /EMS/heart_add is appended.
                Request.Builder requestBuilder = new Request.Builder()
                        .addHeader("client_version", version_name)
                        .addHeader("store_package_name", packageName)
                        .url(Environment2.getBaseUrl() + "/EMS/heart_add")
                        .method("POST", postBody);
                Request request = requestBuilder.build();
                // enqueue runs the call off this thread; UploadCallback receives this queue and
                // the id of the batch's last event.
                SysApplication.getInstance().getOkHttpClient().newCall(request).enqueue(new UploadCallback(this, maxEventId));
            } catch (Exception e) {
                Log.e(TAG, "makeEventUploadPostRequest - Exception: " + e);
            } finally {
                // Cleared as soon as the request is enqueued or building it fails, not when the
                // server answers.
                this.uploading.set(false);
            }
        } catch (JSONException e) {
            // getLong throws this when a stored event lacks event_id.
            this.uploading.set(false);
            Log.e(TAG, e.toString());
        }
        SysApplication.getInstance().noOpReset();
    }

    /**
     * Events an earlier run left in the store go out now rather than at the next flush.
     */
    public final void loadPendingEvents() {
        if (cache.getEventCount() > 0) {
            uploadEvents();
        }
    }

    /**
     * Must run before logEvent or uploadEvents, because both use cache and context and these stay
     * null until this call.
     */
    public final void init(Context applicationContext) {
        this.cache = EventStore.getInstance(applicationContext);
        this.context = applicationContext;
    }
}
