package mobi.quarador.music.standard.util;

/**
 * A product as the store lists it: its price formatted for the user, that price's currency and
 * the store's description of it.
 */
public class SkuDetails {
    public String sku;
    public String price;
    public String currencyCode;
    public String description;

    @Override
    public String toString() {
        return "SkuDetails:" + sku + " " + price + " " + currencyCode;
    }
}
