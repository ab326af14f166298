package mobi.quarador.music.standard.util.navigation;

import android.app.Activity;
import android.graphics.Typeface;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.ImageView;

import quarador.android.a044laoriginalbandaellimon.R;

import mobi.quarador.music.config.ConfigManager;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.ThemeColors;
import mobi.quarador.music.standard.util.extendobject.CustomTypefaceSpan;

/**
 * Helper class to define the menu of the activity, caches the views in order to prevent lookups.
 */
public final class NavigationMenu {

    /**
     * The click count of the header to detect if the debug-/report-view should be shown.
     */
    int clickCount;

    /**
     * The activity hosting the navigation drawer.
     */
    public Activity activity;

    /**
     * The reference to the drawer layout.
     */

    public DrawerLayout drawer;

    /**
     * The reference to the navigation view.
     */
    public NavigationView navView;


    /**
     * Loads the typeface from assets on every call and spans the whole title. The inclusive flags
     * also style text later inserted at either end.
     */
    private void applyFontToItem(MenuItem mi) {
        Typeface font = Typeface.createFromAsset(this.activity.getAssets(), this.activity.getString(R.string.font_type));
        SpannableString mNewTitle = new SpannableString(mi.getTitle());
        mNewTitle.setSpan(new CustomTypefaceSpan("", font), 0, mNewTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mi.setTitle(mNewTitle);
    }

    /**
     * Receives the reference to the activity and create a new listener for the menu items and the
     * view, it will register the listeners to the buttons, the header and the menu items.
     *
     * @param activity Reference to the activity where the left menu nav bar is used
     */
    public NavigationMenu(Activity activity) {
        this.activity = activity;

        this.clickCount = 0;
        // Both views must exist in the activity's layout. A missing nvView fails with a null
        // pointer at the header check below.
        this.drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        this.navView = (NavigationView) activity.findViewById(R.id.nvView);

        // Set the clicker on the header image
        if (navView.getHeaderCount() > 0) {
            View headerView = navView.getHeaderView(0);
            // The header layout must contain an ImageView with id imageView, or setting the
            // listener fails.
            ImageView appIcon = (ImageView) headerView.findViewById(R.id.imageView);
            appIcon.setOnClickListener(new HeaderClickListener(this, activity));
        }

        //change font-style of the nav-menu items
        Menu m = this.navView.getMenu();
        // m.size() counts only top-level items, so submenu entries need the inner loop to get the
        // font.
        int size = m.size();
        for (int i = 0; i < size; i++) {
            MenuItem mi = m.getItem(i);
            //for applying a font to subMenu ...
            SubMenu subMenu = mi.getSubMenu();
            if (subMenu != null && subMenu.size() > 0) {
                for (int j = 0; j < subMenu.size(); j++) {
                    MenuItem subMenuItem = subMenu.getItem(j);
                    applyFontToItem(subMenuItem);
                }
            }
            applyFontToItem(mi);
        }

        if (SysApplication.isAmazonKindle()) {
            // Every id looked up in this block must exist in the menu resource; findItem returns
            // null otherwise and setVisible throws.
            MenuItem item = m.findItem(R.id.nav_hearts);
            item.setVisible(false);
        }

        // Superfan subscribe button is hidden if user is already subscribed.
        if (SysApplication.getInstance().isSubscribed() || !ConfigManager.config.subscription.enabled) {
            MenuItem item = m.findItem(R.id.nav_superfan);
            item.setVisible(false);
        }

        // The store item is only ever made visible here. Without an active promo, its visibility
        // stays as defined in the menu.
        if (SysApplication.isPromoActive()) {
            MenuItem item = m.findItem(R.id.nav_store);
            ThemeColors.tintMenuIcon(item);
            item.setVisible(true);
        }

        // The title is refreshed even though the item is hidden right after, so it already matches
        // the login state whenever it is shown again.
        this.updateLoginItem();
        MenuItem loginItem = m.findItem(R.id.nav_login);
        loginItem.setVisible(false);

        this.navView.setNavigationItemSelectedListener(new NavigationItemListener(this));
    }

    /**
     * Reads SysApplication.isLoggedIn at call time, so it must be called again after login or
     * logout to update the title.
     */
    public final void updateLoginItem() {
        MenuItem item = this.navView.getMenu().findItem(R.id.nav_login);
        final String title = SysApplication.isLoggedIn ? activity.getString(R.string.menu_logout) : activity.getString(R.string.menu_login);
        Typeface font = Typeface.createFromAsset(activity.getAssets(), activity.getString(R.string.font_type));
        SpannableString mNewTitle = new SpannableString(title);
        mNewTitle.setSpan(new CustomTypefaceSpan("", font), 0, title.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        item.setTitle(mNewTitle);
    }
}
