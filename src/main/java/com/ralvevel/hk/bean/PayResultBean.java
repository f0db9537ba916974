/*
 * Holds a payment result: a bind_phone int flag plus the paid price and membership type as
 * Strings. It extends BusinessBean and is Serializable.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

public class PayResultBean extends BusinessBean implements Serializable{

    /**
     * bind_phone : 0
     * price : 1.00
     * vip_type : 2
     */

    private int bind_phone;
    /**
     * Both price and vip_type stay text, as the sample values above show. Check the type with
     * "2".equals(getVip_type()), not by comparing against an int.
     */
    private String price;
    private String vip_type;

    public int getBind_phone() {
        return bind_phone;
    }

    public String getPrice() {
        return price;
    }

    public String getVip_type() {
        return vip_type;
    }

    public void setBind_phone(int bind_phone) {
        this.bind_phone = bind_phone;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setVip_type(String vip_type) {
        this.vip_type = vip_type;
    }
}
