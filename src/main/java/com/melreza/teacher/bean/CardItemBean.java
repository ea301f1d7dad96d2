/*
 * Holds one bank card record as seven read-only strings, six of them given @JsonName keys. It is
 * Serializable, so a chosen card can be passed whole.
 */
package com.melreza.teacher.bean;

import com.belvebex.library.json.annotation.JsonName;

import java.io.Serializable;

/**
 * 描述：银行卡条目
 */
public class CardItemBean implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonName("card_id")
    private String cardId;
    /**
     * Kept as a string, so leading zeros and any masking characters in the number survive as
     * given; nothing here formats it.
     */
    @JsonName("card_no")
    private String cardNo;
    @JsonName("card_type_name")
    private String cardTypeName;
    @JsonName("bank_name")
    private String bankName;
    @JsonName("bank_image")
    private String bankImage;
    @JsonName("city_name")
    private String cityName;
    private String account;

    public String getCardId() {
        return cardId;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getCardTypeName() {
        return cardTypeName;
    }

    public String getBankName() {
        return bankName;
    }

    public String getBankImage() {
        return bankImage;
    }

    public String getCityName() {
        return cityName;
    }

    public String getAccount() {
        return account;
    }

}
