package com.ralvevel.hk.playerbase.cover;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralvevel.hk.R;
import com.kk.taurus.playerbase.receiver.b_2;

public class CompleteCover extends b_2 {

    private TextView replayButton;
    private View.OnClickListener replayClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.tv_replay) {
                k(null);
            }
            // Every click through this listener hides the cover and clears the flag, whether it
            // came from the replay button or not.
            setCompleteVisible(false);
        }
    };

    public CompleteCover(Context context) {
        super(context);
    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        switch (eventCode) {
            // -99016 shows the cover, -99015 and -99001 hide it, and any other code leaves it
            // unchanged.
            case -99016:
                setCompleteVisible(true);
                break;
            case -99015:
            case -99001:
                setCompleteVisible(false);
                break;
        }
    }

    private void setCompleteVisible(boolean completeVisible) {
        w(completeVisible ? View.VISIBLE : View.GONE);
        // The "complete_show" flag outlives this cover's visibility so J() can bring the
        // completion screen back; VipTipCover.reset() writes the same key.
        z().putBoolean("complete_show", completeVisible);
    }

    @Override
    protected void J() {
        super.J();
        if (z().getBoolean("complete_show")) {
            setCompleteVisible(true);
        }
    }

    @Override
    protected void K() {
        super.K();
        w(View.GONE);
    }

    @Override
    public void s() {
        super.s();
        replayButton = (TextView) E(R.id.tv_replay);
        replayButton.setOnClickListener(replayClickListener);
    }

    @Override
    public View L(Context context) {
        return View.inflate(context, R.layout.layout_complete_cover, null);
    }

    @Override
    public void a(int eventCode, Bundle bundle) {

    }

    @Override
    public void c(int eventCode, Bundle bundle) {
    }

    @Override
    public void g() {
        super.g();
    }

    @Override
    public int u() {
        return H(20);
    }
}
