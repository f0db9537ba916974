/*
 * Forwards to the video player. On start it reports an analytics event, copies the serialized
 * "bean" extra into a fresh bundle for BaseVideoActivity, starts that activity and finishes
 * itself.
 */
package com.ralvevel.hk.controller.video;

import android.content.Intent;
import android.os.Bundle;

import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.BaseVideoBean;
import com.ralvevel.hk.core.BaseActivity;
import com.ralvevel.hk.playerbase.BaseVideoActivity;
import com.ralvevel.hk.umeng.UmengEventReporter;

/**
 * 视频播放页面中转
 */
public class DetailPlayActivity extends BaseActivity {
    private BaseVideoBean videoBean;
    public static String beanKey;
    public static String localPlayUrl;
    public static String playUrl;
    @Override
    protected boolean isLoginRequired() {
        return true;
    }

    @Override
    protected void initBeforeCreate() {
        setContentView(R.layout.activity_detail);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        UmengEventReporter.reportEvent(DetailPlayActivity.this,"C0601002");
        // The bean is passed on as it is, and is null when the extra is absent.
        videoBean = (BaseVideoBean) getIntent().getSerializableExtra("bean");

        Intent intent = new Intent(getContext(), BaseVideoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", videoBean);
        intent.putExtras(bundle);
        startActivity(intent);
        // Finishing right after startActivity removes this screen, so pressing back from the
        // player skips it.
        finish();

    }

    @Override
    protected void onLayoutReady() {

    }

    /**
     * 资源初始化
     */
    @Override
    protected void initPresenters() {

    }
}
