// Stand-in for the in-app billing helper IabHelper together with the store it talks to. The store's
// products are the catalogue /inappbilling_catalogue.txt on the class path (stubs/data); what it has
// sold stays owned, for every helper, until consumed. The store is unpaid: a purchase fails unless a
// test has called setStorePays(true). Logs what it receives under the tag "InAppBilling".
package jp.co.moregames.InAppBilling.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class IabHelper {
    private static final String TAG = "InAppBilling";
    private static final String ACTION_STORE_PURCHASE = "jp.co.moregames.InAppBilling.utils.PURCHASE";
    private static final int RESPONSE_OK = 0;
    private static final int RESPONSE_USER_CANCELED = 1;
    private static final int RESPONSE_ERROR = 6;
    private static final int RESPONSE_ITEM_NOT_OWNED = 8;

    // The store: shared by all helpers, like the device's store app.
    private static Map<String, SkuDetails> catalogue;
    /**
     * Ownership is kept only in this process's memory and is gone when the process ends. Play
     * keeps it per Google account.
     */
    private static final Map<String, Purchase> owned = new HashMap<String, Purchase>();
    private static boolean storePays = false;
    private static int orders = 0;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean setupDone = false;
    private boolean disposed = false;
    private int purchaseRequestCode = -1;
    private String purchaseSku;
    private OnIabPurchaseFinishedListener purchaseListener;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public interface OnConsumeMultiFinishedListener {
        void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results);
    }

    /** For tests only: whether the store's purchase screen takes the payment. */
    public static void setStorePays(boolean pays) {
        Log.i(TAG, "setStorePays(" + pays + ")");
        storePays = pays;
    }

    public IabHelper(Context context, String base64PublicKey) {
        Log.i(TAG, "IabHelper(" + base64PublicKey + ")");
    }

    public void enableDebugLogging(boolean enable) {
        Log.i(TAG, "enableDebugLogging(" + enable + ")");
    }

    public void startSetup(final OnIabSetupFinishedListener listener) {
        Log.i(TAG, "startSetup()");
        // Setup always succeeds here. Connecting to Play's billing service can fail, for example
        // where billing is unavailable.
        post(new Runnable() {
            public void run() {
                setupDone = true;
                listener.onIabSetupFinished(new IabResult(RESPONSE_OK, "Setup successful."));
            }
        });
    }

    public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
        Log.i(TAG, "queryInventoryAsync()");
        post(new Runnable() {
            public void run() {
                try {
                    listener.onQueryInventoryFinished(new IabResult(RESPONSE_OK, "Inventory refresh successful."), queryInventory(true, null));
                } catch (IabException e) {
                    listener.onQueryInventoryFinished(new IabResult(RESPONSE_ERROR, e.getMessage()), null);
                }
            }
        });
    }

    public Inventory queryInventory(boolean querySkuDetails, List<String> moreSkus) throws IabException {
        Log.i(TAG, "queryInventory(" + querySkuDetails + ", " + moreSkus + ")");
        if (!setupDone) {
            throw new IabException("IAB helper is not set up.");
        }
        Inventory inv = new Inventory();
        inv.purchases.putAll(owned);
        if (querySkuDetails) {
            List<String> skus = new ArrayList<String>(owned.keySet());
            if (moreSkus != null) {
                skus.addAll(moreSkus);
            }
            for (String sku : skus) {
                SkuDetails details = catalogue().get(sku);
                if (details != null) {
                    inv.details.put(sku, details);
                }
            }
        }
        return inv;
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData) {
        Log.i(TAG, "launchPurchaseFlow(" + sku + ", " + requestCode + ", " + extraData + ")");
        // The store's purchase screen takes the payment (or not) before it returns its result.
        if (storePays && catalogue().containsKey(sku)) {
            // Play refuses to sell an item that is still owned and not consumed. This store
            // instead replaces the earlier purchase with a new order.
            owned.put(sku, new Purchase("order." + (++orders), sku, extraData));
        }
        purchaseRequestCode = requestCode;
        purchaseSku = sku;
        purchaseListener = listener;
        act.startActivityForResult(new Intent(ACTION_STORE_PURCHASE).putExtra("productId", sku), requestCode);
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "handleActivityResult(" + requestCode + ", " + resultCode + ", " + data + ")");
        if (requestCode != purchaseRequestCode || purchaseListener == null) {
            return false;
        }
        OnIabPurchaseFinishedListener listener = purchaseListener;
        // Play returns the purchase in the result intent. This store ignores resultCode and data
        // and uses what it recorded, so a launch for a sku that is still owned reports success
        // even when unpaid.
        Purchase purchase = owned.get(purchaseSku);
        purchaseRequestCode = -1;
        purchaseListener = null;
        if (purchase == null) {
            listener.onIabPurchaseFinished(new IabResult(RESPONSE_USER_CANCELED, "Purchase not paid: " + purchaseSku), null);
        } else {
            listener.onIabPurchaseFinished(new IabResult(RESPONSE_OK, "Success"), purchase);
        }
        return true;
    }

    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
        Log.i(TAG, "consumeAsync(" + purchase.getSku() + ")");
        post(new Runnable() {
            public void run() {
                listener.onConsumeFinished(purchase, consume(purchase));
            }
        });
    }

    public void consumeAsync(final List<Purchase> purchases, final OnConsumeMultiFinishedListener listener) {
        Log.i(TAG, "consumeAsync(" + purchases.size() + " purchases)");
        post(new Runnable() {
            public void run() {
                List<IabResult> results = new ArrayList<IabResult>();
                for (Purchase purchase : purchases) {
                    results.add(consume(purchase));
                }
                listener.onConsumeMultiFinished(purchases, results);
            }
        });
    }

    public void dispose() {
        Log.i(TAG, "dispose()");
        setupDone = false;
        disposed = true;
        purchaseListener = null;
    }

    private static IabResult consume(Purchase purchase) {
        // Play consumes a purchase by its token. This store accepts only the very Purchase object
        // it recorded.
        if (owned.get(purchase.getSku()) != purchase) {
            Log.i(TAG, "not owned: " + purchase.getSku());
            return new IabResult(RESPONSE_ITEM_NOT_OWNED, "Item not owned: " + purchase.getSku());
        }
        owned.remove(purchase.getSku());
        Log.i(TAG, "consumed: " + purchase.getSku());
        return new IabResult(RESPONSE_OK, "Successful consume of sku " + purchase.getSku());
    }

    // Answers arrive later on the main thread, as the store's do; none after dispose().
    private void post(final Runnable answer) {
        handler.post(new Runnable() {
            public void run() {
                if (!disposed) {
                    answer.run();
                }
            }
        });
    }

    // Lines of the catalogue: product id, title, description, price text, separated by tabs.
    private static Map<String, SkuDetails> catalogue() {
        if (catalogue == null) {
            catalogue = new LinkedHashMap<String, SkuDetails>();
            try (BufferedReader in = new BufferedReader(new InputStreamReader(
                    IabHelper.class.getResourceAsStream("/inappbilling_catalogue.txt"), StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) {
                    String[] f = line.split("\t");
                    if (f.length == 4 && !line.startsWith("#")) {
                        catalogue.put(f[0], new SkuDetails(f[0], f[1], f[2], f[3]));
                    }
                }
            } catch (IOException e) {
                throw new IllegalStateException("store catalogue unreadable", e);
            }
        }
        return catalogue;
    }
}
