/*
 * Sku-keyed lookups of details and purchases. The constructor and both maps are package-private,
 * so only this package can build and fill an Inventory.
 */
package mobi.quarador.music.standard.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Represents an inventory of SKU details and purchases.
 */
public final class Inventory {
    Map<String, SkuDetails> skuDetailsMap = new HashMap<>();
    Map<String, Purchase> purchaseMap = new HashMap<>();

    Inventory() {
    }

    /**
     * Returns null when the sku has no entry; getPurchase behaves the same.
     */
    public final SkuDetails getSkuDetails(String sku) {
        return skuDetailsMap.get(sku);
    }

    public final Purchase getPurchase(String sku) {
        return purchaseMap.get(sku);
    }

    /**
     * Returns the skus of purchases whose itemType equals type, in HashMap order. The list is
     * empty when nothing matches.
     */
    final List<String> getPurchasedSkus(String type) {
        List<String> result = new ArrayList<String>();
        for (Purchase p : purchaseMap.values()) {
            if (p.itemType.equals(type)) {
                result.add(p.sku);
            }
        }
        return result;
    }
}
