/*
 * Callback interface with a block of numbered event-type constants and two methods: one receives
 * an event type with an untyped payload, the other a text message.
 */
package com.ralvevel.hk.lelink;

public interface LelinkEventListener {

    public static final int EVENT_TYPE_1 = 1;
    public static final int EVENT_TYPE_2 = 2;
    public static final int EVENT_TYPE_3 = 3;

    public static final int EVENT_TYPE_10 = 10;
    public static final int EVENT_TYPE_11 = 11;
    public static final int EVENT_TYPE_12 = 12;
    public static final int EVENT_TYPE_20 = 20;
    public static final int EVENT_TYPE_21 = 21;
    public static final int EVENT_TYPE_22 = 22;
    public static final int EVENT_TYPE_23 = 23;
    public static final int EVENT_TYPE_24 = 24;
    public static final int EVENT_TYPE_25 = 25;
    public static final int EVENT_TYPE_26 = 26;
    public static final int EVENT_TYPE_27 = 27;
    public static final int EVENT_TYPE_28 = 28;
    public static final int EVENT_TYPE_29 = 29;
    public static final int EVENT_TYPE_30 = 30;


    /**
     * Nothing here ties the type of obj to eventType; both are chosen by whoever calls onEvent.
     */
    public void onEvent(int eventType, Object obj);

    public void onMessage(String content);
}
