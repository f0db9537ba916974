/*
 * Stores one String, upMotto, behind a plain getter and setter; it is null until set.
 */
package com.ralvevel.hk.bean;

public class EventStudy {

   private String upMotto;

   public String getUpMotto(){
      return upMotto ;
   }

    public void setUpMotto(String upMotto){
        this.upMotto = upMotto ;
    }

}
