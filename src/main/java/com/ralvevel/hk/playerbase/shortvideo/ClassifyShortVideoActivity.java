package com.ralvevel.hk.playerbase.shortvideo;

import android.os.Bundle;

import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.PassShortVideoData;
import com.ralvevel.hk.controller.audio.ShortVideoHomePageActivity;
import com.ralvevel.hk.fragment.video.shortvideo.ShortVideoFragment;

/**
 * Full-screen short-video player opened from a grid (tag, teacher, user: the list, page and
 * position come in the "short_video_data_from_classify" bundle) or from a message (only the video
 * id "from_teacher_home_with_video_id": that one video). The short-video home screen's window, with
 * this player in place of the feed.
 */
public class ClassifyShortVideoActivity extends ShortVideoHomePageActivity {

    @Override
    protected void initContent(Bundle savedInstanceState) {
        String videoId = getIntent().getStringExtra("from_teacher_home_with_video_id");
        Bundle bundle = getIntent().getBundleExtra("short_video_data_from_classify");
        ShortVideoFragment fragment = bundle == null ? ShortVideoFragment.newInstance(1, videoId)
                : ShortVideoFragment.newInstanceWithData(2, videoId, (PassShortVideoData) bundle.getSerializable("short_video_data"));
        getSupportFragmentManager().beginTransaction().replace(R.id.mFrameLayout, fragment).commitAllowingStateLoss();
    }
}
