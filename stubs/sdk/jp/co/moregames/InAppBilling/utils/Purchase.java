// Stand-in for the in-app billing helper's Purchase: an item the store has sold and still holds as
// owned, with the developer payload given when it was bought.
package jp.co.moregames.InAppBilling.utils;

public class Purchase {
    private final String orderId;
    private final String sku;
    private final String developerPayload;

    Purchase(String orderId, String sku, String developerPayload) {
        this.orderId = orderId;
        this.sku = sku;
        this.developerPayload = developerPayload;
    }

    public String getOrderId() { return orderId; }
    public String getSku() { return sku; }
    public String getDeveloperPayload() { return developerPayload; }

    public String getOriginalJson() {
        return "{\"orderId\":\"" + orderId + "\",\"productId\":\"" + sku + "\",\"developerPayload\":\"" + developerPayload + "\"}";
    }

    // The stand-in store has no signing key, so its purchases carry no signature.
    public String getSignature() { return ""; }

    @Override
    public String toString() {
        return "PurchaseInfo:" + getOriginalJson();
    }
}
