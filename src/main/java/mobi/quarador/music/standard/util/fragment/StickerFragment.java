/*
 * Shows one tab of a sticker grid and shares the chosen sticker to another app. Each instance
 * reads its tab index, folder path and tab count from its arguments. It then fills stickerFiles
 * from the recent-history JSON, from a sorted preference set of defaults, or from a category
 * folder. The grid adapter and StickerItemClickListener index into that list by position. Sharing
 * writes a white-backed, doubled and optionally watermarked PNG copy to external storage and sends
 * it through an explicit ACTION_SEND intent. It then moves the path to the end of a 16-entry
 * history and stores the chosen package and activity as the last share target.
 */
package mobi.quarador.music.standard.util.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.flipboard.bottomsheet.BottomSheetLayout;

import quarador.android.a044laoriginalbandaellimon.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mobi.quarador.music.standard.ArticonActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.share.ShareTargets;
import mobi.quarador.music.standard.share.StickerInfo;
import mobi.quarador.music.standard.service.ShareTarget;
import mobi.quarador.music.standard.util.AppConfig;
import mobi.quarador.music.standard.util.BitmapLruCache;
import mobi.quarador.music.standard.util.FileIoUtils;
import mobi.quarador.music.standard.util.ServerApi;
import mobi.quarador.music.standard.util.StickerManager;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtil;
import mobi.quarador.music.standard.util.task.BitmapLoadTask;

import org.json.simple.parser.ParseException;

public class StickerFragment extends Fragment {
    static final String TAG = "StickerFragmentTab";
    /**
     * Static, so every instance shares the screen size copied from AppConfig in onCreate.
     * showStickerDialog sizes its views from screenWidth.
     */
    static int screenWidth = 0;
    static int screenHeight = 0;
    SysApplication app;
    AppConfig settings;
    ServerApi taskHelper;
    SharedPreferences prefs;
    /**
     * StickerItemClickListener also writes the last share target through this editor, so both
     * paths commit the same two keys.
     */
    SharedPreferences.Editor prefsEditor;
    /**
     * Loaded lazily from ShareTargets. shareSticker indexes it by menu item id without a null
     * check, so it is expected to be loaded before that method runs.
     */
    List<StickerInfo> shareTargets;
    /**
     * Created by StickerItemClickListener for the launch task and dismissed in onDestroy.
     */
    ProgressDialog progressDialog;
    PackageManager packageManager;
    /**
     * Snapshot taken in onCreate. loadRecentStickers matches history entries against these package
     * names.
     */
    List<ApplicationInfo> installedApps;
    BottomSheetLayout bottomSheet;
    private BitmapLruCache bitmapCache;
    private org.json.simple.parser.JSONParser jsonParser;
    DisplayImageOptions imageOptions;
    /**
     * Backing data for the grid. The adapter and item clicks both look entries up here by
     * position.
     */
    List<File> stickerFiles = new ArrayList<>();

    /**
     * val is the tab index, key is the category folder path, and total is the tab index that shows
     * the defaults. onCreateView reads all three back.
     */
    public static StickerFragment newInstance(int keyInt, String key, int total) {
        StickerFragment sf = new StickerFragment();
        Bundle args = new Bundle();
        args.putInt("val", keyInt);
        args.putString("key", key);
        args.putInt("total", total);
        sf.setArguments(args);
        return sf;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application object holds the settings, server API and preferences that this fragment
        // reuses.
        app = (SysApplication) getActivity().getApplicationContext();
        settings = app.sharedPrefsManager;
        taskHelper = settings.serverApi;
        prefs = settings.preferences;
        prefsEditor = prefs.edit();
        screenWidth = settings.screenWidth;
        screenHeight = settings.screenHeight;

        bitmapCache = new BitmapLruCache();

        // Image display options
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        // Images are kept only in the disk cache and rotated by EXIF data. They are decoded as
        // RGB_565, which uses half the memory per pixel of ARGB_8888.
        builder.cacheInMemory(false);
        builder.cacheOnDisk(true);
        builder.considerExifParams(true);
        imageOptions = builder.bitmapConfig(Bitmap.Config.RGB_565).build();

        packageManager = getActivity().getPackageManager();
        // GET_META_DATA makes the package manager include each app's meta-data bundle.
        installedApps = packageManager.getInstalledApplications(PackageManager.GET_META_DATA);

        jsonParser = new org.json.simple.parser.JSONParser();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int keyInt = -1, total = -1;
        String key = "";

        // Arguments win over saved state. With neither, keyInt stays -1 and the grid is left
        // without columns, listener or adapter.
        if (getArguments() != null) {
            keyInt = getArguments().getInt("val");
            key = getArguments().getString("key");
            total = getArguments().getInt("total");
        } else if (savedInstanceState != null) {
            keyInt = savedInstanceState.getInt("val");
            key = savedInstanceState.getString("key");
            total = savedInstanceState.getInt("total");
        }
        new StringBuilder("keyInt ==").append(keyInt).append(" ,key==").append(key).append(" ,total==").append(total);
        View rootView = inflater.inflate(R.layout.sticker_grid_layout, container, false);
        // The sheet comes from a static on ArticonActivity; shareSticker dismisses it before
        // sending.
        bottomSheet = ArticonActivity.getBottomSheet();

        if (keyInt != -1) {
            // Tab 0 is the recent list, and the tab whose index equals total shows the defaults.
            // Any other tab reads its folder: for example, keyInt 3 with total 5 and key "/s/pack"
            // reads "/s/pack/c".
            if (keyInt == 0) {
                loadRecentStickers();
            } else if (keyInt == total) {
                loadDefaultStickers();
            } else if (!TextUtils.isEmpty(key)) {
                stickerFiles.clear();
                File cFolder = new File(key + "/c");
                File fFolder = new File(key + "/f");
                // The c subfolder is used when it has at least one entry. Otherwise f is read if
                // it exists.
                if (cFolder.exists() && cFolder.listFiles() != null && cFolder.listFiles().length > 0) {
                    StickerManager.collectArticonFiles(cFolder.listFiles(), stickerFiles);
                } else if (fFolder.exists()) {
                    StickerManager.collectArticonFiles(fFolder.listFiles(), stickerFiles);
                }
            }
            GridView gridView = (GridView) rootView.findViewById(R.id.sticker_grid);
            // The grid has four columns. Item clicks go to StickerItemClickListener, which reads
            // stickerFiles at the same position the adapter shows.
            gridView.setNumColumns(4);
            gridView.setOnItemClickListener(new StickerItemClickListener(this));
            gridView.setAdapter(new StickerAdapter(this, getActivity()));
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The progress dialog is only created by an item click, so it may still be null here.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Rebuilds stickerFiles from the stored history, then writes the history back with stale
     * entries removed.
     */
    private void loadRecentStickers() {
        stickerFiles.clear();
        try {
            List<String> results = new ArrayList<>();
            List<String> tResults = (List<String>) jsonParser.parse(FileIoUtils.loadHistoryStickers());
            results.addAll(tResults);
            // Walks from the end so the most recent share, which saveRecentSticker appends last,
            // is listed first. Walking backwards also means remove(i) never shifts an entry that
            // has not been visited yet.
            for (int i = results.size() - 1; i >= 0; i--) {
                File sticker = new File(results.get(i));
                boolean fileExist = false;
                String packageName = sticker.getName();
                // The prefix before the first "_" names the sticker's package. This relies on
                // every stored file name containing "_".
                packageName = packageName.substring(0, packageName.indexOf("_"));
                if (sticker.exists()) {
                    for (ApplicationInfo p : installedApps) {
                        // An entry is kept if any installed package name contains the prefix, or
                        // if the prefix contains "generic". That test runs inside the loop, so it
                        // only passes when at least one installed app is listed.
                        if (p.packageName.contains(packageName) || packageName.contains("generic")) {
                            fileExist = true;
                            stickerFiles.add(sticker);
                            break;
                        }
                    }
                    if (!fileExist) {
                        results.remove(i);
                    }
                } else {
                    results.remove(i);
                }
            }
            // After a successful parse the file is rewritten, even when nothing was pruned.
            FileIoUtils.saveHistoryStickers(org.json.simple.JSONValue.toJSONString(results));
        } catch (ParseException e) {
            // A malformed history leaves stickerFiles empty and the file untouched.
            Log.e(TAG, "ParseException ==" + e);
        }
    }

    /**
     * The menu item id is used as an index into shareTargets, so item ids follow list order.
     */
    final boolean shareSticker(File articon, MenuItem item) {
        final int position = item.getItemId();

        trackShare(articon.getName(), shareTargets.get(position).label, "", false);
        File articonTemp = createWatermarkedFile(articon.getPath());
        Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
        // NEW_TASK together with CLEAR_TASK starts the target in a fresh task instead of stacking
        // it on this one.
        sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        sendIntent.setType("image/*");
        sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(articonTemp));
        addShareText(sendIntent, articon.getName(), shareTargets.get(position).packageName);
        // An explicit component sends the intent straight to the chosen activity, with no chooser.
        sendIntent.setComponent(new ComponentName(shareTargets.get(position).packageName, shareTargets.get(position).activityName));
        bottomSheet.dismissSheet((Runnable) null);

        // History and last-target prefs are written before startActivity, so they are stored even
        // if the launch throws.
        saveRecentSticker(articon.getPath());
        prefsEditor.putString("sticker_lastestshare", shareTargets.get(position).packageName);
        prefsEditor.putString("sticker_lastestshare_activename", shareTargets.get(position).activityName);
        // commit writes synchronously. showStickerDialog reads these two keys to show its
        // last-share button.
        prefsEditor.commit();
        startActivity(sendIntent);

        return true;
    }

    /**
     * Keeps the history oldest first. A new path is appended when there are fewer than 16 entries
     * and replaces index 0 when there are exactly 16. A path already present is moved to the end.
     * For example, sharing a new sticker with 16 entries drops the oldest and appends the new one.
     */
    final void saveRecentSticker(String articonPath) {
        try {
            List<String> results = new ArrayList<>();
            List<String> tResults = (List<String>) jsonParser.parse(FileIoUtils.loadHistoryStickers());
            results.addAll(tResults);
            int size = results.size();
            if (!results.contains(articonPath)) {
                if (size < 16) {
                    results.add(articonPath);
                    FileIoUtils.saveHistoryStickers(org.json.simple.JSONValue.toJSONString(results));
                }
                if (size == 16) {
                    results.remove(0);
                    results.add(articonPath);
                    FileIoUtils.saveHistoryStickers(org.json.simple.JSONValue.toJSONString(results));
                }
            } else {
                if (results.contains(articonPath)) {
                    results.remove(articonPath);
                    results.add(articonPath);
                    FileIoUtils.saveHistoryStickers(org.json.simple.JSONValue.toJSONString(results));
                }
            }
        } catch (ParseException e) {
            Log.e(TAG, "ParseException ==" + e);
        }
    }

    /**
     * Encodes the bitmap as PNG in memory and copies it to the file in 1 KB chunks. PNG is
     * lossless, so the quality argument 0 has no effect.
     */
    private static void saveBitmap(File file, Bitmap bitmap) {
        ByteArrayOutputStream bs = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 0, bs);
        byte[] bytes = bs.toByteArray();
        ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
        try {
            OutputStream output = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            int read;
            while ((read = bais.read(buffer)) > 0) {
                output.write(buffer, 0, read);
            }
            output.close();
        } catch (FileNotFoundException e) {
            Log.e(TAG, "FileNotFoundException ==" + e);
        } catch (IOException e) {
            Log.e(TAG, "IOException ==" + e);
        } finally {
            try {
                bais.close();
            } catch (IOException e) {
                com.google.a.a.a.a.a.a_2.a(e);
            }
        }
        new StringBuilder("file===").append(file.getAbsolutePath());
    }

    /**
     * Produces the file that is actually shared: the sticker drawn on white, with an optional
     * watermark, scaled to twice its size and written as temp-<name> in temp_stickers. An existing
     * temp copy with the same name is deleted first.
     */
    static File createWatermarkedFile(String path) {
        File file = new File(path);
        File articonTemp = new File(Environment.getExternalStorageDirectory() + "/.interchan/temp_stickers", "temp-" + file.getName());
        if (!articonTemp.getParentFile().exists()) {
            // mkdir creates only the temp_stickers folder itself, so the .interchan folder above
            // it must already exist.
            articonTemp.getParentFile().mkdir();
        } else if (articonTemp.exists()) {
            articonTemp.delete();
        }

        File watermark = null;
        Bitmap watermarkImage = null;
        String tempFileName = new File(path).getName();
        // %s is filled with a package folder name, and each package's watermark image sits inside
        // that folder.
        String watermarkPath = Environment.getExternalStorageDirectory() + "/.interchan/watermark" + File.separator + "%s" + File.separator + "articon_tag_android.png";

        // Lookup order: generic stickers use this app's short package. Other stickers try the name
        // prefix, then the tail of the prefix after a letter and three digits, then this app's
        // short package.
        if (tempFileName.contains("generic")) {
            watermark = new File(String.format(watermarkPath, SysApplication.shortPackageName));
            if (watermark.exists()) {
                watermarkImage = BitmapFactory.decodeFile(watermark.getPath());
            }
        } else {
            String namespace = tempFileName.substring(0, tempFileName.indexOf("_"));
            watermark = new File(String.format(watermarkPath, namespace));
            if (watermark.exists()) {
                watermarkImage = BitmapFactory.decodeFile(watermark.getPath());
            } else {
                // Matches a lowercase letter, three digits and a word tail: "a123foo" yields
                // "foo". A prefix that does not match gets no watermark.
                Pattern pattern = Pattern.compile("^[a-z]\\d{3}(\\w+)$");
                Matcher matcher = pattern.matcher(namespace);
                if (matcher.find()) {
                    String shortPackageName = matcher.group(1);
                    watermark = new File(String.format(watermarkPath, shortPackageName));
                    if (watermark.exists()) {
                        Bitmap bmp = BitmapFactory.decodeFile(watermark.getPath());
                        watermarkImage = bmp;
                    } else {
                        watermark = new File(String.format(watermarkPath, SysApplication.shortPackageName));
                        if (watermark.exists()) {
                            Bitmap bmp = BitmapFactory.decodeFile(watermark.getPath());
                            watermarkImage = bmp;
                        }
                    }
                }
            }
        }


        if (watermarkImage != null) {
            Bitmap img = null;
            Bitmap result = null;
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inPreferredConfig = Bitmap.Config.ARGB_8888;
            img = BitmapFactory.decodeFile(path, o);
            result = Bitmap.createBitmap(img.getWidth(), img.getHeight(), img.getConfig());

            Canvas canvas = new Canvas(result);
            // Filling with white first turns transparent areas white in the shared image.
            canvas.drawColor(Color.WHITE);
            canvas.drawBitmap(img, 0f, 0f, null);
            // The watermark's top-left corner sits at the left edge, 90% of the way down. For a
            // 200 px tall sticker it starts at y = 180, and anything below the bitmap is clipped.
            canvas.drawBitmap(watermarkImage, 0f, img.getHeight() * 9 / 10, null);

            // Doubles both sides with filtering off, so pixels are repeated rather than smoothed.
            // A 256 x 256 sticker becomes 512 x 512.
            final Bitmap b = Bitmap.createScaledBitmap(result, img.getWidth() * 2, img.getHeight() * 2, false);
            if (!img.isRecycled()) {
                img.recycle();
            }
            saveBitmap(articonTemp, b);
            return articonTemp;

        } else {
            // Same drawing as above without the watermark, so stickers with no watermark still get
            // a white, doubled copy.
            BitmapFactory.Options o = new BitmapFactory.Options();
            Bitmap img = null;
            Bitmap result = null;
            o.inPreferredConfig = Bitmap.Config.ARGB_8888;
            img = BitmapFactory.decodeFile(path, o);
            result = Bitmap.createBitmap(img.getWidth(), img.getHeight(), img.getConfig());

            Canvas canvas = new Canvas(result);
            canvas.drawColor(Color.WHITE);
            canvas.drawBitmap(img, 0f, 0f, null);

            final Bitmap b = Bitmap.createScaledBitmap(result, img.getWidth() * 2, img.getHeight() * 2, false);
            if (!img.isRecycled()) {
                img.recycle();
            }
            saveBitmap(articonTemp, b);
            return articonTemp;
        }
    }


    /**
     * Strips the extension from the sticker name and reports the target's label. With isExe set,
     * target is a package name and activeName its activity, and the label comes from the matching
     * share target. If several match, the last one wins; if none match, the label is empty.
     */
    final void trackShare(String articonName, String target, String activeName, boolean isExe) {
        String shareTo = target;
        if (articonName.contains(".")) {
            articonName = articonName.substring(0, articonName.lastIndexOf("."));
        }
        if (isExe) {
            shareTo = "";
            if (shareTargets == null) {
                shareTargets = ShareTargets.getShareTargets(getActivity());
            }
            int size = shareTargets.size();
            for (int i = 0; i < size; i++) {
                if (shareTargets.get(i).packageName.equals(target) && shareTargets.get(i).activityName.equals(activeName)) {
                    shareTo = shareTargets.get(i).label;
                }
            }
        }
        // Dashes, equals signs and commas become underscores, so "Foo-Bar, Baz" is sent as
        // "Foo_Bar_ Baz".
        shareTo = shareTo.replace("-", "_").replace("=", "_").replace(",", "_");
        AmplitudeUtil.writeData("ShareTo", shareTo);
        AmplitudeUtil.writeData("ArticonName", articonName);
        AmplitudeUtil.sendRadioEvents();
    }

    /**
     * Shows a square preview of the sticker at position with a share button. When a previous
     * target is stored, it also shows a one-tap button for that target.
     */
    final void showStickerDialog(int position) {
        final Dialog dlg = new Dialog(getActivity());
        dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dlg.setCanceledOnTouchOutside(true);
        dlg.setContentView(R.layout.sticker_custom_dialog);
        final Window window = dlg.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(R.drawable.detail_dialog_bg);
        }

        RelativeLayout image_layout = (RelativeLayout) dlg.findViewById(R.id.sticker_layout);
        ViewGroup.LayoutParams params = image_layout.getLayoutParams();
        // All sizes derive from the screen width. With 1080 px the frame is 702 px, the image 526
        // px and each button 140 px.
        params.width = (int) (screenWidth * 0.65);
        params.height = (int) (screenWidth * 0.65);
        image_layout.setLayoutParams(params);

        ImageView imageView = (ImageView) dlg.findViewById(R.id.sticker_imageview);

        File sticker = stickerFiles.get(position);
        String path = sticker.getPath();
        // A cached bitmap is shown at once. Otherwise BitmapLoadTask loads the file in the
        // background and is handed the same cache.
        Bitmap bitmap = (Bitmap) bitmapCache.get(path);
        if (bitmap != null) {
            imageView.setImageDrawable(new BitmapDrawable(bitmap));
        } else {
            BitmapLoadTask task = new BitmapLoadTask(imageView, bitmapCache);
            task.execute(sticker);
        }
        AppConfig.setViewSize(imageView, (int) (screenWidth * 0.65 * 0.75), (int) (screenWidth * 0.65 * 0.75));

        ImageButton moreButton = (ImageButton) dlg.findViewById(R.id.shareButton);
        AppConfig.setViewSize(moreButton, (int) (screenWidth * 0.65 * 0.2), (int) (screenWidth * 0.65 * 0.2));

        final ImageButton lastShare = (ImageButton) dlg.findViewById(R.id.lastestshareButton);
        String lastestSharePath = prefs.getString("sticker_lastestshare", "");
        String lastestActiveName = prefs.getString("sticker_lastestshare_activename", "");

        // The button appears whenever a target package is stored. Its icon and click handler are
        // set only when that package and activity still match a share target.
        if (!TextUtils.isEmpty(lastestSharePath)) {
            if (shareTargets == null) {
                shareTargets = ShareTargets.getShareTargets(getActivity());
            }
            lastShare.setVisibility(View.VISIBLE);
            AppConfig.setViewSize(lastShare, (int) (screenWidth * 0.65 * 0.2), (int) (screenWidth * 0.65 * 0.2));
            int size = shareTargets.size();
            for (int i = 0; i < size; i++) {
                if (shareTargets.get(i).packageName.equals(lastestSharePath) && shareTargets.get(i).activityName.equals(lastestActiveName)) {
                    lastShare.setImageDrawable(shareTargets.get(i).icon);
                    lastShare.setOnClickListener(new ShareClickListener(this, dlg, position, lastestSharePath, lastestActiveName));
                }
            }
        }
        moreButton.setOnClickListener(new ShareSheetClickListener(this, dlg, position));
        dlg.show();
    }

    private void loadDefaultStickers() {
        stickerFiles.clear();
        // A missing or empty set of default file paths leaves this tab empty.
        Set<String> stickerSet = prefs.getStringSet("default_articons", null);
        if (stickerSet != null && stickerSet.size() > 0) {
            List<String> defaultListData = new ArrayList<>(stickerSet);
            // A Set has no order, so sorting keeps the grid order the same on every load.
            Collections.sort(defaultListData);
            for (String sticker : defaultListData) {
                stickerFiles.add(new File(sticker));
            }
        }
    }

    static final void dismissDialog(final DialogInterface dialog) {
        dialog.dismiss();
    }

    /**
     * Builds a title and text from the sticker's package. Generic stickers use this app's short
     * package instead of their prefix.
     */
    final void addShareText(Intent intent, String fileName, String sharePath) {
        String namespace = fileName.substring(0, fileName.indexOf("_"));
        String tempShareText;
        String tempShareTitle;
        if (namespace.contains("generic")) {
            tempShareText = FileIoUtils.loadShareText(SysApplication.shortPackageName);
            tempShareTitle = getShareTitle(SysApplication.shortPackageName);
        } else {
            tempShareText = FileIoUtils.loadShareText(namespace);
            tempShareTitle = getShareTitle(namespace);
        }

        // only Whatsapp will use this info
        if (!TextUtils.isEmpty(tempShareText) && ShareTarget.WHATSAPP.packageName.contains(sharePath)) {
            // Text is added only when it is non-empty and the target's package is a substring of
            // WhatsApp's package name. The title goes on its own line above the text.
            tempShareText = tempShareTitle + " \n" + tempShareText;
            intent.putExtra(Intent.EXTRA_TEXT, tempShareText);
        }
    }

    /**
     * Fills the %%name%% placeholder of the share title with the package's app label. When
     * findAppLabels returns no "label", the artist name is used instead.
     */
    private String getShareTitle(String namespace) {
        Map<String, String> labels = ShareTargets.findAppLabels(getActivity().getApplicationContext(), namespace);
        String packageLabel = labels.get("label") != null ? labels.get("label") : getActivity().getString(R.string.artistName);

        String tempShareTitle = getActivity().getString(R.string.articon_share_to_whats_app_title);
        tempShareTitle = tempShareTitle.replace("%%name%%", packageLabel);

        return tempShareTitle;
    }
}
