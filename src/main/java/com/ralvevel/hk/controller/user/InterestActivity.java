/*
 * Lets the user pick interests from a two-level list fetched from the server and submits the
 * chosen ids. loadData fetches the list, marks the entries the server reports as already chosen,
 * and renders the groups, each holding a three-column grid of children; tapping a child flips its
 * is_select flag in place. getSelectedIds reads those same beans to style the confirm button and
 * to build the comma-separated id string that submitInterests sends. After a successful submit it
 * posts an event and then opens the recommendation screen or finishes, depending on the server's
 * redirect.
 */
package com.ralvevel.hk.controller.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvevel.hk.R;
import com.ralvevel.hk.adapter.superwrapper.ItemConverter;
import com.ralvevel.hk.adapter.superwrapper.SuperRecyclerController;
import com.ralvevel.hk.adapter.superwrapper.SuperWrapperBuilder;
import com.ralvevel.hk.bean.EmptyResult;
import com.ralvevel.hk.bean.H5HandleBean;
import com.ralvevel.hk.bean.InterestListBean;
import com.ralvevel.hk.core.BaseActivity;
import com.ralvevel.hk.model.impl.UserApiImpl;
import com.ralvevel.hk.utils.view.ActivityStack;
import com.ralvevel.hk.utils.view.StringUtils;
import com.ralvevel.hk.utils.view.ToastUtils2;
import com.ralvevel.hk.widget.LoadingView;
import com.ralvevel.hk.widget.decoration.DividerGridItemDecoration;
import com.ralvevel.hk.widget.roundviwe.RoundTextView;
import com.ralvevel.hk.widget.roundviwe.RoundViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import app.colorutil.NightResourceMapper;

import api.DataCallback;

import app.event.FullStateHolder;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class InterestActivity extends BaseActivity implements LoadingView.RetryListener {
    private RecyclerView recyclerView;
    private LoadingView loadingView;

    private UserApiImpl model;
    private SuperRecyclerController adapter;
    private RoundTextView confirmButton;
    /**
     * Kept from the last successful load so that submitInterests can read its redirect target.
     */
    private InterestListBean interestBean;
    /**
     * Top-level groups of the loaded list; their children's is_select flags hold the selection,
     * changed by chip taps and read back by getSelectedIds.
     */
    private List<InterestListBean.ChildrenBean> childList;

    /**
     * Builds a comma-separated string of the class_id of every selected child across all groups; a
     * group's own flag is never read. For example, with chosen children 12 and 30 it returns
     * "12,30". It returns an empty string before any load or when nothing is chosen, which callers
     * treat as no selection.
     */
    private String getSelectedIds() {
        if (childList == null) return "";
        String ids = "";
        for (int i = 0; i < childList.size(); i++) {
            InterestListBean.ChildrenBean interestListBean = childList.get(i);
            for (int j = 0; j < interestListBean.getChildren().size(); j++) {
                InterestListBean.ChildrenBean childrenBean = (InterestListBean.ChildrenBean) interestListBean.getChildren().get(j);
                if (childrenBean.getIs_select() == 1) {
                    if (TextUtils.isEmpty(ids)) {
                        ids = ids + childrenBean.getClass_id();
                    } else {
                        ids = ids + "," + childrenBean.getClass_id();
                    }
                }
            }
        }
        return ids;
    }

    /**
     * Restyles the confirm button from the current selection: a two-color highlight with white
     * text when at least one child is chosen, otherwise a flat fill with hint-colored text. It
     * runs after each load and each chip tap, because the button does not follow the beans by
     * itself.
     */
    private void updateSubmitButton() {
        RoundViewDelegate mDelegate = confirmButton.getDelegate();

        mDelegate.setStrokeWidth(0);
        mDelegate.setCornerRadius(3);
        if (StringUtils.isNotEmpty(getSelectedIds())) {
            mDelegate.setBackgroundColors(ContextCompat.getColor(this, R.color.CFF8A00), ContextCompat.getColor(this, R.color.CFFB600));
            confirmButton.setTextColor(ContextCompat.getColor(this, R.color.white));
        } else {
            int colorValue = ContextCompat.getColor(this, R.color.CEFEFF6);
            confirmButton.setTextColor(ContextCompat.getColor(this, R.color.textHintColor));
            mDelegate.setBackgroundColors(colorValue, colorValue);
        }
    }

    @Override
    protected boolean isLoginRequired() {
        return false;
    }


    @Override
    protected void initBeforeCreate() {
        setContentWithReadBook(R.layout.activity_interest, true);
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
        // Registered with ActivityStack, the same stack whose finishAll() the recommend screen's
        // confirm button calls.
        ActivityStack.addActivity(this);
    }


    @Override
    protected void onLayoutReady() {
        loadingView.setOnRetryListener(this);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The selection is recomputed on each click, so it reflects the latest chip taps;
                // an empty result shows a toast asking for at least one choice instead of
                // submitting.
                String ids = getSelectedIds();
                if (StringUtils.isNotEmpty(ids)) {
                    submitInterests(ids);
                } else {
                    ToastUtils2.showShortText(getContext(), "请至少选择一项");
                }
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
     * Builds the outer list with one row per group, labeling each row and filling its nested grid
     * through showChildren whenever that row is bound.
     */
    private void showGroups(InterestListBean bean) {
        adapter = new SuperWrapperBuilder(this).setRecyclerView(recyclerView)
                .setItemLayoutId(R.layout.item_interst_group_layout)
                .setItemDecoration(new DividerGridItemDecoration(this, R.color.translate, 15))
                .addConverter("convert_commend", new ItemConverter() {
                    @Override
                    public void convert(ViewHolder holder, Object item, int position) {
                        final InterestListBean.ChildrenBean interestListBean = (InterestListBean.ChildrenBean) item;
                        RecyclerView mGroupRecyclerView = (RecyclerView) holder.getView(R.id.mGroupRecyclerView);
                        TextView mLableTextView = (TextView) holder.getView(R.id.mLableTextView);

                        mLableTextView.setText(interestListBean.getName());
                        showChildren(mGroupRecyclerView, interestListBean);
                    }
                }).build();
        adapter.setData(bean.getList(), true);
    }

    /**
     * Binds one group's children into a three-column grid inside the group row. Vertical scrolling
     * is turned off in the grid so the outer list does the scrolling. Each chip's colors follow
     * its is_select flag, with the unselected colors passed through NightResourceMapper.
     */
    private void showChildren(final RecyclerView recyclerView, final InterestListBean.ChildrenBean interestListBean) {
        adapter = new SuperWrapperBuilder(this).setRecyclerView(recyclerView).setLayoutManager(new GridLayoutManager(this, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        }).setItemLayoutId(R.layout.item_interst_layout)
                .setItemDecoration(new DividerGridItemDecoration(this, R.color.translate, 15))
                .addConverter("convert_commend", new ItemConverter() {
                    @Override
                    public void convert(ViewHolder holder, Object item, int position) {
                        final InterestListBean.ChildrenBean itemBean = (InterestListBean.ChildrenBean) item;
                        RoundTextView roundTextView = (RoundTextView) holder.getView(R.id.mRoundTextView);
                        roundTextView.setText(itemBean.getName());
                        RoundViewDelegate mDelegate = roundTextView.getDelegate();

                        if (itemBean.getIs_select() == 1) {
                            mDelegate.setBackgroundColors(ContextCompat.getColor(InterestActivity.this, R.color.CFF8A00), ContextCompat.getColor(InterestActivity.this, R.color.CFFB600));
                            roundTextView.setTextColor(ContextCompat.getColor(InterestActivity.this, R.color.white));
                        } else {
                            int colorValue = ContextCompat.getColor(InterestActivity.this, NightResourceMapper.mapTitleColorToNight(R.color.backgroundColor));
                            roundTextView.setTextColor(ContextCompat.getColor(InterestActivity.this,NightResourceMapper.mapTitleColorToNight(R.color.textContentColor)));
                            mDelegate.setBackgroundColors(colorValue, colorValue);
                        }

                        // A tap flips the bean's flag in place, redraws this grid so the chip
                        // recolors, and refreshes the confirm button; that flag is what
                        // getSelectedIds reads later.
                        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (itemBean.getIs_select() == 1) {
                                    itemBean.setIs_select(0);
                                } else {
                                    itemBean.setIs_select(1);
                                }
                                recyclerView.getAdapter().notifyDataSetChanged();
                                updateSubmitButton();
                            }
                        });
                    }
                }).build();
        adapter.setData(interestListBean.getChildren(), true);
    }

    /**
     * Fetches the interest list; on success it marks previously chosen entries, stores the list
     * and renders it, while on error it shows the retry state.
     */
    private void loadData() {
        model.getInterestList(new DataCallback<InterestListBean>() {
            @Override
            public void onSuccess(InterestListBean bean) {
                interestBean = bean;
                loadingView.notifyDataChanged(LoadingView.State.done);

                // Every id in in_intention_list is compared with every group and every child of
                // every group, and each match gets is_select set to 1, so the screen opens with
                // the earlier choices already marked. For example, an id of 7 marks whichever
                // group or child has class_id 7. A null list leaves every flag as the server sent
                // it.
                List<Integer> in_intention_list = bean.getIn_intention_list();
                List<InterestListBean.ChildrenBean> interestListBeans = bean.getList();
                if (in_intention_list != null) {
                    for (int i = 0; i < in_intention_list.size(); i++) {
                        Integer in_intention = in_intention_list.get(i);
                        for (int j = 0; j < interestListBeans.size(); j++) {
                            InterestListBean.ChildrenBean interestListBeanChild = interestListBeans.get(j);
                            if (interestListBeanChild.getClass_id() == in_intention.intValue()) {
                                interestListBeanChild.setIs_select(1);
                            }
                            for (int k = 0; k < interestListBeanChild.getChildren().size(); k++) {
                                InterestListBean.ChildrenBean itemBean = (InterestListBean.ChildrenBean) interestListBeanChild.getChildren().get(k);
                                if (itemBean.getClass_id() == in_intention.intValue()) {
                                    itemBean.setIs_select(1);
                                }
                            }
                        }
                    }
                }
                // childList is set before rendering so that chip taps and updateSubmitButton work
                // on the same bean objects the grids display.
                childList = bean.getList();
                showGroups(bean);
                updateSubmitButton();
            }

            @Override
            public void onError(int errorCode, String message) {
                loadingView.notifyDataChanged(LoadingView.State.error);
            }
        });
    }

    /**
     * Sends the selected ids and acts only when business_code is 200: it shows the server message,
     * posts the event, then follows the redirect from the loaded list. The ids are non-empty only
     * after a load has set childList, which happens together with interestBean, so interestBean is
     * set when this runs from the confirm button.
     */
    public void submitInterests(String itemids) {
        model.confirmByKey(itemids, new DataCallback<EmptyResult>() {
            @Override
            public void onSuccess(EmptyResult data) {
                if (data.getBusiness_code() == 200) {
                    ToastUtils2.showShortText(getContext(),data.getBusiness_message());

                    // Listeners receive FullStateHolder(true) before any navigation happens.
                    EventBus.getDefault().post(new FullStateHolder(true));

                    H5HandleBean redirect_package = interestBean.getRedirect_package();
                    // With no redirect the activity stays open after the toast and the event.
                    if (redirect_package == null) return;
                    // Only this exact class name opens the recommendation screen; any other name
                    // finishes this activity. When the screen opens, this activity is not
                    // finished, so it stays registered in ActivityStack for that screen's
                    // finishAll.
                    if("com.ralvevel.hk.controller.user.InterestRecommendVideoActivity".equals(redirect_package.getClass_name())) {
                        Intent intent = new Intent(getContext(), InterestRecommendVideoActivity.class);
                        getContext().startActivity(intent);
                    }else {
                        finish();
                    }
                }
            }

            // Failures are not reported; the user stays on this screen and can tap confirm again.
            @Override
            public void onError(int errorCode, String message) {

            }
        });
    }
}
