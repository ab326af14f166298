/*
 * Describes one purchasable product with a USD price, a local price and a purchasing flag. The
 * constructor fills description, USD price, name and hearts; currency, localPrice and purchasing
 * are set afterwards.
 */
package mobi.quarador.music.standard.model;

public final class PurchaseBean {
    @Override
    public String toString() {
        return "PurchaseBean{" +
                "description='" + description + '\'' +
                ", priceUSD='" + priceUSD + '\'' +
                ", productName='" + productName + '\'' +
                ", hearts=" + hearts +
                ", currency='" + currency + '\'' +
                ", localPrice='" + localPrice + '\'' +
                ", purchasing=" + purchasing +
                '}';
    }
    public String description;
    public  String priceUSD; //美金价格
    public  String productName;
    public int hearts;

    public String currency; //货币
    public String localPrice;

    public boolean purchasing;

    public PurchaseBean(String description, String priceUSD, String productName, int hearts) {
        this.hearts = hearts;
        this.description = description;
        this.priceUSD = priceUSD;
        this.productName = productName;
    }

    public void setLocalPrice(String localPrice) {
        // Removes only the first "NT", so "NT$30" becomes "$30"; the argument must be non-null, or
        // replaceFirst throws a NullPointerException.
        this.localPrice = localPrice.replaceFirst("NT", "");
    }
}
