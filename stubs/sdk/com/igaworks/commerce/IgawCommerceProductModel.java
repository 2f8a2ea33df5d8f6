// Stand-in for IGAWorks' IgawCommerceProductModel: a purchased product with its price and quantity.
package com.igaworks.commerce;

public class IgawCommerceProductModel {
    private final String text;

    private IgawCommerceProductModel(String text) {
        this.text = text;
    }

    public static IgawCommerceProductModel create(String productId, String productName, double price,
            double discount, int quantity, IgawCommerce.Currency currency,
            IgawCommerceProductCategoryModel category, IgawCommerceProductAttrModel attributes) {
        return new IgawCommerceProductModel("product=" + productId + " name=" + productName + " price=" + price
                + " discount=" + discount + " quantity=" + quantity + " " + currency + " category=" + category
                + " attributes=" + attributes);
    }

    @Override
    public String toString() {
        return text;
    }
}
