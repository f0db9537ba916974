/*
 * Shows one completed achievement whose id arrives in the achieve_id extra. initContent creates
 * the API object and requests the achievement. A reply with business code 200 is kept in
 * achieveBean and bound to the views found in initPresenters. The close button finishes the
 * screen. Once the achievement is loaded, the action button follows its redirect and then finishes
 * the screen.
 */
package com.ralvevel.hk.controller.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.CompletedAchieveBean;
import com.ralvevel.hk.core.BaseActivity;
import com.ralvevel.hk.model.impl.UserApiImpl;
import com.ralvevel.hk.utils.H5JumpHelper;
import com.ralvevel.hk.utils.glide.ImageLoadHelper;
import com.ralvevel.hk.utils.view.StringUtils;
import com.ralvevel.hk.utils.view.ToastUtils2;
import com.ralvevel.hk.widget.roundviwe.RoundTextView;

import api.DataCallback;

public class MyNotificationActivity extends BaseActivity implements View.OnClickListener {
    private ImageView closeButton;
    private TextView titleText;
    private TextView infoText;
    private TextView nameText;
    private TextView diplomaText;
    private RoundTextView actionButton;
    private ImageView achieveIcon;
    private ImageView levelIcon;
    private String achieveId;

    private UserApiImpl achievePresenter;
    @Override
    protected boolean isLoginRequired() {
        return false;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initBeforeCreate() {
        setContentView(R.layout.activity_notification);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        achievePresenter = new UserApiImpl(this);
        loadAchieve();
    }

    private void loadAchieve() {
        achieveId = getIntent().getStringExtra("achieve_id");
        // Without an id nothing is requested, and the views keep their layout defaults.
        if (!StringUtils.isNotEmpty(achieveId)) {
            return;
        } else {
            achievePresenter.getCompletedAchieve(achieveId, new DataCallback<CompletedAchieveBean>() {
                @Override
                public void onSuccess(CompletedAchieveBean bean) {
                    // Any business code other than 200 shows the server message and closes the
                    // screen, leaving achieveBean null.
                    if (bean.getBusiness_code() != 200) {
                        ToastUtils2.showShortText(getContext(), bean.getBusiness_message());
                        finish();
                        return;
                    }
                    // Stored for onClick, which ignores the action button until this field is set.
                    achieveBean = bean;
                    bindAchieve(bean);
                }

                @Override
                public void onError(int errorCode, String msg) {
                    // A network error only shows a toast; the screen stays open with its views
                    // unbound.
                    ToastUtils2.showShortText(getContext(), msg);
                }
            });
        }
    }

    private void bindAchieve(CompletedAchieveBean bean) {
        titleText.setText(bean.getTitle());
        nameText.setText(bean.getAchieve_info().getName());

        // The title and name are set before this check; the icons, description and button text are
        // skipped if the activity is already finishing.
        if (isFinishing()) {
            return;
        }

        new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL).fitCenter();



        if (StringUtils.isNotEmpty(bean.getAchieve_info().getLevel_icon())) {
            levelIcon.setVisibility(View.VISIBLE);
            ImageLoadHelper.loadRoundedPlain(bean.getAchieve_info().getLevel_icon(), getContext(), levelIcon);
        } else {
            levelIcon.setVisibility(View.GONE);
        }
        infoText.setText(bean.getAchieve_info().getCondition_description());

        // Type 3 shows the description in the title colour; every other type uses the content
        // colour.
        if (bean.getAchieve_info().getType() == 3) {
            infoText.setTextColor(ContextCompat.getColor(getContext(), R.color.textTitleColor));
        } else {
            infoText.setTextColor(ContextCompat.getColor(getContext(), R.color.textContentColor));
        }
        // A certificate description replaces the condition text by showing the diploma view and
        // hiding the info view. Nothing reverses this, which is enough because loadAchieve runs
        // only once, from initContent.
        if (!TextUtils.isEmpty(bean.getAchieve_info().getCert_desc())) {
            diplomaText.setVisibility(View.VISIBLE);
            diplomaText.setText(bean.getAchieve_info().getCert_desc());
            infoText.setVisibility(View.GONE);
        }
        actionButton.setText(bean.getButton_info().getContent());
        ImageLoadHelper.loadRoundedPlain(bean.getAchieve_info().getCompleted_icon(),getContext(),achieveIcon);
    }

    @Override
    protected void onLayoutReady() {
        closeButton.setOnClickListener(this);
        actionButton.setOnClickListener(this);
    }

    @Override
    protected void initPresenters() {
        titleText = findTypedView(R.id.title_Text);
        nameText = findTypedView(R.id.title_Name);
        infoText = findTypedView(R.id.title_info);
        actionButton = findTypedView(R.id.mButtom);
        achieveIcon = findTypedView(R.id.title_Image);
        levelIcon = findTypedView(R.id.nameLable);
        closeButton = findTypedView(R.id.close_Bt);
        diplomaText = findTypedView(R.id.mDiploma);

    }
    /**
     * Null until a reply with business code 200 arrives.
     */
    private CompletedAchieveBean achieveBean;
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.close_Bt) {
            finish();
        } else if (id == R.id.mButtom) {
            if (achieveBean != null) {
                // Opens the redirect target from button_info, then closes this screen.
                H5JumpHelper.startActivityFromH5(this, achieveBean.getButton_info().getRedirect_package());
                finish();
            }
        }
    }
}
