/*
 * Takes a channel and a user from the intent, asks the Polyv login manager to check that user into
 * the channel, and writes the outcome into a status text. The check runs asynchronously, and each
 * of its callbacks only sets the status text. The Disposable it returns is kept so that onDestroy
 * can cancel it.
 */
package com.ralvevel.hk.polyvapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.easefun.polyv.businesssdk.model.chat.PolyvChatDomain;
import com.easefun.polyv.businesssdk.service.PolyvLoginManager;
import com.easefun.polyv.foundationsdk.net.PolyvResponseBean;
import com.easefun.polyv.foundationsdk.net.PolyvrResponseCallback;
import com.ralvevel.hk.R;

import io.reactivex.disposables.Disposable;

/**
 * The live room (Polyv cloud class): checks the viewer into the channel through the Polyv SDK and
 * shows the room's state, or why it could not be entered.
 */
public class PolyvCloudClassHomeActivity extends AppCompatActivity {

    /**
     * Extra keys: launch writes under them and onCreate reads back under the same names, so the
     * two must match.
     */
    private static final String KEY_CHANNEL_ID = "channelId";
    private static final String KEY_USER_ID = "userId";
    private static final String KEY_LIVE_COURSE_ID = "liveCourseId";
    private static final String KEY_IS_NORMAL_LIVE = "isNormalLive";

    private TextView statusText;
    private Disposable loginDisposable;

    /**
     * Static entry point, so callers pass the extras as arguments instead of building the Intent
     * themselves.
     */
    public static void launch(Activity activity, String channelId, String userId, String liveCourseId, boolean isNormalLive) {
        Intent intent = new Intent(activity, PolyvCloudClassHomeActivity.class);
        intent.putExtra(KEY_CHANNEL_ID, channelId);
        intent.putExtra(KEY_USER_ID, userId);
        intent.putExtra(KEY_LIVE_COURSE_ID, liveCourseId);
        intent.putExtra(KEY_IS_NORMAL_LIVE, isNormalLive);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_polyv_cloud_class_home);
        statusText = findViewById(R.id.mLiveStatus);
        String channelId = getIntent().getStringExtra(KEY_CHANNEL_ID);
        String userId = getIntent().getStringExtra(KEY_USER_ID);
        // The three callbacks cover success (a fixed string), a failure answer from the server
        // (its message) and an exception (its message).
        loginDisposable = PolyvLoginManager.checkLoginToken(userId, null, null, channelId, null,
                new PolyvrResponseCallback<PolyvChatDomain>() {
                    @Override
                    public void onSuccess(PolyvChatDomain data) {
                        statusText.setText(R.string.polyv_live_entered);
                    }

                    @Override
                    public void onFailure(PolyvResponseBean<PolyvChatDomain> responseBean) {
                        statusText.setText(responseBean.getMessage());
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        statusText.setText(throwable.getMessage());
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing cancels the pending check, so no callback writes to this activity's views
        // after it is destroyed.
        if (loginDisposable != null) loginDisposable.dispose();
    }
}
