/*
 * Lets a signed-in user compose a post of at least five characters with up to nine pictures and an
 * optional topic, then publish it. pictureList drives the picture grid: pictures come first, and a
 * trailing placeholder item (isIdAdd true) stands for the add button until nine pictures are held.
 * Picked images pass through compressPicture before insertion. On submit, uploadPictures sends
 * each picture and collects the URLs by list index, and once all are back publishDynamic posts the
 * text, the comma-joined URLs and the topic. Two global-layout listeners pad the bottom bar above
 * the soft keyboard.
 */
package com.ralvevel.hk.controller.community;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.BusinessBean;
import com.ralvevel.hk.bean.PicGridImageBean;
import com.ralvevel.hk.bean.SubjectsBean;
import com.ralvevel.hk.core.BaseActivity;
import com.ralvevel.hk.model.impl.CommunityModelImpl;
import com.ralvevel.hk.pupwindow.OperationBottomPopup;
import com.ralvevel.hk.umeng.UmengEventReporter;
import com.ralvevel.hk.utils.BindPhoneUtils;
import com.ralvevel.hk.utils.KeyboardUtils;
import com.ralvevel.hk.utils.PermissionUtils;
import com.ralvevel.hk.utils.PreferenceHelper;
import com.ralvevel.hk.utils.file.FileUtils2;
import com.ralvevel.hk.utils.view.ToastUtils2;
import com.ralvevel.hk.widget.grid.SubmitPicturesLayout;
import com.ralvevel.hk.widget.roundviwe.RoundRelativeLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

import events.DynamicPublishEvent;

import api.DataCallback;

import org.greenrobot.eventbus.EventBus;

public class SubmitDynamicActivity extends BaseActivity implements View.OnClickListener, SubmitPicturesLayout.PictureCallback {

    private EditText contentEditText;
    private RelativeLayout bottomOperationLayout;
    private SubmitPicturesLayout picturesLayout;
    private ImageView picButton;
    private TextView topicHintText;
    private TextView subjectsNameText;
    private LinearLayout topicSelectLayout;
    private CommunityModelImpl communityModel;
    private ImageView tipCloseImage;
    private RoundRelativeLayout tipLayout;

    /**
     * Grid items in display order: the pictures followed by one placeholder whose isIdAdd is true,
     * except when nine pictures fill the grid and the placeholder is dropped.
     */
    private List<PicGridImageBean> pictureList = new ArrayList<>();
    /**
     * Uploaded picture URLs keyed by the picture's index in pictureList as a string, so they can
     * be joined back in grid order whichever upload finishes first.
     */
    private Map<String, String> uploadedUrlMap = new HashMap<>();
    /**
     * Comma-separated URLs sent with the post; emptied before each submit and after an upload
     * failure.
     */
    private String uploadedPictureUrls;

    private SubjectsBean subjectsBean;
    /**
     * Space below the bottom bar as measured on its last layout pass, subtracted from the keyboard
     * overlap so the padding covers only what the keyboard adds.
     */
    private int keyboardHeight;

    private static final int REQUEST_PICK_IMAGE = 101;
    private static final int REQUEST_SELECT_TOPIC = 102;
    /**
     * Picture limit; also the list size at which the grid holds pictures only, with no add
     * placeholder.
     */
    public static final int MAX_PICTURES = 9;

    @Override
    protected boolean isLoginRequired() {
        // Posting needs an account, so the page requires login.
        return true;
    }

    @Override
    protected void initBeforeCreate() {
        setContentWithReadBook(R.layout.activity_submit_dynamic, true);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        communityModel = new CommunityModelImpl(this);
        subjectsBean = (SubjectsBean) this.getIntent().getSerializableExtra("subjectsBean");
        refreshSubjectView();

        // The grid starts with just the add placeholder, so an empty draft has one item in
        // pictureList.
        PicGridImageBean picGridImageBean = new PicGridImageBean();
        picGridImageBean.setIdAdd(true);
        pictureList.add(picGridImageBean);
        refreshPictures();
    }

    @Override
    protected void onLayoutReady() {
        super.onLayoutReady();
        // The toolbar's right text button, labelled in initPresenters, reports the click and then
        // starts submission.
        toolbar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //提交发表
                UmengEventReporter.reportEvent(getContext(), "C5005002");
                submitDynamic();
            }
        });
        // On every layout pass, recomputes the distance from the bar's bottom edge to the bottom
        // of the root view and stores it in keyboardHeight for the listener below.
        bottomOperationLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int[] location = new int[2];
                bottomOperationLayout.getLocationOnScreen(location);
                int relativeLayoutTop = location[1];
                int windowsHeight = SubmitDynamicActivity.this.getWindow().getDecorView().getRootView().getHeight();
                keyboardHeight = windowsHeight - bottomOperationLayout.getHeight() - relativeLayoutTop;
            }
        });
        // Detects the soft keyboard by how much of the root view lies below the visible display
        // frame. Example: root height 2000 and visible bottom 1200 give a difference of 800, which
        // is above 2000/3 = 666, so the keyboard counts as open; with keyboardHeight 100 the bar
        // gets 700 px of bottom padding. A difference of 100 counts as closed and resets the
        // padding to 0.
        contentEditText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect(); //存放主窗体在窗口中可见区域的顶点坐标
                SubmitDynamicActivity.this.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                //获取当前窗口的明显的高度
                int screenHeight = SubmitDynamicActivity.this.getWindow().getDecorView().getRootView().getHeight();
                int heightDifference = screenHeight - r.bottom;

                //通过这个可见区域的高来判断软键盘是否弹出，手机显示器的像素高度数值上和系统获取的不相符，
                //不过可以肯定的是如果屏幕不可见区域高度大于主窗体高度1/3，则说明键盘弹出了
                boolean hasKeyBoard = heightDifference > screenHeight / 3;
                if (hasKeyBoard) {
                    //键盘打开(显示输入状态) 添加padding
                    bottomOperationLayout.setPadding(0, 0, 0, heightDifference - keyboardHeight);
                } else {
                    //键盘收起
                    bottomOperationLayout.setPadding(0, 0, 0, 0);
                }
            }
        });

        // Focuses the text field and opens the keyboard 100 ms after the listeners above are
        // registered.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                contentEditText.setFocusable(true);
                contentEditText.setFocusableInTouchMode(true);
                contentEditText.requestFocus();
                contentEditText.setBackground(ContextCompat.getDrawable( getContext(), R.color.trans));
                KeyboardUtils.showKeyboardForEditText(SubmitDynamicActivity.this,contentEditText);
            }
        }, 100);


        //选择图片
        picButton.setOnClickListener(this);
        picturesLayout.setCallback(this);
        topicSelectLayout.setOnClickListener(this);
        tipCloseImage.setOnClickListener(this);
    }

    @Override
    protected void initPresenters() {
        setTitle("提问");
        //提交
        toolbar.setRightText("发表");
        contentEditText = (EditText) this.findTypedView(R.id.mDynamicEditText);
        bottomOperationLayout = (RelativeLayout) this.findTypedView(R.id.mBottomOperationLin);
        picturesLayout = (SubmitPicturesLayout) this.findTypedView(R.id.mSubmitPicturesLayout);
        picButton = (ImageView) this.findTypedView(R.id.mPicBtn);
        topicHintText = (TextView) this.findTypedView(R.id.mTopic);
        subjectsNameText = (TextView) this.findTypedView(R.id.mSubjects);
        topicSelectLayout = (LinearLayout) this.findTypedView(R.id.mTopSelectTopic);
        initImageWatcher();
        tipCloseImage = (ImageView) findViewById(R.id.mTipClose);
        tipLayout = (RoundRelativeLayout) findViewById(R.id.mBottomLayout);
    }

    @Override
    public void onBackPressedSupport() {
        KeyboardUtils.hideKeyboardFromEditText(SubmitDynamicActivity.this,contentEditText);
        // The draft counts as empty when the grid holds nothing or only the add placeholder and
        // the trimmed text is blank. Such a draft closes at once; anything else asks for
        // confirmation first.
        if ((pictureList.size() <= 0 || (pictureList.size() == 1 && pictureList.get(0).isIdAdd()))
                && TextUtils.isEmpty(contentEditText.getText().toString().trim())) {
            closePage();
            return;
        }

        OperationBottomPopup bottomPopup = new OperationBottomPopup(SubmitDynamicActivity.this);
        bottomPopup.setOnItemClickListener(new OperationBottomPopup.ItemClickListener() {
            @Override
            public void onItemClick(String tag) {
                // Any item click in the popup reports the event and discards the draft.
                UmengEventReporter.reportEvent(getContext(), "C5005003");
                closePage();
            }
        });
        bottomPopup.show("放弃发布");
    }

    /**
     * 刷新图片
     */
    private void refreshPictures() {
        // An empty list hides the grid entirely; otherwise the same list is passed to the grid for
        // both arguments.
        if (pictureList.size() <= 0) {
            picturesLayout.setVisibility(View.GONE);
            return;
        }
        picturesLayout.setVisibility(View.VISIBLE);
        picturesLayout.set(pictureList, pictureList);
    }

    private void refreshSubjectView() {
        if (subjectsBean != null) {
            subjectsNameText.setText(subjectsBean.getName());
            // The hint stays only for the topic named 提问答疑 or when no topic is chosen; any other
            // chosen topic clears it.
            if ("提问答疑".equals(subjectsBean.getName())) {
                topicHintText.setText("选择合适的话题会有更多赞哦~ ");
            } else {
                topicHintText.setText("");
            }
        } else {
            subjectsNameText.setText("选择话题");
            topicHintText.setText("选择合适的话题会有更多赞哦~ ");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers return early, so data is only dereferenced for RESULT_OK results.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_PICK_IMAGE:
                compressPicture(data.getData());
                break;
            case REQUEST_SELECT_TOPIC:
                //选择话题
                subjectsBean = (SubjectsBean) data.getSerializableExtra("subjectsBean");
                refreshSubjectView();
                break;
            case 96:
                ToastUtils2.showToast(getContext(),"获取图片失败，请重试~");
                break;
            default:
                break;
        }
    }

    /**
     * Resolves the Uri to a file path, lets Luban compress it into the compress directory, and
     * validates the result in onSuccess. The options object is set to bounds-only decoding, so the
     * later decodeFile of the source path fills outWidth and outHeight without building a bitmap.
     */
    private void compressPicture(final Uri uri) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        String path = FileUtils2.getPathFromUri(getContext(), uri);
        Luban.with(this)
                .load(path)
                .setTargetDir(FileUtils2.getCompressDir())
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        // Luban compresses only paths for which this returns true, so GIF files
                        // and empty paths are left uncompressed.
                        return !TextUtils.isEmpty(path) && !path.toLowerCase().endsWith(".gif");
                    }
                }).setCompressListener(new OnCompressListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(File file) {
                // Dimensions are checked on the source image, while the byte-size limits below
                // apply to the compressed file.
                BitmapFactory.decodeFile(path, options);
                Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
                if (bitmap == null) {
                    ToastUtils2.showToast(getContext(), "获取图片失败，请重试~");
                    return;
                }
                // Source images wider or taller than 10000 px are rejected even if compression
                // made them smaller.
                if (options.outWidth > 10000 ||
                        options.outHeight > 10000) {
                    ToastUtils2.showMessage(getContext(), "图片尺寸请不要超过10000*10000px");
                    return;
                }
                //10M
                if (file.length() > 10485760L) {
                    ToastUtils2.showMessage(getContext(), "图片大小请不要超过10M");
                    return;
                }
                //10Kb
                if (file.length() < (10 * 1024)) {
                    ToastUtils2.showMessage(getContext(), "图片大小请不要低于10KB");
                    return;
                }
                PicGridImageBean imageBean = new PicGridImageBean();
                imageBean.setIdAdd(false);
                imageBean.setBitmap(bitmap);
                imageBean.setPath(file.getPath());
                PicGridImageBean imageAddBean = new PicGridImageBean();
                imageAddBean.setIdAdd(true);

                imageBean.setUri(uri);

                // The new picture takes the place of the trailing placeholder, and a fresh
                // placeholder follows it. Example: [p1, add] becomes [p1, p2, add].
                if (pictureList.size() == 0) {
                    pictureList.add(imageBean);
                    pictureList.add(imageAddBean);
                } else {
                    pictureList.remove(pictureList.size() - 1);
                    pictureList.add(imageBean);
                    pictureList.add(imageAddBean);
                }

                // Reaching 10 items means nine pictures plus the placeholder, so the placeholder
                // is dropped and the add item leaves the grid.
                if (pictureList.size() == 10) {
                    pictureList.remove(pictureList.size() - 1);
                }

                refreshPictures();
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils2.showToast(getContext(), "获取图片失败，请重试~");
            }
        }).launch();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.mPicBtn) {
            // A full grid is nine items whose ninth is a picture rather than the placeholder.
            if (pictureList.size() == MAX_PICTURES && !pictureList.get(MAX_PICTURES - 1).isIdAdd()) {
                ToastUtils2.showToast(getContext(), "最多只能上传9张图片哦~");
                return;
            }
            checkPermissionThenPickImage();
        } else if (i == R.id.mTopSelectTopic) {
            UmengEventReporter.reportEvent(getContext(), "C5005001");
            //选择话题
            PreferenceHelper.getInstance(this).putInt("dynamic_boot_prompt", 1);
            Intent intent = new Intent(getContext(), SelectTopicActivity.class);
            startActivityForResult(intent, REQUEST_SELECT_TOPIC);
        } else if (i == R.id.mTipClose) {
            tipLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Opens the picker only once the storage request is reported granted.
        if (PermissionUtils.isPermissionGranted(this, requestCode, grantResults)) {
            pickImage();
        }
    }

    private void checkPermissionThenPickImage() {
        // When the permission is already held, the picker opens at once; otherwise picking
        // proceeds only through onRequestPermissionsResult.
        if (PermissionUtils.checkPermission(this, PermissionUtils.CODE_STORAGE)) {
            pickImage();
        }
    }

    private void pickImage() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    @Override
    public void onDeleteClicked(int position) {
        // Positions past the end of the list are ignored.
        if (pictureList == null || pictureList.size() - 1 < position) {
            return;
        }
        // Deleting from a full grid re-appends the add placeholder, since none is present;
        // otherwise the existing placeholder stays at the end. Example: nine pictures with
        // position 3 deleted become eight pictures plus the placeholder.
        if (pictureList.size() == MAX_PICTURES && !pictureList.get(pictureList.size() - 1).isIdAdd()) {
            pictureList.remove(position);

            PicGridImageBean picGridImageBean = new PicGridImageBean();
            picGridImageBean.setIdAdd(true);
            pictureList.add(picGridImageBean);
        } else {
            pictureList.remove(position);
        }
        refreshPictures();
    }

    @Override
    public void onAddClicked() {
        checkPermissionThenPickImage();
    }

    @Override
    public void onPictureClicked(ImageView imageView, SparseArray<ImageView> mLoaderImageList, List<Uri> mLoaderImageUrl) {
        // Opens the image viewer prepared by initImageWatcher in initPresenters.
        imageWatcher.show(imageView, mLoaderImageList, mLoaderImageUrl);
    }


    private void publishDynamic() {
        // Without a topic, an empty subject id is sent; the ask flag is "1" only for the topic
        // whose id is "1".
        String subjectId;
        String isAskTopic = "0";
        if (subjectsBean == null) {
            subjectId = "";
            isAskTopic = "0";
        } else {
            subjectId = subjectsBean.getId();
            if ("1".equals(subjectsBean.getId())) {
                isAskTopic = "1";
            } else {
                isAskTopic = "0";
            }
        }
        communityModel.postBusinessAction(
                //话题 内容
                contentEditText.getText().toString().trim(),
                //图片
                uploadedPictureUrls,
                //话题id
                subjectId,
                //是否是提问
                isAskTopic,
                new DataCallback<BusinessBean>() {
                    @Override
                    public void onSuccess(BusinessBean item) {
                        // The loading dialog closes on either outcome. The server message is shown
                        // even when the business code is not 200, and only code 200 notifies
                        // listeners and closes the page.
                        dismissLoadingDialog();
                        ToastUtils2.showToast(getContext(), item.getBusiness_message());
                        if (item.getBusiness_code() == 200) {
                            DynamicPublishEvent q = new DynamicPublishEvent();
                            q.setEnabled(true);
                            EventBus.getDefault().post(q);
                            closePage();
                        }
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        dismissLoadingDialog();
                        ToastUtils2.showToast(getContext(), "发布失败，请稍后再试");
                    }
                });
    }

    /**
     * 提交动态
     */
    private void submitDynamic() {
        // Text is trimmed before the empty and five-character checks, and publishDynamic sends the
        // same trimmed text.
        String content = contentEditText.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils2.showToast(getContext(), "请输入您要发表的内容~");
            return;
        }

        if (content.length() < 5) {
            ToastUtils2.showToast(getContext(),"至少5个字哦~");
            return;
        }
        // Upload and publish start only when the phone-binding helper calls onProceed.
        BindPhoneUtils.requireBindPhone(getContext(), new BindPhoneUtils.BindPhoneAction() {
            @Override
            public void onProceed() {
                showLoadingDialog("正在提交中，请稍等~");
                // Results from a previous attempt are cleared, so a retry after a failed upload
                // starts from an empty map.
                uploadedPictureUrls = "";
                uploadedUrlMap.clear();
                // More than one item means at least one picture sits beside the placeholder, or
                // the grid is full. A draft with only the placeholder publishes text without
                // uploads.
                if (pictureList.size() > 1) {
                    uploadPictures();
                } else {
                    publishDynamic();
                }
            }
        });
    }

    /**
     * Compares the number of collected URLs with the number of pictures, not counting a trailing
     * placeholder. Example: three pictures plus the placeholder make four items, so three URLs are
     * needed; a full grid of nine needs nine.
     */
    private boolean isAllPicturesUploaded() {
        // the trailing "add" item is not a picture to upload
        int size = pictureList.get(pictureList.size() - 1).isIdAdd() ? pictureList.size() - 1 : pictureList.size();
        return uploadedUrlMap.size() == size;
    }

    private void uploadPictures() {
        // Starts one upload per picture, each given its list index and its bitmap's height and
        // width.
        for (int i = 0; i < pictureList.size(); i++) {
            final int index = i;
            PicGridImageBean bean = pictureList.get(index);
            if (bean.isIdAdd()) {
                continue;
            }
            CommunityUploader.uploadQiniu(index, communityModel, bean.getPath(), bean.getBitmap().getHeight(), bean.getBitmap().getWidth(), new CommunityUploader.UploadCallback() {
                @Override
                public void onSuccess(int a, String url, int height, int width) {
                    uploadedUrlMap.put(a + "", url);
                    // Only the callback that completes the set joins the URLs and publishes.
                    // Pictures occupy indices 0 to n-1, so reading keys "0" upward yields them in
                    // grid order, for example "u0,u1,u2".
                    if (isAllPicturesUploaded()) {
                        for (int i = 0; i < uploadedUrlMap.size(); i++) {
                            String pictureUrl = uploadedUrlMap.get(i + "");
                            if (TextUtils.isEmpty(uploadedPictureUrls)) {
                                uploadedPictureUrls = pictureUrl;
                            } else {
                                uploadedPictureUrls = uploadedPictureUrls + "," + pictureUrl;
                            }
                        }
                        publishDynamic();
                    }
                }

                @Override
                public void onFailure(int index) {
                    // The index is shown one-based to the user; the loading dialog closes and the
                    // collected URL string is cleared.
                    ToastUtils2.showToast(getContext(), "您上传的第" + (index + 1) + "张图片，可能涉嫌违规，请重试~");
                    uploadedPictureUrls = "";
                    dismissLoadingDialog();
                }
            });
        }
    }
}
