/*
 * Shows videos recommended from the user's interests and lets the user save or open each one, and
 * reports that login is required. loadData fetches the list and showVideos binds each card, whose
 * action button saves the video or, once saved, opens it. collectVideo sets the bean's
 * is_collected flag on success and rebinds that card, so the same button then opens the video.
 * Confirming goes through ActivityStack, where InterestActivity also registered itself and stays
 * open behind this screen.
 */
package com.ralvevel.hk.controller.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvevel.hk.R;
import com.ralvevel.hk.adapter.superwrapper.ItemConverter;
import com.ralvevel.hk.adapter.superwrapper.SuperRecyclerController;
import com.ralvevel.hk.adapter.superwrapper.SuperWrapperBuilder;
import com.ralvevel.hk.bean.BaseVideoBean;
import com.ralvevel.hk.bean.CollectionBean;
import com.ralvevel.hk.bean.IntentionsVideoListBean;
import com.ralvevel.hk.controller.video.DetailPlayActivity;
import com.ralvevel.hk.core.BaseActivity;
import com.ralvevel.hk.model.impl.DataModelImpl;
import com.ralvevel.hk.model.impl.UserApiImpl;
import com.ralvevel.hk.umeng.UmengEventReporter;
import com.ralvevel.hk.utils.view.ActivityStack;
import com.ralvevel.hk.widget.HKImageView;
import com.ralvevel.hk.widget.LoadingView;
import com.ralvevel.hk.widget.decoration.DividerGridItemDecoration;
import com.ralvevel.hk.widget.roundviwe.RoundTextView;
import com.ralvevel.hk.widget.roundviwe.RoundViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import app.colorutil.NightResourceMapper;

import api.DataCallback;

import java.util.List;

public class InterestRecommendVideoActivity extends BaseActivity implements LoadingView.RetryListener {
    private RecyclerView recyclerView;
    private LoadingView loadingView;

    private UserApiImpl model;
    private SuperRecyclerController adapter;
    private RoundTextView confirmButton;
    /**
     * Created anew by collectVideo on each save rather than once in initContent.
     */
    private DataModelImpl collectModel;

    @Override
    protected boolean isLoginRequired() {
        return true;
    }


    @Override
    protected void initBeforeCreate() {
        setContentWithReadBook(R.layout.activity_interest_recommend_video, true);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        model = new UserApiImpl(this);
        toolbarLine.setVisibility(View.GONE);
        loadData();
    }

    @Override
    protected void initPresenters() {
        recyclerView = findTypedView(R.id.recyclerView);
        loadingView = findTypedView(R.id.loadingView);
        confirmButton = findTypedView(R.id.sureBt);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered so this screen shares the ActivityStack that the confirm button's
        // finishAll() acts on, together with InterestActivity.
        ActivityStack.addActivity(this);
    }


    @Override
    protected void onLayoutReady() {
        loadingView.setOnRetryListener(this);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirming goes through ActivityStack.finishAll(), not finish(), so the whole
                // registered interest flow is ended together.
                ActivityStack.finishAll();
            }
        });
    }

    @Override
    public void onRetry() {
        // Shows the loading state again before refetching; loadData's callbacks then move it to
        // done or error.
        loadingView.notifyDataChanged(LoadingView.State.ing);
        loadData();
    }

    /**
     * Binds each recommended video to a card showing its cover, title, and play count followed by
     * a fixed suffix. The action button's label and outline color follow is_collected: saved cards
     * offer to open the video, others offer to save it. position is captured at bind time and used
     * both for event tracking and to refresh the card after a save.
     */
    private void showVideos(IntentionsVideoListBean videoListBean) {
        adapter = new SuperWrapperBuilder(this).setRecyclerView(recyclerView)
                .setItemLayoutId(R.layout.item_interst_recommend_video_layout)
                .setItemDecoration(new DividerGridItemDecoration(this, R.color.translate, 15))
                .addConverter("convert_commend", new ItemConverter() {
                    @Override
                    public void convert(ViewHolder holder, Object item, final int position) {
                        final IntentionsVideoListBean.VideoBean videoBean = (IntentionsVideoListBean.VideoBean) item;
                        HKImageView mVideoImage = (HKImageView) holder.getView(R.id.mVideoImage);
                        TextView mTitleLable = (TextView) holder.getView(R.id.mTitleLable);
                        TextView mContentLable = (TextView) holder.getView(R.id.havaLearnTx);
                        LinearLayout mRootView = (LinearLayout) holder.getView(R.id.mRootView);
                        RoundTextView mCoolectionTextView = (RoundTextView) holder.getView(R.id.mCoolectionTextView);


                        mVideoImage.loadImage(videoBean.getCover_image_url(), R.drawable.empty_img);
                        mTitleLable.setText(videoBean.getTitle());
                        mContentLable.setText(videoBean.getVideo_play() + "人已学");

                        RoundViewDelegate delegate = mCoolectionTextView.getDelegate();
                        if (videoBean.getIs_collected() == 1) {
                            mCoolectionTextView.setText("点击学习");
                            delegate.setStrokeColor(ContextCompat.getColor(getContext(), NightResourceMapper.mapTextColorToNight(R.color.textHintColor)));
                            mCoolectionTextView.setTextColor(ContextCompat.getColor(getContext(),  NightResourceMapper.mapTextColorToNight(R.color.textHintColor)));
                        } else {
                            mCoolectionTextView.setText("收藏");
                            delegate.setStrokeColor(ContextCompat.getColor(getContext(), NightResourceMapper.mapTextColorToNight( R.color.textTitleColor)));
                            mCoolectionTextView.setTextColor(ContextCompat.getColor(getContext(),  NightResourceMapper.mapTextColorToNight(R.color.textTitleColor)));
                        }

                        mCoolectionTextView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The flag is read at click time, so after a successful save the
                                // next tap on the same button opens the video.
                                if (videoBean.getIs_collected() == 1) {
                                    //打开视频
                                    openVideo(videoBean);
                                } else {
                                    //收藏
                                    trackCollectClick(position);
                                    collectVideo(videoBean, position);
                                }
                            }
                        });

                        // Tapping anywhere else on the card opens the video whether it is saved or
                        // not, after reporting the click for its position.
                        mRootView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                //打开视频
                                trackVideoClick(position);
                                openVideo(videoBean);
                            }
                        });
                    }
                }).build();
        adapter.setData(videoListBean.getRecommend_list(), true);
    }

    /**
     * Passes only the video id and title to DetailPlayActivity, wrapped in a new BaseVideoBean
     * under the "bean" key; other fields of the recommended video are not carried over.
     */
    private void openVideo(IntentionsVideoListBean.VideoBean videoBean) {
        Intent intent = new Intent(getContext(), DetailPlayActivity.class);
        Bundle bundle = new Bundle();
        BaseVideoBean baseVideoBean = new BaseVideoBean();
        baseVideoBean.setVideo_id(videoBean.getVideo_id());
        baseVideoBean.setVideo_titel(videoBean.getTitle());

        bundle.putSerializable("bean", baseVideoBean);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Saves the video by id; on success it marks the bean collected and rebinds only its card,
     * which turns the button into the open action. On error nothing changes, so the button keeps
     * offering to save.
     */
    private void collectVideo(final IntentionsVideoListBean.VideoBean videoBean, final int position) {
        //收藏视频
        collectModel = new DataModelImpl(this);
        collectModel.getCollectionByKeys(videoBean.getVideo_id(),"1","1", new DataCallback<List<CollectionBean>>() {
            @Override
            public void onSuccess(List<CollectionBean> data) {
                videoBean.setIs_collected(1);
                // Only this card is refreshed, at the position captured when it was bound, so the
                // list must not shift between binding and the save response.
                recyclerView.getAdapter().notifyItemChanged(position);
            }

            @Override
            public void onError(int errorCode, String message) {
            }
        });
    }

    /**
     * Fetches the recommendations and marks the loading view done before binding them, or error on
     * failure so that the retry listener can reload.
     */
    private void loadData() {
        model.getIntentionsVideoList(new DataCallback<IntentionsVideoListBean>() {
            @Override
            public void onSuccess(IntentionsVideoListBean bean) {
                loadingView.notifyDataChanged(LoadingView.State.done);
                showVideos(bean);
            }

            @Override
            public void onError(int errorCode, String message) {
                loadingView.notifyDataChanged(LoadingView.State.error);
            }
        });
    }

    /**
     * Reports a card click under a distinct event id for each of the first four positions; clicks
     * at position 4 or later report nothing. For example, a tap on the third card, position 2,
     * reports C3001005.
     */
    private void trackVideoClick(int position) {
        switch (position) {
            case 0:
                UmengEventReporter.reportEvent(getContext(), "C3001001");
                break;
            case 1:
                UmengEventReporter.reportEvent(getContext(), "C3001003");
                break;
            case 2:
                UmengEventReporter.reportEvent(getContext(), "C3001005");
                break;
            case 3:
                UmengEventReporter.reportEvent(getContext(), "C3001007");
                break;
        }

    }

    /**
     * Follows the same pattern as trackVideoClick for the save button, with its own event id for
     * each position from 0 to 3; later positions report nothing.
     */
    private void trackCollectClick(int position) {
        switch (position) {
            case 0:
                UmengEventReporter.reportEvent(getContext(), "C3001002");
                break;
            case 1:
                UmengEventReporter.reportEvent(getContext(), "C3001004");
                break;
            case 2:
                UmengEventReporter.reportEvent(getContext(), "C3001006");
                break;
            case 3:
                UmengEventReporter.reportEvent(getContext(), "C3001008");
                break;
        }

    }
}
