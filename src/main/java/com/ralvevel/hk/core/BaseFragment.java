/*
 * Shared base for the app's fragments: it inflates the subclass layout, runs a fixed chain of view
 * hooks, and decides when initData runs through lazyLoad. A fragment without the ViewPager
 * argument loads each time its view is created in onActivityCreated. A fragment with it loads once
 * the view exists and it is visible, whichever of onActivityCreated and setUserVisibleHint(true)
 * comes second, and loads again after its view is destroyed and rebuilt. Subclasses also get the
 * API models, a loading dialog, page analytics, image saving from the image watcher's long press,
 * and helpers for login, video and live screens.
 */
package com.ralvevel.hk.core;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import byc.imagewatcher.ImageWatcher;
import byc.imagewatcher.ImageWatcherHelper;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.BaseVideoBean;
import com.ralvevel.hk.bean.PolyvLiveBean;
import com.ralvevel.hk.controller.login.LoginDispatcher;
import com.ralvevel.hk.model.impl.LiveApiImpl;
import com.ralvevel.hk.model.impl.StatsModelImpl;
import com.ralvevel.hk.polyvapp.PolyvCloudClassHomeActivity;
import com.ralvevel.hk.pupwindow.OperationBottomPopup;
import com.ralvevel.hk.utils.BitmapUtils;
import com.ralvevel.hk.utils.PermissionUtils;
import com.ralvevel.hk.utils.BundleCache;
import com.ralvevel.hk.utils.glide.WatcherImageLoader;
import com.ralvevel.hk.utils.view.ToastUtils2;
import com.umeng.analytics.MobclickAgent;

import me.yokeyword.fragmentation.SupportFragment;

import api.DataCallback;
import api.ErrorHandler;

public abstract class BaseFragment extends SupportFragment implements ImageWatcher.OnPictureLongPressListener{

    /**
     * Runtime subclass name, not BaseFragment.
     */
    protected final String simpleName = getClass().getSimpleName();

    // 懒加载 默认true
    private boolean needLazyLoad = true;
    // 当前视图 状态
    private boolean viewCreated = false;
    // ViewPager跟Fragment绑定
    private boolean bindViewPager;

    /**
     * Set in onCreateView; findView searches it, so calling findView before then throws
     * NullPointerException.
     */
    private View rootView;
    /**
     * Only updateViewVisibility reads it here; subclasses assign it, and until they do that method
     * does nothing.
     */
    protected View contentView;

    protected ImageWatcherHelper imageWatcher;

    /**
     * Non-null from showLoadingDialog until dismissProgress closes a showing dialog; while it is
     * non-null, further show calls create nothing.
     */
    public ProgressDialog progressDialog;

    /**
     * Argument key read in readArguments; true defers lazyLoad until setUserVisibleHint(true)
     * arrives after the view exists.
     */
    public static final String KEY_IS_BIND_VIEWPAGER = "key_is_bind_viewpager";

    // api client
    protected StatsModelImpl userModel;
    /**
     * Used by openPolyvLive to fetch live-room data.
     */
    private LiveApiImpl liveModel;
    /**
     * Captured in onAttach and returned by getContext, so the models built in onCreate receive the
     * attached host.
     */
    private Context attachedContext;

    // 为1时显示contentView，否则隐藏
    protected int viewState=0;
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        logLifecycle("onViewCreated");
        // Set before the lazy-load check so a later setUserVisibleHint(true) can trigger
        // lazyLoad.
        viewCreated = true;
        if (!bindViewPager) { // 如果没有绑定viewpager，则父容器为activity，直接走懒加载
            lazyLoad();
        } else if (needLazyLoad && getUserVisibleHint()) {
            // Bound to a ViewPager: load now only if still pending and already visible, otherwise
            // setUserVisibleHint(true) triggers it later; clearing the flag stops that hint from
            // loading a second time.
            lazyLoad();
            needLazyLoad = false;
        }
        // Called after the lazy-load decision whether or not a load ran.
        afterViewCreated();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        logLifecycle("onAttach");
        attachedContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Re-armed on every creation so a recreated fragment loads again.
        needLazyLoad = true;
        logLifecycle("onCreate " + (savedInstanceState == null));

        // readArguments sets bindViewPager; a subclass override that skips super leaves it false,
        // which makes every view creation load at once.
        if (getArguments() != null) {
            readArguments(getArguments());
        }
        // getContext returns the context stored in onAttach, which runs before onCreate; the cast
        // throws ClassCastException if the host does not implement ErrorHandler.
        userModel = new StatsModelImpl((ErrorHandler) getContext());
        liveModel = new LiveApiImpl((ErrorHandler) getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        logLifecycle("onCreateView");
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
        setupViews(rootView);
        initView(rootView);
        initViews(rootView);
        setListeners();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        logLifecycle("onDestroy");
        // Closes any loading dialog still showing when the fragment is destroyed.
        dismissProgress();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        logLifecycle("onDestroyView");
        viewCreated = false;
        // For ViewPager pages the load is re-armed, so the rebuilt view loads again once it is
        // visible.
        if (bindViewPager) needLazyLoad = true;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        logLifecycle("onDetach");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        logLifecycle("onHiddenChanged=" + hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        logLifecycle("onPause");
        // Ends the analytics page started in onResume, under the same subclass name.
        MobclickAgent.onPageEnd(BaseFragment.this.getClass().getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        logLifecycle("onResume");
        // Page timing is reported under the runtime subclass name and paired with onPageEnd in
        // onPause.
        MobclickAgent.onPageStart(BaseFragment.this.getClass().getSimpleName());
    }

    @Override
    public void onStart() {
        super.onStart();
        logLifecycle("onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        logLifecycle("onStop");
    }

    @Override
    public void onPictureLongPress(ImageView view, Uri uri, int index) {
        // The popup offers one save action, and clicking any label saves the picture at uri.
        OperationBottomPopup popup = new OperationBottomPopup(getActivity());
        popup.setOnItemClickListener(new OperationBottomPopup.ItemClickListener() {
            @Override
            public void onItemClick(String label) {
                // When requestPermissions returns false nothing is loaded on this tap, and the
                // user has to choose save again.
                if (!PermissionUtils.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PermissionUtils.CODE_STORAGE)) {
                   return;
                }

                // Glide decodes the full image as an ARGB_8888 bitmap and caches both source and
                // result on disk, then hands it to the target below instead of to a view.
                com.bumptech.glide.request.RequestOptions requestOptions = new com.bumptech.glide.request.RequestOptions().fitCenter().diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);
                requestOptions.placeholder(R.drawable.empty_square);
                requestOptions.format(DecodeFormat.PREFER_ARGB_8888);
                SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>() {
                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        ToastUtils2.showShortText(getActivity(),"图片解析错误");
                    }

                    @Override
                    public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> glideAnimation) {
                        // saveBitmap shows the toast with the result.
                        saveBitmap(resource);
                    }
                };
                com.bumptech.glide.Glide.with(getContext()).asBitmap().load( uri ).apply(requestOptions).into(target);
            }
        });

        popup.show("保存图片");
    }

    private void saveBitmap(Bitmap bitmap) {
        // A null bitmap and a failed gallery save both show the same failure toast.
        if (bitmap == null) {
            Toast.makeText(getContext(), "保存图片失败，请稍后重试", Toast.LENGTH_SHORT).show();
        } else {
            if (BitmapUtils.saveBitmapToGallery(getContext(), bitmap)) {
                Toast.makeText(getContext(), "保存图片成功", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getContext(), "保存图片失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }
        }
    }

    protected void updateViewVisibility() {
        if (this.contentView == null) {
            return;
        } else {
            // Any value other than 1, including the default 0, removes the view from layout with
            // GONE rather than INVISIBLE.
            if (viewState==1) {
                this.contentView.setVisibility(View.VISIBLE);
            } else {
                this.contentView.setVisibility(View.GONE);
            }
        }
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        logLifecycle("setUserVisibleHint " + isVisibleToUser);
        if (needLazyLoad && isVisibleToUser && viewCreated) { // 如果需要懒加载，并且对用户可见，并且视图早已经创建好，就开始加载数据
            logLifecycle("lazyLoad start call initData()");
            lazyLoad();
            // Cleared so later swipes back to this page do not reload. Example: a page created
            // offscreen with hint false skips loading in onActivityCreated; the first swipe to it
            // calls this with true and loads; later false/true pairs do nothing until
            // onDestroyView re-arms the flag.
            needLazyLoad = false;
        }
    }

    @Override
    public boolean getUserVisibleHint() {
        return super.getUserVisibleHint();
    }

    @Override
    public Context getContext() {
        // Returns the context stored in onAttach rather than the superclass value.
        return attachedContext;
    }

    protected void afterViewCreated() {}

    protected abstract int getLayoutId();

    public <T extends View> T findView(int resId) {
        // Unchecked cast: a wrong T fails with ClassCastException where the result is assigned.
        return (T) rootView.findViewById(resId);
    }


    /**
     * View hooks, run in this order from onCreateView; the older fragments use initView/initViews
     * and setListeners, and load in initData (run from lazyLoad).
     */
    protected void setupViews(View view) {
    }

    protected void initView(View view) {
    }

    protected void initViews(View view) {
    }

    protected void setListeners() {
    }

    protected void initData() {
    }

    protected void readArguments(Bundle args) {
        if (args != null) {
            // A missing key gives false, meaning the fragment is treated as not being inside a
            // ViewPager.
            bindViewPager = args.getBoolean(KEY_IS_BIND_VIEWPAGER, false);
        }
    }

    /**
     * Called from onActivityCreated and setUserVisibleHint; it only delegates to initData.
     */
    protected void lazyLoad() {
        logLifecycle("initData");
        initData();
    }

    protected void showToast(String msg){
        ToastUtils2.showLongText(getActivity(),msg);
    }


    public void showLoading() {
        showLoadingDialog(null);
    }
    public void showLoadingDialog(String text) {
        // Only the first call creates a dialog; while one exists, later calls and their text are
        // ignored.
        if(progressDialog==null){
            progressDialog = ProgressDialog.show(getActivity(), null, text);
        }
    }

    public void dismissProgress(){
        // A dialog that is no longer showing is neither dismissed nor released here.
        if(progressDialog!=null&&progressDialog.isShowing()){
            progressDialog.dismiss();
            progressDialog = null;
        }

    }
    public void goToLogin() {
        // Hands the login dispatcher a null intent, unlike startLoginWithIntent, which passes one
        // built with the source.
        LoginDispatcher.getInstance(getActivity()).handleActivityResult(null);
    }

    /** 进入登录页面 */
    public void startLoginWithIntent(String source , Intent tmpIntent){
        // The source is put into the BundleCache singleton under "form_source" before build is
        // called with tmpIntent and its result is given to the dispatcher.
        BundleCache bundleCache = BundleCache.getInstance();
        bundleCache.put("form_source" , source);
        LoginDispatcher.getInstance(getActivity()).handleActivityResult(bundleCache.build(tmpIntent));
    }
    /**
     * 带来源的跳转
     * @param source
     */
    public void startLoginWithSource(String source){
        startLoginWithIntent(source , new Intent());
    }

    /**
     * 如果已经登录，进入申明的activity，否则进入登录流程
     *
     * @param clazz 申明 activity
     *
     */
    public void startActivityIfLoggedIn(Class clazz){
        MyApplication myApplication = MyApplication.getInstance();
        if (myApplication.isLoggedIn()) {
            startActivity(new Intent(getContext(), clazz));
            return;
        }
        goToLogin();
    }

    // 生命周期日志，当前不输出
    private void logLifecycle(String msg) {
    }

    protected void openVideoDetail(String videoId) {
        // By name: the video screens extend the fragments that extend this class.
        Intent intent = new Intent().setClassName(getContext(), "com.ralvevel.hk.controller.video.DetailPlayActivity");
        Bundle bundle = new Bundle();
        // Only the video id is filled in; the detail screen receives the bean as a Serializable
        // under the "bean" key.
        BaseVideoBean bean = new BaseVideoBean();
        bean.setVideo_id(videoId);
        bundle.putSerializable("bean", bean);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    protected void openPolyvLive(String relatId) {
        // Null or empty ids return before any request is made.
        if (TextUtils.isEmpty(relatId)) return;
        liveModel.getPolyvLive(relatId, new DataCallback<PolyvLiveBean>(){
            @Override
            public void onSuccess(PolyvLiveBean business) {
                // Any business code other than 200 shows the server message and stops; a null data
                // block then ends silently.
                if (business.getBusiness_code() != 200) {
                    ToastUtils2.showCenteredLong(getContext(), "" + business.getBusiness_message());
                    return;
                }
                PolyvLiveBean.PolyvData polyvData = business.getData();
                if (polyvData == null) return;
                // The application-wide live config is set from the response first, then the live
                // activity is launched with the channel, user and course ids.
                MyApplication.getInstance().initPolyvConfig(polyvData);
                PolyvCloudClassHomeActivity.launch(getActivity(), polyvData.getChannel_id(), polyvData.getUser_id(), polyvData.getLive_course_id(), true);
            }

            // Request failures are ignored: no toast and no launch.
            @Override
            public void onError(int code, String message) {
            }
        });
    }

    /**
     * imageWatcher stays null until a subclass calls this.
     */
    protected void initImageWatcher() {
        // This fragment is passed as the ImageWatcher.OnPictureLongPressListener implementation, so
        // onPictureLongPress handles that callback.
        imageWatcher = ImageWatcherHelper.with(getActivity(), new WatcherImageLoader())
                .setTranslucentStatus(0)
                .setErrorImageRes(R.mipmap.error_picture)
                .setOnPictureLongPressListener(this)
                .setOnStateChangedListener(new ImageWatcher.OnStateChangedListener() {
                    @Override
                    public void onStateChanged(ImageWatcher v, int pos, Uri uri, int realPos) {

                    }

                    @Override
                    public void onStateChangeUpdate(ImageWatcher v, ImageView originView, int currIndex, Uri uri, float scale, int realPos) {
                        // Every zoom or position update is logged at error level under tag "IW".
                        Log.e("IW", "onStateChangeUpdate [" + currIndex + "][" + uri + "][" + scale + "][" + realPos + "]");
                    }
                });
    }
}
