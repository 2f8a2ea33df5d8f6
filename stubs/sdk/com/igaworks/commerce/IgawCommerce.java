// Stand-in for IGAWorks' IgawCommerce: its currency and payment method values.
package com.igaworks.commerce;

public class IgawCommerce {
    public enum Currency {
        JP_JPY
    }

    public enum IgawPaymentMethod {
        MobilePayment
    }
}
