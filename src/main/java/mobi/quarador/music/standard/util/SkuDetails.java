package mobi.quarador.music.standard.util;

/**
 * A product as the store lists it: its price formatted for the user and that price's currency.
 */
public class SkuDetails {
    public String sku;
    public String price;
    public String currencyCode;

    @Override
    public String toString() {
        return "SkuDetails:" + sku + " " + price + " " + currencyCode;
    }
}
