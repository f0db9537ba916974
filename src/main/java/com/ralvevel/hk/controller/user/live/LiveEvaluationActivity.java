/*
 * Lets a logged-in user give a live session a 1–5 star rating, an optional comment and up to five
 * gallery images, then posts the evaluation. A picked image is compressed with Luban in
 * onActivityResult, checked for size, and inserted into imageItems ahead of a trailing placeholder
 * tile that opens the picker. The three-column grid is rebuilt from that list through
 * refreshImageGrid. The toolbar's submit button runs validateAndSubmit, which checks the rating
 * and text, requires a bound phone, then either posts at once or uploads every image first. Upload
 * counters decide when onUploadChecked posts. initContent uses ratingBar, which is only assigned
 * in initPresenters, so initPresenters has to have run before it.
 */
package com.ralvevel.hk.controller.user.live;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvevel.hk.R;
import com.ralvevel.hk.adapter.superwrapper.ItemConverter;
import com.ralvevel.hk.adapter.superwrapper.SuperRecyclerController;
import com.ralvevel.hk.adapter.superwrapper.SuperWrapperBuilder;
import com.ralvevel.hk.bean.CommentBean;
import com.ralvevel.hk.core.BaseActivity;
import com.ralvevel.hk.model.impl.LiveApiImpl;
import com.ralvevel.hk.model.impl.UserApiImpl;
import com.ralvevel.hk.pupwindow.LiveEvaluationPopup;
import com.ralvevel.hk.utils.BindPhoneUtils;
import com.ralvevel.hk.utils.ImageUploader;
import com.ralvevel.hk.utils.PermissionUtils;
import com.ralvevel.hk.utils.file.FileUtils;
import com.ralvevel.hk.utils.file.FileUtils2;
import com.ralvevel.hk.utils.view.SimpleTextWatcher;
import com.ralvevel.hk.utils.view.ToastUtils2;
import com.ralvevel.hk.utils.KeyboardUtils;
import com.ralvevel.hk.widget.RatingBar;
import com.ralvevel.hk.widget.mydialog.CustomDescriptionDialog;
import com.ralvevel.hk.widget.mydialog.DescriptionDialogHelper;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;
import api.DataCallback;

/**
 * Serves as the star bar's rating listener and as the touch listener of the rating container, in
 * addition to the base activity's lifecycle hooks.
 */
public class LiveEvaluationActivity extends BaseActivity implements RatingBar.OnRatingChangeListener, View.OnClickListener, TextWatcher, View.OnTouchListener {

    private RatingBar ratingBar;
    private TextView difficultyLabel,textCounter;
    private EditText commentEditText;
    private NestedScrollView scrollView;
    private LinearLayout rootView,ratingContainer;
    private RecyclerView imageRecyclerView;
    /**
     * Picked images come first, followed by one placeholder tile while there are fewer than five
     * images. Size 1 therefore means there are no images yet, and with five images the list holds
     * no placeholder.
     */
    private List<ImageItem> imageItems = new ArrayList<>();
    /**
     * Request code that onActivityResult matches to recognise a gallery pick.
     */
    private static final int REQUEST_PICK_IMAGE = 101;
    private UserApiImpl userApi;
    private String liveId;
    /**
     * Zero means the user has not rated yet; validateAndSubmit accepts only 1 to 5.
     */
    private int rating;
    private LiveApiImpl commentModel;
    /**
     * Holds the bound image views keyed by adapter position, together with their content URIs.
     * Both are filled while items bind and are handed to the image preview; refreshImageGrid
     * empties them before rebinding.
     */
    final SparseArray<ImageView> imageViews = new SparseArray<>();
    final List<Uri> imageUris = new ArrayList<>();
    /**
     * pendingUploadCount holds the number of images sent; finishedUploadCount counts callbacks of
     * either outcome; failedUploadCount counts the failures among them.
     */
    private int pendingUploadCount = 0;
    private int finishedUploadCount = 0;
    private int failedUploadCount = 0;
    private SuperRecyclerController imageAdapter;

    /**
     * Indexed by rating minus one, so a rating of 3 selects evaluation_common.
     */
    private static int[] gradeTextIds = new int[] { R.string.evaluation_grade_so_bad, R.string.evaluation_grade_bad, R.string.evaluation_common, R.string.evaluation_good, R.string.evaluation_so_good };

    /**
     * Holds either the grid's add-image placeholder or one picked image. filePath points to the
     * compressed file, and imageUrl is filled only once that file has uploaded.
     */
    public class ImageItem {
        private boolean placeholder;
        private String imageUrl;
        private Bitmap bitmap;
        private String filePath;

        public Bitmap getBitmap() {
            return bitmap;
        }

        public String getFilePath() {
            return filePath;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public boolean isPlaceholder() {
            return placeholder;
        }

        public void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public void setPlaceholder(boolean placeholder) {
            this.placeholder = placeholder;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }
    }

    /**
     * An empty comment is allowed, but 1 to 4 characters are rejected. For example "好" is refused
     * and "" passes. The loading dialog opens before the phone-binding check and is dismissed by
     * the submit or upload outcome.
     */
    private void validateAndSubmit() {
        String text = commentEditText.getText().toString();

        if (rating < 1 || rating > 5) {
            ToastUtils2.showShortText(this, "还没有完成评价~");
            return;
        }

        if (text.length() >= 1 && text.length() < 5) {
            ToastUtils2.showShortText(this, "您填写的评论不足五个字~");
            return;
        }
        showLoadingDialog("正在提交......");
        BindPhoneUtils.requireBindPhone(getContext(), new BindPhoneUtils.BindPhoneAction() {
            @Override
            public void onProceed() {
                // This relies on the imageItems layout: a size of 1 can only be the lone
                // placeholder. Five images with no placeholder give size 5 and go to upload.
                if (imageItems.size() == 1) {
                    // 只有占位图，无需上传
                    submitEvaluation();
                } else {
                    // 有图片要上传
                    uploadImages();
                }
            }
        });//验证绑定手机
    }

    /**
     * When storage access is already granted, the gallery opens at once. Otherwise an explanation
     * dialog comes first. On confirm, a true result from checkAndRequest opens the gallery right
     * away. Any other grant arrives through onRequestPermissionsResult, which opens it too.
     */
    private void requestStoragePermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            openGallery();
        } else {
            DescriptionDialogHelper.showDescriptionDialog(
                    this,
                    "示例App想访问你的 照片权限",
                    "示例App使用“存储”权限，才能选择相册中图片在评论中上传，你可以通过“设置中心-权限管理”进行权限修改",
                    new CustomDescriptionDialog.ButtonClickListener() {
                        @Override
                        public void onConfirm() {
                            if (PermissionUtils.checkAndRequest(LiveEvaluationActivity.this, PermissionUtils.CODE_STORAGE))
                                openGallery();
                        }

                        @Override
                        public void onCancel() {

                        }
                    }
            );
        }
    }

    /**
     * The chosen image comes back to onActivityResult under REQUEST_PICK_IMAGE.
     */
    private void openGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    /**
     * Starts the list with a single placeholder. The grid's own vertical scrolling is switched
     * off, so it moves with the surrounding NestedScrollView.
     */
    private void setupImageGrid() {
        ImageItem placehold = new ImageItem();
        placehold.setPlaceholder(true);
        imageItems.add(placehold);
        imageAdapter = new SuperWrapperBuilder(getContext()).setRecyclerView(imageRecyclerView).setLayoutManager(new GridLayoutManager(getContext(), 3) {

            @Override
            public boolean canScrollVertically() {
                // 禁止 RecyclerView 自己滑动
                return false;
            }
        }).setItemLayoutId(R.layout.item_live_evaluation_image).addConverter("convert_commend", new ItemConverter() {
            @Override
            public void convert(ViewHolder holder, Object object, final int pos) {
                ImageItem item = (ImageItem) object;
                ImageView imageView = holder.getView(R.id.mImageView);
                final ImageView imageDel = holder.getView(R.id.image_del);
                if (item.isPlaceholder()) {
                    imageDel.setVisibility(View.GONE);
                    imageView.setImageResource(R.drawable.ic_frame_2_30);
                } else {
                    imageDel.setVisibility(View.VISIBLE);
                    imageView.setImageBitmap(item.getBitmap());
                    imageViews.put(pos, imageView);
                    imageUris.add(FileUtils.getImageContentUri(getContext(),imageItems.get(pos).getFilePath()));
                }
                bindImageActions(imageView, imageDel, item, pos);
            }
        }).build();
        imageAdapter.setData(imageItems, true);
    }

    /**
     * Runs after every upload callback but acts only once every upload has reported back. For
     * example, with three images it acts on the third callback, when finishedUploadCount reaches
     * 3. Any failure resets all three counters, so a retry counts from zero.
     */
    private void onUploadChecked() {
        if (pendingUploadCount == finishedUploadCount && failedUploadCount == 0) {
            submitEvaluation();
        } else if (pendingUploadCount == finishedUploadCount && failedUploadCount != 0) {
            pendingUploadCount = 0;
            finishedUploadCount = 0;
            failedUploadCount = 0;
            dismissLoadingDialog();
            ToastUtils2.showCenteredLong(getContext(), "上传出错，请重试");
        }
    }

    /**
     * Joins the uploaded URLs with "|". Two images give "urlA|urlB". Because images come before
     * the placeholder, the first image sits at index 0. With no images the loop adds nothing and
     * null is sent.
     */
    private void submitEvaluation() {
        String imageUrls = null;
        for (int i = 0; i < imageItems.size(); i++) {
            if (!imageItems.get(i).isPlaceholder()) {
                if (i == 0) {
                    imageUrls = imageItems.get(i).getImageUrl();
                } else {
                    imageUrls = imageUrls + "|" + imageItems.get(i).getImageUrl();
                }
            }
        }
        commentModel.postLiveComment(
                liveId,
                rating,
                commentEditText.getText().toString(),
                imageUrls,
                new DataCallback<CommentBean>() {
                    // RESULT_OK tells the launching screen that a comment was posted before this
                    // page closes.
                    @Override
                    public void onSuccess(CommentBean data) {
                        ToastUtils2.showShortText(LiveEvaluationActivity.this, "评论成功！");
                        setResult(Activity.RESULT_OK);
                        dismissLoadingDialog();
                        finish();
                    }

                    @Override
                    public void onError(int code, String errorMsg) {
                        dismissLoadingDialog();
                        ToastUtils2.showShortText(LiveEvaluationActivity.this, "评论失败，请重试");
                    }
                }
        );
    }

    /**
     * Tapping the placeholder starts the permission and gallery flow, and tapping an image opens
     * the preview. Delete removes that exact item.
     */
    private void bindImageActions(final ImageView imageView, ImageView imageDel, ImageItem item, final int position) {
        imageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (item.isPlaceholder()) {
                    requestStoragePermission();
                } else {
                    imageWatcher.show(imageView, imageViews, imageUris);
                }
            }
        });
        imageDel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                imageItems.remove(item);
                //判断集合中是否还有占位图
                boolean add =false;
                for (int i=0;i<imageItems.size();i++){
                    if (imageItems.get(i).isPlaceholder()){
                        add = true;
                    }
                }
                if (!add){//将占位图添加到集合最后面
                    ImageItem placehold = new ImageItem();
                    placehold.setPlaceholder(true);
                    imageItems.add(placehold);
                }
                refreshImageGrid();
            }
        });
    }
    /**
     * All images are counted before any upload starts. Otherwise a fast callback could find
     * finishedUploadCount equal to a still-partial pendingUploadCount and post too early.
     */
    private void uploadImages() {
        for (int i = 0; i < imageItems.size(); i++) {
            if (!imageItems.get(i).isPlaceholder()) {
                pendingUploadCount++;
            }
        }
        for (int i = 0; i < imageItems.size(); i++) {
            final ImageItem item = imageItems.get(i);
            if (!item.isPlaceholder()) {
                String pic_path = item.getFilePath();
                File file = new File(pic_path);

                // Each callback captured its own item, so the returned URL is stored on the image
                // it belongs to.
                ImageUploader.requestQiniuTokenAndUpload(liveId, file, userApi, getContext(), new ImageUploader.UploadCallback() {
                    @Override
                    public void onFailure() {
                        finishedUploadCount++;
                        failedUploadCount++;
                        onUploadChecked();
                    }

                    @Override
                    public void success(String url) {
                        finishedUploadCount++;
                        item.setImageUrl(url);
                        onUploadChecked();
                    }
                });
            }
        }
    }

    /**
     * The float from the star bar is truncated to an int. For example 4.0 stores 4 and shows
     * evaluation_good.
     */
    @Override
    public void onRatingChanged(float rating) {
        difficultyLabel.setText(getGradeText(rating));
        this.rating = (int) rating;
    }

    /**
     * The preview maps are cleared here because binding the items fills them again.
     */
    public void refreshImageGrid() {
        imageViews.clear();
        imageUris.clear();
        imageAdapter.setData(imageItems, true);
    }

    private String getGradeText(float rating) {
        return getString(gradeTextIds[(int) rating - 1]);
    }

    @Override
    public void afterTextChanged(Editable arg0) {

    }

    @Override
    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    @Override
    protected boolean isLoginRequired() {
        return true;
    }

    @Override
    public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

    }

    @Override
    protected void initBeforeCreate() {
        setContentWithReadBook(R.layout.activity_evaluation_live, true);
    }

    /**
     * The live id comes from the "live_id" extra and is sent with both the uploads and the
     * comment. Stars and rating start at zero, which means not yet rated.
     */
    @Override
    protected void initContent(Bundle savedInstanceState) {
        liveId = getIntent().getStringExtra("live_id");
        commentModel = new LiveApiImpl(this);
        userApi = new UserApiImpl(this);
        ratingBar.setStar(0);
        rating = 0;
        setupImageGrid();
    }

    /**
     * After a 50 ms delay the keyboard opens and focus moves to the comment box. The counter then
     * follows each edit as "length/200".
     */
    @Override
    protected void onLayoutReady() {
        super.onLayoutReady();
        ratingBar.setOnRatingChangeListener(this);
        // 触摸容器时让输入框可获取焦点
        ratingContainer.setOnTouchListener(this);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.showKeyboardForEditText(LiveEvaluationActivity.this, commentEditText);
                commentEditText.setFocusable(true);
                commentEditText.setFocusableInTouchMode(true);
                commentEditText.requestFocus();
                commentEditText.setBackground(ContextCompat.getDrawable(getContext(), R.color.trans));
            }
        }, 50);
        commentEditText.addTextChangedListener(new SimpleTextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                textCounter.setText(s.length() + "/200");
            }
        });
    }

    @Override
    protected void initPresenters() {
        toolbar.setTitle("我要评价");
        toolbar.setRightEnabled(true);
        toolbar.setRightText("提交");
        toolbar.setRightTextColor(this, R.color.labelHintColor);
        toolbar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                validateAndSubmit();
            }
        });
        toolbar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressedSupport();
            }
        });
        ratingBar = findViewById(R.id.mEvaluateStar);
        difficultyLabel = findViewById(R.id.mEvaluteDifficultyLable);
        ratingContainer = findViewById(R.id.mEvaluateRoundLiner);
        commentEditText = findViewById(R.id.mEvaluateEditText);
        scrollView = findViewById(R.id.mEvaluateScrollView);
        rootView = findViewById(R.id.rootView);
        textCounter = findTypedView(R.id.mTextNum);
        imageRecyclerView = findTypedView(R.id.image_recycler_view);
        initImageWatcher();
    }

    /**
     * Back hides the keyboard and asks for confirmation in a popup. Only onGiveUp closes the page.
     */
    @Override
    public void onBackPressedSupport() {
        KeyboardUtils.hideKeyboardFromEditText(this, commentEditText);
        LiveEvaluationPopup Pop = new LiveEvaluationPopup(this);
        Pop.setListener(new LiveEvaluationPopup.EvaluationListener() {
            @Override
            public void onGiveUp() {
                closePage();
            }
        });
        Pop.showPopup();
    }

    /**
     * Only RESULT_OK results are handled. For a gallery pick, the content URI is resolved to a
     * file path and compressed into the cache directory.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case 96:
                        com.yalantis.ucrop.UCrop.getOutput(data);
                        break;
                    case REQUEST_PICK_IMAGE:
                        Uri imageUri = data.getData();
                        BitmapFactory.Options bounds = new BitmapFactory.Options();
                        bounds.inJustDecodeBounds = true;
                        String imagePath = FileUtils2.getPathFromUri(getContext(), imageUri);
                        Luban.with(this).load(imagePath)
                                .setTargetDir(FileUtils2.getCacheDirPath())
                                .filter(new CompressionPredicate() {
                                    @Override
                                    public boolean apply(String path) {
                                        // Empty paths and GIF paths fail this check, so Luban
                                        // leaves those files uncompressed.
                                        return !TextUtils.isEmpty(path) && !path.toLowerCase().endsWith(".gif");
                                    }
                                })
                                .setCompressListener(new OnCompressListener() {
                                    @Override
                                    public void onStart() {
                                    }

                                    @Override
                                    public void onSuccess(File file) {
                                        // The checks below look at the compressed file. A side
                                        // over 10000 px is rejected. 10485760 bytes is 10 × 1024 ×
                                        // 1024, the 10M cap, and 10240 bytes is the 10KB floor.
                                        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
                                        if (bitmap == null) {
                                            ToastUtils2.showText(getContext(), "图片无法读取");
                                            return;
                                        }
                                        if (bitmap.getWidth() > 10000 || bitmap.getHeight() > 10000) {
                                            ToastUtils2.showText(getContext(), "图片尺寸请不要超过10000*10000px");
                                        } else if (file.length() > 10485760L) {
                                            ToastUtils2.showText(getContext(), "图片大小请不要超过10M");
                                        } else if (file.length() < 10240) {
                                            ToastUtils2.showText(getContext(), "图片大小请不要低于10KB");
                                        } else {
                                            ImageItem item = new ImageItem();
                                            item.setPlaceholder(false);
                                            item.setBitmap(bitmap);
                                            item.setFilePath(file.getPath());
                                            // A new image goes just before the trailing
                                            // placeholder, or at index 0 when only the placeholder
                                            // exists. With four images (size 5) it goes in at
                                            // index 4, giving size 6. The placeholder at index 5
                                            // is then dropped, leaving five images.
                                            if (imageItems.size() == 1) {
                                                imageItems.add(0, item);
                                            } else {
                                                imageItems.add(imageItems.size() - 1, item);
                                            }
                                            if (imageItems.size() == 6) {
                                                //已有五张图片时移除最后的占位图
                                                imageItems.remove(5);
                                            }
                                            refreshImageGrid();
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                    }
                                })
                                .launch();
                        break;
                }
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The flag is set before super.onCreate so the base activity's setup sees it.
        this.useStatusBarColor = false;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // This is where a storage grant from the confirm dialog request arrives, and it opens the
        // gallery.
        if (PermissionUtils.isGranted(this, requestCode, grantResults)) {
            openGallery();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Touching the rating container makes the comment box focusable again. Returning false
        // lets the touch go on to normal handling.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            commentEditText.setFocusable(true);
            commentEditText.setFocusableInTouchMode(true);
        }
        return false;
    }
}
