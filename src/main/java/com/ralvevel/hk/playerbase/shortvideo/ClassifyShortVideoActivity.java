package com.ralvevel.hk.playerbase.shortvideo;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.PassShortVideoData;
import com.ralvevel.hk.core.BaseActivity;
import com.ralvevel.hk.fragment.video.shortvideo.ShortVideoFragment;

/**
 * Full-screen short-video player opened from a grid (tag, teacher, user: the list, page and
 * position come in the "short_video_data_from_classify" bundle) or from a message (only the video
 * id "from_teacher_home_with_video_id": that one video).
 */
public class ClassifyShortVideoActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        useStatusBarColor = false;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initBeforeCreate() {
        setContentView(R.layout.activity_short_video_home_page_layout);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        String videoId = getIntent().getStringExtra("from_teacher_home_with_video_id");
        Bundle bundle = getIntent().getBundleExtra("short_video_data_from_classify");
        ShortVideoFragment fragment = bundle == null ? ShortVideoFragment.newInstance(1, videoId)
                : ShortVideoFragment.newInstanceWithData(2, videoId, (PassShortVideoData) bundle.getSerializable("short_video_data"));
        getSupportFragmentManager().beginTransaction().replace(R.id.mFrameLayout, fragment).commitAllowingStateLoss();
    }

    @Override
    protected void initPresenters() {
        setReadBookVisible(false);
    }

    @Override
    protected boolean isLoginRequired() {
        return false;
    }
}
