/*
 * Shows one recommended live course as a card built from a LiveDataBean passed in the arguments.
 * initData reads the bean under "data" and hands it to bindData, which fills the cover with its
 * start-time label, the title, the teacher avatar or name and the sign-up count. Tapping the card
 * opens ReplayActivity with the course's ids and name. bindData is public, so it can also be
 * called again with another bean once setupViews has found the views.
 */
package com.ralvevel.hk.fragment.video.live;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.LiveDataBean;
import com.ralvevel.hk.controller.video.live.ReplayActivity;
import com.ralvevel.hk.core.BaseFragment;
import com.ralvevel.hk.utils.glide.ImageLoadHelper;
import com.ralvevel.hk.widget.HKImageView;
import com.ralvevel.hk.widget.roundviwe.RoundTextView;

public class LiveRecommendCourseFragment extends BaseFragment {
    private HKImageView coverImage;
    private TextView titleView;
    private TextView priceView;
    private TextView prePriceView;
    private TextView teacherNameView;
    private TextView signUpCountView;
    private RoundTextView spikeView;
    private LinearLayout rootView;
    private LiveDataBean data;
    private ImageView headerIcon;
    private ImageView headerIcon2;

    public static LiveRecommendCourseFragment newInstance(LiveDataBean adsense) {
        LiveRecommendCourseFragment fragment = new LiveRecommendCourseFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", adsense);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * setupViews must have run first. The teachers list must not be empty, since the single-teacher
     * branch reads index 0.
     */
    public void bindData(final LiveDataBean data) {
        // Kept in the field, though the click listener below uses the captured parameter.
        this.data = data;

        coverImage.loadImage(data.getAdsense().getDetail_cover(), R.drawable.list_empty);
        coverImage.setmBottomLeftText(data.getAdsense().getStart_live_at_cn());
        // The start-time label on the cover uses text size 10 and padding 20, 5, 5, 5.
        coverImage.setBottomLeftTextSize(10);
        coverImage.setBottomLeftLablePadding(20, 5, 5, 5);
        titleView.setText(data.getAdsense().getName());
        // Example: with 2 teachers, headerIcon2 shows the second teacher's avatar and the name is
        // hidden, and headerIcon is not loaded here; with 1 teacher, headerIcon shows that
        // teacher's avatar and name.
        if (data.getAdsense().getTeachers().size()>1){
            headerIcon2.setVisibility(View.VISIBLE);
            teacherNameView.setVisibility(View.GONE);
            ImageLoadHelper.loadCircle(data.getAdsense().getTeachers().get(1).getAvator(),getContext(),headerIcon2);

        }else {
            ImageLoadHelper.loadCircle(data.getAdsense().getTeachers().get(0).getAvator(),getContext(),headerIcon);
            teacherNameView.setText(data.getAdsense().getTeachers().get(0).getName());
        }

        signUpCountView.setText(data.getAdsense().getCheckin_num());

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), ReplayActivity.class);
                // The extras use the keys "live_id" (the next small catalog id), "live_course_id"
                // and "live_titel", spelled as the receiving activity must read them.
                intent.putExtra("live_id", data.getAdsense().getNext_small_catalog_id());
                intent.putExtra("live_course_id", data.getAdsense().getId());
                intent.putExtra("live_titel", data.getAdsense().getName());

                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // The arguments are read without a null check, so the fragment is expected to be made
        // through newInstance.
        data = (LiveDataBean) getArguments().getSerializable("data");
        bindData(data);
    }

    @Override
    protected void setupViews(View view) {

        coverImage = (HKImageView) findView(R.id.mHomeRecommendImage);
        titleView = (TextView) findView(R.id.mTitle);
        priceView = (TextView) findView(R.id.mPrice);
        prePriceView = (TextView) findView(R.id.mPrePrice);
        teacherNameView = (TextView) findView(R.id.mTeacherName);
        signUpCountView = (TextView) findView(R.id.mAlreadySignUp);
        spikeView = (RoundTextView) findView(R.id.mSpike);

        headerIcon = (ImageView) findView(R.id.mHeaderIcon);
        headerIcon2 = (ImageView) findView(R.id.mHeaderIcon2);
        rootView = (LinearLayout) findView(R.id.mRootView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_live_recommend_course;
    }
}
