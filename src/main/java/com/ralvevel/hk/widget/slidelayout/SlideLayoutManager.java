/*
 * Keeps one shared list of registered SlideLayout instances so that opening one layout can close
 * every other registered one. Layouts join or leave the list through setRegistered, and
 * closeOthers closes and unregisters every entry except the one given. The list is reached through
 * the lazily created instance from getInstance.
 */
package com.ralvevel.hk.widget.slidelayout;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>描述：滑动布局的管理器</p>
 * 1.打开一个就关闭已经打开的其他的布局<br>
 * 实现方法：传递一个SlideLayout对象供管理器调用SlideLayout.close()方法<br>
 * 2.保存已经打开的布局对象<br>
 */
public class SlideLayoutManager {
    private static SlideLayoutManager instance;
    private List<SlideLayout> layouts = new ArrayList<SlideLayout>();
    public static SlideLayoutManager getInstance(){
        // The null check and the creation happen inside the class lock, so concurrent first calls
        // create only one instance.
        synchronized (SlideLayoutManager.class) {
            if (instance == null) {
                instance = new SlideLayoutManager();
            }
        }
        return instance;
    }

    /**
     * 关闭除了指定布局之外的全部布局
     * @param except 例外的布局对象
     */
    public boolean closeOthers(SlideLayout except) {
        if (layouts.size()<=0){
            return false;
        }else {
            boolean hasClose=false;
            for (int i = 0; i < layouts.size(); i++) {
                SlideLayout layout = layouts.get(i);
                if (layout != null && layout != except) {
                    layout.close();
                    hasClose=true;
                    layouts.remove(layout);
                    // The removal shifts later entries left by one, so stepping back re-checks the
                    // entry that moved into this index.
                    i--;
                }
            }
            return hasClose;
        }
    }

    /**
     * Adding does not check for duplicates, and removing drops only the first matching entry.
     */
    public void setRegistered(SlideLayout layout, boolean registered) {
        if (registered) {
            layouts.add(layout);
        } else {
            layouts.remove(layout);
        }
    }
}
