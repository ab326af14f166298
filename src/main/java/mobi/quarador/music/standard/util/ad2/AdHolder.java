/*
 * Mutable holder for one native ad; the field stays null until something assigns it.
 */
package mobi.quarador.music.standard.util.ad2;

import com.torrobex.sdk.NativeAd;

public final class AdHolder {
    public NativeAd nativeAd;
}
