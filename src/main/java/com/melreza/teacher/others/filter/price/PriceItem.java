/*
 * Carries one price range, its code, display label and lower and upper bounds as strings, and is
 * Serializable so it can ride in an Intent or Bundle. Identity rests on the code alone: equals and
 * hashCode ignore label and bounds, which lets a deserialized copy be found in a freshly built
 * list.
 */
package com.melreza.teacher.others.filter.price;

import java.io.Serializable;

/**
 * @description : 价格的数据
 * 
 */
public class PriceItem implements Serializable {

    /**
     * A fixed value keeps serialized instances readable while the class stays compatible.
     */
    private static final long serialVersionUID = 1L;

    private String code; // 代码
    private String label; // 名称
    private String minPrice; // 最低价格
    private String maxPrice; // 最高价格

    /**
     * Leaves every field null; equals needs code set before it is called on this instance.
     */
    public PriceItem() {
    }

    public PriceItem(String code, String label, String minPrice, String maxPrice) {
        this.code = code;
        this.label = label;
        this.minPrice = minPrice;
        this.maxPrice = maxPrice;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(String minPrice) {
        this.minPrice = minPrice;
    }

    public String getMaxPrice() {
        return maxPrice;
    }

    public void setMaxPrice(String maxPrice) {
        this.maxPrice = maxPrice;
    }

    @Override
    public boolean equals(Object obj) {
        if(obj != null && obj instanceof PriceItem) {
            PriceItem otherItem = (PriceItem) obj;
            // Only codes are compared, so two items with code "3" are equal even if their labels
            // differ.
            if(this.code.equals(otherItem.code)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes the code to stay consistent with equals, using 0 when it is null.
        return code == null ? 0 : code.hashCode();
    }

}
