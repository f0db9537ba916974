/*
 * Lets the user edit interest tags. It loads the label tree with the already checked tags, shows
 * the checked tags as draggable chips in a FlowLayout and the full catalogue in a RecyclerView,
 * and submits the chip ids as a comma-separated string. The chip list is built with a fixed
 * leading entry whose title is "0", and index 0 is excluded from the submitted ids and from the
 * minimum count. Chips and catalogue entries are kept in step through setItemChecked, which
 * matches ids against FlowItem.title.
 */
package com.ralvevel.hk.controller.diversification;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvevel.hk.R;
import com.ralvevel.hk.adapter.InterLableEditAdapter;
import com.ralvevel.hk.bean.BusinessBean;
import com.ralvevel.hk.bean.UserInterestLableBean;
import com.ralvevel.hk.controller.MainActivity;
import com.ralvevel.hk.core.BaseActivity;
import com.ralvevel.hk.model.impl.UserApiImpl;
import com.ralvevel.hk.utils.view.ToastUtils2;
import com.ralvevel.hk.widget.flowLayout.drag.FlowLayout;
import com.ralvevel.hk.widget.flowLayout.drag.FlowItem;

import java.util.ArrayList;
import java.util.List;

import listener.OnTagClickListener;

import app.event.CountedFlagHolder;
import event.ReloadEvent;

import api.DataCallback;

import org.greenrobot.eventbus.EventBus;

public class ThousandsOfPeopleInterestEditActivity extends BaseActivity implements View.OnClickListener {
    private FlowLayout tagFlowLayout;
    private RecyclerView recyclerView;
    private UserInterestLableBean lableBean;
    private UserApiImpl presenter;
    private TextView okView;
    private ArrayList<FlowItem> tags = new ArrayList<>();
    /**
     * Holds the comma-separated chip ids sent to the server, such as "12,5,30". It is rebuilt
     * before each use.
     */
    private String selectedIds = "";

    /**
     * Called with true after the labels load, it builds the fixed chip plus one selected chip per
     * checked tag and pushes them to the layout. Called with false, it recomputes only
     * selectedIds, and tags keeps just the fixed chip. Checked ids 12 and 5 give "12,5".
     */
    private void collectCheckedTags(boolean updateTagLayout) {
        selectedIds = "";
        tags.clear();

        List<UserInterestLableBean.ItemBean> checked = lableBean.getChecked_tag();

        // The fixed leading chip has title "0" and position 1, while the user's chips get position
        // 0.
        FlowItem flowInfo = new FlowItem();
        flowInfo.text = "精选课程";
        flowInfo.title = "0";
        flowInfo.position = 1;
        tags.add(flowInfo);

        for (int i = 0; i < checked.size(); i++) {
            UserInterestLableBean.ItemBean bean = checked.get(i);
            if (updateTagLayout) {
                FlowItem flowI = new FlowItem();
                flowI.title = bean.getId();
                flowI.text = bean.getName();
                flowI.position = 0;
                flowI.selected = true;
                tags.add(flowI);
            }

            if (TextUtils.isEmpty(selectedIds)) {/**id为1,2,3这样的形式*/
                selectedIds += bean.getId();
            } else {
                selectedIds += "," + bean.getId();
            }
        }
        if (updateTagLayout) {
            refreshTagLayout();
        }
    }

    /**
     * Walks every group's children and sets the flag on each child whose id equals the chip's
     * title, so a tag listed under several groups is updated in each.
     */
    private void setItemChecked(FlowItem item, boolean checked) {
        List<UserInterestLableBean.ItemBean> list = lableBean.getList();
        for (int i = 0; i < list.size(); i++) {
            UserInterestLableBean.ItemBean itemBean = list.get(i);
            List<UserInterestLableBean.ItemBean.Bean> children = itemBean.getChildren();
            for (int b = 0; b < children.size(); b++) {
                UserInterestLableBean.ItemBean.Bean bean = children.get(b);
                if (bean.getId().equals(item.title)) {
                    bean.setChecked(checked);
                }
            }
        }
    }

    private void collectSelectedIds() {
        selectedIds = "";
        List<FlowItem> taginfos = tagFlowLayout.getTagInfos();
        // Starts at 1 to skip the fixed leading chip, so the ids follow the order getTagInfos
        // returns after any dragging.
        for (int i = 1; i < taginfos.size(); i++) {
            FlowItem item = taginfos.get(i);
            if (TextUtils.isEmpty(selectedIds)) {
                selectedIds += item.title;
            } else {
                selectedIds += "," + item.title;
            }
        }
    }

    private void refreshTagLayout() {
        tagFlowLayout.enableDragAndDrop();
        tagFlowLayout.setTags(tags);
        tagFlowLayout.setIsEdit(true);
    }

    private void initRecyclerView() {
        InterLableEditAdapter mAdapter = new InterLableEditAdapter(getContext(), lableBean.getList(), tagFlowLayout);
        // A maximum of 0 for view type 0 keeps no recycled holders of that type, so rows of that
        // type are created fresh rather than reused.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 0);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(mAdapter);
        mAdapter.setSelectListener(new InterLableEditAdapter.OnTagSelectListener() {
            @Override
            public void onTagSelected(FlowItem flowInfo) {
                // The count includes the fixed chip. A layout with 8 chips (fixed plus 7) still
                // accepts one more, while 9 (fixed plus 8) is refused, which caps the user at 8
                // tags.
                if (tagFlowLayout.getTagInfos().size() > 8) {
                    ToastUtils2.showCenteredShort(getContext(), "您已经到达选择上限");
                    return;
                }

                // The catalogue entry is marked checked before the chip is added; the chip-click
                // path does the reverse and unchecks it.
                setItemChecked(flowInfo, true);
                tagFlowLayout.addTag(flowInfo,true);
            }
        });
    }

    @Override
    protected boolean isLoginRequired() {
        return false;
    }

    @Override
    protected void initBeforeCreate() {
        setContentWithReadBook(R.layout.activity_thousands_of_people_interest_edit, false);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        presenter = new UserApiImpl(this);
        loadInterestLabels();
    }

    @Override
    protected void onLayoutReady() {
        super.onLayoutReady();
        okView.setOnClickListener(this);
        // Clicking a chip unchecks the matching catalogue entries; long clicks are ignored.
        tagFlowLayout.setOnTagClickListener(new OnTagClickListener() {
            @Override
            public void onTagClick(FlowItem flowInfo) {
                setItemChecked(flowInfo,false);
            }

            @Override
            public void onTagLongClick(FlowItem flowInfo) {

            }
        });
    }

    @Override
    protected void initPresenters() {
        // These views are used by the load callbacks and by onLayoutReady, which dereference them
        // without null checks.
        tagFlowLayout = findViewById(R.id.mTag);
        recyclerView = findViewById(R.id.mRecyclerv);
        okView = findViewById(R.id.mOk);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.mOk) {
            submitInterests();
        }
    }


    private void submitInterests() {
        // A size of 1 means only the fixed chip is left, so at least one user tag is required
        // before submitting.
        if (tagFlowLayout.getTagInfos().size() == 1) {
            ToastUtils2.showCenteredShort(getContext(), "最少请选择一个标签~");
            return;
        }
        collectSelectedIds();
        presenter.getBusinessByKey(selectedIds, "0", new DataCallback<BusinessBean>() {
            @Override
            public void onSuccess(BusinessBean result) {
                dismissLoadingDialog();
                ToastUtils2.showShortText(getContext(), "添加成功");
                //判断是否是新手引导页面跳入
                if (getIntent().getIntExtra("app_newcomer_guide_activity", 0) == 1) {
                    Intent intent = new Intent(ThousandsOfPeopleInterestEditActivity.this, MainActivity.class);
                    startActivity(intent);
                }

                // The counted flag is posted enabled with count 1 before the reload event, and
                // then the screen closes through handleBackPress.
                CountedFlagHolder countedFlagHolderW = new CountedFlagHolder();
                countedFlagHolderW.setEnabled(true);
                countedFlagHolderW.setCount(1);
                EventBus.getDefault().post(countedFlagHolderW);
                // The home reloads its interest tabs on a ReloadEvent; count 1 shows its interest loading layout.
                ReloadEvent reload = new ReloadEvent(true);
                reload.setCount(1);
                EventBus.getDefault().post(reload);

                handleBackPress();
            }

            @Override
            public void onError(int errorCode, String msg) {
                dismissLoadingDialog();
                ToastUtils2.showShortText(getContext(), TextUtils.isEmpty(msg) ? "提交失败，请稍后重试" : msg);
            }
        });
    }

    private void loadInterestLabels() {
        presenter.getUserInterestLabels(new DataCallback<UserInterestLableBean>() {
            @Override
            public void onSuccess(UserInterestLableBean result) {
                // The result is stored first because both collectCheckedTags and initRecyclerView
                // read lableBean. A load error only shows a toast and builds neither the chips nor
                // the list.
                lableBean = result;
                collectCheckedTags(true);
                initRecyclerView();
            }

            @Override
            public void onError(int errorCode, String msg) {
                ToastUtils2.showShortText(getContext(), TextUtils.isEmpty(msg) ? "加载失败，请稍后重试" : msg);
            }
        });
    }
}
