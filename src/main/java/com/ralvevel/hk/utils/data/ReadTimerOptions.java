/*
 * Holds one shared list of reading-timer choices, from off through 10 to 60 minutes, each with a
 * selected flag. getInstance builds the list with the first entry selected, and resetSelection
 * restores that state.
 */
package com.ralvevel.hk.utils.data;

import com.ralvevel.hk.bean.ReadBookTimerPopupBean;

import java.util.ArrayList;
import java.util.List;

public class ReadTimerOptions {
    private static ReadTimerOptions instance;
    private static List<ReadBookTimerPopupBean> options;

    public static ReadTimerOptions getInstance() {
        // The list is static and built only on the first call, so every caller shares the same
        // entries.
        if (instance == null) {
            instance = new ReadTimerOptions();
            options = new ArrayList<>();
            options.add(new ReadBookTimerPopupBean("不开启",true));
            options.add(new ReadBookTimerPopupBean("10分钟",false));
            options.add(new ReadBookTimerPopupBean("15分钟",false));
            options.add(new ReadBookTimerPopupBean("20分钟",false));
            options.add(new ReadBookTimerPopupBean("30分钟",false));
            options.add(new ReadBookTimerPopupBean("45分钟",false));
            options.add(new ReadBookTimerPopupBean("60分钟",false));
        }
        return instance;
    }
    public void resetSelection() {
        for (int i = 0; i < options.size(); i++) {
            ReadBookTimerPopupBean bean = options.get(i);
            if(i==0){
                bean.setSelect(true);
            }else {
                bean.setSelect(false);
            }
        }
    }

    public List<ReadBookTimerPopupBean> getOptions() {
        // Returns the shared list itself, so selection changes made through it persist for later
        // callers.
        return options;
    }
}
