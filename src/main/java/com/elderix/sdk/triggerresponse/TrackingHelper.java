/*
 * Queues third-party tracking requests as small files and sends them in the background.
 * sendTracking decides whether tracking is allowed and which URLs apply, and sendUrls expands
 * macros and writes one file per request under the session lock. scheduleTracking then lists those
 * files in name order and submits one executor task per file, which sends it with retries and
 * deletes it. The context's session key is the shared lock, and the engine's pending-flag map
 * marks files a task is sending, so a file claimed by one task is skipped by others.
 */
package com.elderix.sdk.triggerresponse;

import com.elderix.sdk.config.SdkConfig;
import com.elderix.sdk.config.ServerConfig;
import com.elderix.sdk.handler.MacroValues;
import com.elderix.sdk.util.HttpUtil;
import com.elderix.sdk.util.Logger2;
import com.elderix.sdk.util.StringUtils;
import com.elderix.sdk.util.TextFileHelper;

import java.io.File;
import java.io.FilenameFilter;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TrackingHelper
{
    /**
     * Compiled lazily on the first replaceMacros call and reused afterwards.
     */
    private static Pattern macroPattern = null;

    /**
     * Does nothing when the response sets CAN_TRACKING to "0". Otherwise a present, non-empty
     * TRACKING_URLS array in the response replaces defaultUrls entirely rather than adding to
     * them. Files are written before the sweep is scheduled, so this sweep can pick up the
     * requests just queued.
     */
    public static void sendTracking(final TrackingContext context, 
                                    String[] defaultUrls, 
                                    JSONArray payloads) {
        ResponseParams params = context.params;
        if (params.has("can_tracking".toUpperCase()) && params.getString("can_tracking".toUpperCase()).equals("0")) {
            return;
        }
        // Use the tracking urls from the params if defined
        String[] urls = null;
        if (params.has("tracking_urls".toUpperCase())) {
            String key = "tracking_urls".toUpperCase();
            JSONArray array = null;
            if (params.json != null) {
                array = params.json.optJSONArray(key);
            }
            if (array != null && array.length() > 0) {
                urls = new String[array.length()];
                for (int i = 0; i < array.length(); i++) {
                    try {
                        urls[i] = array.getString(i);
                    } catch (JSONException ex) {
                        Logger2.logException(ex);
                    }
                }
            }
        }
        // A TRACKING_URLS value that is missing, not an array or empty falls back to defaultUrls.
        if (urls == null || urls.length == 0) {
            urls = defaultUrls;
        }
        sendUrls(context, urls, payloads);
        scheduleTracking(context);
    }
    
    /**
     * Finds tokens wrapped in %% or __, with the two delimiters matched independently, and strips
     * two characters from each end to get the key, so "__CLICK_ID__" gives "CLICK_ID". Response
     * params take priority over the default provider. A token neither source knows is URL-encoded
     * in place, so "%%FOO%%" becomes "%25%25FOO%25%25", while "__FOO__" stays unchanged because
     * URLEncoder leaves underscores alone.
     */
    public static String replaceMacros(String str, MacroValues defaultMacroProvider, ResponseParams params)
    {
        if( macroPattern == null )
        {
            macroPattern = Pattern.compile("(%%|__)[A-Z0-9_]+(%%|__)"); 
        }
        
        Matcher matcher = macroPattern.matcher(str);
        StringBuffer sb = new StringBuffer();   
        while (matcher.find())  
        {  
            String key = matcher.group();   
            key = key.substring(2, key.length()-2);
            if( params != null && params.has(key) )
            {
                matcher.appendReplacement(sb,  params.getString(key));
            }
            else if( defaultMacroProvider.hasMacro(key) )
            {
                matcher.appendReplacement(sb, defaultMacroProvider.getMacroValue(key));
            }   
            else
            {
                String value = matcher.group();  
                try
                {
                    value = URLEncoder.encode(value, "utf-8");
                }
                catch (Exception ex)
                {
                    Logger2.logException(ex);
                }
                matcher.appendReplacement(sb, value);
            }
        }
        matcher.appendTail(sb); 
        return sb.toString();
    }
    
    /**
     * Each non-empty default URL becomes a "GET<tab>url" record after macro expansion, and each
     * object in urls becomes "POST<tab>url<tab>payload". Holding the session key while writing
     * keeps a background listing from running between writes. A single bad entry in urls is logged
     * and skipped without stopping the rest.
     */
    private synchronized static void sendUrls(TrackingContext context, String[] defaultUrls, JSONArray urls) {
        if (context == null) {
            return;
        }
        synchronized (context.getSessionKey()) {
            if (defaultUrls != null) {
                for (int i = 0; i < defaultUrls.length; i++) {
                    String url = defaultUrls[i];
                    if (!StringUtils.isEmpty(url)) {
                        writeTrackingFile(context, "GET\t" + replaceMacros(url, context.getMacroProvider(), context.params));
                    }
                }
            }
            if (urls != null) {
                try {
                    // Expands macros in place throughout the nested array, including each url and
                    // payload string, so the caller's JSONArray is changed too.
                    replaceMacrosInArray(context, urls);
                    for (int i = 0; i < urls.length(); i++) {
                        try {
                            JSONObject urlInfo = urls.getJSONObject(i);
                            String method = "POST";
                            String url = urlInfo.getString("url");
                            if (!StringUtils.isEmpty(url)) {
                                writeTrackingFile(context, method + "\t" + url + "\t" + urlInfo.getJSONObject("payload").toString());
                            }
                        } catch (Throwable ex) {
                            Logger2.logException(ex);
                        }
                    }
                } catch (JSONException ex) {
                    Logger2.logException(ex);
                }
            }
        }
    }
    
    /**
     * Walks every key and recurses into nested objects and arrays, leaving numbers, booleans and
     * nulls as they are.
     */
    private static void replaceMacrosInObject(TrackingContext context, JSONObject object) throws JSONException {
        Iterator<String> iterator = object.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            if (object.get(key) instanceof String) {
                object.put(key, replaceMacros(object.getString(key), context.getMacroProvider(), context.params));
            } else if (object.get(key) instanceof JSONObject) {
                replaceMacrosInObject(context, object.getJSONObject(key));
            } else if (object.get(key) instanceof JSONArray) {
                replaceMacrosInArray(context, object.getJSONArray(key));
            }
        }
    }
    
    private static void replaceMacrosInArray(TrackingContext context, JSONArray array) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            if (array.get(i) instanceof String) {
                array.put(i, replaceMacros(array.getString(i), context.getMacroProvider(), context.params));
            } else if (array.get(i) instanceof JSONObject) {
                replaceMacrosInObject(context, array.getJSONObject(i));
            } else if (array.get(i) instanceof JSONArray) {
                replaceMacrosInArray(context, array.getJSONArray(i));
            }
        }
    }
    
    /**
     * Names the file "t_" plus the current millisecond and a random number from 0 to 99. Two
     * writes in the same millisecond share a name only if they draw the same number, and the "t_"
     * prefix is what the sweep filters on.
     */
    private static void writeTrackingFile(TrackingContext context, String str) {
        String trackingFilename = "t_" + System.currentTimeMillis() + "_" + new Random().nextInt(100);
        TextFileHelper.writeFile(context.getTrackingDir().getAbsolutePath() + "/" + trackingFilename, str);
        // Only when ServerConfig.debugEnabled is set does this check that the file now exists and
        // log the record if it does not.
        if (ServerConfig.debugEnabled) {
            File file = new File(context.getTrackingDir().getAbsolutePath() + "/" + trackingFilename);
            if (!file.exists() || !file.isFile()) {
                Logger2.log("third-party tracking write error ! [%s] [%s]", trackingFilename, str);
            }
        }
    }
    
    /**
     * Returns at once when offline, leaving files on disk for a later call. Listing runs as one
     * executor task, and each listed file then gets its own task, so files may be sent
     * concurrently and in whatever order the executor runs them, even though they are listed by
     * name.
     */
    public static void scheduleTracking(final TrackingContext context)
    {
        if( context == null || !context.isConnected() )
        {
            return;
        }

        // One HttpUtil is shared by every file task of this sweep, and each task sets its timeout
        // before sending.
        final HttpUtil httpUtil = new HttpUtil(ServerConfig.debugEnabled, context.engine.getExtraParams());

        final ConcurrentHashMap<String, Boolean> inProgress = context.engine.getPendingFlags();
        final Object lock = context.getSessionKey();
            
        context.getExecutor().submit( new Runnable()
        {
            public final void run()
            {
                try
                {
                    List<File> files = listTrackingFiles(context.getTrackingDir(), lock, "t_");
                    if (files == null) {
                        return;
                    }

                    for (final File file : files)
                    {
                        context.getExecutor().submit( new Runnable()
                        {
                            public final void run()
                            {
                                // Checking and setting the in-progress flag under the same lock
                                // lets only one task at a time claim a file. A file an earlier
                                // task already sent and deleted is skipped.
                                synchronized (lock)
                                {
                                    try
                                    {
                                        if( inProgress.containsKey(file.getAbsolutePath()) )
                                        {
                                            return;
                                        }

                                        if( !file.exists() )
                                        {
                                            return;
                                        }

                                        inProgress.put(file.getAbsolutePath(), true);
                                    }
                                    catch (Exception ex)
                                    {
                                        Logger2.logException(ex);
                                    }
                                }

                                try
                                {
                                    String str = TextFileHelper.readFileJoined(file.getAbsolutePath(), "", "UTF-8");
                                    // Records are tab-separated. One field is a bare URL sent with
                                    // GET, two fields are method and URL, and a third field is
                                    // parsed as the JSON body; for example, fields POST, a URL and
                                    // {"a":1} post that object.
                                    String[] strs = str.split("\t");
                                    String method = "GET";
                                    String url = strs[0];
                                    JSONObject json = null;

                                    // A single field is a url to be sent with GET
                                    if( strs.length > 1 )
                                    {
                                        method = strs[0];
                                        url = strs[1];
                                        if( strs.length > 2 )
                                        {
                                            json = new JSONObject(strs[2]);
                                        }
                                    }

                                    SdkConfig sdkConfig = null;

                                    // Without break settings the timeout is 3000 and one attempt
                                    // is made.
                                    httpUtil.timeout = (sdkConfig = context.engine.getBreakSettings()) != null ?
                                        sdkConfig.trackingTimeout : 3000;

                                    // The pre-decrement loop runs loadCount times. With a count of
                                    // 3 it tries with loadCount 2, 1 and 0, sleeping 5 seconds
                                    // after each of the first two failures. A count of 0 or less
                                    // sends nothing and keeps the file.
                                    int loadCount = (sdkConfig = context.engine.getBreakSettings()) != null ?
                                        sdkConfig.trackingRetryCount : 1;

                                    while( --loadCount >= 0 )
                                    {
                                        // Losing connectivity mid-retry returns without deleting,
                                        // so the file stays for a later sweep, and the finally
                                        // block still clears its flag.
                                        if( !context.isConnected() )
                                        {
                                            return;
                                        }

                                        boolean success = false;

                                        if (method.equals("GET")) {
                                            success = httpUtil.sendGet(url, 0);
                                        } else if (method.equals("POST")) {
                                            // A method other than GET or POST is never sent and
                                            // counts as a failure on every attempt.
                                            success = httpUtil.sendPost(url, json, null, 0);
                                        }

                                        if( success )
                                        {
                                            file.delete();
                                            return;
                                        }
                                        else
                                        {
                                            // The last failed attempt deletes the file, so a
                                            // request that uses up its retries is dropped rather
                                            // than kept for another sweep.
                                            if( loadCount == 0 )
                                            {
                                                file.delete();
                                            }
                                            else
                                            {
                                                try
                                                {
                                                    Thread.sleep(5000);
                                                }
                                                catch (Exception ex)
                                                {
                                                    Logger2.logException(ex);
                                                }
                                            }
                                        }
                                    }
                                }
                                catch (Exception ex)
                                {
                                    Logger2.logException(ex);
                                }
                                finally
                                {
                                    // Clearing the flag in finally, under the lock, lets a later
                                    // sweep retry a file still on disk after an exception or an
                                    // offline return.
                                    synchronized (lock) {
                                        inProgress.remove(file.getAbsolutePath());
                                    }
                                }
                            }
                        } );
                    }
                }
                catch (Exception ex)
                {
                    Logger2.logException(ex);
                }
            }
        } );
    }
    
    /**
     * Lists files whose names start with prefix, under the same lock used for writing. Sorting by
     * name puts older records first when the timestamps have equal length. Returns null when the
     * directory cannot be listed.
     */
    private static List<File> listTrackingFiles(final File trackingDir, Object lock, final String prefix) {
        synchronized (lock) {
            File[] files = trackingDir.listFiles(new FilenameFilter() {
                public final boolean accept(File dir, String filename) {
                    return filename.startsWith(prefix);
                }
            });
            if (files != null) {
                List<File> lst = Arrays.asList(files);
                Collections.sort(lst, new Comparator() {
                    public final int compare(Object lhs, Object rhs) {
                        final File lhsFile = (File) lhs;
                        final File rhsFile = (File) rhs;
                        return lhsFile.getName().compareTo(rhsFile.getName());
                    }
                });
                return lst;
            }
            return null;
        }
    }
}
