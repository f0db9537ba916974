package com.ralvevel.hk.controller.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.BusinessBean;
import com.ralvevel.hk.bean.LikesBean;
import com.ralvevel.hk.core.BaseListActivity;
import com.ralvevel.hk.model.impl.NotesModelImpl;
import com.ralvevel.hk.utils.glide.ImageLoadHelper;
import com.ralvevel.hk.utils.view.ToastUtils2;
import com.ralvevel.hk.widget.LoadingView;
import com.ralvevel.hk.widget.decoration.DividerItemDecoration;
import com.ralvevel.hk.widget.mydialog.AgreementDialog;
import com.ralvevel.hk.widget.refreshlayout.BaseViewHolder;
import com.ralvevel.hk.widget.refreshlayout.IFooterState;

import api.DataCallback;

/**
 * Lists the likes the user has received, page by page, and offers a one-tap "mark all read" in the
 * toolbar. Login is required.
 */
public class ReceivedLikesActivity extends BaseListActivity<LikesBean.ListBean> {
    private NotesModelImpl likesModel;
    private int page = 1;
    private LoadingView loadingView;

    @Override
    protected void initBeforeCreate() {
        setContentWithReadBook(R.layout.activity_received_likes, true);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        toolbar.setTitle("收到的赞");
        toolbar.setRightText("一键已读");
        likesModel = new NotesModelImpl(this);
        DividerItemDecoration divider = new DividerItemDecoration(getContext(), RecyclerView.VERTICAL, R.color.lineColor, 1);
        divider.setIncludeLastDivider(true);
        pullRecyclerView.getRecyclerView().addItemDecoration(divider);
        // The first load uses loadType 0, the same value a refresh uses, with page still at 1.
        loadLikes(0);
    }

    @Override
    protected BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.item_received_likes, parent, false);
        return new LikeViewHolder(inflate);
    }

    @Override
    protected void onLayoutReady() {
        super.onLayoutReady();
        toolbar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMarkAllDialog();
            }
        });
    }

    private void showMarkAllDialog() {
        // No dialog is shown once the activity is finishing, since its window is going away.
        if (this.isFinishing()) return;
        final AgreementDialog dialog = new AgreementDialog(this);
        dialog.setMessage("确定已读所有信息吗？")
                .setTitleText(getString(R.string.dialog_content_title_hint))
                .setHideButtons(false)
                .setListener(new AgreementDialog.AgreementListener() {
                    @Override
                    public void onSure() {
                        markAllRead();
                        dialog.dismiss();
                    }
                    @Override
                    public void onCancel() {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    protected void initPresenters() {
        super.initPresenters();
        pullRecyclerView.setEnablePullToEnd(true);
        loadingView = findViewById(R.id.loading_view);
    }

    class LikeViewHolder extends BaseViewHolder {
        private TextView userName;
        private TextView createTime;
        private TextView content;
        private ImageView headIcon;
        private TextView label;
        private LikesBean.ListBean item;

        public LikeViewHolder(View itemView) {
            super(itemView);
            headIcon = itemView.findViewById(R.id.mHeadIcon);
            userName = itemView.findViewById(R.id.mUserName);
            content = itemView.findViewById(R.id.mTime);
            createTime = itemView.findViewById(R.id.mCreateTime);
            label = itemView.findViewById(R.id.mLable);
        }

        @Override
        public void bind(int position) {
            item = dataList.get(position);
            ImageLoadHelper.loadCircle(item.getAvatar(), getContext(), headIcon);
            userName.setText(item.getUsername());
            createTime.setText(item.getCreated_at());
            label.setText("赞了你的" + item.getNotice_title());
            content.setText(item.getContent());
        }
    }

    private void markAllRead() {
        likesModel.getNotesBusiness(new DataCallback<BusinessBean>() {
            @Override
            public void onSuccess(BusinessBean model) {
                // onSuccess alone is not treated as success. Only business code 200 shows the
                // toast. The list is not reloaded either way.
                if (model.getBusiness_code() == 200) {
                    ToastUtils2.showShortText(getContext(), "已成功设置已读~");
                }
            }

            @Override
            public void onError(int status, String msg) {
                ToastUtils2.showShortText(getContext(), msg);
            }
        });
    }

    private void loadLikes(final int loadType) {
        likesModel.getLikes(page, new DataCallback<LikesBean>() {
            @Override
            public void onSuccess(LikesBean model) {
                // On page 1 the old rows are cleared before the empty check. A refresh that
                // returns nothing therefore shows the empty hint rather than stale rows.
                if (page == 1) {
                    dataList.clear();
                }
                // The empty state needs both no held rows and an empty response. A later page with
                // no items keeps the done state.
                if (dataList.size() == 0 && model.getList().size() == 0) {
                    loadingView.setmEmptyHintText("暂无消息~");
                    loadingView.notifyDataChanged(LoadingView.State.empty);
                } else {
                    loadingView.notifyDataChanged(LoadingView.State.done);
                }
                // STATE_NO_MORE_DATA when the last page is reached, STATE_NORMAL when more pages
                // remain
                if (page >= model.getPageInfo().getPage_total()) {
                    pullRecyclerView.onRefreshCompleted(loadType, IFooterState.STATE_NO_MORE_DATA);
                } else {
                    pullRecyclerView.onRefreshCompleted(loadType, IFooterState.STATE_NORMAL);
                }
                // Rows are appended after the completion state is reported, so page 2 adds to page
                // 1's rows.
                dataList.addAll(model.getList());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int status, String msg) {
                if (loadType != 0) {
                    page--;
                }
                if (dataList.size() == 0) {
                    loadingView.setmEmptyHintText(msg);
                    loadingView.notifyDataChanged(LoadingView.State.empty);
                } else {
                    loadingView.notifyDataChanged(LoadingView.State.done);
                }
                pullRecyclerView.onRefreshCompleted(loadType, IFooterState.STATE_NORMAL);
            }
        });
    }

    @Override
    public void onPull(int loadType) {
        // A non-zero loadType loads more and advances the page, for example 3 to 4. Zero resets to
        // page 1, so a refresh always starts over.
        page = loadType != 0 ? page + 1 : 1;
        loadLikes(loadType);
    }

    @Override
    protected boolean isLoginRequired() {
        return true;
    }
}
