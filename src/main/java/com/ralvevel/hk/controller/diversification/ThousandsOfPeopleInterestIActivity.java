/*
 * Shows the user's interest labels grouped by category and submits the ones they pick, up to five.
 * getInterest loads the categories into data, and if any label comes back already checked it jumps
 * straight to MainActivity. Otherwise each category becomes a list row with an icon, a name and a
 * tag layout of its child labels. Tapping a tag flips that child bean's checked flag and moves
 * num, and the confirm button joins every checked child id into ids and sends them. Leaving
 * through back, the next button or a successful submit logs count at most once per calendar day,
 * and onCreate resolves a deep link left pending by the welcome screen.
 */
package com.ralvevel.hk.controller.diversification;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.event.CountedFlagHolder;

import androidx.core.content.ContextCompat;

import cn.jiguang.jmlinksdk.api.JMLinkAPI;

import com.ralvevel.hk.R;
import com.ralvevel.hk.adapter.superwrapper.ItemConverter;
import com.ralvevel.hk.adapter.superwrapper.SuperWrapperBuilder;
import com.ralvevel.hk.bean.BusinessBean;
import com.ralvevel.hk.bean.RedirectInfoBean;
import com.ralvevel.hk.bean.UserInterestLableBean;
import com.ralvevel.hk.controller.MainActivity;
import com.ralvevel.hk.controller.login.WelcomeActivity;
import com.ralvevel.hk.core.BaseActivity;
import com.ralvevel.hk.model.impl.DataModelImpl;
import com.ralvevel.hk.model.impl.UserApiImpl;
import com.ralvevel.hk.umeng.SlsLogHelper;
import com.ralvevel.hk.utils.H5JumpHelper;
import com.ralvevel.hk.utils.PreferenceHelper;
import com.ralvevel.hk.utils.TransparentStatusBarUtils;
import com.ralvevel.hk.utils.data.DateUtils;
import com.ralvevel.hk.utils.glide.ImageLoadHelper;
import com.ralvevel.hk.utils.view.ToastUtils2;
import com.ralvevel.hk.widget.flowLayout.FlowLayout;
import com.ralvevel.hk.widget.flowLayout.TagAdapter;
import com.ralvevel.hk.widget.flowLayout.TagFlowLayout;
import com.ralvevel.hk.widget.roundviwe.RoundTextView;
import com.ralvevel.hk.widget.roundviwe.RoundViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.text.ParseException;
import java.util.List;

import api.DataCallback;

import org.greenrobot.eventbus.EventBus;

public class ThousandsOfPeopleInterestIActivity extends BaseActivity implements View.OnClickListener {


    private RoundTextView   mNext;
    private RoundTextView    mSureBtn;
    private TextView         softwareNum;
    private TextView         mSelectNum;
    private UserApiImpl          userAPi;
    private RecyclerView         mItemList;
    /**
     * Comma-joined ids of the checked child labels, rebuilt from data each time it is filled.
     */
    private String               ids;
    /**
     * Assigned only when the label request succeeds; num can only rise above zero after that, so
     * the submit loop, which runs only when num is not zero, always finds it set.
     */
    private UserInterestLableBean data;
    /**
     * Current number of checked labels across all categories, kept equal to the checked flags in
     * data by the tag click handler.
     */
    private int num   = 0;
    private int count = 0;

    @Override
    protected boolean isLoginRequired() {
        return true;
    }

    @Override
    protected void initBeforeCreate() {
        setContentWithReadBook(R.layout.activity_thousands_of_people_interest, false);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        // The API object must exist before getInterest, which uses it at once and again on submit.
        userAPi = new UserApiImpl(this);
        getInterest();
    }

    @Override
    protected void onLayoutReady() {
        super.onLayoutReady();
        // Uses the views bound in initPresenters; both buttons are handled in onClick.
        mNext.setOnClickListener(this);
        mSureBtn.setOnClickListener(this);
    }

    @Override
    protected void initPresenters() {
        mItemList = findViewById(R.id.mItemList);
        mNext = findViewById(R.id.mNext);
        mSelectNum = findViewById(R.id.mSelectNum);
        mSureBtn = findViewById(R.id.mSureBtn);
        softwareNum = findViewById(R.id.softwareNum);
    }

    @Override
    public void onBackPressedSupport() {
        // Reached from the back key, the next button and a successful submit, so every exit shares
        // the guide redirect, the daily log and the close.
        if (getIntent().getIntExtra("app_newcomer_guide_activity", 0) == 1) {//1是新用户启动引导页
            Intent intent = new Intent(ThousandsOfPeopleInterestIActivity.this, MainActivity.class);
            startActivity(intent);
        }
        // The stored value is the date written by postDotInfo; an empty value means nothing has
        // been logged yet, so the count is logged now.
        String interest = PreferenceHelper.getInstance(this).getString("up_data_interest");
        if (TextUtils.isEmpty(interest)) {
            postDotInfo(count);
        } else {
            // If the stored date cannot be parsed the exception is swallowed and nothing is
            // logged.
            try {
                boolean today = DateUtils.isToday(interest);
                if (!today) {
                    postDotInfo(count);
                }
            } catch (ParseException e) {

            }
        }
        // The exit animation is set before closePage, with no enter animation.
        overridePendingTransition(0, R.anim.slide_in_left);
        closePage();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.mNext) {
            onBackPressedSupport();
        } else if (id == R.id.mSureBtn) {
            // The id-joining loop below needs at least one checked label, so zero selections stop
            // here with a toast.
            if (num == 0) {
                ToastUtils2.showShortText(getContext(), "请选择至少一个分类内容");
                return;
            }
            showLoadingDialog("正在添加");
            ids = "";
            // Walks every category's children in order; checked ids 3, 7 and 12 give "3,7,12",
            // with no leading comma because the first id is appended alone.
            for (int x = 0; x < data.getList().size(); x++) {
                List<UserInterestLableBean.ItemBean.Bean> interestDatum = data.getList().get(x).getChildren();
                for (int y = 0; y < interestDatum.size(); y++) {
                    if (interestDatum.get(y).isChecked()) {
                        if (TextUtils.isEmpty(ids)) {
                            ids = ids + interestDatum.get(y).getId();
                        } else {
                            ids = ids + "," + interestDatum.get(y).getId();
                        }
                    }
                }
            }
            // Copied before the request so that onBackPressedSupport logs the number actually submitted
            // rather than the preselected total.
            count = num;
            // Sends the ids with the fixed second argument "1"; the loading dialog shown above is
            // dismissed on both success and error.
            userAPi.getBusinessByKey(ids, "1", new DataCallback<BusinessBean>() {
                @Override
                public void onSuccess(BusinessBean data) {
                    dismissLoadingDialog();
                    ToastUtils2.showShortText(getContext(), "添加成功");
                    if (getIntent().getIntExtra("app_newcomer_guide_activity", 0) == 1) {//1是新用户启动引导页
                        Intent intent = new Intent(ThousandsOfPeopleInterestIActivity.this, MainActivity.class);
                        startActivity(intent);
                        // Removing the extra stops the onBackPressedSupport call below from
                        // starting MainActivity a second time.
                        getIntent().removeExtra("app_newcomer_guide_activity");
                    }
                    // Posts an enabled flag holder with count 1 on the default EventBus so
                    // subscribers elsewhere can react to the saved interests.
                    CountedFlagHolder p = new CountedFlagHolder();
                    p.setEnabled(true);
                    p.setCount(1);
                    EventBus.getDefault().post(p);
                    // Reuses the back path to log the count and close the page.
                    onBackPressedSupport();
                }

                @Override
                public void onError(int error, String msg) {
                    dismissLoadingDialog();
                    // On failure the selection is left as it was, so the user can tap confirm
                    // again.
                    ToastUtils2.showShortText(getContext(), "添加失败，请重试");
                }
            });
        }
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The status bar is coloured first, and on API levels above 22 that colour is then
        // cleared.
        TransparentStatusBarUtils.setStatusBarColorCompat(ThousandsOfPeopleInterestIActivity.this, R.color.CFFD305);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            TransparentStatusBarUtils.clearStatusBarColor(ThousandsOfPeopleInterestIActivity.this);
        }

        // Handle a deep link left pending by the welcome screen
        if (WelcomeActivity.deepLinkResponse != null) {
            // Clipboard link reading is switched off before the pending link is parsed, and all of
            // this runs before super.onCreate.
            JMLinkAPI.getInstance().enabledClip(false);
            Uri uri = WelcomeActivity.deepLinkResponse.uri;
            splitDeepLink(uri);
        }
        super.onCreate(savedInstanceState);
    }

    private void splitDeepLink(final Uri uri) {
        String link = uri.toString();
        String[] split = link.split("appmain://www.tutorials.example");
        // A link without that prefix yields a single element and is dropped.
        if (split.length >= 2) {
            String link_url = split[1];
            requestLinkInfo(link_url);
        }
    }

    private void requestLinkInfo(String link_url) {
        DataModelImpl dataModel = new DataModelImpl(ThousandsOfPeopleInterestIActivity.this);
        dataModel.getRedirectInfo(link_url, new DataCallback<RedirectInfoBean>() {
            @Override
            public void onSuccess(RedirectInfoBean redirectInfoBean) {
                // The action is cleared before the checks, so it happens even when no redirect
                // follows.
                getIntent().setAction("");
                // Only a business code of 200 with a package opens a page; other responses and
                // request errors do nothing.
                if (redirectInfoBean.getBusiness_code() != 200 || redirectInfoBean.getRedirect_package() == null) {
                    return;
                }
                H5JumpHelper.startActivityFromH5(getContext(), redirectInfoBean.getRedirect_package());
            }

            @Override
            public void onError(int error, String msg) {

            }
        });
    }

    private void getInterest() {
        userAPi.getUserInterestLabels(new DataCallback<UserInterestLableBean>() {
            @Override
            public void onSuccess(UserInterestLableBean data) {
                ThousandsOfPeopleInterestIActivity.this.data = data;
                // Falls back to built-in text when the server leaves the count text empty.
                if (TextUtils.isEmpty(data.getSoftware_and_video_num())) {
                    softwareNum.setText("130+软件入门教程、51000+视频教");
                } else {
                    softwareNum.setText(data.getSoftware_and_video_num());
                }
                ids = "";
                // Counts labels the server already marks checked, raising num and count and
                // joining their ids.
                for (int x = 0; x < data.getList().size(); x++) {
                    List<UserInterestLableBean.ItemBean.Bean> interestDatum = data.getList().get(x).getChildren();
                    for (int y = 0; y < interestDatum.size(); y++) {
                        if (interestDatum.get(y).isChecked()) {
                            // num drives the 5-item limit and the button state, while count keeps
                            // the preselected total for the daily log sent from onBackPressedSupport.
                            num++;
                            count++;
                            if (TextUtils.isEmpty(ids)) {
                                ids = ids + interestDatum.get(y).getId();
                            } else {
                                ids = ids + "," + interestDatum.get(y).getId();
                            }
                        }
                    }
                }
                // Any preselected label means the user already has interests, so the page opens
                // MainActivity and finishes without showing the list.
                if (num > 0) {
                    Intent intent = new Intent(ThousandsOfPeopleInterestIActivity.this, MainActivity.class);
                    startActivity(intent);
                    ThousandsOfPeopleInterestIActivity.this.finish();
                } else {
                    // With nothing selected, the confirm button gets the muted background and the
                    // hint text colour.
                    RoundViewDelegate delegate = mSureBtn.getDelegate();
                    if (num == 0) {
                        delegate.setBackgroundColors(ContextCompat.getColor(getContext(), R.color.CEFEFF6), ContextCompat.getColor(getContext(), R.color.CEFEFF6));
                        mSureBtn.setTextColor(ContextCompat.getColor(getContext(), R.color.textHintColor));
                    } else {
                        delegate.setBackgroundColors(ContextCompat.getColor(getContext(), R.color.CFF8A00), ContextCompat.getColor(getContext(), R.color.CFFB600));
                        mSureBtn.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                    }
                    // The counter text shows num in two places, both 0 on a fresh load.
                    mSelectNum.setText(num + "/5已选择" + num + "个分类");
                    // Each category in data.getList() becomes one row of the item layout, bound by
                    // the converter below.
                    SuperWrapperBuilder builder = new SuperWrapperBuilder(getContext());
                    builder
                            .setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false))
                            .setItemLayoutId(R.layout.itme_thousands_of_people_interest)
                            .setRecyclerView(mItemList)
                            .addCommandTarget("convert_commend", new ItemConverter() {
                                @Override
                                public void convert(ViewHolder helper, Object o, final int position) {
                                    // Each row gets a rounded icon, the category name and a tag
                                    // layout built from that category's children.
                                    UserInterestLableBean.ItemBean item = (UserInterestLableBean.ItemBean) o;
                                    TextView mTitle = (TextView) helper.getView(R.id.mTitle);
                                    ImageView mLeftImage = (ImageView) helper.getView(R.id.mLeftImage);
                                    ImageLoadHelper.loadRoundedPlain(item.getIcon(), getContext(), (mLeftImage));
                                    mTitle.setText(item.getName());
                                    TagFlowLayout mFlowLayout = (TagFlowLayout) helper.getView(R.id.mFlowLayout);
                                    setFlowLayout(mFlowLayout, item.getChildren());
                                }
                            });
                    builder
                            .build()
                            .setData(data.getList(), true);
                }
            }

            @Override
            public void onError(int error, String msg) {
                ToastUtils2.showShortText(getContext(), "加载失败，请稍后重试");
            }
        });
    }


    private void setFlowLayout(TagFlowLayout mFlowLayout, final List<UserInterestLableBean.ItemBean.Bean> item) {
        final LayoutInflater mInflater = LayoutInflater.from(this);
        // The layout may select every child, so the five-label limit is enforced only in the click
        // handler below.
        mFlowLayout.setMaxSelectCount(item.size());
        final TagAdapter<UserInterestLableBean.ItemBean.Bean> tagAdapter = new TagAdapter<UserInterestLableBean.ItemBean.Bean>(item) {
            @Override
            public View getView(FlowLayout parent, int position, UserInterestLableBean.ItemBean.Bean itemBean) {
                // Tag colours come from the bean's checked flag rather than the layout's own
                // selection, so notifyDataChanged redraws them from data.
                boolean checked = itemBean.isChecked();
                RoundTextView tv = (RoundTextView) mInflater.inflate(R.layout.interest_item, mFlowLayout, false);
                tv.getDelegate().setBackgroundColor(ContextCompat.getColor(getContext(), checked ? R.color.CFFF0E6 : R.color.backgroundColor));
                tv.setTextColor(ContextCompat.getColor(getContext(), checked ? R.color.CFF7820 : R.color.textContentColor));
                tv.setText(itemBean.getName());
                return tv;
            }
        };
        mFlowLayout.setAdapter(tagAdapter);
        mFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Refuses the tap when the count is already above five.
                int realNum = num;
                if (realNum > 5) {
                    ToastUtils2.showShortText(getContext(), "最多选择5个分类内容");
                    return false;
                }
                // The flag is read before num changes; with num at 5, an unchecked tag makes 6,
                // which is undone back to 5 with a toast and false, while a checked tag drops num
                // to 4.
                boolean checked = item.get(position).isChecked();
                if (checked) {
                    num--;
                } else {
                    num++;
                }
                if (num > 5) {
                    num--;
                    ToastUtils2.showShortText(getContext(), "最多选择5个分类内容");
                    return false;
                } else {
                    // The button colours and counter follow the new num, as in getInterest.
                    RoundViewDelegate delegate = mSureBtn.getDelegate();
                    if (num == 0) {
                        delegate.setBackgroundColors(ContextCompat.getColor(getContext(), R.color.CEFEFF6), ContextCompat.getColor(getContext(), R.color.CEFEFF6));
                        mSureBtn.setTextColor(ContextCompat.getColor(getContext(), R.color.textHintColor));
                    } else {
                        delegate.setBackgroundColors(ContextCompat.getColor(getContext(), R.color.CFF8A00), ContextCompat.getColor(getContext(), R.color.CFFB600));
                        mSureBtn.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                    }
                    mSelectNum.setText(num + "/5已选择" + num + "个分类");
                    // The flag is flipped only after the limit check passes, so num and the
                    // checked flags stay in step.
                    item.get(position).setChecked(!checked);
                    tagAdapter.notifyDataChanged();
                    return true;
                }

            }
        });
    }

    /**
     * The parameter shadows the num field, so the value logged is the one passed in; the date
     * written here is what onBackPressedSupport compares against.
     */
    private void postDotInfo(int num) {
        SlsLogHelper.logInterestTag(getContext(), num + "");
        PreferenceHelper.getInstance(this).put("up_data_interest", DateUtils.now());
    }

}
