/*
 * Binds the interest entry image in the home feed. A tap reports an event and asks the hosting
 * activity to open the interest chooser, which happens only when the user is logged in.
 */
package com.ralvevel.hk.adapter.home.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.ralvevel.hk.R;
import com.ralvevel.hk.controller.user.InterestActivity;
import com.ralvevel.hk.core.BaseActivity;
import com.ralvevel.hk.umeng.UmengEventReporter;
import com.ralvevel.hk.widget.refreshlayout.BaseViewHolder;

public class InterestHolder extends BaseViewHolder {

    private ImageView interestImage;
    private Context context;

    public InterestHolder(Context mContext, View itemView) {
        super(itemView);
        interestImage = itemView.findViewById(R.id.mInterestLayout);
        this.context = mContext;
    }


    /**
     * Casting the context to BaseActivity requires this holder to be built with a BaseActivity;
     * startActivityIfLoggedIn applies the login condition.
     */
    private void openInterestChooser(View v) {
        UmengEventReporter.reportEvent(context, "C0208003");

        ((BaseActivity) context).startActivityIfLoggedIn(InterestActivity.class);
    }

    @Override
    public void bind(int position) {
        interestImage.setOnClickListener(this::openInterestChooser);
    }
}
