// Stand-in for IGAWorks' IgawAdbrix: a purchase to report is logged under "IGAW".
package com.igaworks.adbrix;

import android.content.Context;
import android.util.Log;

import com.igaworks.IgawCommon;
import com.igaworks.commerce.IgawCommerce;
import com.igaworks.commerce.IgawCommerceProductModel;

public class IgawAdbrix {
    public static void purchase(Context context, String orderId, IgawCommerceProductModel product,
            IgawCommerce.IgawPaymentMethod paymentMethod) {
        Log.i(IgawCommon.TAG, "purchase order=" + orderId + " " + product + " " + paymentMethod);
    }
}
