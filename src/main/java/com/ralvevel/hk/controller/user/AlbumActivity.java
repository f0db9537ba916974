/*
 * Hosts a single MyAlbumFragment inside the activity's frame layout under a fixed title, and
 * reports that no login is required.
 */
package com.ralvevel.hk.controller.user;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.ralvevel.hk.R;
import com.ralvevel.hk.core.BaseActivity;
import com.ralvevel.hk.fragment.MyAlbumFragment;

public class AlbumActivity extends BaseActivity {

	private FrameLayout albumFrame;

	@Override
	protected boolean isLoginRequired() {
		return false;
	}

	@Override
	protected void initBeforeCreate() {
		setContentWithReadBook(R.layout.activity_album,true);
	}


	@Override
	protected void initContent(Bundle savedInstanceState) {
		setTitle("专辑");
		// The fragment is put in with replace, so the frame holds only the fragment from this
		// transaction.
		getSupportFragmentManager().beginTransaction().replace(R.id.mAlbumFrameLayout, MyAlbumFragment.newInstance()).commit();
	}

	@Override
	protected void initPresenters() {
		albumFrame = findViewById(R.id.mAlbumFrameLayout);
	}
}
