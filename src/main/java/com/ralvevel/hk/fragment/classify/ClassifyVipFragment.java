/*
 * Shows categories as a two-column grid, first from a JSON copy kept in preferences and then from
 * the list fetched through ClassifyPresenter. Each fetch that returns items rewrites that copy.
 * The list is then rebuilt as the categories, a non-clickable placeholder with class_type -1, and
 * a footer entry whose cell spans both columns and holds the pay button. Tapping a category opens
 * one of three activities chosen by class_type and logs an analytics event chosen by classX.
 * Retries and pull gestures both go back through loadData.
 */
package com.ralvevel.hk.fragment.classify;

import android.content.Intent;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.ralvevel.hk.R;
import com.ralvevel.hk.umeng.UmengEventReporter;
import com.ralvevel.hk.bean.ClassifyBean;
import com.ralvevel.hk.controller.classify.ClassifyCommonListActivity;
import com.ralvevel.hk.controller.classify.ClassifyCourseSerialActivity;
import com.ralvevel.hk.controller.classify.ClassifyIntroducingSoftwareActivity;
import com.ralvevel.hk.controller.pay.PayActivity;
import com.ralvevel.hk.core.BaseListFragment;
import api.ErrorHandler;
import com.ralvevel.hk.net.HttpCallback;
import com.ralvevel.hk.http.presenter.ClassifyPresenter;
import com.ralvevel.hk.utils.PreferenceHelper;
import com.ralvevel.hk.utils.glide.ImageLoadHelper;
import com.ralvevel.hk.widget.LoadingView;
import com.ralvevel.hk.widget.cirimage.ShapeImageView;
import com.ralvevel.hk.widget.refreshlayout.BaseViewHolder;
import callback.FragmentCallback;

import java.util.ArrayList;
import java.util.List;

public class ClassifyVipFragment extends BaseListFragment<ClassifyBean> implements LoadingView.RetryListener, FragmentCallback {
    /**
     * Switches between content, empty and error states, and its retry action calls onRetry.
     */
    private LoadingView loadingView;
    private LinearLayout footerLayout;
    /**
     * Created in initData, so loadData must not run before initData.
     */
    private ClassifyPresenter presenter;
    private boolean isFirstLoad = true;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_classify;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Passes false whatever visibility is reported, so the base class never receives a visible
        // hint from this fragment.
        super.setUserVisibleHint(false);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        loadingView = (LoadingView) findView(R.id.mLoadingView);
        loadingView.setOnRetryListener(this);
        RecyclerView mRecyclerView = pullRecyclerView.getRecyclerView();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        // the last item (footer) spans the full width
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Example: three fetched categories make a list of five, so index 4 (the footer)
                // takes both columns and index 3 (the placeholder) sits in one column beside index
                // 2.
                return position == dataList.size() - 1 ? 2 : 1;
            }
        });
        mRecyclerView.setLayoutManager(gridLayoutManager);
    }

    @Override
    protected void initData() {
        // Pull-to-end is off, but onPull still calls loadData, and that replaces the whole
        // list rather than appending to it.
        pullRecyclerView.setEnablePullToEnd(false);
        // The host activity must implement ErrorHandler, or this cast throws ClassCastException.
        presenter = new ClassifyPresenter((ErrorHandler) getActivity());
        // The cache goes first so stored categories appear at once; the network result in loadData
        // replaces them later.
        loadCache();
        loadData(0);
    }

    private void loadCache() {
        // The empty default means nothing is cached, and parsing is skipped.
        String json = PreferenceHelper.getInstance(getActivity()).get("classify_json", "");
        if (!TextUtils.isEmpty(json)) {
            Gson gson = new Gson();
            // The stored value must be a JSON array: malformed text makes parse throw, and a
            // non-array value makes getAsJsonArray throw IllegalStateException.
            JsonArray array = new JsonParser().parse(json).getAsJsonArray();
            List<ClassifyBean> list = new ArrayList<>();
            for (JsonElement element : array) {
                ClassifyBean classifyBean = gson.fromJson(element, ClassifyBean.class);
                list.add(classifyBean);
            }
            // An empty stored array leaves both the list and the loading view untouched.
            if (list.size() > 0) {
                dataList.clear();
                dataList.addAll(list);
                // Only a footer entry is added here, because the stored JSON never contains the
                // class_type -1 placeholder, so a grid restored from cache has no placeholder
                // cell.
                ClassifyBean bean = new ClassifyBean();
                dataList.add(bean);
                adapter.notifyDataSetChanged();
                loadingView.notifyDataChanged(LoadingView.State.done);
            }
        }
    }

    /**
     * position is handed back to onRefreshCompleted; initData and onRetry pass 0, and onPull
     * passes its own value.
     */
    private void loadData(final int position) {
        presenter.loadClassify(new HttpCallback<List<ClassifyBean>>() {
            @Override
            public void onSuccess(List<ClassifyBean> beans) {
                pullRecyclerView.onRefreshCompleted(position);
                Gson gson = new Gson();
                // Serialized before the placeholder and footer are added, so the cache holds only
                // the items the server returned.
                String json = gson.toJson(beans);
                PreferenceHelper.getInstance(getActivity()).put("classify_json", json);
                loadingView.notifyDataChanged(LoadingView.State.done);
                isFirstLoad = false;
                // An empty result shows the empty state but leaves dataList as it was, so
                // previously loaded items stay in the adapter.
                if (beans.size() == 0) {
                    loadingView.notifyDataChanged(LoadingView.State.empty);
                } else {
                    // The -1 class_type makes ItemViewHolder draw the waiting image and ignore
                    // taps on this cell.
                    ClassifyBean bean = new ClassifyBean();
                    bean.setClass_type(-1);
                    beans.add(bean);
                    dataList.clear();
                    dataList.addAll(beans);
                    // The footer must stay last: the span lookup and getSpanSize both treat the
                    // last index as the full-width footer.
                    ClassifyBean footerBean = new ClassifyBean();
                    dataList.add(footerBean);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // The error view appears only when nothing is on screen, so a failed refresh over
                // cached data keeps the grid visible.
                if (dataList.size() <= 0) {
                    loadingView.notifyDataChanged(LoadingView.State.error);
                }
                // The refresh indicator is ended on failure as well as on success.
                pullRecyclerView.onRefreshCompleted(position);
            }
        });
    }


    @Override
    public Fragment getFragment() {
        return this;
    }

    @Override
    public void onTabChanged(int idx) {

    }

    @Override
    public void onRetry() {
        // Retry reloads with position 0, the same as the first load.
        loadData(0);
    }

    @Override
    public void onPull(int position) {
        // The base class handles the pull first, then the list is fetched again.
        super.onPull(position);
        loadData(position);
    }


    /**
     * Uses the same rule as the span lookup in initView, so the two must change together.
     */
    protected int getSpanSize(int position) {
        return position == dataList.size() - 1 ? 2 : 1;
    }

    @Override
    protected com.ralvevel.hk.widget.refreshlayout.BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // viewType 1 gets a category cell; any other value gets the footer layout with the pay
        // button.
        if (viewType == 1) {
            return new ClassifyVipFragment.ItemViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.fragment_classify_item, parent, false));
        } else {
            return new ClassifyVipFragment.FooterViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.class_footer_layout, parent, false));
        }
    }

    /**
     * Draws both real categories and the placeholder from one layout, so every bind must reset
     * whatever the other case changed.
     */
    class ItemViewHolder extends BaseViewHolder {
        ShapeImageView classifyImg;
        TextView nameView;
        ImageView cornerIcon;

        public ItemViewHolder(View itemView) {
            super(itemView);
            classifyImg = (ShapeImageView) itemView.findViewById(R.id.mClassifyImg);
            nameView = (TextView) itemView.findViewById(R.id.mName);
            cornerIcon = (ImageView) itemView.findViewById(R.id.mCornerIcon);
        }

        @Override
        public void bind(final int position) {

            // A negative class_type marks the placeholder added in loadData.
            if(dataList.get(position).getClass_type()>=0) {
                ImageLoadHelper.load(dataList.get(position).getImg_url(), getActivity(), R.drawable.class_empty_img, classifyImg);
                nameView.setText(dataList.get(position).getName());
                if (!TextUtils.isEmpty(dataList.get(position).getCorner_icon_url())) {
                    cornerIcon.setVisibility(View.VISIBLE);
                    ImageLoadHelper.load(dataList.get(position).getCorner_icon_url(), getActivity(), cornerIcon);
                } else {
                    cornerIcon.setVisibility(View.GONE);
                }
                // Color and size are set in both branches because a recycled holder may still
                // carry the placeholder's styling.
                nameView.setTextColor(getActivity().getResources().getColor(R.color.C333333));
                nameView.setTextSize(14f);
            } else {
                // For the placeholder, the corner icon is hidden and a local waiting drawable is
                // loaded without animation.
                cornerIcon.setVisibility(View.GONE);
                RequestOptions errorOptions = new RequestOptions();
                errorOptions.dontAnimate();
                Glide.with(getActivity()).load(R.drawable.ic_waiting).apply(errorOptions).into(classifyImg);

                nameView.setText("更多内容\n尽情期待");
                nameView.setTextColor(getActivity().getResources().getColor(R.color.Cff6c6e87));
                nameView.setTextSize(13f);
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Routing rule: 2 opens ClassifyIntroducingSoftwareActivity, 3 opens
                    // ClassifyCourseSerialActivity, and any other value of 0 or more opens
                    // ClassifyCommonListActivity (e.g. 5). A negative value returns before any
                    // intent or tracking.
                    Class cls = null;
                    if (dataList.get(position).getClass_type() == 2) {
                        cls = ClassifyIntroducingSoftwareActivity.class;
                        //介绍类
                    } else if (dataList.get(position).getClass_type() == 3) {
                        cls = ClassifyCourseSerialActivity.class;
                        //Serial类
                    } else if (dataList.get(position).getClass_type() >= 0) {
                        //列表类
                        cls = ClassifyCommonListActivity.class;
                    }else {
                        return;
                    }
                    // The extra comes from classX, not class_type, and is sent as a string, e.g.
                    // classX 4 becomes "4".
                    int classType = dataList.get(position).getClassX();
                    Intent intent = new Intent(getActivity(), cls);
                    intent.putExtra("classify_type", "" + classType);
                    intent.putExtra("classify_name", dataList.get(position).getName());
                    startActivity(intent);
                    // Tracking runs after the activity is started, so taps on the placeholder are
                    // never tracked.
                    trackClick(dataList.get(position));
                }
            });
        }
    }

    /**
     * Maps classX to an event id: only values 1 to 8 and 11 log an event, so a bean with classX 9
     * still opens its activity but logs nothing.
     */
    private void trackClick(ClassifyBean bean) {
        switch (bean.getClassX()) {
            case 1:
                UmengEventReporter.track(getActivity(), "C0802001");
                break;
            case 2:
                UmengEventReporter.track(getActivity(), "C0802003");
                break;
            case 3:
                UmengEventReporter.track(getActivity(), "C0802002");
                break;
            case 4:
                UmengEventReporter.track(getActivity(), "C0802008");
                break;
            case 5:
                UmengEventReporter.track(getActivity(), "C0802004");
                break;
            case 6:
                UmengEventReporter.track(getActivity(), "C0802005");
                break;
            case 7:
                UmengEventReporter.track(getActivity(), "C0802007");
                break;
            case 8:
                UmengEventReporter.track(getActivity(), "C0802006");
                break;
            case 11:
                UmengEventReporter.track(getActivity(), "C0808001");
                break;

        }
    }

    /**
     * Holds the last, full-width cell, whose button leads to the pay screen.
     */
    class FooterViewHolder extends BaseViewHolder {
        TextView vipButton;

        public FooterViewHolder(View itemView) {
            super(itemView);
            vipButton = itemView.findViewById(R.id.vipBt);
        }

        @Override
        public void bind(int position) {
            // The listener is set again on every bind and needs nothing from position.
            vipButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //埋点
                    UmengEventReporter.track(getActivity(), "C0804002");
                    // Opens PayActivity with no extras, after logging the event.
                    Intent intent = new Intent(getContext(), PayActivity.class);
                    startActivity(intent);
                }
            });
        }
    }
}
