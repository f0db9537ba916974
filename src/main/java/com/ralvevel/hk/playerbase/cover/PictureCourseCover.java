/*
 * Holds overlay views from the common cover layout and switches them in response to two custom
 * receiver events from other receivers in the group. Event -120 shows them and -121 hides them.
 * Player and error events are ignored. The view fields are filled only in onReceiverBind, so these
 * events must arrive after binding.
 */
package com.ralvevel.hk.playerbase.cover;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvevel.hk.R;
import com.ralvevel.hk.widget.MultipleView;
import com.kk.taurus.playerbase.receiver.BaseCover;

public class PictureCourseCover extends BaseCover {

    private RelativeLayout mPictureCourseBtLayout;
    private RelativeLayout mMultipleLayout;
    private TextView mMultipleTextView;
    private MultipleView mMultipleView;
    private LinearLayout mBGLayout;

    public PictureCourseCover(Context context) {
        super(context);
    }

    @Override
    protected View onCreateCoverView(Context context) {
        return View.inflate(context, R.layout.layout_common_cover, null);
    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {

    }


    @Override
    public void onReceiverBind() {
        super.onReceiverBind();
        // Each cast needs the id to exist in layout_common_cover with the widget type named here.
        mPictureCourseBtLayout = (RelativeLayout) findViewById(R.id.mPictureCourseBtLayout);
        mMultipleLayout = (RelativeLayout) findViewById(R.id.mMultipleRel);
        mMultipleTextView = (TextView) findViewById(R.id.mMultipleTextView);
        mMultipleView = (MultipleView) findViewById(R.id.mMultipleView);
        mBGLayout = (LinearLayout) findViewById(R.id.mBGLayout);
    }

    @Override
    public void onErrorEvent(int eventCode, Bundle bundle) {}

    @Override
    public void onReceiverEvent(int eventCode, Bundle bundle) {
        // The two checks are separate ifs; any other code leaves every view as it is.
        if (eventCode == -120) {
            mPictureCourseBtLayout.setVisibility(View.VISIBLE);
            mMultipleTextView.setVisibility(View.VISIBLE);
            mMultipleLayout.setVisibility(View.VISIBLE);
            mBGLayout.setVisibility(View.VISIBLE);
        }
        // Event -121 hides the same views that -120 shows, including mMultipleTextView;
        // mMultipleView keeps whatever visibility it had.
        if (eventCode == -121) {
            mPictureCourseBtLayout.setVisibility(View.GONE);
            mMultipleLayout.setVisibility(View.GONE);
            mMultipleTextView.setVisibility(View.GONE);
            mBGLayout.setVisibility(View.GONE);
        }
    }
}
