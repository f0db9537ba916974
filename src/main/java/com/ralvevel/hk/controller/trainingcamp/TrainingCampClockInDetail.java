/*
 * Shows one training-camp day's check-in page, using the training id and date taken from the
 * "training_data" extra. Each load binds the header, gift block, task-status icons and
 * live-session list from the returned clockBean. The click handlers read that field, and a
 * pull-to-refresh, a successful submit or a successful delete loads it again. Uploading a piece of
 * work goes from a phone-binding check, to the storage permission, to the system image picker, to
 * a UCrop crop that keeps the picked image's shape. A size check then runs, followed by the
 * upload, the clock submission and a reload.
 */
package com.ralvevel.hk.controller.trainingcamp;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvevel.hk.R;
import com.ralvevel.hk.adapter.superwrapper.SuperWrapperBuilder;
import com.ralvevel.hk.adapter.superwrapper.ItemConverter;
import com.ralvevel.hk.animator.TranslateXAnimator;
import com.ralvevel.hk.bean.BaseVideoBean;
import com.ralvevel.hk.bean.BusinessBean;
import com.ralvevel.hk.bean.TrainingCampClockBean;
import com.ralvevel.hk.bean.TrainingTabBean;
import com.ralvevel.hk.controller.html.HtmlActivity;
import com.ralvevel.hk.controller.video.DetailPlayActivity;
import com.ralvevel.hk.core.BaseActivity;
import com.ralvevel.hk.model.impl.CourseApiModel;
import com.ralvevel.hk.pupwindow.TrainCampTipPopup;
import com.ralvevel.hk.umeng.UmengEventReporter;
import com.ralvevel.hk.utils.BindPhoneUtils;
import com.ralvevel.hk.utils.ImageUploader;
import com.ralvevel.hk.utils.PermissionUtils;
import com.ralvevel.hk.utils.file.FileUtils2;
import com.ralvevel.hk.utils.view.ToastUtils2;
import com.ralvevel.hk.widget.cirimage.ShapeImageView;
import com.ralvevel.hk.widget.mydialog.AgreementDialog;
import com.ralvevel.hk.widget.roundviwe.RoundLinearLayout;
import com.ralvevel.hk.widget.roundviwe.RoundTextView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yalantis.ucrop.UCrop;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import api.DataCallback;


import com.scwang.smartrefresh.layout.api.RefreshLayout;

import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 训练营打卡页
 */

public class TrainingCampClockInDetail extends BaseActivity implements View.OnClickListener, TrainCampTipPopup.TrainCampListener {

    private RecyclerView taskList;
    private TextView videoTimeText;
    private RoundLinearLayout videoLayout, uploadLayout, shareLayout;
    private ImageView videoImage, uploadImage, shareImage;
    /**
     * Loads the day's clock data and deletes a submitted piece of work.
     */
    private CourseApiModel clockInModel;
    private TrainingTabBean trainingTab;
    private TextView giftText;
    private LinearLayout giftLayout;
    private RoundTextView getGiftButton;
    private TextView mainDesText, dateText, liveLabel;
    /**
     * Null until the first successful load, then replaced by each later load. Handlers that run
     * before that return early or skip.
     */
    private TrainingCampClockBean clockBean;
    private SmartRefreshLayout refreshLayout;
    private ShapeImageView videoCover, taskImage;
    public static final String KEY_TRAINING_DATA = "training_data";
    private Toolbar appbarToolbar;
    private RoundTextView tipView;
    private ImageView moreButton;
    private TrainCampTipPopup morePopup;
    /**
     * Used both to upload the image and to submit the clock with the image URL.
     */
    private com.ralvevel.hk.model.impl.UserApiImpl trainingModel;
    /**
     * Output file for every crop in this activity instance. It is named once by the current time
     * in milliseconds, so later crops write to the same path.
     */
    private File imageFile;
    /**
     * The picker result is told apart from UCrop.REQUEST_CROP, which onActivityResult also
     * handles.
     */
    private static final int REQUEST_PICK_IMAGE = 101;


    @Override
    protected void initBeforeCreate() {
        setContentWithReadBook(R.layout.activity_training_camp_clock_in_detail, false);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        // Every load, upload and submission reads the training id from this bean, so the extra
        // must be present.
        trainingTab = (TrainingTabBean) getIntent().getExtras().getSerializable(KEY_TRAINING_DATA);
        clockInModel = new CourseApiModel(this);
        trainingModel = new com.ralvevel.hk.model.impl.UserApiImpl(this);
        loadTrainingData();
        // The crop target lives in an "image" directory under the app's external cache.
        String dirPath = FileUtils2.createDirectory(getExternalCacheDir() + "/image/");
        imageFile = new File(dirPath, System.currentTimeMillis() + ".jpg");
    }


    @Override
    protected boolean isLoginRequired() {
        return false;
    }

    @Override
    protected void initPresenters() {
        videoTimeText = findTypedView(R.id.mWorkTaskVideoTime);
        videoLayout = findTypedView(R.id.mWorkTaskVideoLayout);
        uploadLayout = findTypedView(R.id.mWorkTaskUploadLayout);
        shareLayout = findTypedView(R.id.mWorkTaskShareLayout);
        videoImage = findTypedView(R.id.mWorkTaskVideoImage);
        uploadImage = findTypedView(R.id.mWorkTaskUploadImage);
        shareImage = findTypedView(R.id.mWorkTaskShareImage);
        giftText = findTypedView(R.id.mGiftText);
        getGiftButton = findTypedView(R.id.mGetGift);
        giftLayout = findTypedView(R.id.mGiftLayout);
        mainDesText = findTypedView(R.id.mMainDes);
        dateText = findTypedView(R.id.mDateLable);
        appbarToolbar = findTypedView(R.id.appbar_layout_toolbar);
        refreshLayout = findTypedView(R.id.refreshLayout);
        videoCover = findTypedView(R.id.mVideoImageCover);
        taskImage = findTypedView(R.id.mTaskImageView);
        tipView = findTypedView(R.id.mTipView);
        moreButton = findTypedView(R.id.mMore);
        taskList = findTypedView(R.id.taskList);
        liveLabel = findTypedView(R.id.mSpLable);
        setupTransparentStatusBar();
    }

    @Override
    protected void onLayoutReady() {
        super.onLayoutReady();
        videoLayout.setOnClickListener(this);
        uploadLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        getGiftButton.setOnClickListener(this);
        appbarToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadTrainingData();
                // finishRefresh runs right after the asynchronous load starts, so the spinner
                // stops before the new data arrives.
                refreshLayout.finishRefresh();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mGetGift:
                UmengEventReporter.reportEvent(getContext(), "C4104001");
                //领取礼品
                if (clockBean != null && clockBean.getGift() != null && !TextUtils.isEmpty(clockBean.getGift().getAddress())) {
                    if (clockBean.getGift().getIs_get()==1) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        // ACTION_VIEW with the address as data lets the system choose an app, such
                        // as a browser, to open it.
                        intent.setData(Uri.parse(clockBean.getGift().getAddress()));
                        startActivity(intent);
                    }
                }
                break;
            case R.id.mWorkTaskVideoLayout:
                UmengEventReporter.reportEvent(getContext(), "C4103001");
                // Without loaded data or a task list the tile does nothing. Return and break have
                // the same effect here.
                if (clockBean == null || clockBean.getSp_task_list() == null) return;
                //视频辅导
                Intent intent = new Intent(this, DetailPlayActivity.class);
                Bundle bundle = new Bundle();
                BaseVideoBean baseVideoBean = new BaseVideoBean();
                baseVideoBean.setVideo_id(clockBean.getSp_task_list().getVideo_id());
                // The flag and title travel in a BaseVideoBean under the key "bean" for the player
                // screen.
                baseVideoBean.setIsFromTraining(1);
                baseVideoBean.setVideo_titel(clockBean.getSp_task_list().getVideo_title());
                bundle.putSerializable("bean", baseVideoBean);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.mWorkTaskUploadLayout:
                UmengEventReporter.reportEvent(getContext(), "C4103002");
                //上传作品
                if (clockBean == null) return;
                // Upload rules are checked in order. An existing submission (is_clock 1) blocks
                // the upload first, then a closed clock (clock_open not 1). Only after both checks
                // does the phone-binding step run.
                if (clockBean.getSp_task_list().getIs_clock() == 1) {
                    ToastUtils2.showCenteredLong(getContext(), "作业已提交~");
                    return;
                }
                if (clockBean.getSp_task_list().getClock_open() != 1) {
                    ToastUtils2.showCenteredLong(getContext(), "课程已结束~");
                    break;
                }
                BindPhoneUtils.requireBindPhone(getContext(), new BindPhoneUtils.BindPhoneAction() {
                    @Override
                    public void onProceed() {
                        // The picker flow continues only from this callback.
                        checkPermissionThenPick();
                    }
                });
                break;
            case R.id.mWorkTaskShareLayout:
                UmengEventReporter.reportEvent(getContext(), "C4103003");
                //晒作品
                if(clockBean==null) return;
                // Sharing needs a submitted piece of work. The task's share_url opens in
                // HtmlActivity under "web_url".
                if(clockBean.getSp_task_list().getIs_clock()!=1){
                    ToastUtils2.showCenteredLong(getContext(), "您还未提交作业~");
                    return;
                }
                //跳转H5页
                Intent intent1 = new Intent(this, HtmlActivity.class);
                intent1.putExtra("web_url", clockBean.getSp_task_list().getShare_url());
                startActivity(intent1);
                break;
            case R.id.mMore:
                // Builds a new popup on each tap. Its listener calls are onEnlargeClick and
                // onDetailClick.
                morePopup = new TrainCampTipPopup(this, moreButton);
                morePopup.setListener(this);
                morePopup.show();
                break;
        }
    }

    @Override
    public void onEnlargeClick() {
        if (morePopup != null) {
            morePopup.dismiss();
        }
        SparseArray<ImageView> imageViewSparseArray = new SparseArray<>();
        List<Uri> imageList = new ArrayList<>();
        // The single view at index 0 pairs with the URL list. Without loaded data the list stays
        // empty.
        imageViewSparseArray.put(0, taskImage);
        if(clockBean!=null){
            imageList.add(Uri.parse(clockBean.getSp_task_list().getTask_image_url()));
        }
        imageWatcher.show(taskImage, imageViewSparseArray, imageList);
    }

    @Override
    public void onDetailClick() {
        if (morePopup != null) {
            morePopup.dismiss();
        }
        // The popup's button is visible only when a submission with an image exists (see
        // bindTaskStatus), so clockBean is set by the time this runs.
        confirmDeleteTask(clockBean.getSp_task_list().getUser_task_id());
    }

    /**
     * Asks for confirmation before deleting a submission. The "是" button leads to onSure and "否"
     * leads to onCancel.
     */
    public void confirmDeleteTask(final String taskId) {
        final AgreementDialog agreementDialog = new AgreementDialog(getContext(), new TranslateXAnimator());
        agreementDialog.setMessage("删除后可重新提交作品")
                .setTitleText("确定删除作品吗？")
                .setPositiveColor(ContextCompat.getColor(getContext(), R.color.labelColor))
                .setNegativeColor(ContextCompat.getColor(getContext(), R.color.textHintColor))
                .setNegativeText("否")
                .setPositiveText("是")
                .setHideButtons(false).setListener(new AgreementDialog.AgreementListener() {
            @Override
            public void onSure() {
                // On business_code 200 the page reloads so the upload state resets. Other codes
                // show nothing, errors show a retry toast, and the dialog closes without waiting for the result.
                clockInModel.getBusinessByCourse( taskId, "1", new DataCallback<BusinessBean>() {
                    @Override
                    public void onSuccess(BusinessBean bean) {
                        if (bean.getBusiness_code() == 200) {
                            ToastUtils2.showLongText(getContext(), "删除成功!");
                            loadTrainingData();
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        ToastUtils2.showShortText(getContext(), "删除失败，请重试！");
                    }
                });
                agreementDialog.dismiss();
            }

            @Override
            public void onCancel() {
                agreementDialog.dismiss();
            }
        }).show();
    }


    /**
     * When checkPermission returns false, the picker opens later from onRequestPermissionsResult,
     * and only if that result reports a grant.
     */
    private void checkPermissionThenPick() {
        if (PermissionUtils.checkPermission(this, PermissionUtils.CODE_STORAGE)){
            openImagePicker();
        }
    }

    private void openImagePicker() {
        // Offers every app that can pick from the shared external image collection. The choice
        // returns with REQUEST_PICK_IMAGE.
        startActivityForResult(Intent.createChooser(new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                "请选择图片"), REQUEST_PICK_IMAGE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // All request codes go to handlePermissionResult, which decides whether the picker opens.
        if (PermissionUtils.handlePermissionResult(this, requestCode, grantResults)) {
            openImagePicker();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // UCrop reports a failed crop with RESULT_ERROR, not RESULT_OK. It has to be checked here,
        // or the next line would drop it silently.
        if (requestCode == UCrop.REQUEST_CROP && resultCode == UCrop.RESULT_ERROR) {
            ToastUtils2.showCenteredShort(getContext(), "裁剪图片失败，请重试~");
            return;
        }
        if(resultCode!= RESULT_OK)return;
        switch (requestCode) {
            case REQUEST_PICK_IMAGE:
                Uri selectedImageUri = data.getData();
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                // The full image is decoded only to read its width and height. A null decode ends
                // in the failure toast.
                Bitmap bitmap = BitmapFactory.decodeFile(FileUtils2.getFilePathFromUri(getContext(), selectedImageUri));
                if (bitmap != null) {
                    // Keeps the picked image's shape. For example, 1080×1920 gives ratio 1.777…,
                    // so the crop box is 1:1.777 and the result is at most 1080×1920.
                    float ratio = (float) bitmap.getHeight() / (float) bitmap.getWidth();
                    // The cropped image is written to imageFile at quality 100 and returns with
                    // UCrop.REQUEST_CROP.
                    UCrop cropBuilder = UCrop.of(selectedImageUri, getImageFileUri())
                            .withAspectRatio(1, ratio)
                            .withMaxResultSize(bitmap.getWidth(), bitmap.getHeight());
                    UCrop.Options cropOptions = new UCrop.Options();
                    cropOptions.setCompressionQuality(100);
                    cropBuilder.withOptions(cropOptions);
                    cropBuilder.start(this);
                } else {
                    ToastUtils2.showCenteredShort(getContext(), "选择图片失败，请重试或联系客服~");
                }
                break;
            case UCrop.REQUEST_CROP:
                Uri resultUri = UCrop.getOutput(data);
                // UCrop.getOutput reads the result URI from the returned intent, and a missing one
                // ends the flow.
                if (resultUri == null) return;
                Bitmap croppedBitmap = BitmapFactory.decodeFile(FileUtils2.getFilePathFromUri(getContext(), resultUri));
                // Checks the cropped image's size with strict limits. For example, 3000×10000
                // passes, while 3001×500 or 800×10001 is rejected before any upload.
                if (croppedBitmap.getWidth() > 3000 || croppedBitmap.getHeight() > 10000) {
                    ToastUtils2.showCenteredLong(getContext(), "图片尺寸请不要超过3000*10000px");
                    return;
                }
                // The loading dialog appears only once the image URL is back and the clock
                // submission starts. A failed upload shows a retry toast.
                ImageUploader.uploadImageFromUri(trainingTab.getTrainingId(),trainingModel, resultUri, getContext(), new ImageUploader.UploadCallback() {
                    @Override
                    public void success(String url) {
                        showLoadingDialog("正在上传作品~");
                        submitClockTask(url);
                    }

                    @Override
                    public void onFailure() {
                        ToastUtils2.showShortText(getContext(), "上传失败，请重试！");
                    }
                });
                break;
        }
    }

    public Uri getImageFileUri() {
        return Uri.fromFile(imageFile);
    }

    /**
     * 加载打卡数据
     */
    private void loadTrainingData() {
        // On success the bean is stored first, so the click handlers see it, and then header, task
        // status and live list are bound. Errors are ignored and the previous data stays on
        // screen.
        clockInModel.getCampClock( trainingTab.getTrainingId(), trainingTab.getFull_date(), new DataCallback<TrainingCampClockBean>() {
            @Override
            public void onSuccess(TrainingCampClockBean bean) {
                clockBean = bean;
                bindHeader(bean);
                bindTaskStatus(bean);
                bindLiveTasks(bean);
            }

            @Override
            public void onError(int code, String msg) {

            }
        });
    }

    /**
     * 提交打卡数据
     */
    private void submitClockTask(String task_image_url) {
        // Sends the training id, the day's video id and the uploaded image URL. The loading dialog
        // closes on both success and error.
        trainingModel.getBusinessByFilter(trainingTab.getTrainingId(), clockBean.getSp_task_list().getVideo_id(), task_image_url, new DataCallback<BusinessBean>() {
            @Override
            public void onError(int code, String msg) {
                dismissLoadingDialog();
                ToastUtils2.showShortText(getContext(), "上传失败，请重试！");
            }

            @Override
            public void onSuccess(BusinessBean bean) {
                // Any non-empty server message is shown, whatever the business code.
                if (!TextUtils.isEmpty(bean.getBusiness_message())) {
                    ToastUtils2.showCenteredLong(getContext(), bean.getBusiness_message());
                }
                dismissLoadingDialog();
                // Only code 200 reloads, so the icons, task image and more button reflect the new
                // submission.
                if (bean.getBusiness_code() == 200) {
                    loadTrainingData();
                }
            }
        });
    }

    private void bindHeader(TrainingCampClockBean clockBean) {
        // Shows, for example, the date followed by " Day-3" when days is 3.
        dateText.setText(clockBean.getDate() + " Day-" + clockBean.getDays());
        mainDesText.setText("今日主题：" + clockBean.getSp_task_list().getVideo_title());
        bindGiftView(clockBean);
    }

    private void bindTaskStatus(TrainingCampClockBean clockBean) {
        videoTimeText.setText(clockBean.getSp_task_list().getTime());
        // Each flag equal to 1 lights its icon. Any other value shows the normal icon.
        videoImage.setImageResource(clockBean.getSp_task_list().getIs_look() == 1 ? R.drawable.ic_task_light : R.drawable.ic_task_normal);
        uploadImage.setImageResource(clockBean.getSp_task_list().getIs_clock() == 1 ? R.drawable.ic_task_light : R.drawable.ic_task_normal);
        shareImage.setImageResource(clockBean.getSp_task_list().getIs_share() == 1 ? R.drawable.ic_task_light : R.drawable.ic_task_normal);
        com.ralvevel.hk.utils.glide.ImageLoadHelper.loadImage(clockBean.getSp_task_list().getVideo_image_url(), getContext(), videoCover);
        // The task image and more button appear only when work is submitted and has an image URL.
        // The tip stays visible until submission.
        if (clockBean.getSp_task_list().getIs_clock() == 1 && !TextUtils.isEmpty(clockBean.getSp_task_list().getTask_image_url())) {
            com.ralvevel.hk.utils.glide.ImageLoadHelper.loadImage(clockBean.getSp_task_list().getTask_image_url(), getContext(), taskImage);
            taskImage.setVisibility(View.VISIBLE);
            moreButton.setVisibility(View.VISIBLE);
        } else {
            taskImage.setVisibility(View.GONE);
            moreButton.setVisibility(View.GONE);
        }
        tipView.setVisibility(clockBean.getSp_task_list().getIs_clock() == 1 ? View.GONE : View.VISIBLE);
    }

    private void bindGiftView(TrainingCampClockBean clockBean) {
        if (clockBean.getGift() == null) return;
        // The block is shown only when display equals the string "1". Otherwise the gift layout
        // keeps its current visibility.
        if ("1".equals(clockBean.getGift().getDisplay())) {
            giftLayout.setVisibility(View.VISIBLE);
            giftText.setText(clockBean.getGift().getName());
            // A gift counts as received only when is_get is exactly 1, the same test the click
            // handler uses before opening the address.
            boolean notReceived = clockBean.getGift().getIs_get() != 1;
            // grey when the gift can't be claimed yet, orange gradient otherwise
            getGiftButton.getDelegate().setGradientColors(notReceived ? -1052682 : -30208, notReceived ? -1052682 : -18944);
            getGiftButton.setTextColor(ContextCompat.getColor(getContext(), notReceived ? R.color.CA2A2BE : R.color.white));
        }
    }

    private void bindLiveTasks(TrainingCampClockBean clockBean) {
        // With an empty list the label and list keep their current visibility. A reload that
        // returns no sessions does not hide a list already shown.
        if(clockBean.getSp_task_list().getList().size()<=0)return;
        liveLabel.setVisibility(View.VISIBLE);
        taskList.setVisibility(View.VISIBLE);
        // A new adapter is built on each reload and fed the session list.
        new SuperWrapperBuilder(getContext())
                .setRecyclerView(taskList)
                .setLayoutManager(new LinearLayoutManager(getContext()))
                .setItemLayoutId(R.layout.training_camp_clock_live_task_item)
                .addCommand("convert_commend", new ItemConverter() {
                    @Override
                    public void convert(ViewHolder holder, Object data, int position) {
                        // Each row's data is expected to be a ListBean from the session list.
                        TrainingCampClockBean.SpTaskListBean.ListBean item = (TrainingCampClockBean.SpTaskListBean.ListBean) data;
                        TextView title = holder.getView(R.id.mTitle);
                        TextView time = holder.getView(R.id.mTime);
                        title.setText(item.getLive_name());
                        time.setText(item.getLive_start_at() + " - " + item.getLive_end_at());
                        ImageView start = holder.getView(R.id.mStart);
                        // is_finish 1 lights the row's icon.
                        start.setImageResource(item.getIs_finish() == 1 ? R.drawable.ic_task_light : R.drawable.ic_task_normal);
                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                UmengEventReporter.reportEvent(getContext(), "C4102001");
                                // A live_status of 0 means not started and 1 opens the live course
                                // by its id. Any other value is treated as ended.
                                if (item.getLive_status() == 0) {
                                    ToastUtils2.showCenteredShort(getContext(), "直播还未开始~");
                                } else if (item.getLive_status() == 1) {
                                    openLiveRoom(item.getLive_course_id());
                                } else {
                                    ToastUtils2.showCenteredShort(getContext(), "直播已结束~");
                                }
                            }
                        });
                    }
                }).build().setData(clockBean.getSp_task_list().getList(), true);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reports the page-view event once per activity creation, after super.onCreate.
        UmengEventReporter.reportEvent(getContext(),"C4101001");
    }
}
