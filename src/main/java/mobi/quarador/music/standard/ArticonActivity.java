/*
 * Shows a strip of sticker tabs above a pager of sticker pages, built from sticker directories
 * found on external storage. onCreate sets the layout and checks storage permission. Once
 * permission is held, it wires the pager, tab strip and setting area, and for a signed-in account
 * it posts an encrypted form to the server and hands the reply to ArticonFetchCallback. onResume
 * rebuilds the tabs from listStickerDirs and installs the adapter, so the views from
 * checkStorageAndAccount must already exist. Direct-share state lives in static fields and
 * preferences and is cleared in onPause; page changes keep the tabs and the selected index in
 * step.
 */
package mobi.quarador.music.standard;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabWidget;

import com.flipboard.bottomsheet.BottomSheetLayout;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import quarador.android.a044laoriginalbandaellimon.R;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import mobi.quarador.music.aggregate.PermissionCallbacks;
import mobi.quarador.music.aggregate.PermissionHelper;
import mobi.quarador.music.aggregate.PermissionRequest;
import mobi.quarador.music.aggregate.ServerContentManager;
import mobi.quarador.music.aggregate.ArticonFetchCallback;
import mobi.quarador.music.aggregate.playlist2.PlaylistItem;
import mobi.quarador.music.aggregate.playlist2.PlaylistManager;
import mobi.quarador.music.api.MembershipApiManager;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.articon.ArticonGridView;
import mobi.quarador.music.standard.articon.ArticonSelectListener;
import mobi.quarador.music.standard.articon.RecentArticonGridView;
import mobi.quarador.music.standard.server.Environment2;
import mobi.quarador.music.standard.crypto.TripleDesCipher;
import mobi.quarador.music.standard.util.AccountHelper;
import mobi.quarador.music.standard.util.AppConfig;
import mobi.quarador.music.standard.util.frequency.AdFrequency;
import mobi.quarador.music.standard.util.FileIoUtils;
import mobi.quarador.music.standard.util.StickerManager;
import mobi.quarador.music.standard.util.fanboard.TabPagerAdapter;
import mobi.quarador.music.standard.util.extendobject.ScrollCallback;
import mobi.quarador.music.standard.util.extendobject.StickerHorizontalScrollView;
import mobi.quarador.music.standard.util.fragment.StickerFragment;

/**
 * Acts as the pager's page-change listener, the target for permission callbacks and the
 * sticker-selection listener, so all three kinds of event are handled in this class.
 */
public class ArticonActivity extends BaseActivity
        implements ViewPager.OnPageChangeListener,
        PermissionCallbacks, ArticonSelectListener {
    /**
     * Static so that getBottomSheet can reach it without an instance. It is assigned once storage
     * permission is held and set to null in onDestroy, so callers may see null.
     */
    private static BottomSheetLayout bottomSheet;
    /**
     * Direct-share state is static and filled from the directShare preference keys; onPause resets
     * all four fields, so it lasts for one visit only.
     */
    public static boolean directShare = false;
    public static String directSharePath = "";
    public static String directShareActiveName = "";
    public static boolean directShareFlag = false;
    /**
     * Screen height in pixels. Tab rows use 9% of it and the setting icon 7%; for example, 1920
     * gives 172 and 134.
     */
    int screenHeight = SysApplication.getInstance().screenHeight;
    TabWidget tabWidget;
    View tabViews[];
    /**
     * Width unit for tabs, screenWidth / 18.7 truncated; for example, 1080 gives 57, so a tab is
     * 171 wide. It stays 0 until storage permission is held.
     */
    int tabUnitWidth;                             
    StickerHorizontalScrollView tabScrollView;
    LinearLayout settingLayout;
    ImageView settingImageView;
    boolean settingOn;
    /**
     * Scroll positions of the tab strip when a touch starts and when it ends; comparing them
     * decides how wide the setting area is.
     */
    int scrollXDown;
    int scrollXUp;
    ViewPager viewPager;                 
    /**
     * Path relative to external storage; the app's own stickers sit one level below, in a folder
     * named by the short package name.
     */
    private final String stickersPath = "/.interchan/stickers";
    /**
     * Index shared by tab views and pager pages. Tab 0 is the recent tab, so the 0-based sticker
     * directory n is tab n + 1.
     */
    private int selectedTab = 0;
    /**
     * Directory path taken from the intent. updateSelectedTab opens the tab whose path equals it,
     * and onPause clears it.
     */
    private String stickerFilePath = "";
    private AppConfig helper = SysApplication.getInstance().sharedPrefsManager;
    private SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(SysApplication.getInstance());
    /**
     * The order of these names sets the order in which other apps' sticker folders appear in
     * listStickerDirs.
     */
    private List<String> packageNames;
    private int screenWidth = SysApplication.getInstance().screenWidth;
    /**
     * The latest intent from onNewIntent, read by checkStorageAndAccount2.
     */
    private Intent intent;
    /**
     * Tracks how far the tab strip has scrolled during a touch. On release, it narrows the setting
     * area if scrollX grew and widens it if scrollX shrank.
     */
    ScrollCallback scrollCallback = new ScrollCallback() {

        @Override
        public final void onScrollChanged(int scrollX) {
            // Keeps scrollXUp current while scrolling; the up or cancel event then overwrites it
            // with the final position.
            scrollXUp = scrollX;
        }

        @Override
        public final void onDownMotionEvent() {
            new StringBuilder("onDownMotionEvent==").append(tabScrollView.getScrollX());
            scrollXDown = tabScrollView.getScrollX();
        }

        @Override
        public final void onUpOrCancelMotionEvent() {
            new StringBuilder("onUpOrCancelMotionEvent scrollX==").append(tabScrollView.getScrollX());
            scrollXUp = tabScrollView.getScrollX();
            settingOn = false;
            // settingOn was just set to false, so only the off images are chosen. With
            // tabUnitWidth 57, the area becomes 63 wide after scrollX grows and 171 wide after it
            // shrinks; equal positions change nothing.
            if (scrollXUp > scrollXDown) {
                AppConfig.setViewSize(settingLayout, tabUnitWidth + 6, (int) (screenHeight * 0.09));
                settingImageView.setImageResource(settingOn ? R.drawable.tab_on : R.drawable.tab_off);
            } else if (scrollXDown > scrollXUp) {
                AppConfig.setViewSize(settingLayout, tabUnitWidth * 3, (int) (screenHeight * 0.09));
                settingImageView.setImageResource(settingOn ? R.drawable.tab_articon_on : R.drawable.tab_articon_off);
            }
        }
    };

    /**
     * checkStorageAndAccount runs first, so when permission is already held the views are wired
     * before the server fetch. The fetch itself runs only for a non-empty account.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.articon_main_new);
        setupHeader(R.string.menu_emojis);
        checkStorageAndAccount();
        // Its packageName goes into the store_package_name header, and the manager itself is
        // passed to the reply callback.
        ServerContentManager manager = ServerContentManager.peekInstance();
        String account = AccountHelper.instance.getUserAccount();
        if (account.length() != 0) {
            // Form fields are sent encrypted, names as well as values
            RequestBody body;
            try {
                body = new FormEncodingBuilder()
                        .add(TripleDesCipher.encrypt("account"),
                                TripleDesCipher.encrypt(account))
                        .add(TripleDesCipher.encrypt("packagename"),
                                TripleDesCipher.encrypt(MembershipApiManager.getInstance().getAppPackageName()))
                        .add(TripleDesCipher.encrypt("version"),
                                TripleDesCipher.encrypt("1.86")).build();
            } catch (Exception e) {
                // If encryption fails, the error is logged and body is left null.
                Log.e("ServerContent", "fetchServer - Exception: " + e);
                body = null;
            }
            // The form is posted to /EMS/ialist on the environment's base URL, with the store
            // package name sent as a header.
            Request request = new Request.Builder().url(Environment2.getBaseUrl() + "/EMS/ialist")
                    .addHeader("store_package_name", manager.packageName).method("POST", body).build();
            // enqueue runs the call asynchronously on OkHttp's threads, so onCreate returns at
            // once and ArticonFetchCallback handles the reply.
            SysApplication.getInstance().getOkHttpClient().newCall(request).enqueue(new ArticonFetchCallback(manager));
        }
    }

    /**
     * Request code 100 matches the code used when asking for permission below. perms holds only
     * the permissions still missing. When permission is held, this method sizes the tabs, loads
     * package names, picks up direct-share or intent state, and wires the pager, tab strip and
     * setting area.
     */
    @PermissionRequest(requestCode = 100)
    private void checkStorageAndAccount() {
        List<String> required = new ArrayList<>();
        if (!PermissionHelper.hasPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
            required.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        String[] perms = required.toArray(new String[0]);
        if (PermissionHelper.hasPermissions(this, perms)) {
            tabUnitWidth = (int) (screenWidth / 18.7);
            packageNames = loadPackageNames();
            // A stored directShare value takes precedence; the intent's stickerFilePath is read
            // only when no direct share is pending.
            if (!TextUtils.isEmpty(preferences.getString("directShare", ""))) {
                directShare = true;
                directSharePath = preferences.getString("directShare", "");
                directShareActiveName = preferences.getString("directShareActiveName", "");
            } else if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("stickerFilePath"))) {
                stickerFilePath = getIntent().getStringExtra("stickerFilePath");
            }
            // These views must be set before onResume, which uses viewPager through setupAdapter.
            bottomSheet = (BottomSheetLayout) findViewById(R.id.bottomsheet);
            settingOn = false;
            viewPager = (ViewPager) findViewById(R.id.articons_pager);
            viewPager.setOnPageChangeListener(this);
            tabScrollView = (StickerHorizontalScrollView) findViewById(R.id.articon_tab_scrollview);
            tabScrollView.setCallbacks(scrollCallback);
            settingImageView = (ImageView) findViewById(R.id.sticker_setting_imageview);
            AppConfig.setViewSize(settingImageView, (int) (screenHeight * 0.07), (int) (screenHeight * 0.07));
            settingLayout = (LinearLayout) findViewById(R.id.sticker_setting_layout);
            // post queues ArticonUpdateRunnable on the UI thread, so it runs after onCreate
            // returns rather than inside it.
            settingLayout.post(new ArticonUpdateRunnable(this));
        } else {
            // Otherwise, the missing permission is requested under code 100.
            PermissionHelper.requestPermissions(this, 100, perms);
        }
    }

    /**
     * Variant for an activity that is reused, under code 101. It only refreshes direct-share state
     * or stickerFilePath from the stored intent field and leaves the views alone.
     */
    @PermissionRequest(requestCode = 101)
    private void checkStorageAndAccount2() {
        List<String> required = new ArrayList<>();
        if (!PermissionHelper.hasPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
            required.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        String[] perms = required.toArray(new String[0]);
        if (PermissionHelper.hasPermissions(this, perms)) {
            if (!TextUtils.isEmpty(preferences.getString("directShare", ""))) {
                directShare = true;
                directSharePath = preferences.getString("directShare", "");
                directShareActiveName = preferences.getString("directShareActiveName", "");

            } else if (!TextUtils.isEmpty(intent.getStringExtra("stickerFilePath"))) {
                stickerFilePath = intent.getStringExtra("stickerFilePath");
            }

        } else {
            PermissionHelper.requestPermissions(this, 101, perms);
        }
    }

    /**
     * The intent is stored before checkStorageAndAccount2 runs because that method reads the
     * field. Android calls onResume after onNewIntent, so the tabs are then rebuilt with the new
     * path.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.intent = intent;
        checkStorageAndAccount2();
    }

    /**
     * Builds the ordered list of sticker directory paths: folders under root first, then those
     * under the sibling generic folder, then those of other apps' folders. Only folders whose
     * whole name is two digits count, and within each source they are in descending name order.
     * The method also resets the saved share text to the string resource when the two differ.
     */
    private List<String> listStickerDirs(File root) {
        String shortPackageName = SysApplication.shortPackageName;
        List stickerDirList = new ArrayList<>();
        // Copying runs before root is listed, so anything it writes there is included.
        StickerManager.copyStickerFiles(this);
        List directList = new ArrayList<>();
        File directoryFile[] = root.listFiles();
        if (directoryFile != null) {
            // Reverse path order puts higher numbers first, e.g. 12, 07, 03.
            Arrays.sort(directoryFile, Collections.reverseOrder());
            for (File file : directoryFile) {
                // matches needs the whole name to be two digits: 07 passes, but 7 and 107 do not.
                if (file.isDirectory() && file.getName().matches("\\d{2}")) {
                    directList.add(file.getPath());
                }
            }
        }
        String shareText = FileIoUtils.loadShareText(shortPackageName);
        String defaultShareText = getString(R.string.articonShareText);
        // If the saved share text differs from the string resource, the ArticonShareTextFiles file
        // is deleted and the resource text is saved. An empty saved text is simply replaced, and
        // an equal one is left alone.
        if (!TextUtils.isEmpty(shareText)) {
            if (!shareText.equals(defaultShareText)) {
                File deleteFile = new File(Environment.getExternalStorageDirectory() + stickersPath + "/" + shortPackageName, "ArticonShareTextFiles");
                if (deleteFile.exists()) {
                    deleteFile.delete();
                }
                FileIoUtils.saveShareText(defaultShareText, shortPackageName);
            }
        } else {
            FileIoUtils.saveShareText(defaultShareText, shortPackageName);
        }
        List emsList = new ArrayList<>();
        FileFilter subFolderFilter = new FileFilter() {

            @Override
            public final boolean accept(File file) {
                return file.isDirectory() && !file.getName().equals(shortPackageName) && !file.getName().equals("generic");
            }
        };
        // root's parent is the stickers folder, so these are the sibling folders other than the
        // app's own and generic.
        File subs[] = (new File(root.getParent())).listFiles(subFolderFilter);

        if (subs != null) {
            List<File> subList = new ArrayList<>();
            // The outer loop over packageNames sets the order. Each package takes the first folder
            // whose name appears inside the package name, e.g. a folder named songs for a package
            // ending in .songs.
            for (String packageName : packageNames) {
                for (File subFolder : subs) {
                    if (packageName.contains(subFolder.getName())) {
                        subList.add(subFolder);
                        break;
                    }
                }
            }
            for (File file : subList) {
                File emsDirectoryFile[] = file.listFiles();
                Arrays.sort(emsDirectoryFile, Collections.reverseOrder());
                File emsFileArray[];
                int i = 0;
                for (int j = (emsFileArray = emsDirectoryFile).length; i < j; i++) {
                    File file1 = emsFileArray[i];
                    if (file1.isDirectory() && file1.getName().matches("\\d{2}")) {
                        emsList.add(file1.getPath());
                    }
                }
            }
        }
        List defaultList = new ArrayList<>();
        // Runs before generic is scanned, so copied defaults are listed.
        StickerManager.copyDefaultArticons(this);

        File defaultFolders[] = (new File(root.getParent())).listFiles(
                new FileFilter() {
                    @Override
                    public final boolean accept(File file) {
                        return file.isDirectory() && file.getName().equals("generic");
                    }
                });
        if (defaultFolders != null && defaultFolders.length > 0) {
            File[] genericFileArray = defaultFolders;
            int i = 0;
            for (int j = genericFileArray.length; i < j; i++) {
                File file = genericFileArray[i];
                File genericDirectoryFile[] = file.listFiles();

                Arrays.sort(genericDirectoryFile, Collections.reverseOrder());
                File defaultFile[];

                int k = 0;
                for (int l = (defaultFile = genericDirectoryFile).length; k < l; k++) {
                    File defaultFile1 = defaultFile[k];
                    if (defaultFile1.isDirectory() && defaultFile1.getName().matches("\\d{2}")) {
                        defaultList.add(defaultFile1.getPath());
                    }
                }
            }
        }

        // Both branches give own folders, then generic, then other apps' folders, because
        // directList adds nothing when it is empty.
        if (directList.size() == 0) {
            stickerDirList.addAll(defaultList);
            stickerDirList.addAll(emsList);
        } else {
            stickerDirList.addAll(directList);
            stickerDirList.addAll(defaultList);
            stickerDirList.addAll(emsList);
        }
        return stickerDirList;
    }

    /**
     * Rebuilds the tab strip and pager every time the screen resumes, so added or removed sticker
     * folders show up. Any exception is logged, leaving the screen as far as it got.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Resets the browse counter stored under key 1 to 0 on each visit.
        AdFrequency.getInstance().browseTimes.put(1, 0);
        try {
            tabWidget = (TabWidget) findViewById(R.id.tabWidget1);
            tabWidget.setStripEnabled(false);
            tabWidget.setDividerDrawable(null);
            // Old tabs are removed first; otherwise each resume would append a second set.
            tabWidget.removeAllViews();
            String shortPackageName = SysApplication.shortPackageName;
            // The path is external storage, then stickersPath, then the separator, then the short
            // package name.
            File directory = new File((new StringBuilder(String.valueOf((new StringBuilder(
                    String.valueOf(Environment.getExternalStorageDirectory()))).append(stickersPath).toString()))).append(File.separator).append(shortPackageName).toString());
            List stickerDirs = listStickerDirs(directory);
            int dirSize = stickerDirs.size();
            // There are at least eight slots: the recent tab plus seven. With 3 directories, tab 0
            // is recent, tabs 1 to 3 are stickers and tabs 4 to 7 are disabled blanks. With 10
            // directories there are 11 slots and no blanks.
            if (dirSize > 7) {
                tabViews = new View[dirSize + 1];
            } else {
                tabViews = new View[8];
            }
            addTab(0, createTabDrawable("recentTab"), true);
            int j = stickerDirs.size();
            for (int i = 1; i <= j; i++)
                addTab(i, createTabDrawable((String) stickerDirs.get(i - 1)), true);
            // Blank tabs keep the strip at eight tabs; with exactly seven directories none are
            // added.
            if (dirSize < 7) {
                int addNum = 7 - dirSize;
                for (int k = 0; k < addNum; k++)
                    addTab(k + dirSize + 1, createTabDrawable(""), false);
            }
            // The same list serves as the adapter's directories and as the list searched for
            // stickerFilePath.
            setupAdapter(stickerDirs, stickerDirs);
        } catch (Exception e) {
            Log.e("ArticonActivity", (new StringBuilder("onResume - Exception - ex: ")).append(e).toString());
        }
    }

    /**
     * Clears the direct-share state and the intent path, both in memory and in preferences, so the
     * next visit starts without them. commit writes synchronously before returning.
     */
    @Override
    protected void onPause() {
        super.onPause();
        try {
            directShare = false;
            directShareFlag = false;
            directSharePath = "";
            directShareActiveName = "";
            stickerFilePath = "";
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("directShare", "");
            editor.putString("directShareActiveName", "");
            editor.commit();
        } catch (Exception e) {
            Log.e("ArticonActivity", (new StringBuilder("onPause - Exception - ex: ")).append(e).toString());
        }
    }

    /**
     * Picks the starting tab. If stickerFilePath matches a directory, its index plus one (for the
     * recent tab) is used, and the last match wins; a path equal to the third entry gives tab 3.
     * Otherwise, a history string of [] moves tab 0 to tab 1. A path that matches nothing keeps
     * the current tab.
     */
    private void updateSelectedTab(List<String> stickersDirs) {
        String stickers = FileIoUtils.loadHistoryStickers();
        if (!TextUtils.isEmpty(stickerFilePath)) {
            int size = stickersDirs.size();
            for (int i = 0; i < size; i++) {
                if (stickersDirs.get(i).equals(stickerFilePath)) {
                    selectedTab = i + 1;
                }
            }
        } else if (stickers.equals("[]") && selectedTab == 0) {
            selectedTab = 1;
        }
    }

    /**
     * Creates one StickerFragment for the recent page plus one per directory. The page count is
     * therefore dirs.size() + 1, matching the enabled tabs, and blank tabs get no page. The
     * starting page is set without animation once the adapter is installed.
     */
    private void setupAdapter(List<String> dirs, List<String> stickerDirs) {
        List<Fragment> arrayList = new Vector<>();
        arrayList.add(Fragment.instantiate(this, StickerFragment.class.getName()));
        int size = dirs.size();
        for (int i = 0; i < size; i++) {
            arrayList.add(Fragment.instantiate(this, StickerFragment.class.getName()));
        }
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), arrayList, dirs);
        viewPager.setAdapter(adapter);
        updateSelectedTab(stickerDirs);
        viewPager.setCurrentItem(selectedTab, false);
        tabWidget.setCurrentTab(selectedTab);
    }

    /**
     * Each tab is three units wide and 9% of the screen height. Only enabled tabs get a click
     * listener; blanks are disabled. index must be below tabViews.length, which onResume sizes
     * first.
     */
    private void addTab(int index, StateListDrawable stateListDrawable, boolean enabled) {
        tabViews[index] = LayoutInflater.from(this).inflate(R.layout.sticker_tabs_image, null);
        AppConfig.setViewSize((LinearLayout) tabViews[index].findViewById(R.id.sticker_tabs_layout), tabUnitWidth * 3, (int) (screenHeight * 0.09));
        ImageView imageView = (ImageView) tabViews[index].findViewById(R.id.sticker_tabs_imageview);
        imageView.setBackgroundDrawable(stateListDrawable);
        tabViews[index].setBackgroundResource(R.drawable.articon_layout_background);
        imageView.setFocusable(true);
        tabViews[index].setFocusable(true);
        tabWidget.addView(tabViews[index]);
        if (enabled) {
            tabViews[index].setOnClickListener(new ArticonTabClickListener(this, index, imageView));
        } else {
            tabViews[index].setEnabled(false);
        }
    }

    /**
     * Builds the state list for a tab icon. The value recentTab uses the built-in history images;
     * any other value is treated as a directory and scanned for files whose names contain tab_.
     */
    private StateListDrawable createTabDrawable(String dirs) {
        StateListDrawable drawable = new StateListDrawable();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        if (dirs.equalsIgnoreCase("recentTab")) {
            Bitmap onTabBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sticker_history_red, options);
            BitmapDrawable onTabDrawable = new BitmapDrawable(onTabBitmap);
            drawable.addState(new int[]{
                    android.R.attr.state_pressed
            }, onTabDrawable);
            drawable.addState(new int[]{
                    android.R.attr.state_focused
            }, onTabDrawable);
            drawable.addState(new int[]{
                    android.R.attr.state_selected
            }, onTabDrawable);
            Bitmap offTabBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sticker_history, options);
            BitmapDrawable offTabDrawable = new BitmapDrawable(offTabBitmap);
            // The empty state set matches any state, so it is added last; StateListDrawable uses
            // the first entry that matches.
            drawable.addState(new int[0], offTabDrawable);
            return drawable;

        }
        FileFilter stickerFilter = new FileFilter() {
            @Override
            public final boolean accept(File file) {
                return file.getName().contains("tab_");
            }
        };
        File subs[] = (new File(dirs)).listFiles(stickerFilter);
        if (subs != null && subs.length > 0) {
            // Files are sorted ascending and then walked backwards, so tab_1 comes before tab_0.
            // This puts the pressed, focused and selected entries ahead of the catch-all default.
            Arrays.sort(subs);
            for (int i = subs.length - 1; i >= 0; i--) {
                File file = subs[i];
                Bitmap onBitmap = BitmapFactory.decodeFile(file.getPath(), options);
                BitmapDrawable onDrawable = new BitmapDrawable(onBitmap);
                // The suffix after the last underscore decides the state. tab_1.png gives 1.png
                // and the highlighted states; tab_0.png gives 0.png and the default. A suffix with
                // neither digit is skipped.
                if (file.getName().substring(file.getName().lastIndexOf("_") + 1).contains("1")) {
                    drawable.addState(new int[]{
                            android.R.attr.state_pressed
                    }, onDrawable);
                    drawable.addState(new int[]{
                            android.R.attr.state_focused
                    }, onDrawable);
                    drawable.addState(new int[]{
                            android.R.attr.state_selected
                    }, onDrawable);
                } else if (file.getName().substring(file.getName().lastIndexOf("_") + 1).contains("0")) {
                    drawable.addState(new int[0], onDrawable);
                }
            }
        }
        return drawable;
    }

    /**
     * Prefers the playlist's package names, without duplicates, in first-seen order, and skipping
     * any name that contains MyMusic. If the playlist is null, every installed application's
     * package name is used instead.
     */
    private List<String> loadPackageNames() {
        List<PlaylistItem> installedPackages = PlaylistManager.getExistingInstance().playlist;
        List<String> packageNames = new ArrayList<>();

        if (installedPackages != null) {
            for (PlaylistItem i : installedPackages) {
                String packageName = i.packageName;
                if (!packageNames.contains(packageName) && !packageName.contains("MyMusic")) {
                    packageNames.add(packageName);
                }
            }
        } else {
            List<ApplicationInfo> installedApps = getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
            for (ApplicationInfo app : installedApps) {
                packageNames.add(app.packageName);
            }
        }
        return packageNames;
    }

    /**
     * Reads the pager's adapter as an ImagePagerAdapter and passes the chosen sticker to the first
     * RecentArticonGridView among its items. If there is no such view, the selection is dropped.
     */
    @Override
    public final void onArticonSelected(Context context, File file) {
        ImagePagerAdapter adapter = (ImagePagerAdapter) viewPager.getAdapter();
        RecentArticonGridView recentArticonGridView = null;
        for (ArticonGridView gridView : adapter.items) {
            if (gridView instanceof RecentArticonGridView) {
                recentArticonGridView = (RecentArticonGridView) gridView;
                break;
            }
        }
        if (recentArticonGridView != null) {
            recentArticonGridView.onArticonSelected(context, file);
        }
    }

    // Page scrolled: keeps the tab of the current page centred in the tab strip
    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Example: a tab at left 800 and width 171 in a 1000-wide strip scrolls to 800 - 414 =
        // 386, with the division truncated. If there is no tab at that position, the strip moves
        // by the page offset instead.
        View selectedTab1 = tabWidget.getChildAt(position);
        if (selectedTab1 != null) {
            int scrollViewWidth = tabScrollView.getWidth();
            int scrollPos = selectedTab1.getLeft() - (scrollViewWidth - selectedTab1.getWidth()) / 2;
            tabScrollView.scrollTo(scrollPos, 0);
        } else {
            tabScrollView.scrollBy(positionOffsetPixels, 0);
        }
    }

    // Page selected: moves the tab highlight and syncs pager and tab widget
    @Override
    public final void onPageSelected(int position) {
        // Returning early skips repeat work when the page is already selected. The bounds check
        // guards the old index; position is in range because pages never outnumber tabs.
        if (selectedTab == position)
            return;
        if (selectedTab >= 0 && selectedTab < tabViews.length) {
            tabViews[selectedTab].setSelected(false);
        }
        tabViews[position].setSelected(true);
        selectedTab = position;
        viewPager.setCurrentItem(selectedTab);
        tabWidget.setCurrentTab(selectedTab);
    }

    /**
     * Null before storage permission is held and after onDestroy.
     */
    public static BottomSheetLayout getBottomSheet() {
        return bottomSheet;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results go to PermissionHelper, with this activity as the callback target.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static field stops the class from holding the finished activity's layout.
        bottomSheet = null;
    }

    @Override
    public final void onPermissionsGranted(int requestCode, List<String> list) {
        new StringBuilder("onPermissionsGranted:").append(requestCode).append(":").append(list.size());
    }

    @Override
    public final void onPermissionsDenied(int requestCode, List<String> list) {
        new StringBuilder("onPermissionsDenied:").append(requestCode).append(":").append(list.size());
        // Finishes the activity when permission is refused.
        finish();
    }

    // No action needed
    @Override
    public final void onPageScrollStateChanged(int state) {
    }
}
