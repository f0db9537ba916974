/*
 * Hosts a ReadBookMineFragment created with form value 1 in the mFrameLayout container and titles
 * the page. The toolbar's right icon uses a night-mode-mapped search drawable. Tapping it logs an
 * analytics event and opens SearchActivity with search_source set to "read_main_page".
 */
package com.ralvevel.hk.controller.classify;

import android.content.Intent;
import android.os.Bundle;

import com.ralvevel.hk.R;
import com.ralvevel.hk.controller.search.SearchActivity;
import com.ralvevel.hk.core.BaseActivity;
import com.ralvevel.hk.fragment.ReadBookMineFragment;
import com.ralvevel.hk.umeng.UmengEventReporter;

import app.colorutil.NightResourceMapper;

public class ReadMianActivity extends BaseActivity {
    @Override
    protected boolean isLoginRequired() {
        return false;
    }

    @Override
    protected void initBeforeCreate() {
        setContentWithReadBook(R.layout.activity_read_mian,true);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        ReadBookMineFragment readBookMineFragment = ReadBookMineFragment.createFragmentWithForm(1);
        // replace swaps out any fragment already in the container instead of stacking a second one
        // on top.
        getSupportFragmentManager().beginTransaction().replace(R.id.mFrameLayout, readBookMineFragment)
                .commitAllowingStateLoss();
        toolbar.setRightImage(NightResourceMapper.mapIconToNight(R.drawable.ic_search_notes_2_30));
        toolbar.setOnRightImageListener(v -> {
            UmengEventReporter.reportEvent(getContext(), "C3301013");
            Intent intent = new Intent(getContext(), SearchActivity.class);
            intent.putExtra("search_source","read_main_page");
            startActivity(intent);
        });
    }

    @Override
    protected void initPresenters() {
        setTitle("示例读书");
    }
}
