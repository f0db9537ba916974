package com.ralvevel.hk.event;

import com.ralvevel.hk.bean.ShareDataBean;

/** EventBus event: posters and @Subscribe methods of this notification meet on this class. */
public class EventMinShare {
    private ShareDataBean dataBean;

    public ShareDataBean getDataBean() {
        return dataBean;
    }

    public void setDataBean(ShareDataBean dataBean) {
        this.dataBean = dataBean;
    }
}
