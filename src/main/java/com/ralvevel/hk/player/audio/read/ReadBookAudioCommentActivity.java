/*
 * Shows the comments for one book. It reads the book_id extra, puts a ReadBookCommentFragment for
 * that book into the frame layout and sets the screen title, and the screen does not require
 * login.
 */
package com.ralvevel.hk.player.audio.read;

import android.os.Bundle;

import com.ralvevel.hk.R;
import com.ralvevel.hk.core.BaseActivity;
import com.ralvevel.hk.fragment.book.ReadBookCommentFragment;

public class ReadBookAudioCommentActivity extends BaseActivity {

    @Override
    protected boolean isLoginRequired() {
        return false;
    }



    @Override
    protected void initBeforeCreate() {
        setContentWithReadBook(R.layout.activity_read_book_audio_comment,true);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        String mBookId = getIntent().getStringExtra("book_id");
        ReadBookCommentFragment fragment= ReadBookCommentFragment.newInstance(mBookId);
        // commitAllowingStateLoss lets the replace go through even after the activity has saved
        // its state; the cost is that the change can be lost on restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.mFrameLayout,fragment).commitAllowingStateLoss();
    }

    @Override
    protected void initPresenters() {

        setTitle("评论");
    }

}
