/*
 * Loads, caches and refreshes the app configuration. The bundled app_config.json asset and the
 * private config.txt file supply JSON text, and mergeConfig overlays such text onto an AppConfig.
 * fetchRemoteConfig requests a newer copy conditionally. ConfigManager$2 and $3 merge a fetched
 * body into the static config and then call saveConfig, which writes that static field to
 * config.txt. Both static fields are shared state, and the fetch callbacks write them from OkHttp
 * threads.
 */
package mobi.quarador.music.config;

import android.content.Context;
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

public final class ConfigManager
{
    /**
     * Every method here needs this for files, assets and preferences.
     */
    public Context context;

    public static ConfigManager instance;

    /**
     * The current app config; the fetch callbacks reassign it and saveConfig serializes it.
     */
    public static AppConfig config;

    public Gson gson;

    /**
     * True only when config.txt opens and closes without error.
     */
    public final boolean hasCachedConfig()
    {
        boolean flag = false;
        boolean flag1;
        try
        {
            InputStream inputstream = context.openFileInput("config.txt");
            flag1 = flag;
            if (inputstream != null)
            {
                inputstream.close();
                flag1 = true;
            }
        }
        catch (FileNotFoundException filenotfoundexception)
        {
            Log.e("ConfigManager", (new StringBuilder("File not found: ")).append(filenotfoundexception.toString()).toString());
            return false;
        }
        catch (IOException ioexception)
        {
            Log.e("ConfigManager", (new StringBuilder("Can not read file: ")).append(ioexception.toString()).toString());
            return false;
        }
        return flag1;
    }

    /**
     * Returns the bundled app_config.json text, decoded as UTF-8 from a buffer sized by
     * available(), or null on any IOException.
     */
    public final String loadAssetConfig()
    {
        String s;
        try
        {
            InputStream inputstream = context.getAssets().open("app_config.json");
            byte abyte0[] = new byte[inputstream.available()];
            inputstream.read(abyte0);
            inputstream.close();
            s = new String(abyte0, "UTF-8");
        }
        catch (IOException ioexception)
        {
            Log.e("ConfigManager", (new StringBuilder("loadJSONFromAsset - ex: ")).append(ioexception).toString());
            return null;
        }
        return s;
    }

    /**
     * Returns the cache with its lines joined and line breaks dropped, or an empty string when the
     * file is missing or unreadable.
     */
    public final String readCachedConfig()
    {
        String s = "";
        try
        {
            InputStream inputstream = context.openFileInput("config.txt");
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
            Log.e("ConfigManager", (new StringBuilder("File not found: ")).append(filenotfoundexception.toString()).toString());
        }
        catch (IOException ioexception)
        {
            Log.e("ConfigManager", (new StringBuilder("Can not read file: ")).append(ioexception.toString()).toString());
        }
        return s;
    }

    /**
     * Turns appconfig into a JSON tree, merges the parsed s into it with PREFER_SECOND_NON_NULL,
     * and maps the tree back. The first tree is read afterwards, so the merge must write into it.
     * On any exception, e.g. s being malformed or a JSON array, the original appconfig is
     * returned.
     */
    public final AppConfig mergeConfig(String s, AppConfig appconfig)
    {
        AppConfig appconfig1;
        try
        {
            new JsonParser();
            JsonObject jsonobject = JsonParser.parseString(gson.toJson(appconfig)).getAsJsonObject();
            JsonObject jsonobject1 = JsonParser.parseString(s).getAsJsonObject();
            GsonTools.merge(jsonobject, ConflictStrategy.PREFER_SECOND_NON_NULL, jsonobject1);
            appconfig1 = gson.fromJson(jsonobject, AppConfig.class);
        }
        catch (Exception exception)
        {
            Log.e("ConfigManager", (new StringBuilder("mergeContent - ex: ")).append(exception).toString());
            return appconfig;
        }
        return appconfig1;
    }

    /**
     * Sends If-Modified-Since with the value stored under http_last_modified_ plus url, or empty
     * if none. ConfigManager$4 passes 2xx replies to callback.onResponse and every other reply,
     * 304 included, to callback.onError.
     */
    public final void fetchRemoteConfig(final String url, final ConfigCallback callback)
    {
        String s = PreferenceManager.getDefaultSharedPreferences(context).getString((new StringBuilder("http_last_modified_")).append(url).toString(), "");
        Request request = (new Request.Builder()).addHeader("If-Modified-Since", s).url(url).build();
        SysApplication.getInstance().getOkHttpClient().newCall(request).enqueue(new ConfigManager$4(this, callback));
    }

    // Writes the current app config to the local cache file.
    static void saveConfig(ConfigManager manager)
    {
        String s = manager.gson.toJson(config);
        try
        {
            // Mode 0 is MODE_PRIVATE, so each save overwrites the file; a failed write is only
            // logged.
            OutputStreamWriter outputstreamwriter = new OutputStreamWriter(manager.context.openFileOutput("config.txt", 0));
            outputstreamwriter.write(s);
            outputstreamwriter.close();
        }
        catch (IOException ioexception)
        {
            Log.e("ConfigManager", (new StringBuilder("File write failed: ")).append(ioexception.toString()).toString());
        }
    }

}
