/*
 * Lists free training camps that can be claimed and handles a claim. initContent creates the
 * UserApiImpl and requests the list, and a successful response binds each TrainItem to a row
 * through SuperWrapperBuilder. A row's image opens its redirect target, and its claim button sends
 * a receive request. On success the page posts a LiveStateEvent, stores a home-tip flag, cancels
 * the CountdownNotifier, opens ReceiveResultTrainingCamp with the returned data and closes itself.
 * Errors from either request are not shown to the user.
 */
package com.ralvevel.hk.controller.trainingcamp;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvevel.hk.R;
import com.ralvevel.hk.adapter.superwrapper.ItemConverter;
import com.ralvevel.hk.adapter.superwrapper.SuperWrapperBuilder;
import com.ralvevel.hk.bean.NewDeviceTaskGetFreeTrainingListBean;
import com.ralvevel.hk.bean.NewDeviceTaskReceiveTrainingBean;
import com.ralvevel.hk.core.BaseActivity;
import com.ralvevel.hk.model.impl.UserApiImpl;
import com.ralvevel.hk.umeng.UmengEventReporter;
import com.ralvevel.hk.utils.H5JumpHelper;
import com.ralvevel.hk.utils.PreferenceHelper;
import com.ralvevel.hk.utils.TransparentStatusBarUtils;
import com.ralvevel.hk.utils.CountdownNotifier;
import com.ralvevel.hk.utils.view.ToastUtils2;
import com.ralvevel.hk.widget.HKImageView;
import com.ralvevel.hk.widget.roundviwe.RoundTextView;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import com.ralvevel.hk.event.LiveStateEvent;

import api.DataCallback;

import org.greenrobot.eventbus.EventBus;

public class ReceiveTrainingCamp extends BaseActivity {

    private RecyclerView listView;
    /**
     * Created in initContent; loadTrainingList and claimTrainingCamp both need it set first.
     */
    private UserApiImpl model;

    @Override
    protected boolean isLoginRequired() {
        return false;
    }

    @Override
    protected void initBeforeCreate() {
        setContentWithReadBook(R.layout.activity_receive_training_camp, false);
    }

    @Override
    protected void initContent(Bundle paramBundle) {
        model = new UserApiImpl(this);
        loadTrainingList();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The status bar colour is applied before super.onCreate, and on API level 23 and above it
        // is then cleared with clearStatusBarColor.
        int sdk = Build.VERSION.SDK_INT;
        TransparentStatusBarUtils.setStatusBarColorCompat(this, R.color.CFFDC21);
        if (sdk > 22) {
            TransparentStatusBarUtils.clearStatusBarColor(this);
        }
        super.onCreate(savedInstanceState);
    }

    private void loadTrainingList() {
        model.getNewDeviceFreeTrainingList(new DataCallback<NewDeviceTaskGetFreeTrainingListBean>() {
            @Override
            public void onSuccess(NewDeviceTaskGetFreeTrainingListBean result) {
                bindTrainingList(result);
            }

            @Override
            public void onError(int code, String msg) {

            }
        });
    }

    private void bindTrainingList(NewDeviceTaskGetFreeTrainingListBean result) {
        // Each call builds a fresh builder and adapter for listView.
        SuperWrapperBuilder wrapperBuilder = new SuperWrapperBuilder(getContext());
        wrapperBuilder.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false))
                .setItemLayoutId(R.layout.adapter_receive_training_camp)
                .setRecyclerView(listView).addItemConverter("convert_commend", new ItemConverter() {
            @Override
            public void convert(ViewHolder holder, Object mData, int position) {
                // The cast assumes every list element is a TrainItem; "convert_commend" is the
                // only converter registered.
                final NewDeviceTaskGetFreeTrainingListBean.TrainItem trainItem = (NewDeviceTaskGetFreeTrainingListBean.TrainItem) mData;
                HKImageView imageView = holder.getView(R.id.mImageView);
                TextView title = holder.getView(R.id.mTitle);
                TextView time = holder.getView(R.id.mTime);
                TextView price = holder.getView(R.id.mPrice);
                // setFlags replaces the paint's flags, so the price is drawn struck through with
                // anti-aliasing and any earlier flags are dropped.
                price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                RoundTextView getButton = holder.getView(R.id.mGet);
                imageView.loadImage(trainItem.getImg());
                title.setText(trainItem.getName());
                time.setText("开课时间：" + trainItem.getStart());
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the cover follows the item's redirect package through
                        // H5JumpHelper; only the claim button claims.
                        H5JumpHelper.startActivityFromH5(ReceiveTrainingCamp.this, trainItem.getRedirect_package());
                    }
                });
                getButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        claimTrainingCamp(trainItem);
                    }
                });
            }
        });
        // The list is bound only after a successful response; onError leaves the RecyclerView
        // unbound.
        wrapperBuilder.build().setData(result.getList(), true);

    }

    private void claimTrainingCamp(NewDeviceTaskGetFreeTrainingListBean.TrainItem trainItem) {
        // Reported on every tap, before the request and whether or not the claim succeeds.
        UmengEventReporter.reportEvent(this, "C0226008");
        model.receiveNewDeviceTraining(trainItem.getId(), new DataCallback<NewDeviceTaskReceiveTrainingBean>() {
            @Override
            public void onSuccess(NewDeviceTaskReceiveTrainingBean result) {
                // After a successful claim the steps run in this order: notify subscribers, store
                // the flag, stop the countdown, show the toast, then start the result page.
                LiveStateEvent stateEvent = new LiveStateEvent(true);
                EventBus.getDefault().post(stateEvent);
                // Stores 1 under "show_home_train_camp_tip" for code that reads that key.
                PreferenceHelper.getInstance(ReceiveTrainingCamp.this).putInt("show_home_train_camp_tip", 1);
                CountdownNotifier.getInstance(0).cancel();
                ToastUtils2.showShortText(ReceiveTrainingCamp.this, "领取成功");
                Intent intent = new Intent(ReceiveTrainingCamp.this, ReceiveResultTrainingCamp.class);
                // The result page reads this extra back as a Serializable, so getData must return
                // a Serializable object.
                intent.putExtra("data", result.getData());
                startActivity(intent);
                // Because this page finishes after startActivity, going back from the result page
                // does not return to this list.
                finish();
            }

            @Override
            public void onError(int code, String msg) {

            }
        });
    }

    @Override
    protected void initPresenters() {
        // Must be found before bindTrainingList runs, since the builder is given listView.
        listView = (RecyclerView) findTypedView(R.id.mRecyclerView);
    }
}
