/*
 * Shows one category's course list, paged and pulled from the server, with a sort panel, three
 * toggle buttons (advanced, series, picture-text), a filter tree and a header holding a course
 * count and a horizontal career-path row. newInstance stores the category id. lazyLoad reads it
 * back and builds the two models. setupViews finds the views and afterViewCreated binds their
 * clicks. The first visible moment, through setUserVisibleHint or loadIfVisible, fetches the
 * filter tree, preselects tags from tagIds and then calls loadData. loadData turns the checked
 * tags, sortValue, the advanced button and page into one request; on success it rebinds the header
 * on a refresh and appends rows. page, tagData, sortValue, dataList and lastResult are shared by
 * these paths.
 */
package com.ralvevel.hk.fragment.classify;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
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
import com.ralvevel.hk.bean.VideoListBean;
import com.ralvevel.hk.controller.classify.careerpath.CareerPathDetailActivity;
import com.ralvevel.hk.controller.video.DetailPlayActivity;
import com.ralvevel.hk.core.BaseListFragment;
import com.ralvevel.hk.fragment.search.FiltrateBeanUtils;
import com.ralvevel.hk.fragment.search.SearchListener;
import com.ralvevel.hk.model.impl.CourseApiModel;
import com.ralvevel.hk.model.impl.DataModelImpl;
import com.ralvevel.hk.umeng.UmengEventReporter;
import com.ralvevel.hk.utils.AppConstants;
import com.ralvevel.hk.utils.H5JumpHelper;
import com.ralvevel.hk.utils.PreferenceHelper;
import com.ralvevel.hk.utils.glide.ImageLoadHelper;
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

/**
 * 分类列表
 * Use the {@link ClassifyConcatenationListFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ClassifyConcatenationListFragment extends BaseListFragment<VideoListBean.ListBean> implements View.OnClickListener {

    /**
     * Bundle key under which newInstance stores the category id; lazyLoad reads it back with the
     * same key.
     */
    private static String TAG_ID_KEY = "tag_id";

    // 筛选回调
    public interface OnFilterListener {
        /**
         * Receives the result of FiltrateBeanUtils.copyClassifyTag on tagData, made after
         * tagData's tag id is set to the current category id.
         */
        void onFilter(InterestClssifyAllTag tag);
    }

    /**
     * Optional; when it is null, clicking the filter label only closes the sort panel.
     */
    private OnFilterListener filterListener;
    /**
     * Header container found at the end of setupViews and handed to headerListener after a
     * successful first-page load.
     */
    private RelativeLayout topView;
    public void setFilterListener(OnFilterListener l) { this.filterListener = l; }
    /**
     * showHeader gates both the eager load in lazyLoad and the delayed header callback in
     * loadData, so it must be set before the fragment lazily loads.
     */
    public void setShowHeader(boolean show) { this.showHeader = show; }
    /**
     * Either one id or two ids joined by COMMA; fetchInterestTags uses it to preselect tags, and
     * when it is empty loadIfVisible loads the list without waiting for the tag tree.
     */
    public void setTagIds(String tagIds) { this.tagIds = tagIds; }
    // Header 显示回调

    public interface OnHeaderShownListener { void onShown(View headerView); }
    /**
     * Called 300 ms after each successful page-1 load, and only while showHeader is true.
     */
    private OnHeaderShownListener headerListener;
    public void setHeaderListener(OnHeaderShownListener l) { this.headerListener = l; }

    /**
     * The id is kept in the arguments Bundle and read back in lazyLoad under the same key.
     */
    public static ClassifyConcatenationListFragment newInstance(String tagId) {
        ClassifyConcatenationListFragment fragment = new ClassifyConcatenationListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TAG_ID_KEY, tagId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /** 布局 **/
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_concatenation_classify_commen_list;
    }

    @Override
    protected BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // Every row inflates the same layout whatever viewType is; list or grid is decided only by
        // the layout manager in refreshLayoutManager.
        return new CourseViewHolder(LayoutInflater.from(getContext())
                .inflate(R.layout.item_classify_concatetion_list, parent, false));
    }



    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * True until loadIfVisible(true) runs once; setUserVisibleHint checks it so that only the
     * first visible moment starts the tag fetch and list load.
     */
    private boolean needLoad = true;

    /**
     * False by default, so unless setShowHeader(true) is called, lazyLoad does not load and no
     * header callback fires.
     */
    private boolean showHeader;

    // 分类 id
    private String tagId;
    private String tagIds;
    /**
     * Latched true when the fragment becomes visible; the only place that resets it is the branch
     * of setUserVisibleHint taken after the first load has run.
     */
    private boolean userVisible;
    /** 数据/MVP **/
    private VideoListBean lastResult;
    /**
     * Separator for tagIds; a string containing it is treated as a parent id followed by a child
     * id.
     */
    public static final String COMMA = ",";
    /**
     * Created in lazyLoad; loadData and fetchInterestTags call it directly, so neither may run
     * before lazyLoad.
     */
    private CourseApiModel listPresenter;
    /**
     * Used only by toggleCollect to add or remove a favourite.
     */
    private DataModelImpl collectPresenter;

    public String getTagId() { return tagId; }

    /**
     * When it is 2, a comma-separated tagIds is applied by checkSplitGroup; any other value sends
     * it through addVideoTagGroup.
     */
    private int sortType;


    /**
     * toast
     * @param msg
     */
    public void showCollectionToast(String msg){
        // Builds a toast from a custom layout, centred on screen, with the message put into its
        // label.
        Toast toast = new Toast(getActivity());
        toast.setGravity(Gravity.CENTER, 0, 0);
        View toastRoot = View.inflate(getActivity(), R.layout.toast_layout, null);
        TextView mCollectionToastLable = (TextView) toastRoot.findViewById(R.id.mCollectionToastLable);
        mCollectionToastLable.setText(msg);
        toast.setView(toastRoot);
        toast.show();
    }

    /**
     * 当前页码
     */
    private int page = 1;

    /**
     *  排序标题
     */
    private String[]  sortNames = {"最新","最热","最简单","最难"};

    /**
     * Sort code sent to the server, equal to the chosen position in sortNames plus one, e.g.
     * picking the third name gives "3"; the start value "1" matches the first name.
     */
    private String sortValue = "1";


    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // Both models take the host activity cast to ErrorHandler, so the host has to implement
        // that interface.
        listPresenter = new CourseApiModel((ErrorHandler) getActivity());
        collectPresenter = new DataModelImpl((ErrorHandler) getActivity());

        // A category id of "0" hides the top layout; every other id shows it.
        tagId = getArguments().getString(TAG_ID_KEY);
        if ("0".equals(tagId) && null != topLayout) {
            topLayout.setVisibility(View.GONE);
        } else {
            topLayout.setVisibility(View.VISIBLE);
        }
        // Without showHeader nothing loads here, and loading waits for setUserVisibleHint.
        if(showHeader){
            loadIfVisible(true);
        }
    }




    private  RoundTextView sortButton;

    private   RoundTextView advancedButton; //高级按钮
    private   RoundTextView seriesButton;   //系列按钮
    private   RoundTextView graphicButton;  //图文筛选按钮


    private SelectorView selectorView; //筛选面板
    private View emptyBackground;      //透明背景

    private RelativeLayout topLayout; //顶部视图

    @Override
    protected void setupViews(View rootView) {
        super.setupViews(rootView);

        // loadingView is also the readiness check in setUserVisibleHint, which ignores visibility
        // changes until this line has run.
        loadingView = rootView.findViewById(R.id.loadingView);
        recyclerView = rootView.findViewById(R.id.mSystemCourseRV);
        courseRoot = rootView.findViewById(R.id.mSystemCourseRoot);

        filtrateLabel  =  (TextView) findView(R.id.mFiltrateLable); //选项筛选Label 图标
        sortButton     =  (RoundTextView) findView(R.id.mSortRTV);       //排序
        advancedButton =  (RoundTextView) findView(R.id.advancedRTV); //高级
        seriesButton   =  (RoundTextView) findView(R.id.mSeriesRTV);     //系列
        graphicButton  =  (RoundTextView) findView(R.id.mGraphicRTV);   //图文


        selectorView      =  (SelectorView) findView(R.id.mSelectorView);
        emptyBackground   =  findView(R.id.mEmptyBackground);

        // The panel gets the same array that onPageSelected indexes, so each position it reports
        // lines up with sortNames and TRACK_CODES.
        selectorView.initTagSortData(sortNames);



        topLayout = (RelativeLayout) findView(R.id.topLayout);
        exclusiveLayout = (LinearLayout) findView(R.id.mExclusiveLin);
        courseNumText = (TextView) findView(R.id.mTopCourseNumText);
        exclusiveText = (TextView) findView(R.id.mExclusiveText);
        careerPathText = (TextView) findView(R.id.mTopCareerPath);

        // refreshLayoutManager does nothing unless adapter and pullRecyclerView already exist,
        // which depends on what super.setupViews has set up.
        refreshLayoutManager();

        //排序面板的回调
        selectorView.setSelectorViewCallback(new SearchListener() {
            @Override
            public void setLoading(boolean isLoding) {

            }

            /**
             * 排序选中的回调
             * @param position 选中的 position
             */
            @Override
            public void onPageSelected(int position) {
                //埋点
                trackClick(position);
                // Position 0 gives "1", position 3 gives "4"; the button then shows the chosen
                // name.
                sortValue = "" +(position+1);
                String markName = sortNames[position];
                sortButton.setText(markName);
                // The panel is closed before the reload, and the reload restarts at page 1 with
                // the new sort.
                hideFilterPanel();
                loadData(0);
            }

            @Override
            public void onReset() {

            }
        });

        // Looked up last; it is only read by the delayed header callback in loadData.
        topView = (RelativeLayout) findView(R.id.mTopView);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mEmptyBackground: { // 点击遮罩收起面板
                hideFilterPanel();
                break;
            }

            case R.id.mFiltrateLable: { //点击筛选，回调当前筛选数据
                hideFilterPanel();
                if(filterListener!=null){
                    if(null != tagData){
                        // Stamps the current category id onto the tree before copying, so the copy
                        // the listener gets carries it.
                        tagData.setTag_id(tagId);
                        InterestClssifyAllTag mTag = FiltrateBeanUtils.copyClassifyTag(tagData);
                        filterListener.onFilter(mTag);
                    }
                }
                break;
            }

            case R.id.mSortRTV: {       //排序
                UmengEventReporter.reportEvent(getActivity(), "C0610001");
                // otherClcik is called on the panel and then the mask and arrow are flipped by
                // toggleFilterPanel.
                selectorView.otherClcik();
                toggleFilterPanel();
                break;
            }

            case R.id.advancedRTV: {   //高级
                UmengEventReporter.reportEvent(getActivity(), "C0607006");
                // The advanced state lives only in the button's background colour; loadData reads
                // it back through isTagButtonChecked.
                toggleTagStyle(advancedButton);
                loadData(0);
                break;
            }
            case R.id.mSeriesRTV: { //系列
                UmengEventReporter.reportEvent(getActivity(), "C0607007");
                toggleTagStyle(seriesButton);
                // Flips the button colour and every child of the split_group group;
                // refreshCheckStates can later set the colour from the group's first child.
                toggleGroupChecks("split_group");
                loadData(0);
                break;
            }
            case R.id.mGraphicRTV: {    //图文
                UmengEventReporter.reportEvent(getActivity(), "C0607008");
                toggleTagStyle(graphicButton);
                // Same as the series case but for the has_pictext group, followed by a reload from
                // page 1.
                toggleGroupChecks("has_pictext");
                loadData(0);
                break;
            }

            case R.id.mExclusiveLin: {
                // Writes a shared value in AppConstants before the event is reported and the page
                // is opened.
                AppConstants.VALUE_ZERO_STRING_H3 = "13";
                UmengEventReporter.reportEvent(getContext(), "C0606003");
                // Navigates only when a previous list result exists and its head guide is marked
                // to show.
                if(lastResult != null) {
                    if (lastResult.getHead_guide() != null && lastResult.getHead_guide().isIs_show()) {
                        H5JumpHelper.startActivityFromH5(getContext(), lastResult.getHead_guide().getRedirect_package());
                    }
                }
                break;
            }
            default:
                break;
        }
    }


    /**
     * Indexed by sort position; trackClick drops positions past the end, and with four codes and
     * four sort names every position reports an event.
     */
    private static String[] TRACK_CODES = {"C0602003", "C0602004", "C0602006", "C0602005"};
    private void trackClick(int index) {
        if (index >= TRACK_CODES.length) {
            return;
        }
        UmengEventReporter.reportEvent(getContext(), TRACK_CODES[index]);
    }

    /**
     * 改变样式
     */
    private void toggleTagStyle(RoundTextView mTag) {
        // The checked state is read from the background colour: equal to backgroundColor means
        // unchecked, any other colour means checked, and each call writes the opposite colour
        // pair.
        RoundViewDelegate delegate = mTag.getDelegate();
        int check = delegate.getBackgroundColor();
        int unChecked = ContextCompat.getColor(getContext(), R.color.backgroundColor);
        if (check == unChecked) {
            delegate.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.CFFF0E6));
            mTag.setTextColor(ContextCompat.getColor(getContext(), R.color.labelHintColor));
        } else {
            delegate.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.backgroundColor));
            mTag.setTextColor(ContextCompat.getColor(getContext(), R.color.textContentColor));
        }
    }

    /**
     * 反转指定分组下所有标签的选中状态
     */
    private void toggleGroupChecks(String key) {
        // Each child of every group whose key matches is flipped on its own, e.g. children [true,
        // false] become [false, true]; nothing happens without tagData or its list.
        if (tagData != null && tagData.getList() != null) {
            List<InterestClssifyAllTag.ListBean> list = tagData.getList();
            for (int i = 0; i < list.size(); i++) {
                if (key.equals(list.get(i).getKey())) {
                    List<InterestClssifyAllTag.ListBean.ChildrenBean> children = list.get(i).getChildren();
                    for (int k = 0; k < children.size(); k++) {
                        boolean ischeck = children.get(k).isIscheck();
                        children.get(k).setIscheck(!ischeck);
                    }
                }
            }
        }
    }


    /**
     * 系列 / 图文选中状态
     * @param tag
     * @param isCheck
     */
    private void setTagStyle(RoundTextView tag, boolean isCheck) {
        // Writes the same two colour pairs as toggleTagStyle, so isTagButtonChecked and
        // toggleTagStyle read back what this sets.
        RoundViewDelegate delegate = tag.getDelegate();
        if (isCheck) {
            delegate.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.CFFF0E6));
            tag.setTextColor(ContextCompat.getColor(getContext(), R.color.labelHintColor));
        } else {
            delegate.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.backgroundColor));
            tag.setTextColor(ContextCompat.getColor(getContext(), R.color.textContentColor));
        }
    }

    /**
     * 根据筛选数据刷新系列 / 图文按钮的选中状态
     */
    public void refreshCheckStates() {
        // Without a tree the buttons keep their current colours.
        if (tagData == null) {
            return;
        }
        List<InterestClssifyAllTag.ListBean> dataList = tagData.getList();
        for (int i = 0; i < dataList.size(); ++i) {
            InterestClssifyAllTag.ListBean group = dataList.get(i);
            if (group.getKey().equals("split_group")) {
                // Only the first child of split_group decides the series button; the other
                // children are not consulted.
                boolean check = group.getChildren().get(0).isIscheck();
                setTagStyle(seriesButton, check);
            }
            if (group.getKey().equals("has_pictext")) {
                // Likewise, the first child of has_pictext alone decides the picture-text button.
                boolean check = group.getChildren().get(0).isIscheck();
                setTagStyle(graphicButton, check);
            }
        }
    }

    /**
     * 从外面直接传入筛选按钮选中的数据
     * @param allTag
     */
    public void setTagData(InterestClssifyAllTag allTag) {
        // Replaces the whole tree and reloads page 1; the button colours are not updated here,
        // which is what refreshCheckStates does.
        tagData = allTag;
        loadData(0);
    }


    /**
     * @param isSelected
     * @param imageView
     */
    private void setCheckIcon(ImageView imageView, boolean isSelected) {
       // Picks the selected or unselected home icon for a row's favourite state.
       if(isSelected){
            imageView.setImageResource(R.drawable.home_selected);

        }else{
            imageView.setImageResource(R.drawable.home_un_selected);
        }
    }

    @Override
    public void onPull(int action) {
        super.onPull(action);
        // Action 0 is a refresh that restarts at page 1; any other action moves one page on, e.g.
        // 2 becomes 3, and a failed load steps it back in loadData's onError.
        page = action == 0 ? 1 : page + 1;
        loadData(action);
    }

    /**
     * 隐藏筛选面板
     */
    public void hideFilterPanel() {
        // The null checks let this run before setupViews has found the views; the arrow is reset
        // only when the mask was actually showing.
        if(selectorView!=null) {
            selectorView.colseIconAnim();
        }
        if(emptyBackground!= null && emptyBackground.getVisibility() == View.VISIBLE){
            emptyBackground.setVisibility(View.GONE);
            int drawDownId = R.drawable.ic_down13;
            Drawable down = ContextCompat.getDrawable(getContext(), drawDownId);
            sortButton.setCompoundDrawablesWithIntrinsicBounds(null,null,down,null);
        }
    }

    /**
     * 切换排序面板的显示
     */
    private void toggleFilterPanel() {
        // The mask's visibility stands for the panel state: visible means open with the up arrow,
        // hidden means closed with the down arrow.
        if (emptyBackground.getVisibility() == View.VISIBLE) {
            emptyBackground.setVisibility(View.GONE);
            int drawDownId = R.drawable.ic_down13;
            Drawable down = ContextCompat.getDrawable(getContext(), drawDownId);
            sortButton.setCompoundDrawablesWithIntrinsicBounds(null, null, down, null);
        } else {
            emptyBackground.setVisibility(View.VISIBLE);
            int drawUpId = R.drawable.ic_up_13;
            Drawable up = ContextCompat.getDrawable(getContext(), drawUpId);
            sortButton.setCompoundDrawablesWithIntrinsicBounds(null, null, up, null);
        }
    }


    /**
     * 按钮的选中逻辑
     * @param isChecked
     * @return
     */
     private boolean isTagButtonChecked(RoundTextView isChecked){
       // A missing button counts as unchecked; otherwise any background other than backgroundColor
       // counts as checked.
       if(isChecked == null){
           return false;
       }
       // The same colour test used by toggleTagStyle, so a highlighted advanced button sends
       // studyLevelId "1".
       return  isChecked.getDelegate().getBackgroundColor() != ContextCompat.getColor(getContext(), R.color.backgroundColor);
     }



    /**
     * 绑定点击事件
     */
    @Override
    protected void afterViewCreated() {
        super.afterViewCreated();
        // Bound here, after setupViews has found every view, since each field is dereferenced
        // directly.
        filtrateLabel.setOnClickListener(this);
        sortButton.setOnClickListener(this);
        advancedButton.setOnClickListener(this);
        seriesButton.setOnClickListener(this);
        graphicButton.setOnClickListener(this);
        emptyBackground.setOnClickListener(this);
        exclusiveLayout.setOnClickListener(this);
    }

    /**
     * Filter tree of groups, each keyed by a request parameter and holding children with an id and
     * a checked flag; it is filled by fetchInterestTags or setTagData, and loadData turns its
     * checked children into parameters.
     */
    private InterestClssifyAllTag tagData;

    /**
     * 按传入的 tagIds 选中两级标签，并在其后插入内容分组
     */
    private void addVideoTagGroup(){
        // Stays -1 when no group has key tag_id, in which case the new group is inserted at index
        // 0.
        int position = -1;
        InterestClssifyAllTag.ListBean.ChildrenBean fatherTag = null;

        // "12,34" splits into ["12", "34"], and a string with no comma ends up as a one-element
        // array holding the whole string.
        String[] tagIdsCode = new String[0];
        if(tagIds.contains(COMMA)){
            tagIdsCode = tagIds.split(COMMA);
        }
        if(tagIdsCode.length < 1){
            tagIdsCode = new String[]{tagIds};
        }

        List<InterestClssifyAllTag.ListBean> list = tagData.getList();
        for (int i = 0; i < list.size(); i++) {
            if ("tag_id".equals(list.get(i).getKey())) {
                position = i;
                List<InterestClssifyAllTag.ListBean.ChildrenBean> childrenBeans = list.get(i).getChildren();
                if(childrenBeans != null){
                    for(int k = 0; k< childrenBeans.size(); k++){
                        // The first id picks and checks a child of the tag_id group, and that
                        // child becomes the parent of the inserted group.
                        if(tagIdsCode[0].equals( childrenBeans.get(k).getId()) ){
                            fatherTag  = childrenBeans.get(k);
                            fatherTag.setIscheck(true);
                            List<InterestClssifyAllTag.ListBean.ChildrenBean> childrenChildren = childrenBeans.get(k).getChildren();
                            if(childrenChildren != null){
                                for(int d = 0; d< childrenChildren.size(); d++){
                                    // The second id checks the matching grandchild under that
                                    // parent.
                                    if(tagIdsCode[1].equals( childrenChildren.get(d).getId()) ){
                                        childrenChildren.get(d).setIscheck(true);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // The new group is keyed video_tag_id and named 内容 unless a parent matched, in which case
        // it takes the parent's name and children, so the checked grandchild is sent under
        // video_tag_id.
        InterestClssifyAllTag.ListBean bean = new InterestClssifyAllTag.ListBean();
        bean.setName("内容");
        bean.setKey("video_tag_id");
        if(fatherTag!=null) {
            bean.setName(fatherTag.getName());
            bean.setChildren(fatherTag.getChildren());
        }
        // Inserted right after the tag_id group, so the inserted group sits next to its parent
        // group in the tree.
        tagData.getList().add(position + 1, bean);

    }

    /**
     * 选中系列分组
     */
    private void checkSplitGroup(){
        // Returns without changes when tagIds has no comma; fetchInterestTags only calls this when
        // it does.
        String[] tagIdsCode = new String[0];
        if(tagIds.contains(COMMA)){
            tagIdsCode = tagIds.split(COMMA);
        }
        if(tagIdsCode.length < 1){
            return;
        }
        for (int i = 0; i < tagData.getList().size(); ++i) {
            InterestClssifyAllTag.ListBean listBean = tagData.getList().get(i);
            // Every child of split_group is checked, not only the one matching an id.
            if ("split_group".equals(listBean.getKey())) {
                List<InterestClssifyAllTag.ListBean.ChildrenBean> children = listBean.getChildren();
                if (children != null) {
                    for(int k = 0; k< children.size(); k++){
                        children.get(k).setIscheck(true);
                    }
                }
            }
            // In every group, split_group included, the child whose id equals the first id is
            // checked as well.
            List<InterestClssifyAllTag.ListBean.ChildrenBean> children = listBean.getChildren();
            if (children != null) {
                for(int k = 0; k< children.size(); k++){
                    if(children.get(k).getId().equals(tagIdsCode[0])){
                        children.get(k).setIscheck(true);
                    }
                }
            }
        }
        // The series button is highlighted here directly, since the tree was changed without going
        // through toggleTagStyle.
        setTagStyle(seriesButton, true);
    }

    /**
     * 选中的code
     */
    private void checkSelectedTags(){

        // Compares each child id with the whole tagIds string, which is how a single id without a
        // comma is applied; matches in any group are checked.
        for (int i = 0; i < tagData.getList().size(); ++i) {
            List<InterestClssifyAllTag.ListBean.ChildrenBean> children = tagData.getList().get(i).getChildren();
            if(children != null) {
                for (int k = 0; k < children.size(); ++k) {
                    if (children.get(k).getId().equals(tagIds)) {
                        children.get(k).setIscheck(true);
                    }
                }
            }
        }
    }

    /**
     * 按选中的筛选标签请求列表数据
     */
    private void loadData(int actionType) {
        // A refresh or a filter change always starts again at page 1.
        if (actionType == 0) {
            page = 1;
        }
        // One entry per group key; when several children of a group are checked the last one wins,
        // e.g. ids 5 and 7 both checked under tag_id send tag_id=7.
        Map<String, String> tagMap = new HashMap<>();

        if (tagData != null) {
            List<InterestClssifyAllTag.ListBean> dataList = tagData.getList();
            for (int i = 0; i < dataList.size(); ++i) {
                InterestClssifyAllTag.ListBean group = dataList.get(i);
                List<InterestClssifyAllTag.ListBean.ChildrenBean> children = group.getChildren();
                if (children != null){
                    for (int k = 0; k < children.size(); ++k) {
                        boolean ischeck = children.get(k).isIscheck();
                        if (ischeck) {
                            String id = children.get(k).getId();
                            tagMap.put(group.getKey(), id);
                        }
                    }
                }
            }
        }

        // The advanced button adds studyLevelId "1" when highlighted and "0" otherwise; page is
        // sent as its decimal string.
        boolean mSpecialIsChecked = isTagButtonChecked(advancedButton);
        String studyLevelId = mSpecialIsChecked ? "1" : "0";
        String sortStr = "" + page;

        listPresenter.getClassVideoList(tagId, sortValue, studyLevelId, sortStr, tagMap, new DataCallback<VideoListBean>() {
            @Override
            public void onSuccess(VideoListBean info) {
                // Kept so that a click on the exclusive block can read its head guide.
                lastResult = info;
                if (actionType == 0) {
                    // 绑定列表 header
                    if(headerListener != null && showHeader){

                        // The header callback runs 300 ms later through a new Handler.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                headerListener.onShown(topView);
                            }
                        },300);
                    }
                    // A refresh drops the old rows before the new page is appended.
                    dataList.clear();
                    bindHeader(info);
                    loadingView.notifyDataChanged(LoadingView.State.done);
                }
                // An empty first page shows the empty state and ends paging.
                if (info.getList().size() == 0 && page == 1) {
                    loadingView.notifyDataChanged(LoadingView.State.empty);
                    pullRecyclerView.onRefreshCompleted(actionType, IFooterState.STATE_NO_MORE_DATA);
                } else {
                    // The completion code depends on whether page has reached total_page, e.g. page
                    // 3 of 3 gives STATE_NO_MORE_DATA and page 2 of 3 gives STATE_NORMAL.
                    if (page >= info.getTotal_page()) {
                        pullRecyclerView.onRefreshCompleted(actionType, IFooterState.STATE_NO_MORE_DATA);
                    } else {
                        pullRecyclerView.onRefreshCompleted(actionType, IFooterState.STATE_NORMAL);
                    }
                }
                // The count is taken before appending so the insert starts at the old end, e.g. 20
                // rows plus 10 new notifies an insert at 20 for 10; an empty adapter or an empty
                // page gets a full refresh instead.
                final int itemCount = adapter.getItemCount();
                dataList.addAll(info.getList());
                if (itemCount == 0 || info.getList().size() <= 0) {
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.notifyItemRangeInserted(itemCount, info.getList().size());
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                // A failed refresh clears the loading view; a failed load-more steps page back so
                // the next pull asks for the same page again.
                if (actionType == 0) {
                    loadingView.notifyDataChanged(LoadingView.State.done);
                } else {
                    page--;
                }
                // The footer goes back to normal on any failure, so pulling stays possible.
                pullRecyclerView.onRefreshCompleted(actionType, IFooterState.STATE_NORMAL);
            }
        });
    }

    /**
     * 刷新布局管理器
     */
    public void refreshLayoutManager() {
        // interest_list_type 1 gives a one-column list; any other value, including the default 0,
        // gives a two-column grid.
        int viewType = PreferenceHelper.getInstance(getContext()).getInt("interest_list_type", 0);
        if (adapter != null && pullRecyclerView != null) {
            if (viewType == 1) {
                LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                pullRecyclerView.setLayoutManager(layoutManager);
            } else {
                GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
                pullRecyclerView.setLayoutManager(layoutManager);
            }
            if (adapter != null) {
                // Setting the adapter again after changing the layout manager makes every row bind
                // again, and rows read the same preference for the favourite icon.
                pullRecyclerView.getRecyclerView().setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 获取兴趣选项
     */
    private void fetchInterestTags() {
        // Requests the filter tree for the current category id; a null reply leaves tagData and
        // the list untouched.
        listPresenter.getInterestCategories(tagId, new DataCallback<InterestClssifyAllTag>() {
            @Override
            public void onSuccess(InterestClssifyAllTag info) {
                if(info == null){
                    return;
                }
                tagData = info;
                // With no tagIds there is nothing to preselect, and the list was already loaded by
                // loadIfVisible, so nothing more happens.
                if(TextUtils.isEmpty(tagIds)){
                    return;
                }

                // A comma means parent and child ids, handled by checkSplitGroup when sortType is
                // 2 and by addVideoTagGroup otherwise; no comma means one id matched by
                // checkSelectedTags.
                if(tagIds.contains(COMMA)) {
                    if(sortType == 2) {
                        checkSplitGroup();
                    }else{
                        addVideoTagGroup();
                    }
                }else{
                    checkSelectedTags();
                }
                loadData(0);
            }

            @Override
            public void onError(int errorCode, String message) {
                // On failure the list is loaded without filters, but only when tagIds is set,
                // because with empty tagIds loadIfVisible has already loaded it.
                if (!TextUtils.isEmpty(tagIds)) {
                    loadData(0);
                }
            }
        });
    }

    /**
     * 懒加载
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Visibility changes before setupViews has found loadingView are ignored, which also means
        // their latch is not set.
        if (null == loadingView) return;

        if (isVisibleToUser) {
            userVisible = true;
        }
        // The first visible call loads; after that needLoad is false, so this branch calls
        // loadIfVisible(false), which does nothing, and clears the latch.
        if(needLoad && userVisible ) {
            loadIfVisible(true);
        } else if(userVisible){
            loadIfVisible(false);
            userVisible = false;
        }
    }


    /**
     * needLoad is cleared first so no later call repeats this. With empty tagIds the tag fetch and
     * the list load run side by side; otherwise the list load waits for the tag fetch so the
     * preselected tags are sent.
     */
    protected void loadIfVisible(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            needLoad = false;
            fetchInterestTags();
            if (TextUtils.isEmpty(tagIds)) {
               loadData(0);
            }
        }
    }

    /**
     * Loads page 1 only when the view is set up and there are no rows yet.
     */
    public void loadIfEmpty() {
        if (pullRecyclerView == null) return;
        if (dataList.size() <= 0) {
            loadData(0);
        }
    }

    private LinearLayout courseRoot;
    private LinearLayout exclusiveLayout;
    private RecyclerView recyclerView;
    private LoadingView loadingView;

    private TextView filtrateLabel; //选项筛选Label
    private TextView exclusiveText;
    private TextView careerPathText;

    /**
     * 课程条目
     */
    class CourseViewHolder extends BaseViewHolder {

        /**
         * Each holder keeps the item it last bound so that openDetail can read it.
         */
        private ImageView coverImage;
        private TextView seriesText;
        private TextView titleText;
        private TextView difficultyText;
        private RoundTextView durationText;
        private RoundTextView picTextTag;
        private VideoListBean.ListBean item;
        private ImageView collectIcon;

        public CourseViewHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.mHkImageView);
            durationText = itemView.findViewById(R.id.mTimeLength);
            titleText = itemView.findViewById(R.id.mTitle);
            collectIcon = itemView.findViewById(R.id.mHomeCollectionImage);
            difficultyText = itemView.findViewById(R.id.mDifficulty);
            picTextTag = itemView.findViewById(R.id.mPicText);
            seriesText = itemView.findViewById(R.id.mSeries);
        }

        @Override
        public void bind(final int position) {
            // The preference is read on every bind; in grid mode (0) the favourite icon is hidden.
            int viewType = PreferenceHelper.getInstance(getContext()).getInt("interest_list_type", 0);
            item = dataList.get(position);
            ImageLoadHelper.loadRoundedDefault(item.getImg_cover_url(), getContext(), coverImage);
            durationText.setText(item.getVideo_duration());
            titleText.setText(item.getVideo_titel());
            collectIcon.setVisibility(viewType == 0 ? View.GONE : View.VISIBLE);
            // is_collect equal to 1 shows the selected icon; any other value shows the unselected
            // one.
            setCheckIcon(collectIcon, item.getIs_collect() == 1);
            difficultyText.setText(item.getDifficulty());
            difficultyText.setVisibility(TextUtils.isEmpty(item.getDifficulty())? View.GONE: View.VISIBLE);

            seriesText.setVisibility(item.isIs_series()? View.VISIBLE : View.GONE);
            collectIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!MyApplication.getInstance().isLoggedIn()) {
                        // Logged-out users are sent to log in and no request is made.
                        goToLogin();
                    } else {
                        // The icon is disabled until toggleCollect's callback enables it again, so
                        // repeated taps do not send overlapping requests.
                        collectIcon.setClickable(false);
                        toggleCollect(position, collectIcon, dataList.get(position).getVideo_id(), dataList.get(position).getIs_collect());
                    }
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the detail page for the item bound most recently to this holder.
                    openDetail();
                }
            });
            picTextTag.setVisibility(item.getHas_pictext() == 1? View.VISIBLE : View.GONE);
        }

        /**
         * Passes a BaseVideoBean that holds only the video id, under the key "bean".
         */
        private void openDetail() {
            UmengEventReporter.reportEvent(getActivity(),  "C0609004");
            Intent intent = new Intent(getContext(), DetailPlayActivity.class);
            Bundle bundle = new Bundle();
            BaseVideoBean bean = new BaseVideoBean();
            bean.setVideo_id(item.getVideo_id());
            bundle.putSerializable("bean", bean);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * Sends type 2 when the item is already collected and 1 when it is not; on success the flag is
     * flipped locally, 1 to 0 or 0 to 1, and the matching toast shows, with no reload.
     */
    private void toggleCollect(final int position, final ImageView imageView, String videoId, int collected) {
        int type = collected == 1 ? 2 : 1;
        collectPresenter.getCollectionByKeys(videoId, "" + type, "1", new DataCallback<List<CollectionBean>>() {
            @Override
            public void onSuccess(List<CollectionBean> info) {
                imageView.setClickable(true);
                dataList.get(position).setIs_collect(collected == 1 ? 0 : 1);
                // The whole adapter is rebound rather than one item, so the new icon appears
                // whatever the position.
                adapter.notifyDataSetChanged();
                if (collected == 1) {
                    showCollectionToast(getString(R.string.video_detail_collection_cancle));
                } else {
                    showCollectionToast(getString(R.string.video_detail_collection_succeed));
                }
            }
            @Override
            public void onError(int errorCode, String message) {
                imageView.setClickable(true);
            }
        });
    }

    /**
     * The course count is always shown; the career row and the exclusive block appear only when
     * the career list is not empty.
     */
    private void bindHeader(VideoListBean data){
        //顶部课程数量

        courseNumText.setText("共"+data.getCount()+"个教程");
        // The header root is made visible on every first-page load, even when the career part ends
        // up hidden.
        courseRoot.setVisibility(View.VISIBLE);
        exclusiveLayout.setVisibility(View.VISIBLE);
        if(data.getCareer()!=null && data.getCareer().size()>0){
            // Inside that case the guide text shows only when head_guide is marked to show.
            if(data.getHead_guide().isIs_show()){
                exclusiveText.setVisibility(View.VISIBLE);
                exclusiveText.setText(data.getHead_guide().getStr());
            }else{
                exclusiveText.setVisibility(View.GONE);
            }
            //tagId 为 6 时标题为课程推荐
            if("6".equals(tagId)){
                careerPathText.setText("课程推荐");

            }else {
                careerPathText.setText("职业路径");

            }
            // The horizontal row is shown before it is filled by showCareerHeader.
            recyclerView.setVisibility(View.VISIBLE);
            showCareerHeader(data);
        }else{
            // Without careers both the exclusive block and the horizontal row are hidden.
            exclusiveLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
        }
    }


    // 展示职业路径列表
    private void showCareerHeader(VideoListBean data) {

         // A new horizontal adapter is built on the shared row each time a page-1 load returns
         // careers.
         new SuperWrapperBuilder(getContext())
                .setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false))
                .setRecyclerView(recyclerView)
                .setItemLayoutId(R.layout.new_concatenation_classify_detail_header_item)
                .setItemConverter("convert_commend", new ItemConverter() {
                    @Override
                    public void convert(final ViewHolder convertView, Object o, int position) {
                        // Each entry in the career list is cast to VideoListBean.Career.
                        final VideoListBean.Career career = (VideoListBean.Career) o;
                        ImageView smallImageUrl =  convertView.getView(R.id.small_img_url);
                        TextView mTitle =  convertView.getView(R.id.mTitle);
                        TextView videoTotal =  convertView.getView(R.id.master_video_total);
                        TextView studyTotal = convertView.getView(R.id.people_study_num);

                        ImageLoadHelper.loadCircle(career.getCover(), getContext(), smallImageUrl);
                        studyTotal.setText(career.getStudy_number()+"人已学");

                        // A non-empty career_type makes the card a video, showing its video title
                        // and lesson count; otherwise it shows the path title and 共N节.
                        if(!TextUtils.isEmpty(career.getCareer_type())){
                            mTitle.setText(career.getVideo_title());
                            videoTotal.setText(career.getMaster_video_total()+"课");

                        }else{
                            mTitle.setText(career.getTitle());
                            videoTotal.setText("共"+career.getCourse_number()+"节");
                        }
                        convertView.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                //有 career_type 时跳视频详情
                                if(! TextUtils.isEmpty(career.getCareer_type())){
                                    Intent intent = new Intent(getContext(), DetailPlayActivity.class);
                                    Bundle bundle = new Bundle();
                                    BaseVideoBean videoBean = new BaseVideoBean();
                                    videoBean.setVideo_id(career.getVideo_id());
                                    bundle.putSerializable("bean",videoBean);
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                }else{
                                    //否则跳职业路径详情
                                    Intent intent = new Intent(getContext(), CareerPathDetailActivity.class);
                                    // Only the career id is passed to the career path page.
                                    intent.putExtra("career_id",career.getCareer_id());
                                    startActivity(intent);
                                }
                            }
                        });
                    }
                }).build().setData(data.getCareer(), true);
    }

    //课程数量
    private TextView courseNumText;

    /**
     * @param sortType
     */
    public void setSortType(int sortType) {
        // Read only in fetchInterestTags, so it must be set before the tag tree arrives to change
        // how tagIds is applied.
        this.sortType = sortType;
    }



    /**
     * Re-applies the list or grid choice after the preference changes; the data is not reloaded.
     */
    public void refresh() {
        refreshLayoutManager();
    }
}
