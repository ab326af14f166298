/*
 * Loads, caches and refreshes the ad configuration as JSON text. A bundled asset gives a starting
 * document, the private file ad_config.txt holds the last saved config, and fetchRemoteConfig asks
 * the server for a newer copy with the stored Last-Modified value. mergeConfig overlays JSON text
 * onto an AdConfig. saveConfig writes the static config field, so config must be assigned before
 * it is called.
 */
package mobi.quarador.music.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Request;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

import mobi.quarador.music.standard.application.SysApplication;

public final class AdConfigManager
{

    /**
     * Used for private files, assets and default preferences; it must be set before any method
     * here runs.
     */
    public Context context;

    public static AdConfigManager instance;

    /**
     * The current ad config; saveConfig serializes this field rather than a parameter.
     */
    public static AdConfig config;

    public Gson gson;

    /**
     * True only when ad_config.txt opens and closes; a missing file or a failed close gives false.
     */
    public final boolean hasCachedConfig()
    {
        boolean flag = false;
        try
        {
            InputStream inputstream = context.openFileInput("ad_config.txt");
            if (inputstream != null)
            {
                inputstream.close();
                flag = true;
            }
        }
        catch (FileNotFoundException filenotfoundexception)
        {
            Log.e("ConfigAdManager", (new StringBuilder("File not found: ")).append(filenotfoundexception.toString()).toString());
            return flag;
        }
        catch (IOException ioexception)
        {
            Log.e("ConfigAdManager", (new StringBuilder("Can not read file: ")).append(ioexception.toString()).toString());
            return flag;
        }
        return flag;
    }

    /**
     * Returns the bundled app_ad_config.json text decoded as UTF-8, or null if the asset cannot be
     * opened or read.
     */
    public final String loadAssetConfig()
    {
        String s;
        try
        {
            InputStream inputstream = context.getAssets().open("app_ad_config.json");
            byte abyte0[] = new byte[inputstream.available()];
            inputstream.read(abyte0);
            inputstream.close();
            s = new String(abyte0, "UTF-8");
        }
        catch (IOException ioexception)
        {
            Log.e("ConfigAdManager", (new StringBuilder("loadJSONFromAsset - ex: ")).append(ioexception).toString());
            return null;
        }
        return s;
    }

    /**
     * Returns the cache file with its lines joined and line breaks dropped, e.g. lines { and
     * "a":1} give {"a":1}. A missing or unreadable file gives an empty string.
     */
    public final String readCachedConfig()
    {
        String s = "";
        try
        {
            InputStream inputstream = context.openFileInput("ad_config.txt");
            if (inputstream != null)
            {
                InputStreamReader inputstreamreader = new InputStreamReader(inputstream);
                BufferedReader bufferedreader = new BufferedReader(inputstreamreader);
                StringBuilder stringbuilder1 = new StringBuilder();
                while (true)
                {
                    String line = bufferedreader.readLine();
                    if (line == null)
                    {
                        break;
                    }
                    stringbuilder1.append(line);
                }
                inputstream.close();
                return stringbuilder1.toString();
            }
        }
        catch (FileNotFoundException filenotfoundexception)
        {
            Log.e("ConfigAdManager", (new StringBuilder("File not found: ")).append(filenotfoundexception.toString()).toString());
        }
        catch (IOException ioexception)
        {
            Log.e("ConfigAdManager", (new StringBuilder("Can not read file: ")).append(ioexception.toString()).toString());
        }
        return s;
    }

    /**
     * Turns adconfig into a JSON tree and merges the parsed s into it with PREFER_SECOND_NON_NULL,
     * then maps the tree back to an AdConfig. Any exception, such as s not being a JSON object,
     * returns adconfig unchanged.
     */
    public final AdConfig mergeConfig(String s, AdConfig adconfig)
    {
        AdConfig adconfig1;
        try
        {
            new JsonParser();
            JsonObject jsonobject = JsonParser.parseString(gson.toJson(adconfig)).getAsJsonObject();
            JsonObject jsonobject1 = JsonParser.parseString(s).getAsJsonObject();
            GsonTools.merge(jsonobject, ConflictStrategy.PREFER_SECOND_NON_NULL, jsonobject1);
            // The result is read from jsonobject, so the merge has to write into that first
            // object.
            adconfig1 = gson.fromJson(jsonobject, AdConfig.class);
        }
        catch (Exception exception)
        {
            Log.e("ConfigAdManager", (new StringBuilder("mergeContent - ex: ")).append(exception).toString());
            return adconfig;
        }
        return adconfig1;
    }

    /**
     * Enqueues a GET for s with If-Modified-Since set to the value stored under
     * http_last_modified_ad_ plus the URL, or empty when none. AdConfigManager$4 handles the reply
     * on an OkHttp worker thread.
     */
    public final void fetchRemoteConfig(String s, AdConfigCallback callback)
    {
        SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The editor is created here but written only in AdConfigManager$4, after a 2xx reply.
        SharedPreferences.Editor editor = sharedpreferences.edit();
        String s1 = sharedpreferences.getString((new StringBuilder("http_last_modified_ad_")).append(s).toString(), "");
        Request request = (new Request.Builder()).addHeader("If-Modified-Since", s1).url(s).build();
        SysApplication.getInstance().getOkHttpClient().newCall(request).enqueue(new AdConfigManager$4(this, editor, s, callback));
    }

    // Writes the current ad config to the local cache file.
    static void saveConfig(AdConfigManager manager)
    {
        String s = manager.gson.toJson(config);
        try
        {
            // Mode 0 is Context.MODE_PRIVATE, so each save replaces the whole file; a write
            // failure is only logged.
            OutputStreamWriter outputstreamwriter = new OutputStreamWriter(manager.context.openFileOutput("ad_config.txt", 0));
            outputstreamwriter.write(s);
            outputstreamwriter.close();
        }
        catch (IOException ioexception)
        {
            Log.e("ConfigAdManager", (new StringBuilder("File write failed: ")).append(ioexception.toString()).toString());
        }
    }

}
