/*
 * Lets a logged-in user rate a video with stars and a difficulty choice, write a comment of at
 * least five characters, attach pictures and post anonymously. Picked images go through the
 * storage permission check, the gallery, Luban compression and size checks before joining picList,
 * which the grid shows with a trailing add tile. The toolbar's submit button validates the input,
 * then either sends the comment at once or first uploads every picture in parallel, collecting
 * URLs in uploadedUrlMap until all have arrived. submitComment sends everything through
 * DataModelImpl, and on success posts EventBus events and closes the page.
 */
package com.ralvevel.hk.controller.video;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.CommentBean;
import com.ralvevel.hk.bean.PicGridImageBean;
import com.ralvevel.hk.controller.community.CommunityUploader;
import com.ralvevel.hk.core.BaseActivity;
import com.ralvevel.hk.model.impl.CommunityModelImpl;
import com.ralvevel.hk.model.impl.DataModelImpl;
import com.ralvevel.hk.utils.PermissionUtils;
import com.ralvevel.hk.utils.file.FileUtils2;
import com.ralvevel.hk.utils.view.ToastUtils2;
import com.ralvevel.hk.utils.KeyboardUtils;
import com.ralvevel.hk.widget.RatingBar;
import com.ralvevel.hk.widget.grid.SubmitPicturesLayout;
import com.ralvevel.hk.widget.mydialog.CustomDescriptionDialog;
import com.ralvevel.hk.widget.mydialog.DescriptionDialogHelper;
import com.ralvevel.hk.widget.roundviwe.RoundLinearLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

import event.CommentAddEvent;
import com.ralvevel.hk.event.ActionEvent;

import api.DataCallback;

import org.greenrobot.eventbus.EventBus;

/**
 * 评价页面
 */
public class EvaluationActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, RatingBar.OnRatingChangeListener, View.OnClickListener, TextWatcher, View.OnTouchListener, SubmitPicturesLayout.PictureCallback {
    /**
     * Request code for the gallery pick started in openGallery and matched in onActivityResult.
     */
    private static final int REQUEST_CODE_PICK_IMAGE = 10175;
    private RadioGroup difficultyRadioGroup;
    private RatingBar ratingBar;
    private TextView difficultyLabel;
    private LinearLayout roundLayout;
    private EditText commentEditText;
    private NestedScrollView scrollView;
    private LinearLayout rootView;
    private SubmitPicturesLayout picturesLayout;
    private DataModelImpl presenter;
    /**
     * Star rating truncated to an int by onRatingChanged; submitEvaluation accepts only 1 to 5,
     * and the 0 set in initContent means not rated yet.
     */
    private int score;
    /**
     * Indexed by rating minus one: rating 1 reads the first label, rating 5 the last.
     */
    private static int[] gradeLabelResIds = {R.string.evaluation_grade_so_bad, R.string.evaluation_grade_bad, R.string.evaluation_common, R.string.evaluation_good, R.string.evaluation_so_good};
    private CheckBox anonymousCheckBox;
    private RelativeLayout tipView;
    private ImageView tipCloseButton;

    /**
     * Grid model: pictures in the order they were added, then at most one add tile (isIdAdd true).
     * A picture's index here is also its upload index in uploadPictures.
     */
    private List<PicGridImageBean> picList = new ArrayList<>();
    /**
     * Size threshold used by compressPicture and onDeleteClicked; it counts the add tile, so the
     * list ends up holding at most five pictures.
     */
    private static int maxPictureCount = 6;

    //用Map把结果顺序保存
    private Map<String, String> uploadedUrlMap = new HashMap<>();
    /**
     * Pipe-separated URLs built once every upload has succeeded; submitComment sends whatever this
     * holds, which is its initial value when no upload has run.
     */
    private String uploadedImageUrls;
    private ImageView questionButton;
    private RoundLinearLayout checkBoxRoot;
    /**
     * Width and height reported by the upload callback for the picture at index 0, sent along with
     * the comment.
     */
    private int imageWidth, imageHeight;

    /**
     * 编辑框是否拥有滑动属性
     *
     * @param editText
     * @return
     */
    private boolean canScrollEditText(EditText editText) {
        // 滚动的距离
        int scrollY = editText.getScrollY();
        // 控件内容的总高度
        int scrollRange = editText.getLayout().getHeight();
        // Visible text area height without compound padding; scrollRange minus this is the largest
        // scroll offset.
        int viewHeight = editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();
        int scrollDifference = scrollRange - viewHeight;
        // Content exactly fills the view, so there is nothing to scroll.
        if (scrollDifference == 0) {
            return false;
        }
        // True when scrolled away from the top or not yet at the last offset: a 500 px layout in a
        // 300 px area gives 200, so scrollY 0 returns true (0 < 199); a 200 px layout there gives
        // -100, and scrollY 0 returns false.
        return scrollY > 0 || scrollY < scrollDifference - 1;
    }

    @Override
    protected void initBeforeCreate() {
        setContentWithReadBook(R.layout.activity_evaluation, true);
    }

    @Override
    protected boolean isLoginRequired() {
        return true;
    }

    /**
     * 当前是否所有图片都上传成功了
     *
     * @return
     */
    private boolean allPicturesUploaded() {
        List<PicGridImageBean> uploadPicList = picList;
        // Expects a non-empty list. A trailing add tile is left out of the count, so two pictures
        // plus the tile must match two map entries.
        if (picList.get(picList.size() - 1).isIdAdd()) {
            uploadPicList = picList.subList(0, picList.size() - 1);
        }
        // Compares counts only: each successful upload adds one key, so the map matches the
        // picture count once every upload has succeeded.
        return uploadedUrlMap.size() == uploadPicList.size();
    }


    /**
     * 上传评论，因为评论可以带图片，所以先上传图片，图片上传完成后再组装并提交评论
     */
    private void submitEvaluation() {
        // Difficulty is the 1-based position of the checked radio child. It stays 0 when none is
        // checked, which fails the range check below.
        int difficultyLabel = 0;
        // 难度系数
        for (int i = 0; i < difficultyRadioGroup.getChildCount(); i++) {
            RadioButton radioButton = (RadioButton) difficultyRadioGroup.getChildAt(i);
            if (radioButton != null && radioButton.isChecked()) {
                difficultyLabel = i + 1;
            }
        }
        // 评论内容
        String commentText = commentEditText.getText().toString();
        if (score < 1 || score > 5) {
            ToastUtils2.showShortText(this, "还没有完成评价~");
            return;
        }
        if (difficultyLabel < 1 || difficultyLabel > 5) {
            ToastUtils2.showShortText(this, "还没有完成评价~");
            return;
        }

        // Comments shorter than five characters, an empty one included, are rejected before
        // anything is sent.
        if (commentText.length() >= 0 && commentText.length() < 5) {
            ToastUtils2.showShortText(this, "您填写的评论不足五个字~");
            return;
        }
        // This loading dialog is closed by submitComment's callbacks or by an upload failure.
        showLoadingDialog("正在提交......");
        // With only the initial add tile the size is 1, so uploads run only when the list holds
        // more entries.
        if (picList.size() > 1) {
            uploadPictures(difficultyLabel, commentText);
        } else {
            submitComment(difficultyLabel, commentText);
        }
    }

    /**
     * 检查存储权限，有权限时打开相册
     */
    private void checkStoragePermission() {
        // With the permission already granted the gallery opens at once; otherwise an explanatory
        // dialog comes first.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            openGallery();
        } else {
            DescriptionDialogHelper.showDescriptionDialog(this, "示例学堂想访问你的 照片权限", "示例学堂使用“存储”权限，才能选择相册中图片在评论中上传，你可以通过“设置中心-权限管理”进行权限修改", new CustomDescriptionDialog.ButtonClickListener() {
                @Override
                public void onConfirm() {
                    // When checkOrRequest returns false, the gallery is opened from
                    // onRequestPermissionsResult once the request is granted; cancelling the
                    // dialog does nothing.
                    if (PermissionUtils.checkOrRequest(EvaluationActivity.this, PermissionUtils.CODE_STORAGE)) {
                        openGallery();
                    }
                }

                @Override
                public void onCancel() {

                }
            });
        }
    }

    private void openGallery() {
        // The picked image's content Uri comes back to onActivityResult under
        // REQUEST_CODE_PICK_IMAGE.
        Intent intent = new Intent(
                Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        );
        startActivityForResult(
                intent, REQUEST_CODE_PICK_IMAGE
        );
    }

    /**
     * 用来压缩图片大小
     *
     * @param imageUri
     */
    private void compressPicture(Uri imageUri) {
        // Bounds-only options, reused in onSuccess so that decodeFile fills outWidth and outHeight
        // without allocating pixels.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Luban works on a file path, so the content Uri is resolved to one first; the Uri itself
        // is still stored on the bean.
        String path = FileUtils2.getFilePath(getContext(), imageUri);
        //使用luban库压缩图片
        Luban.with(this)
                .load(path)
                .setTargetDir(FileUtils2.getCompressDir())
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        // Only non-empty paths that do not end in .gif, ignoring case, pass the
                        // compression filter.
                        if (!TextUtils.isEmpty(path) && !path.toLowerCase().endsWith(".gif")) {
                            return true;
                        }
                        return false;
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        // The size check reads the original picture's bounds only. The bitmap
                        // shown in the grid, whose size is passed to the upload, is the compressed
                        // file's.
                        BitmapFactory.decodeFile(path, options);
                        // Full decode of the compressed file; this bitmap is shown in the grid and
                        // its size goes to the upload.
                        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
                        if (bitmap == null) {
                            ToastUtils2.showCenteredShort(getContext(), "获取图片失败，请重试~");
                            return;
                        }
                        int w = options.outWidth;
                        int h = options.outHeight;
                        // 尺寸判断
                        if (w > 10000 || h > 10000) {
                            ToastUtils2.showCenteredLong(getContext(), "图片尺寸请不要超过10000*10000px");
                            return;
                        }
                        // 10485760 bytes is 10 × 1024 × 1024 and the lower limit 10240 is 10 ×
                        // 1024; both are tested on the compressed file, not the original.
                        if (file.length() > 10485760L) {
                            ToastUtils2.showCenteredLong(getContext(), "图片大小请不要超过10M");
                            return;
                        }
                        if (file.length() < 10240L) {
                            ToastUtils2.showCenteredLong(getContext(), "图片大小请不要低于10KB");
                            return;
                        }
                        // 添加图片时把加载图片和+号一块添加
                        PicGridImageBean picBean = new PicGridImageBean();
                        picBean.setIdAdd(false);
                        picBean.setBitmap(bitmap);
                        picBean.setPath(file.getPath());

                        PicGridImageBean addBean = new PicGridImageBean();
                        addBean.setIdAdd(true);

                        picBean.setUri(imageUri);
                        // Keeps the add tile last: for example [A, +] becomes [A, B, +].
                        if (picList.size() == 0) {
                            picList.add(picBean);
                            picList.add(addBean);
                        } else {
                            // 先移除末尾的 + 号，再添加新图片和 + 号
                            picList.remove(picList.size() - 1);
                            picList.add(picBean);
                            picList.add(addBean);
                        }
                        // 图片达到最多张数时，就要把最末尾的 + 号去掉
                        if (picList.size() == maxPictureCount) {
                            picList.remove(picList.size() - 1);
                        }
                        // 图片加载完毕，图片加载布局展示
                        refreshPictureLayout();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils2.showCenteredShort(getContext(), "获取图片失败，请重试~");
                    }
                }).launch();
    }

    /***
     * 刷新图片展示布局相关
     */
    private void refreshPictureLayout() {
        // An empty list hides the grid.
        if (picList.size() > 0) {
            picturesLayout.setVisibility(View.VISIBLE);
            picturesLayout.set(picList, picList);
        } else {
            picturesLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 真正提交评论的接口
     *
     * @param difficultyLabel
     * @param commentText
     */
    private void submitComment(int difficultyLabel, String commentText) {
        // The video being rated comes from the launching intent's video_id extra.
        String videoId = getIntent().getStringExtra("video_id");
        // Anonymous is sent as the string 1 or 0. The image size is the first picture's, or 0 when
        // nothing was uploaded.
        presenter.getComments(videoId, score, difficultyLabel, commentText, uploadedImageUrls, anonymousCheckBox.isChecked() ? "1" : "0", imageWidth, imageHeight, new DataCallback<CommentBean>() {
            @Override
            public void onSuccess(CommentBean model) {
                dismissLoadingDialog();
                // Only business code 200 counts as success; any other code shows the server's
                // message and keeps the page open for another try.
                if (model.getBusiness_code() == 200) {
                    // is_commit=1，表示当日首次评价
                    if (model.getIs_commit() == 1) {
                        ToastUtils2.showShortText(EvaluationActivity.this, "评论成功！当日首次评价，恭喜获得30示例学堂币！");
                        ActionEvent firstCommentEvent = new ActionEvent(true); // the check-in page's comment task
                        EventBus.getDefault().post(firstCommentEvent);
                    } else {
                        ToastUtils2.showShortText(EvaluationActivity.this, "评论成功！");
                    }
                    // Every success posts a CommentAddEvent with enabled set to true, then closes
                    // the page.
                    CommentAddEvent commentSuccessEvent = new CommentAddEvent();
                    commentSuccessEvent.setEnabled(true);
                    EventBus.getDefault().post(commentSuccessEvent);
                    finish();
                } else {
                    ToastUtils2.showCenteredShort(getContext(), model.getBusiness_message());
                }
            }

            @Override
            public void onError(int code, String msg) {
                dismissLoadingDialog();
                ToastUtils2.showCenteredShort(getContext(), msg);
            }
        });
    }

    private void uploadPictures(int difficultyLabel, String comment) {
        // Cleared on each run so a retry after a failed upload starts without earlier URLs or
        // results.
        uploadedImageUrls = "";
        uploadedUrlMap.clear();
        for (int i = 0; i < picList.size(); i++) {
            PicGridImageBean picBean = picList.get(i);
            if (!picBean.isIdAdd()) {
                // Each picture is sent with its list index so callbacks that return out of order
                // can still be placed. Height and width are taken from the decoded bitmap.
                CommunityUploader.uploadQiniu(i, new CommunityModelImpl(this), picBean.getPath(), picBean.getBitmap().getHeight(), picBean.getBitmap().getWidth(), new CommunityUploader.UploadCallback() {
                    @Override
                    public void onSuccess(int index, String url, int height, int width) {
                        // Keys are decimal index strings, read back in order as "" + j when
                        // joining.
                        uploadedUrlMap.put("" + index, url);
                        // 获取第一张图片尺寸
                        if (index == 0) {
                            imageWidth = width;
                            imageHeight = height;
                        }
                        // Whichever callback completes the set builds the string and submits.
                        // Example: three pictures finishing in order 2, 0, 1 are joined as
                        // url0|url1|url2 when index 1 arrives.
                        if (allPicturesUploaded()) {
                            for (int j = 0; j < uploadedUrlMap.size(); j++) {
                                String seqUrl = uploadedUrlMap.get("" + j);
                                if (TextUtils.isEmpty(uploadedImageUrls)) {
                                    uploadedImageUrls = seqUrl;
                                } else {
                                    uploadedImageUrls = uploadedImageUrls + "|" + seqUrl;
                                }
                            }
                            submitComment(difficultyLabel, comment);
                        }
                    }

                    @Override
                    public void onFailure(int index) {
                        // The failing index is shown 1-based, and the loading dialog is closed so
                        // the user can press submit again.
                        ToastUtils2.showCenteredShort(getContext(), "您上传的第" + (index + 1) + "张图片，可能涉嫌违规，请重试~");
                        dismissLoadingDialog();
                    }
                });
            }
        }
    }


    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // Only the checked button gets the highlight colour and every other child is reset, so one
        // button is highlighted at a time.
        for (int i = 0; i < group.getChildCount(); i++) {
            RadioButton button = (RadioButton) group.getChildAt(i);
            boolean isChecked = button.getId() == checkedId;
            button.setTextColor(ContextCompat.getColor(getContext(), isChecked ? R.color.labelHintColor : R.color.textContentColor));
        }
    }

    @Override
    public void onRatingChanged(float rating) {
        // Label and score use the same truncation: 3.5 stars shows the label at index 2 and stores
        // score 3.
        difficultyLabel.setText(getGradeText(rating));
        score = (int) rating;
    }

    private String getGradeText(float rating) {
        // A rating below 1 would give a negative index, so this is only reached with ratings from
        // 1 to 5.
        return getString(gradeLabelResIds[(int) rating - 1]);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, so the 96 case below is reached only with RESULT_OK.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_PICK_IMAGE:
                Uri imageUri = data.getData();
                compressPicture(imageUri);
                break;
            case 96:
                ToastUtils2.showCenteredShort(getContext(), "获取图片失败，请重试~");
                break;
            default:
                break;
        }
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        // Uses ratingBar and picturesLayout, which initPresenters binds, so that method must run
        // before this one. Zero stars and score 0 make submitting without a rating fail
        // validation.
        presenter = new DataModelImpl(this);
        ratingBar.setStar(0f);
        score = 0;
        // 默认在第一张位置多放置个 + 号的图片
        PicGridImageBean picGridImageBean = new PicGridImageBean();
        picGridImageBean.setIdAdd(true);
        picList.add(picGridImageBean);
        refreshPictureLayout();
    }

    @Override
    protected void initPresenters() {
        // The toolbar's right-hand button is the only caller of submitEvaluation.
        toolbar.setTitle("我要评论");
        toolbar.setRightEnabled(true);
        toolbar.setRightText("提交");
        toolbar.setRightTextColor(this, R.color.labelHintColor);
        toolbar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitEvaluation();
            }
        });

        difficultyRadioGroup = (RadioGroup) findViewById(R.id.mEvaluateDifficultyRadioGroup);
        ratingBar = (RatingBar) findViewById(R.id.mEvaluateStar);
        difficultyLabel = (TextView) findViewById(R.id.mEvaluteDifficultyLable);
        roundLayout = (LinearLayout) findViewById(R.id.mEvaluateRoundLiner);

        commentEditText = (EditText) findViewById(R.id.mEvaluateEditText);
        scrollView = (NestedScrollView) findViewById(R.id.mEvaluateScrollView);
        rootView = (LinearLayout) findViewById(R.id.rootView);
        picturesLayout = (SubmitPicturesLayout) findTypedView(R.id.mSubmitPicturesLayout);
        anonymousCheckBox = (CheckBox) findTypedView(R.id.mCheckBox);
        tipView = (RelativeLayout) findTypedView(R.id.mTipView);
        tipCloseButton = (ImageView) findTypedView(R.id.mTipViewClose);
        questionButton = (ImageView) findTypedView(R.id.mQuestion);
        checkBoxRoot = (RoundLinearLayout) findTypedView(R.id.mRootCheckBox);

        // 默认不勾选
        anonymousCheckBox.setChecked(false);

        // 初始化九宫格查看大图
        initImageWatcher();
    }

    @Override
    protected void onLayoutReady() {
        super.onLayoutReady();
        // Listeners are attached here, after initPresenters has bound the views.
        difficultyRadioGroup.setOnCheckedChangeListener(this);
        ratingBar.setOnRatingChangeListener(this);
        roundLayout.setOnTouchListener(this);
        commentEditText.addTextChangedListener(this);
        questionButton.setOnClickListener(this);
        tipCloseButton.setOnClickListener(this);
        checkBoxRoot.setOnClickListener(this);
        picturesLayout.setCallback(this);

        // 键盘弹出
        commentEditText.setFocusable(true);
        commentEditText.setFocusableInTouchMode(true);
        commentEditText.requestFocus();
        commentEditText.performClick();
        commentEditText.setBackground(ContextCompat.getDrawable(getContext(), R.color.trans));

        // The EditText shares this activity's onTouch with roundLayout, but only the EditText case
        // acts there.
        commentEditText.setOnTouchListener(this);
        KeyboardUtils.showKeyboardForEditText(this, commentEditText);
        // The keyboard is requested once more 200 ms later on the Timer's own thread. The timer is
        // cancelled inside its only task so that its thread ends.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                KeyboardUtils.showKeyboardForEditText(EvaluationActivity.this, commentEditText);
                timer.cancel();
            }
        }, 200);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mQuestion:
                // 提问信息
                if (tipView.getVisibility() == View.VISIBLE) {
                    tipView.setVisibility(View.GONE);
                } else {
                    tipView.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.mTipViewClose:
                // 关闭提醒
                tipView.setVisibility(View.GONE);
                break;
            // Tapping anywhere on the rounded row flips the anonymous checkbox that submitComment
            // reads.
            case R.id.mRootCheckBox:
                // 切换勾选状态
                boolean preState = anonymousCheckBox.isChecked();
                anonymousCheckBox.setChecked(!preState);
                break;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 如果同意则打开相册
        if (PermissionUtils.handlePermissionResult(this, requestCode, grantResults)) {
            openGallery();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.mEvaluateEditText:
                // The disallow request also passes up to the NestedScrollView, so a drag inside a
                // scrollable comment moves the text instead of the page.
                if (canScrollEditText(commentEditText)) {
                    // 内容可滚动时，阻止父布局拦截触摸事件，抬起时恢复
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                break;
        }
        // Returning false leaves the event to the view's own handling, so typing, cursor placement
        // and text scrolling still work.
        return false;
    }

    @Override
    public void onAddClicked() {
        checkStoragePermission();
    }

    @Override
    public void onDeleteClicked(int position) {
        // Positions past the last entry are ignored.
        if (picList == null || picList.size() - 1 < position) {
            return;
        }
        // 当图片写满时，最末尾没有 + 号，因此删除后要补上一个 + 号的图片
        if (picList.size() == maxPictureCount - 1 && !picList.get(picList.size() - 1).isIdAdd()) {
            picList.remove(position);
            PicGridImageBean picGridImageBean = new PicGridImageBean();
            picGridImageBean.setIdAdd(true);
            picList.add(picGridImageBean);
        } else {
            // Otherwise any tile is already last and stays last after the removal.
            picList.remove(position);
        }
        refreshPictureLayout();
    }

    public void onPictureUploaded(String imageUrl, String url, int position) {

    }

    @Override
    public void onPictureClicked(ImageView clickedView, SparseArray<ImageView> imageViews, List<Uri> urlList) {
        // Opens the large-image viewer prepared by initImageWatcher, starting at the tapped
        // picture.
        imageWatcher.show(clickedView, imageViews, urlList);
    }
}
