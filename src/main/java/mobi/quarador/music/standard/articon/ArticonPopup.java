/*
 * Shows a keyboard-sized popup of sticker grids: a ViewPager of pages and a scrollable TabWidget
 * with one image button per page. inflateContent gathers tab folders from external storage and
 * builds a recent page at index 0 and one ArticonGridView per folder, each paired with a tab
 * button at the same index. watchKeyboard measures the soft keyboard on every global layout pass,
 * resizes the popup to match and keeps the opened flag current. showWhenReady either shows the
 * popup at once or sets pendingOpen so the layout listener shows it once a keyboard is detected.
 * Page callbacks keep the selected tab button and the tab strip scroll in step with the pager, and
 * sticker selections are forwarded to the recent page.
 */
package mobi.quarador.music.standard.articon;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TabWidget;

import quarador.android.a044laoriginalbandaellimon.R;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import mobi.quarador.music.aggregate.playlist2.PlaylistItem;
import mobi.quarador.music.aggregate.playlist2.PlaylistManager;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.StickerManager;

		public final class ArticonPopup extends PopupWindow implements ViewPager.OnPageChangeListener, ArticonSelectListener {
		    private int lastIndex = -1;
		    /**
		     * Index of the tab button currently marked selected; -1 until the first
		     * onPageSelected, which is why that method bounds-checks before deselecting.
		     */
		    private int selectedIndex = -1;
		    /**
		     * Optional; watchKeyboard calls it only when it is non-null.
		     */
		    public KeyboardListener keyboardListener;
		    View anchorView;
		
		    private final String stickerPath = "/.interchan/stickers";
		    private ImageButton[] tabButtons;
		
		    PopupWindow subPopup;
		    View scrollView;
		    ViewPager pager;
		    TabWidget tabWidget;
		    /**
		     * Last measured keyboard height in pixels; stays 0 until watchKeyboard sees a height
		     * difference above its threshold.
		     */
		    int keyboardHeight = 0;
		    /**
		     * Set by showWhenReady while no keyboard is open; the layout listener shows the popup
		     * and clears the flag once a keyboard is measured.
		     */
		    Boolean pendingOpen = false;
		    /**
		     * True while watchKeyboard judges the soft keyboard to be visible; showWhenReady reads
		     * it to decide whether to show now or defer.
		     */
		    public Boolean opened = false;
		    public FileCallback stickerCallback;
		    Context context;
		
		    public ArticonPopup(View anchorView, Context context) {
		        super(context);
		        this.context = context;
		        this.anchorView = anchorView;
		        // Asks the window to keep the soft keyboard visible while the popup is shown.
		        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		        this.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#e1e1e1")));
		        // Starting height from the keyboard_height dimension; watchKeyboard replaces it
		        // with the measured keyboard height.
		        this.setSize(ViewGroup.LayoutParams.MATCH_PARENT, (int) context.getResources().getDimension(R.dimen.keyboard_height));
		    }
		
		    /**
		     * Must run before the popup is shown or paged, since it creates pager, tabWidget and
		     * tabButtons, which the page callbacks use. When no LayoutInflater is available the
		     * content view is set to null.
		     */
		    public final void inflateContent() {
		        Object systemService = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		        LayoutInflater inflater = systemService instanceof LayoutInflater ? (LayoutInflater) systemService : null;
		        final View popUpView = inflater != null ? inflater.inflate(R.layout.articons, null, false) : null;
		        if (inflater != null) {
		            pager = (ViewPager) popUpView.findViewById(R.id.articons_pager);
		            pager.setOnPageChangeListener(this);
		            scrollView  = popUpView.findViewById(R.id.articon_tab_scrollview);
		            tabWidget = (TabWidget) popUpView.findViewById(R.id.tabWidget1);
		            List<String> tabFolders;
		
		            tabWidget.setStripEnabled(false);
		            tabWidget.setDividerDrawable(null);
		
		            // Tab order is this app's own folder, then the generic folder, then folders of
		            // other apps from the playlist; listStickerTabs copies bundled stickers into
		            // the first two before listing them.
		            tabFolders = new ArrayList<>(listStickerTabs(new File(Environment.getExternalStorageDirectory() + stickerPath + "/" + SysApplication.shortPackageName)));
		
		            tabFolders.addAll(listStickerTabs(new File(Environment.getExternalStorageDirectory() + stickerPath + "/" + "generic")));
		
		            final PlaylistManager pm = PlaylistManager.getExistingInstance();
		
		            final List<PlaylistItem> k_packageInStickers = pm.playlist;
		            if (k_packageInStickers!=null){
		                final List<String>otherRelatedApps = new ArrayList<>();
		
		                // Each distinct package is visited once, tracked in otherRelatedApps; this
		                // app's own package and the entry named MyMusic are skipped.
		                for (PlaylistItem item : k_packageInStickers){
		                    String packageName = item.packageName;
		                    if (!otherRelatedApps.contains(packageName) && !packageName.equalsIgnoreCase(context.getPackageName()) && !packageName.equalsIgnoreCase("MyMusic")) {
		                        // Folder is the text after the last dot, e.g. "com.example.songs"
		                        // gives "songs"; with no dot lastIndexOf returns -1 and the whole
		                        // name is used.
		                        String folder = packageName.substring(packageName.lastIndexOf(".") + 1);
		
		                        tabFolders.addAll(listStickerTabs(new File(Environment.getExternalStorageDirectory() + stickerPath + "/" + folder)));
		                        otherRelatedApps.add(packageName);
		                    }
		
		                }
		            }
		
		            // One extra slot for the recent tab at index 0, so page and button i (i >= 1)
		            // come from tabFolders.get(i - 1); e.g. 3 folders give 4 pages and 4 buttons.
		            tabButtons = new ImageButton[tabFolders.size() + 1];
		            List<ArticonGridView> pages = new ArrayList<>(tabFolders.size() + 1);
		            pages.add(new RecentArticonGridView(context, this, this));
		
		            addTab(0, createTabIcon("recentTab"));
		            for (int i = 1; i <= tabFolders.size(); i++) {
		                pages.add(new ArticonGridView(context, tabFolders.get(i - 1), this, this));
		                addTab(i, createTabIcon(tabFolders.get(i - 1)));
		            }
		
		            StickerPagerAdapter pagerAdapter = new StickerPagerAdapter(pages);
		            pager.setAdapter(pagerAdapter);
		            // Opens on the first folder page rather than the recent page, without a scroll
		            // animation.
		            pager.setCurrentItem(1, false);
		        }
		        super.setContentView(popUpView);
		    }
		
		    public final void showAtBottom() {
		        this.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
		    }
		
		    /**
		     * Shows immediately if a keyboard is already measured; otherwise defers to the layout
		     * listener in watchKeyboard, which needs to have been registered for the deferred show
		     * to happen.
		     */
		    public final void showWhenReady() {
		
		        if (opened) {
		            showAtBottom();
		        } else {
		            pendingOpen = true;
		        }
		
		    }
		
		    @Override
		    public final void dismiss() {
		        if (subPopup != null && subPopup.isShowing()) {
		            subPopup.dismiss();
		        }
		        super.dismiss();
		    }
		
		    public final void watchKeyboard() {
		
		        // Runs on every global layout of the anchor's tree: the listener removes itself on
		        // entry and re-adds itself as its last step, so it keeps firing across layouts.
		        anchorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
		            @Override
		            public final void onGlobalLayout() {
		
		                new StringBuilder("isOpened: ").append(opened).append(", pendingOpen: ").append(pendingOpen);
		
		
		                // API 16 renamed the removal method; older releases only have
		                // removeGlobalOnLayoutListener.
		                if (Build.VERSION.SDK_INT >= 16) {
		                	anchorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		                } else {
		                	anchorView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		                }
		                Rect r = new Rect();
		                //r will be populated with the coordinates of your view that area still visible.
		                anchorView.getWindowVisibleDisplayFrame(r);
		
		                int screenHeight;
		
		            	// On Lollipop and later the full display height is used; earlier releases
		            	// fall back to the root view height.
		            	if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		                {
		                    Object wm = context.getSystemService(Context.WINDOW_SERVICE);
		                    Point size = new Point();
		                    if (wm instanceof WindowManager) {
		                        Display display = ((WindowManager) wm).getDefaultDisplay();
		                        display.getSize(size);
		                    }
		                    screenHeight = size.y;
		                }
		                else
		                    screenHeight = anchorView.getRootView().getHeight();
		                // Hidden height = screen height minus visible frame height. E.g. screen
		                // 1920, frame top 72, bottom 1100 gives 1920 - 1028 = 892, and subtracting
		                // a 72 px status bar below leaves 820.
		                int heightDiff = screenHeight - (r.bottom - r.top);
		
		                new StringBuilder("screenHeight: ").append(screenHeight).append(", r.bottom: ").append(r.bottom).append(",  r.top: ")
		                        .append(r.top).append(", heightDifference: ").append(heightDiff);
		                // Status bar height is looked up by name in the platform resources and
		                // subtracted only when the lookup finds it (id above 0).
		                int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		                if (resourceId > 0) {
		                    heightDiff -= context.getResources().getDimensionPixelSize(resourceId);
		                }
		                // if more than 200 px, it's probably a keyboard...
		                if (heightDiff > 200) {
		                    keyboardHeight = heightDiff;
		                    setSize(ViewGroup.LayoutParams.MATCH_PARENT, keyboardHeight);
		                    // onKeyboardShown fires only on the transition from closed to open,
		                    // not on every layout pass while open.
		                    if (!opened) {
		                    	if (keyboardListener != null) {
		                    		keyboardListener.onKeyboardShown();
		                    	}
		                        opened = true;
		                    }
		                    // A deferred show happens only after the height has been set, so the
		                    // popup appears at the keyboard's size.
		                    if (pendingOpen) {
		                        showAtBottom();
		                        pendingOpen = false;
		                    }
		                } else {
		                    // Here onKeyboardHidden fires on every layout pass below the
		                    // threshold, not only on transitions; pendingOpen is left as it is, so
		                    // a deferred show still happens when a keyboard next appears.
		                    opened = false;
		                    if (keyboardListener != null) {
		                    	keyboardListener.onKeyboardHidden();
		                    }
		                }
		
		                anchorView.getViewTreeObserver().addOnGlobalLayoutListener(this);
		            }
		        });
		
		    }
		
		    public final void setSize(int w, int h) {
		        setWidth(w);
		        setHeight(h);
		    }
		
		
		    /**
		     * Buttons are appended to tabWidget in call order, so tabs must be added in increasing
		     * position to line up with pager pages; a click moves to the same index via
		     * TabClickListener.
		     */
		    private void addTab(int tabPosition, StateListDrawable drawable) {
		        tabButtons[tabPosition] = new ImageButton(context);
		        tabButtons[tabPosition].setImageDrawable(drawable);
		        tabButtons[tabPosition].setFocusable(true);
		        tabButtons[tabPosition].setBackgroundResource(R.drawable.articon_tabs_background);
		        tabButtons[tabPosition].setAdjustViewBounds(true);
		        tabButtons[tabPosition].setPadding(9, 9, 9, 9);
		        tabWidget.addView(tabButtons[tabPosition]);
		        final int position = tabPosition;
		        tabButtons[position].setOnClickListener(new TabClickListener(this, position));
		    }
		
		    /**
		     * "recentTab" uses the bundled history icons; any other value is a folder path whose
		     * files containing "tab_" supply the icons, with a name suffix containing 1 for
		     * pressed, focused or selected and 0 for the default state.
		     */
		    private StateListDrawable createTabIcon(String folder_path) {
		        StateListDrawable iconStateList = new StateListDrawable();
		        final BitmapFactory.Options options = new BitmapFactory.Options();
		        options.inSampleSize = 1;
		        if (folder_path.equalsIgnoreCase("recentTab")) {
		            final Bitmap selectedStickerTab = BitmapFactory.decodeResource(context.getResources(), R.drawable.sticker_history_red, options );
		            final BitmapDrawable selectedDrawable = new BitmapDrawable(context.getResources(),selectedStickerTab);
		            iconStateList.addState(new int[]{android.R.attr.state_pressed}, selectedDrawable);
		            iconStateList.addState(new int[]{android.R.attr.state_focused}, selectedDrawable);
		            iconStateList.addState(new int[]{android.R.attr.state_selected}, selectedDrawable);
		            final Bitmap unselectedStickerTab = BitmapFactory.decodeResource(context.getResources(), R.drawable.sticker_history, options );
		            final BitmapDrawable unselectedDrawable = new BitmapDrawable(context.getResources(),unselectedStickerTab);
		            iconStateList.addState(new int[0], unselectedDrawable);
		        }
		        else {
		            File tabFolder = new File(folder_path);
		            File[] tabStateFolders = tabFolder.listFiles(new FileFilter() {
		                public boolean accept(File f) {
		                    return f.getName().contains("tab_");
		                }
		            });
		            // Files sort by path, so "tab_0.png" comes before "tab_1.png".
		            Arrays.sort(tabStateFolders);
		            // Walking backwards adds the "1" states before the "0" default; a
		            // StateListDrawable uses the first matching entry, and the empty default state
		            // matches everything, so it has to come last.
		            for (int j = tabStateFolders.length - 1; j >= 0; j--) {
		                Bitmap stickerTab = BitmapFactory.decodeFile(tabStateFolders[j].getPath(), options);
		                BitmapDrawable buttonIconD = new BitmapDrawable(context.getResources(), stickerTab);
		                String stateFolderName = tabStateFolders[j].getName();
		                // Suffix after the last underscore still carries the extension, e.g.
		                // "1.png", hence contains rather than equality below.
		                String stateNum = stateFolderName.substring(stateFolderName.lastIndexOf("_") + 1);
		                if (stateNum.contains("1")) {
		                    iconStateList.addState(new int[]{android.R.attr.state_pressed}, buttonIconD);
		                    iconStateList.addState(new int[]{android.R.attr.state_focused}, buttonIconD);
		                    iconStateList.addState(new int[]{android.R.attr.state_selected}, buttonIconD);
		                } else if (stateNum.contains("0")) {
		                    iconStateList.addState(new int[0], buttonIconD);
		                }
		            }
		        }
		        return iconStateList;
		
		
		    }
		
		    @Override
		    public final void onArticonSelected(Context context, File source) {
		
		        // Pages were created with this popup as their listener; the selection is passed to
		        // the first RecentArticonGridView found so it can record the sticker.
		        final PagerAdapter pagerAdapter = pager.getAdapter();
		
		        RecentArticonGridView recentArticonGridView = null;
		
		        for (ArticonGridView articonGridView : ((StickerPagerAdapter) pagerAdapter).pages){
		            if (articonGridView instanceof RecentArticonGridView){
		                recentArticonGridView = (RecentArticonGridView) articonGridView;
		                break;
		            }
		        }
		
		        if (recentArticonGridView!=null){
		            recentArticonGridView.onArticonSelected(context, source);
		        }
		
		    }
		
		    /**
		     * Returns full paths of subfolders named by exactly two digits, in descending name
		     * order, e.g. "03", "02", "01". For this app's own folder or "generic", bundled
		     * stickers are copied in first.
		     */
		    private List<String> listStickerTabs(File file) {
		        new StringBuilder("getStickerTabFolderPath:").append(file.getPath());
		
		        String tabFolederName = file.getName();
		        List<String> tabFolderPaths = new ArrayList<>();
		
		        if (tabFolederName.equalsIgnoreCase(SysApplication.shortPackageName)) {
		            StickerManager.copyStickerFiles(context);
		        } else if (tabFolederName.equalsIgnoreCase("generic")) {
		            StickerManager.copyDefaultArticons(context);
		        }
		
		        File[] subFoldersModes = file.listFiles();
		
		        // listFiles gives null when the folder is missing or unreadable; that case and an
		        // empty folder both go to the prefix fallback.
		        if ( subFoldersModes != null && subFoldersModes.length > 0) {
		
		                Arrays.sort(subFoldersModes, Collections.reverseOrder());
		                for (File subDir : subFoldersModes ) {
		                        if (subDir.isDirectory() && subDir.getName().matches("\\d{2}")) {
		                            new StringBuilder("sticker tab folder:").append(subDir.getPath());
		                            tabFolderPaths.add(subDir.getPath());
		                        }
		                }
		        } else {
		            // a folder name with a letter and three digits in front falls back to the name without that prefix
		            if (tabFolederName.matches("^[a-z]\\d{3}\\w+$")) {
		                // E.g. ".../stickers/a123songs" is rewritten to ".../stickers/songs" by
		                // dropping the first four characters of the folder name.
		                String newSticerPath = file.getPath().replace(tabFolederName, tabFolederName.substring(4));
		                File[] sFiles = new File(newSticerPath).listFiles();
		                if (sFiles != null && sFiles.length > 0) {
		                    Arrays.sort(sFiles, Collections.reverseOrder());
		                    for (File subDir : sFiles ) {
		                        if (subDir.isDirectory() && subDir.getName().matches("\\d{2}")) {
		                            new StringBuilder("sticker tab folder:").append(subDir.getPath());
		                            tabFolderPaths.add(subDir.getPath());
		                        }
		                    }
		                }
		            }
		
		        }
		
		        return tabFolderPaths;
		
		    }
		
		    @Override
		    public final void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
		        // Centers the tab of the current page in the strip: left 300, width 100 and strip
		        // width 500 scroll to 300 - (500 - 100) / 2 = 100. With no tab at that position it
		        // scrolls by the page offset instead.
		        View view = this.tabWidget.getChildAt(position);
		        if (view != null) {
		            int newScrollX = view.getLeft();
		            int newWidth = view.getWidth();
		            int newScrollViewWidth = scrollView.getWidth();
		            int indicatorScrollX = 0;
		            indicatorScrollX = newScrollX - (newScrollViewWidth - newWidth) / 2;
		            scrollView.scrollTo(indicatorScrollX, 0);
		        } else
		            scrollView.scrollBy(positionOffsetPixels, 0);
		
		
		    }
		
		    @Override
		    public final void onPageScrollStateChanged(int index) {
		
		    }
		
		    @Override
		    public final void onPageSelected(int index) {
		        // selectedIndex is updated before the setCurrentItem call below, so a repeated
		        // callback for the same index ends here.
		        if (this.selectedIndex == index) {
		            return;
		        }
		
		        // Skips the initial -1 and any index outside the button array.
		        if (this.selectedIndex >= 0 && this.selectedIndex < this.tabButtons.length) {
		            this.tabButtons[this.selectedIndex].setSelected(false);
		        }
		        // Pages and buttons are created in equal numbers in inflateContent, so a page
		        // index also indexes a button.
		        this.tabButtons[index].setSelected(true);
		
		        this.selectedIndex = index;
		        pager.setCurrentItem(index);
		        tabWidget.setCurrentTab(index);
		    }
		}
