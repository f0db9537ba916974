/*
 * Adds to BusinessBean one int, bind_phone, which reads 0 when the value is never set.
 */
package com.ralvevel.hk.bean;

public class CommentPayResultBean extends BusinessBean {

    /**
     * business_code : 200
     * business_message : 成功
     * bind_phone : 1
     */


    private int bind_phone;

    public int getBind_phone() {
        return bind_phone;
    }

    public void setBind_phone(int bind_phone) {
        this.bind_phone = bind_phone;
    }
}
