// Stand-in for IGAWorks' IgawCommerceProductAttrModel: a product's attributes.
package com.igaworks.commerce;

import java.util.HashMap;

public class IgawCommerceProductAttrModel {
    private final HashMap<String, String> attributes;

    public IgawCommerceProductAttrModel(HashMap<String, String> attributes) {
        this.attributes = attributes;
    }

    @Override
    public String toString() {
        return attributes.toString();
    }
}
