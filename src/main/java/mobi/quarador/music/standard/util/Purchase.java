package mobi.quarador.music.standard.util;

/**
 * One in-app purchase as the store reports it: the product (sku), its type ("inapp" or "subs"),
 * the order id, the purchase token that proves it and whether a subscription renews itself.
 */
public class Purchase {
    public String itemType;
    public String orderId;
    public String cardId;
    public String sku;
    public String token;
    public boolean autoRenewing;

    @Override
    public String toString() {
        return "PurchaseInfo(type:" + itemType + "): sku " + sku + ", order " + orderId;
    }
}
