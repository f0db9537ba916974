/*
 * Fills one row of the horizontal recommended-user list: the avatar, the name, a two-line
 * description with prefix and suffix joined by a newline, and a follow button styled by the user's
 * subscribe flag. The avatar and the button each get their own listener that holds this binder and
 * the user. Through the binder's fragment reference those listeners open profiles or follow.
 */
package com.ralvevel.hk.fragment.community;

import android.widget.TextView;

import com.ralvevel.hk.R;
import com.ralvevel.hk.adapter.superwrapper.ItemConverter;
import com.ralvevel.hk.bean.CommunityListBean;
import com.ralvevel.hk.utils.glide.ImageLoadHelper;
import com.ralvevel.hk.widget.CircleImageView;
import com.ralvevel.hk.widget.roundviwe.RoundTextView;
import com.zhy.adapter.recyclerview.base.ViewHolder;

class RecommendUserBinder implements ItemConverter {
    final CommunityAllFragment fragment;

    RecommendUserBinder(CommunityAllFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void convert(ViewHolder viewHolder, Object o, int position) {
        CommunityListBean.RecommendUser user = (CommunityListBean.RecommendUser) o;
        CircleImageView avatar = viewHolder.getView(R.id.mAvatar);
        TextView username = viewHolder.getView(R.id.mUsername);
        TextView desc = viewHolder.getView(R.id.mInfo);
        RoundTextView follow = viewHolder.getView(R.id.mFollow);
        ImageLoadHelper.loadPlain(user.getAvatar(), fragment.getContext(), avatar);
        username.setText(user.getUsername());
        fragment.styleFollowButton(follow, user.isSubscribe());
        desc.setText(user.getDescPrefix() + "\n" + user.getDescSuffix());
        avatar.setOnClickListener(new RecommendAvatarClickListener(this, user));
        follow.setOnClickListener(new RecommendFollowClickListener(this, user));
    }
}
