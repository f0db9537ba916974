/*
 * Shows a paged, filterable list of videos for one interest tag, with a horizontal strip of
 * related software above it and a sort selector, filter buttons and a per-item collect toggle.
 * lazyLoad builds the API models, reads the tag id, and starts two requests: loadTagData fetches
 * the filter categories into tagData, and requestList(0) fetches page one. Every filter or sort
 * change flips state held in tagData, sortType or a button's background color and then calls
 * requestList(0). requestList reads that shared state into request parameters, and its callback
 * either replaces or appends to the base class's dataList and updates the pull-to-refresh footer.
 * Row layout and layout manager both follow the "interest_list_type" preference.
 */
package com.ralvevel.hk.fragment.classify;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.R;
import com.ralvevel.hk.adapter.superwrapper.ItemConverter;
import com.ralvevel.hk.adapter.superwrapper.SuperWrapperBuilder;
import com.ralvevel.hk.bean.BaseVideoBean;
import com.ralvevel.hk.bean.CollectionBean;
import com.ralvevel.hk.bean.InterestClssifyAllTag;
import com.ralvevel.hk.bean.InterestSelectVideoBean;
import com.ralvevel.hk.controller.video.DetailPlayActivity;
import com.ralvevel.hk.core.BaseListFragment;
import com.ralvevel.hk.fragment.search.FiltrateBeanUtils;
import com.ralvevel.hk.fragment.search.SearchListener;
import com.ralvevel.hk.model.impl.CourseApiModel;
import com.ralvevel.hk.model.impl.DataModelImpl;
import com.ralvevel.hk.umeng.UmengEventReporter;
import com.ralvevel.hk.utils.H5JumpHelper;
import com.ralvevel.hk.utils.glide.ImageLoadHelper;
import com.ralvevel.hk.utils.PreferenceHelper;
import com.ralvevel.hk.widget.HKImageView;
import com.ralvevel.hk.widget.LoadingView;
import com.ralvevel.hk.widget.refreshlayout.BaseViewHolder;
import com.ralvevel.hk.widget.refreshlayout.IFooterState;
import com.ralvevel.hk.widget.roundviwe.RoundTextView;
import com.ralvevel.hk.widget.roundviwe.RoundViewDelegate;
import com.ralvevel.hk.widget.search.SelectorView;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api.DataCallback;
import api.ErrorHandler;

public class ClassifyCommenListFragmentQRQM extends BaseListFragment<InterestSelectVideoBean.ListBean> implements View.OnClickListener {
    /**
     * Arguments key under which newInstance stores the tag id and lazyLoad reads it back.
     */
    private static String TAG_ID_KEY = "tag_id";

    private String tagId;
    /**
     * One-based page number sent to the server. onPull moves it forward before a load-more, and
     * onError in requestList moves it back if that load fails.
     */
    private int pageIndex = 1;
    /**
     * Labels shown by the sort selector; index pos is shown for sort type pos + 1.
     */
    private String[] sortLabels = new String[]{"最新", "最热", "最简单", "最难"};
    private CourseApiModel classifyDataModel;
    /**
     * Sort code sent with each list request, "1" to "4", set from the selected label index plus
     * one in onPageSelected.
     */
    private String sortType = "1";

    //filter
    private TextView filtrateLabel;
    private RoundTextView sortButton;
    private DataModelImpl collectionModel;
    private RoundTextView advancedButton;
    private RoundTextView seriesButton;
    private RoundTextView graphicButton;
    private SelectorView selectorView;
    private View emptyBackground;
    /**
     * Filter categories from loadTagData; null until that request succeeds, and every method that
     * reads it checks for null first.
     */
    private InterestClssifyAllTag tagData;

    //top
    private RelativeLayout topLayout;

    //rongqi
    private LinearLayout courseRoot;
    private RecyclerView courseRecyclerView;
    private LoadingView loadingView;

    private OnTagFilterListener tagFilterListener;

    /**
     * Shows or hides the sort panel's backdrop and swaps the arrow on sortButton to match: down
     * when closed, up when open.
     */
    private void toggleFilterPanel() {
        if (emptyBackground.getVisibility() == View.VISIBLE) {
            emptyBackground.setVisibility(View.GONE);
            Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_down13);
            sortButton.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        } else {
            emptyBackground.setVisibility(View.VISIBLE);
            Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_up_13);
            sortButton.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        }
    }

    /**
     * The selected state lives only in the button's background color, so any color other than
     * backgroundColor counts as selected; a null button counts as unselected.
     */
    private boolean isButtonSelected(RoundTextView button) {
        if (button == null) return false;
        return button.getDelegate().getBackgroundColor() != ContextCompat.getColor(getContext(), R.color.backgroundColor);
    }

    /**
     * action 0 is a refresh that restarts at page one; any other action is a load-more that uses
     * the pageIndex onPull already advanced.
     */
    private void requestList(int action) {
        if (action == 0) pageIndex = 1;
        Map<String, String> map = new HashMap<>();
        // Builds one request parameter per group, keyed by the group key with the checked child's
        // id as value. If several children in a group are checked, the later one overwrites the
        // earlier, and a group with none checked sends nothing.
        if (tagData != null) {
            List<InterestClssifyAllTag.ListBean> primaryTags = tagData.getList();
            for (int i = 0; i < primaryTags.size(); i++) {
                InterestClssifyAllTag.ListBean groupBean = primaryTags.get(i);
                List<InterestClssifyAllTag.ListBean.ChildrenBean> childs = groupBean.getChildren();
                for (int j = 0; j < childs.size(); j++) {
                    if (childs.get(j).isIscheck()) {
                        String childId = childs.get(j).getId();
                        map.put(groupBean.getKey(), childId);
                    }
                }
            }
        }
        // The advanced filter has no entry in tagData, so its state is read from the button color
        // and sent as "1" or "0".
        boolean selected = isButtonSelected(advancedButton);
        String advancedId = selected ? "1" : "0";
        classifyDataModel.getInterestVideos(tagId, sortType, advancedId, pageIndex + "", map, new DataCallback<InterestSelectVideoBean>() {
            @Override
            public void onSuccess(InterestSelectVideoBean data) {
                // Only a refresh clears the old rows and rebuilds the software strip; a load-more
                // keeps both.
                if (action == 0) {
                    dataList.clear();
                    bindSoftwareList(data);
                    loadingView.notifyDataChanged(LoadingView.State.done);
                }

                // An empty first page shows the empty state and ends the pull with
                // STATE_NO_MORE_DATA. Otherwise the argument passed to onRefreshCompleted depends
                // on whether pageIndex has reached total_page.
                if (data.getList().size() == 0 && pageIndex == 1) {
                    loadingView.notifyDataChanged(LoadingView.State.empty);
                    pullRecyclerView.onRefreshCompleted(action, IFooterState.STATE_NO_MORE_DATA);
                } else {
                    // For example, with total_page 3, pages 1 and 2 leave the footer normal, and
                    // page 3 reports no more data.
                    if (pageIndex >= data.getTotal_page()) {
                        pullRecyclerView.onRefreshCompleted(action, IFooterState.STATE_NO_MORE_DATA);
                    } else {
                        pullRecyclerView.onRefreshCompleted(action, IFooterState.STATE_NORMAL);
                    }
                }
                // positionStart is the adapter count before the append. For 20 existing rows and
                // 10 new ones this gives notifyItemRangeInserted(20, 10); an empty adapter or an
                // empty page falls back to a full notifyDataSetChanged.
                int positionStart = adapter.getItemCount();
                dataList.addAll(data.getList());
                if (positionStart == 0 || data.getList().size() <= 0) {
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.notifyItemRangeInserted(positionStart, data.getList().size());
                }
            }

            @Override
            public void onError(int code, String msg) {
                // Undoes the increment from onPull so the next pull asks for the same page again.
                // For example, a failed page 3 sets pageIndex back to 2, and the next load-more
                // requests 3 once more.
                if (action != 0 && pageIndex > 1) pageIndex--;
                if (action == 0) loadingView.notifyDataChanged(LoadingView.State.done);
                pullRecyclerView.onRefreshCompleted(action, IFooterState.STATE_NORMAL);
            }

        });
    }

    /**
     * The tag id travels in the arguments, which Android restores when it recreates the fragment.
     * A tag id of "0" hides topLayout in lazyLoad.
     */
    public static ClassifyCommenListFragmentQRQM newInstance(String tagId) {
        ClassifyCommenListFragmentQRQM fragment = new ClassifyCommenListFragmentQRQM();
        Bundle args = new Bundle();
        args.putString(TAG_ID_KEY, tagId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sets the selected icon for a collected video and the unselected one otherwise.
     */
    private void setCollectIcon(ImageView collectionIcon, boolean isCollected) {
        if (isCollected) {
            //yi
            collectionIcon.setImageResource(R.drawable.home_selected);
        } else {
            //wei
            collectionIcon.setImageResource(R.drawable.home_un_selected);
        }
    }

    /**
     * Flips every child in the group whose key matches, not just the first one. The series and
     * graphic buttons call this next to toggleButtonState so tagData and the button color change
     * together.
     */
    private void toggleChildrenChecked(String key) {
        if (tagData == null) return;
        List<InterestClssifyAllTag.ListBean> primaryTags = tagData.getList();
        for (int i = 0; i < primaryTags.size(); i++) {
            if (key.equals(primaryTags.get(i).getKey())) {
                for (int j = 0; j < primaryTags.get(i).getChildren().size(); j++) {
                    boolean pre = primaryTags.get(i).getChildren().get(j).isIscheck();
                    primaryTags.get(i).getChildren().get(j).setIscheck(!pre);
                }
            }
        }
    }

    /**
     * Flips between the two looks that isButtonSelected tells apart: highlighted (CFFF0E6
     * background, labelHintColor text) and plain (backgroundColor background, textContentColor
     * text).
     */
    private void toggleButtonState(RoundTextView button) {
        RoundViewDelegate delegate = button.getDelegate();
        if (delegate.getBackgroundColor() == ContextCompat.getColor(getContext(), R.color.backgroundColor)) {
            delegate.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.CFFF0E6));
            button.setTextColor(ContextCompat.getColor(getContext(), R.color.labelHintColor));
        } else {
            delegate.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.backgroundColor));
            button.setTextColor(ContextCompat.getColor(getContext(), R.color.textContentColor));
        }
    }

    /**
     * Sets the same two looks as toggleButtonState, but from a given flag instead of the current
     * color.
     */
    private void setButtonState(RoundTextView button, boolean isChecked) {
        RoundViewDelegate delegate = button.getDelegate();
        if (isChecked) {
            delegate.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.CFFF0E6));
            button.setTextColor(ContextCompat.getColor(getContext(), R.color.labelHintColor));
        } else {
            delegate.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.backgroundColor));
            button.setTextColor(ContextCompat.getColor(getContext(), R.color.textContentColor));
        }
    }

    /**
     * Called only on a refresh. When the response has software entries it fills courseRecyclerView
     * as a horizontal list; when it has none it hides the whole strip.
     */
    private void bindSoftwareList(InterestSelectVideoBean data) {
        if (data.getSoftware() != null && data.getSoftware().size() > 0) {
            courseRoot.setVisibility(View.VISIBLE);
            RecyclerView.LayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            new SuperWrapperBuilder(getContext())
                    .setLayoutManager(manager)
                    .setRecyclerView(courseRecyclerView)
                    .setItemLayoutId(R.layout.new_interest_classify_detail_header_item)
                    .addCommandTarget("convert_commend", new ItemConverter() {
                        @Override
                        public void convert(ViewHolder baseHolder, Object o, final int position) {
                            // Runs on every bind, so the event fires each time a software item is
                            // bound.
                            UmengEventReporter.reportEvent(getActivity(), "C0609002");
                            final InterestSelectVideoBean.SoftwareBean software = (InterestSelectVideoBean.SoftwareBean) o;
                            ImageView cover_img = baseHolder.getView(R.id.small_img_url);
                            TextView name = baseHolder.getView(R.id.name);
                            TextView master_video_total = baseHolder.getView(R.id.master_video_total);
                            TextView people_study_num = baseHolder.getView(R.id.people_study_num);

                            ImageLoadHelper.loadRoundedIgnoringSize(software.getSmall_img_url(), getContext(), R.drawable.empty_square, cover_img);
                            name.setText(software.getName());
                            master_video_total.setText(software.getMaster_video_total() + "课");
                            people_study_num.setText(software.getStudy_num() + "人已学");

                            baseHolder.getView(R.id.mItemRootView).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    H5JumpHelper.startActivityFromH5(getContext(), software.getRedirect());
                                }
                            });
                        }
                    })
                    .build()
                    .setData(data.getSoftware(), true);
        } else {
            courseRoot.setVisibility(View.GONE);
        }
    }

    @Override
    protected BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // Same preference that bind and refreshLayoutManager read: 0 picks the
        // item_classify_commen_list_qrqm row, and any other value picks
        // interest_classify_new_item.
        int type = PreferenceHelper.getInstance(getContext()).getInt("interest_list_type", 0);
        return new VideoItemHolder(LayoutInflater.from(getContext()).inflate(
                type == 0 ? R.layout.item_classify_commen_list_qrqm : R.layout.interest_classify_new_item, parent, false));
    }

    @Override
    public void onPull(int action) {
        super.onPull(action);
        // Sets the page before requestList runs: back to 1 on a refresh, one page further on a
        // load-more.
        if (action == 0) pageIndex = 1;
        else pageIndex++;
        requestList(action);
    }

    /**
     * Syncs the series and graphic buttons from tagData, using only the first child of the
     * "split_group" and "has_pictext" groups as each button's state.
     */
    public void refreshCheckStates() {
        if (tagData == null) return;
        List<InterestClssifyAllTag.ListBean> primaryTags = tagData.getList();
        for (int i = 0; i < primaryTags.size(); i++) {
            InterestClssifyAllTag.ListBean groupBean = primaryTags.get(i);
            if (groupBean.getKey().equals("split_group")) {
                boolean ischecked = groupBean.getChildren().get(0).isIscheck();
                setButtonState(seriesButton, ischecked);
            }
            if (groupBean.getKey().equals("has_pictext")) {
                boolean ischecked = groupBean.getChildren().get(0).isIscheck();
                setButtonState(graphicButton, ischecked);
            }

        }
    }

    /**
     * The null checks let this run before setupViews has found the views. sortButton is found
     * together with emptyBackground, so it is set whenever the panel is visible.
     */
    public void hideFilterPanel() {
        if (selectorView != null)
            selectorView.colseIconAnim();
        if (emptyBackground != null && emptyBackground.getVisibility() == View.VISIBLE) {
            emptyBackground.setVisibility(View.GONE);
            Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_down13);
            sortButton.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        }
    }


    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // Both models must exist before loadTagData and requestList below, because both use
        // classifyDataModel.
        classifyDataModel = new CourseApiModel((ErrorHandler) getActivity());
        collectionModel = new DataModelImpl((ErrorHandler) getActivity());
        // A tag id of "0" hides the header row; any other id shows it.
        tagId = getArguments().getString(TAG_ID_KEY);
        if ("0".equals(tagId) && topLayout != null) {
            topLayout.setVisibility(View.GONE);
        } else {
            topLayout.setVisibility(View.VISIBLE);
        }
        // The list is first requested without filters, because tagData is still null here. Once
        // the categories arrive, setTagData issues a second refresh that includes them.
        loadTagData();
        requestList(0);
    }

    @Override
    protected void afterViewCreated() {
        super.afterViewCreated();
        // Every button routes to onClick, which tells them apart by view id.
        filtrateLabel.setOnClickListener(this);
        sortButton.setOnClickListener(this);
        advancedButton.setOnClickListener(this);
        seriesButton.setOnClickListener(this);
        graphicButton.setOnClickListener(this);
        emptyBackground.setOnClickListener(this);
    }

    @Override
    protected void setupViews(View layout) {
        super.setupViews(layout);
        loadingView = layout.findViewById(R.id.mClassifyLoadingView);
        courseRecyclerView = (RecyclerView) layout.findViewById(R.id.mSystemCourseRV);
        courseRoot = (LinearLayout) layout.findViewById(R.id.mSystemCourseRoot);
        filtrateLabel = (TextView) findView(R.id.mFiltrateLable);
        sortButton = (RoundTextView) findView(R.id.mSortRTV);
        advancedButton = (RoundTextView) findView(R.id.advancedRTV);
        seriesButton = (RoundTextView) findView(R.id.mSeriesRTV);
        graphicButton = (RoundTextView) findView(R.id.mGraphicRTV);
        selectorView = (SelectorView) findView(R.id.mSelectorView);
        emptyBackground = findView(R.id.mEmptyBackground);
        // The sort labels go to the selector before its callback is set, so onPageSelected can
        // index sortLabels with any position the selector reports.
        selectorView.initTagSortData(sortLabels);
        topLayout = (RelativeLayout) findView(R.id.topLayout);
        // Does nothing unless the base class has already created adapter and pullRecyclerView.
        refreshLayoutManager();

        selectorView.setSelectorViewCallback(new SearchListener() {
            @Override
            public void setLoading(boolean isShow) {
            }

            @Override
            public void onReset() {
            }

            @Override
            public void onPageSelected(int pos) {
                // Reports a different analytics event for each of the four positions before the
                // sort changes.
                if (pos == 0) UmengEventReporter.reportEvent(getActivity(), "C0610002");
                else if (pos == 1) UmengEventReporter.reportEvent(getActivity(), "C0610003");
                else if (pos == 2) UmengEventReporter.reportEvent(getActivity(), "C0610005");
                else if (pos == 3) UmengEventReporter.reportEvent(getActivity(), "C0610004");
                // For example, pos 2 sends sortType "3" and shows sortLabels[2] on the button. The
                // panel is then closed and page one reloaded.
                sortType = "" + (pos + 1);
                String categoryName = sortLabels[pos];
                sortButton.setText(categoryName);
                hideFilterPanel();
                requestList(0);
            }
        });
    }

    /**
     * Replaces the filter categories and reloads page one, so any checked children in the new data
     * take effect right away.
     */
    public void setTagData(InterestClssifyAllTag data) {
        tagData = data;
        requestList(0);
    }

    /**
     * Value 1 gives a single-column vertical list; any other value, including the default 0, gives
     * a two-column grid. Setting the adapter again makes the list create new holders through
     * createViewHolder, which then picks the row layout for the current preference.
     */
    public void refreshLayoutManager() {
        int type = PreferenceHelper.getInstance(getContext()).getInt("interest_list_type", 0);
        if (adapter != null && pullRecyclerView != null) {
            if (type == 1) {
                LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                pullRecyclerView.setLayoutManager(layoutManager);
            } else {
                GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
                pullRecyclerView.setLayoutManager(layoutManager);
            }
            if (adapter != null) {
                pullRecyclerView.getRecyclerView().setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * The empty body with no super call means nothing happens here on visibility changes,
     * including anything the base class would do.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mSortRTV:
                UmengEventReporter.reportEvent(getActivity(), "C0610001");
                // The selector is told about the click before the panel toggles.
                selectorView.otherClcik();
                toggleFilterPanel();
                break;
            case R.id.advancedRTV:
                //gaoji
                UmengEventReporter.reportEvent(getActivity(), "C0607001");
                // Advanced has no tag group, so toggling the button color is all the state there
                // is. requestList reads that color back.
                toggleButtonState(advancedButton);
                requestList(0);
                break;
            case R.id.mSeriesRTV:
                UmengEventReporter.reportEvent(getActivity(), "C0607002");
                toggleButtonState(seriesButton);
                // The button color and the matching tag group are flipped together so requestList
                // and refreshCheckStates agree.
                toggleChildrenChecked("split_group");
                requestList(0);
                break;
            case R.id.mGraphicRTV:
                //tuwen
                UmengEventReporter.reportEvent(getActivity(), "C0607003");
                toggleButtonState(graphicButton);
                toggleChildrenChecked("has_pictext");
                requestList(0);
                break;
            case R.id.mFiltrateLable:
                //shaixuan
                UmengEventReporter.reportEvent(getActivity(), "C0607005");
                hideFilterPanel();
                if (tagFilterListener != null && tagData != null) {
                    // Stamps the current tag id onto tagData, then hands the listener the result
                    // of FiltrateBeanUtils.copyClassifyTag rather than tagData itself. Nothing is
                    // sent while either the listener or tagData is null.
                    tagData.setTag_id(tagId);
                    InterestClssifyAllTag tag = FiltrateBeanUtils.copyClassifyTag(tagData);
                    tagFilterListener.onTagFilter(tag);
                }
                break;
            case R.id.mEmptyBackground:
                hideFilterPanel();
                break;
        }
    }


    /**
     * Binds one video row. The item field is reset on every bind, so openDetail always opens the
     * row's current video.
     */
    class VideoItemHolder extends BaseViewHolder {
        private HKImageView coverImage;
        private RoundTextView durationLabel;
        private TextView titleView;
        private ImageView collectView;
        private TextView difficultyView;
        private RoundTextView typeLabel;
        private InterestSelectVideoBean.ListBean item;

        public VideoItemHolder(View itemView) {
            super(itemView);
            coverImage = (HKImageView) itemView.findViewById(R.id.mHkImageView);
            durationLabel = (RoundTextView) itemView.findViewById(R.id.mTimeLength);
            titleView = (TextView) itemView.findViewById(R.id.mTitle);
            collectView = (ImageView) itemView.findViewById(R.id.mHomeCollectionImage);
            difficultyView = (TextView) itemView.findViewById(R.id.mDifficulty);
            typeLabel = (RoundTextView) itemView.findViewById(R.id.mTypeLable);
        }

        /**
         * Builds a BaseVideoBean holding only the video id and passes it to DetailPlayActivity
         * under the "bean" extra.
         */
        private void openDetail() {
            UmengEventReporter.reportEvent(getActivity(), "C0609001");
            Intent startIntent = new Intent(getContext(), DetailPlayActivity.class);
            Bundle bundle = new Bundle();
            BaseVideoBean baseVideoBean = new BaseVideoBean();
            baseVideoBean.setVideo_id(item.getVideo_id());
            bundle.putSerializable("bean", baseVideoBean);
            startIntent.putExtras(bundle);
            startActivity(startIntent);
        }

        @Override
        public void bind(final int position) {
            // With the preference at 0 the collect icon is hidden; with any other value it is
            // shown.
            final int type = PreferenceHelper.getInstance(getContext()).getInt("interest_list_type", 0);
            item = dataList.get(position);
            coverImage.loadImage(item.getImg_cover_url());
            durationLabel.setText(item.getVideo_duration());
            titleView.setText(item.getVideo_titel());
            collectView.setVisibility(type == 0 ? View.GONE : View.VISIBLE);
            setCollectIcon(collectView, item.getIs_collect() == 1);
            typeLabel.setText(item.getClass_name());
            difficultyView.setText(item.getViedeo_difficulty());
            collectView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UmengEventReporter.reportEvent(getActivity(), "C0208002");
                    if (!MyApplication.getInstance().isLoggedIn()) {
                        goToLogin();
                    } else {
                        // Clicks are turned off until the collect request returns; both of
                        // toggleCollect's callbacks turn them back on. The position is the one
                        // captured at bind time.
                        collectView.setClickable(false);
                        toggleCollect(position, collectView, dataList.get(position).getVideo_id(), dataList.get(position).getIs_collect());
                    }
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openDetail();
                }
            });

            typeLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UmengEventReporter.reportEvent(getActivity(), "C0609003");
                }
            });

            // The graphic label shows only when has_pictext is 1.
            coverImage.setGraphicLabelVisibility(item.getHas_pictext() == 1 ? View.VISIBLE : View.GONE);


        }
    }

    /**
     * Shows the given text in a centered custom toast.
     */
    public void showCollectionToast(String value) {
        Toast toast = new Toast(getActivity());
        toast.setGravity(Gravity.CENTER, 0, 0);
        View view = View.inflate(getActivity(), R.layout.toast_layout, null);
        TextView mCollectionToastTV = view.findViewById(R.id.mCollectionToastLable);
        mCollectionToastTV.setText(value);
        toast.setView(view);
        toast.show();
    }

    /**
     * Errors are ignored, so tagData stays null and filter requests go out without tag parameters.
     */
    private void loadTagData() {
        classifyDataModel.getInterestCategories(tagId, new DataCallback<InterestClssifyAllTag>() {
            @Override
            public void onSuccess(InterestClssifyAllTag data) {
                setTagData(data);
                // Runs after setTagData so the buttons match the checked states just received.
                refreshCheckStates();
            }

            @Override
            public void onError(int code, String msg) {

            }
        });
    }

    /**
     * collectionType is the item's current flag, 1 meaning collected. A collected item sends
     * action 2 and an uncollected one sends 1. On success the flag is flipped (1 becomes 0,
     * anything else becomes 1), the whole list is redrawn, and the toast reports cancel or success
     * to match.
     */
    private void toggleCollect(int position, final ImageView collectionIcon, String videoId, final int collectionType) {
        int collectType = collectionType == 1 ? 2 : 1;
        collectionModel.getCollectionByKeys(videoId, collectType + "", "1", new DataCallback<List<CollectionBean>>() {
            @Override
            public void onSuccess(List<CollectionBean> list) {
                collectionIcon.setClickable(true);
                dataList.get(position).setIs_collect(collectionType == 1 ? 0 : 1);
                adapter.notifyDataSetChanged();
                if (collectionType == 1) {
                    showCollectionToast(getString(R.string.video_detail_collection_cancle));
                } else {
                    showCollectionToast(getString(R.string.video_detail_collection_succeed));
                }
            }

            @Override
            public void onError(int code, String msg) {
                collectionIcon.setClickable(true);
            }
        });
    }

    public String getTagId() {
        return tagId;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_classify_commen_list_qrqm;
    }

    /**
     * Lets callers re-apply the layout preference after it changes, which also rebuilds rows
     * through refreshLayoutManager.
     */
    public void refreshAdapter() {
        refreshLayoutManager();
    }

    public void setTagFilterListener(OnTagFilterListener tagFilterListener) {
        this.tagFilterListener = tagFilterListener;
    }

    /**
     * Receives the tag data built when the filter label is tapped.
     */
    public interface OnTagFilterListener {
        void onTagFilter(InterestClssifyAllTag tag);
    }

}
