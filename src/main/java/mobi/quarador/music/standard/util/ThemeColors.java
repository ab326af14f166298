/*
 * Picks a color that contrasts with the app's main color and applies theme tints to icons. The
 * static initializer runs once, on first use of the class, so SysApplication.getInstance must
 * already return the application by then.
 */
package mobi.quarador.music.standard.util;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.view.MenuItem;

import quarador.android.a044laoriginalbandaellimon.R;

import mobi.quarador.music.standard.application.SysApplication;

public final class ThemeColors {

    private static int contrastColor;

    static {
        int bg = ContextCompat.getColor(SysApplication.getInstance(), R.color.main_color);
        int r = Color.red(bg);
        int g = Color.green(bg);
        int b = Color.blue(bg);
        // Weighted brightness from 0 to 255, using weights 0.299, 0.587 and 0.114 scaled by 1000;
        // 205 or more picks black, anything lower picks white. Example: 255,255,255 gives 255, so
        // black, while 200,200,200 gives 200, so white.
        int luminance = (r * 299 + g * 587 + b * 114) / 1000;
        int color = luminance >= 205 ? android.R.color.black : android.R.color.white;
        contrastColor = ContextCompat.getColor(SysApplication.getInstance(), color);
    }

    public static int getContrastColor() {
        return contrastColor;
    }

    public static void tintFabIcon(FloatingActionButton fabButton) {
        if (fabButton != null) {
            Drawable drawable = fabButton.getDrawable();
            if (drawable != null) {
                // SRC_ATOP tints only the drawable's drawn pixels, keeping its shape.
                drawable.setColorFilter(contrastColor, PorterDuff.Mode.SRC_ATOP);
            }
        }
    }

    /**
     * Menu icons use secondary_color rather than the computed contrast color.
     */
    public static void tintMenuIcon(MenuItem item) {
        if (item != null) {
            Drawable drawable = item.getIcon();
            if (drawable != null) {
                drawable.setColorFilter(ContextCompat.getColor(SysApplication.getInstance(),
                        R.color.secondary_color), PorterDuff.Mode.SRC_ATOP);
            }
        }
    }

}
