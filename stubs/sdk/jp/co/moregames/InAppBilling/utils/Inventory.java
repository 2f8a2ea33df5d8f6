// Stand-in for the in-app billing helper's Inventory: what a query found, the owned purchases and the
// catalogue details of the products asked for.
package jp.co.moregames.InAppBilling.utils;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
    final Map<String, SkuDetails> details = new HashMap<String, SkuDetails>();
    final Map<String, Purchase> purchases = new HashMap<String, Purchase>();

    public Purchase getPurchase(String sku) { return purchases.get(sku); }
    public SkuDetails getSkuDetails(String sku) { return details.get(sku); }
    public boolean hasDetails(String sku) { return details.containsKey(sku); }
}
