/*
 * Shows a two-pane category screen: a left list of tab titles fetched from the course API, and a
 * frame that holds one child fragment per tab. loadTabs requests the tab list. buildTabs turns
 * each entry into a title plus a fragment chosen by its type, shows the preselected fragment
 * through switchFragment, and then binds the titles in setupLeftList. titleBeans, fragments and
 * the fetched list share indices, and list clicks, event-bus selection and analytics all rely on
 * that. Once tabs have loaded, a ClassifyCountEvent can select a tab by type; a load failure shows
 * a retry view that reruns the request.
 */
package com.ralvevel.hk.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvevel.hk.R;
import com.ralvevel.hk.adapter.ClassifyLeftAdapter;
import com.ralvevel.hk.bean.ClassTitleBean;
import com.ralvevel.hk.bean.ClassifyLeftTabBean;
import com.ralvevel.hk.controller.search.SearchActivity;
import com.ralvevel.hk.core.BaseFragment;
import com.ralvevel.hk.fragment.classify.CareerOfficeFragment;
import com.ralvevel.hk.fragment.classify.CareerPahtFragment;
import com.ralvevel.hk.fragment.classify.DesignCourseFragment;
import com.ralvevel.hk.fragment.classify.NewClassifyCommonTabFragment;
import com.ralvevel.hk.fragment.classify.OnlineSchoolFragment;
import com.ralvevel.hk.fragment.classify.ReadBookFragment;
import com.ralvevel.hk.fragment.classify.SoftwareFragment;
import com.ralvevel.hk.fragment.classify.StudentAreaFragment;
import com.ralvevel.hk.model.impl.CourseApiModel;
import com.ralvevel.hk.umeng.UmengEventReporter;
import com.ralvevel.hk.widget.LoadingView;
import com.ralvevel.hk.widget.roundviwe.RoundLinearLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import callback.FragmentCallback;

import event.ClassifyCountEvent;

import api.DataCallback;
import api.ErrorHandler;

/**
 * @class： 分类
 */
public class InterestClassifyFragment extends BaseFragment implements FragmentCallback, View.OnClickListener, LoadingView.RetryListener {

    /**
     * Type codes compared against each fetched entry's getType(); they pick the fragment class in
     * buildTabs and the analytics event in trackTabEvents.
     */
    public static final int TYPE_SOFTWARE = 0;           /*软件课*/
    public static final int TYPE_DESIGN_COURSE = 1;      /*设计课*/
    public static final int TYPE_CAREER_OFFICE = 2;
    public static final int TYPE_STUDENT_AREA = 3;       /*学员专区*/
    public static final int TYPE_CAREER_PATH = 4;        /*职业路径*/
    public static final int TYPE_READ_BOOK = 5;          /*读书会*/
    public static final int TYPE_ONLINE_SCHOOL = 6;     /*在线学校*/
    public static final int TYPE_COMMON_TAB = 7;        /*常规tab*/

    /**
     * Static, so every instance reads the same value; buildTabs preselects the first entry whose
     * type matches, and the default 0 is TYPE_SOFTWARE.
     */
    public static int selectedType = 0;      /*默认选中的tab类型*/

    private RecyclerView recyclerView;
    private RoundLinearLayout searchLayout;

    private ClassifyLeftAdapter leftAdapter;
    private LoadingView loadingView;

    /**
     * Parallel to fragments: buildTabs appends one title and one fragment per fetched entry, so
     * index i in both refers to the same tab.
     */
    private List<ClassTitleBean> titleBeans = new ArrayList<>();//左边栏目
    private List<Fragment> fragments = new ArrayList<>();


    /**
     * Starts as a fresh Fragment that is never added, so the first switchFragment call has a
     * non-null fragment to hide; afterwards it tracks the fragment last shown.
     */
    private Fragment currentFragment = new Fragment();//当前的fragment

    private CourseApiModel model;
    private ClassifyLeftTabBean leftTab;

    @Override
    protected void lazyLoad() {
        // The hosting context is cast to ErrorHandler, so an activity that does not implement it
        // throws ClassCastException here.
        model = new CourseApiModel((ErrorHandler) getContext());
        loadTabs();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_class;
    }

    @Override
    protected void afterViewCreated() {
        searchLayout.setOnClickListener(this);
        loadingView.setOnRetryListener(this);
    }

    @Override
    protected void setupViews(View mParentView) {
        recyclerView = (RecyclerView) findView(R.id.rvClassifyLeft);
        searchLayout = (RoundLinearLayout) findView(R.id.searchRoundlayout);

        loadingView = (LoadingView) findView(R.id.loadingView);
    }

    @Override
    public void onTabChanged(int position) {

    }


    @Override
    public void onClick(View v) {
        // Only the search bar is registered with this listener; a tap reports an analytics event
        // and then opens the search screen.
        if (v.getId() == R.id.searchRoundlayout) {//搜索
            UmengEventReporter.reportEvent(getActivity(), "C0803001");
            Intent intent = new Intent(getActivity(), SearchActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public Fragment getFragment() {
        // Always null here, unlike fragments of this kind that return themselves.
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is what lets onEvents receive ClassifyCountEvent posts; it is paired with
        // the unregister in onDestroy.
        EventBus.getDefault().register(InterestClassifyFragment.this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering keeps the bus from delivering events to this destroyed fragment.
        EventBus.getDefault().unregister(InterestClassifyFragment.this);
    }



    /**
     * 加载左侧分类
     */
    private void loadTabs() {
        // The loading view is hidden before the request and shown only from onError, which gives
        // the retry button a way to call loadTabs again.
        loadingView.setVisibility(View.GONE);
        loadingView.notifyDataChanged(LoadingView.State.done);

        model.getClassifyTabs(new DataCallback<ClassifyLeftTabBean>() {
            @Override
            public void onSuccess(ClassifyLeftTabBean result) {
                //1.接收数据
                leftTab = result;
                buildTabs(result);//2.组织tab数据
            }

            @Override
            public void onError(int errCode, String msg) {
                // The error state exposes the retry action, which reaches onRetry and repeats the
                // whole request.
                loadingView.setVisibility(View.VISIBLE);
                loadingView.notifyDataChanged(LoadingView.State.error);
            }

        });
    }

    /**
     * Builds titleBeans and fragments from the fetched list in the same order, so their indices
     * line up with leftTab.getList().
     */
    private void buildTabs(ClassifyLeftTabBean leftTabBean) {
        List<ClassifyLeftTabBean.LeftBean> list = leftTabBean.getList();
        // Stays 0 when no entry's type equals selectedType, so the first tab's fragment is shown
        // even though no title is marked selected.
        int selectedIndex = 0;
        for (int i = 0; i < list.size(); i++) {
            ClassifyLeftTabBean.LeftBean itemBean = list.get(i);
            //左侧列表生成数据
            ClassTitleBean titleBean = new ClassTitleBean();
            titleBean.setName(itemBean.getName());//设置名称
            titleBean.setCorner_word(itemBean.getCorner_word());//角标
            titleBean.setHas_free_living(itemBean.getHas_free_living());//免费直播

            // Example: types [3, 0, 5] with selectedType 0 mark only the title at index 1
            // selected, and selectedIndex becomes 1.
            titleBean.setIsselected(selectedType == itemBean.getType() ? true : false);

            if (selectedType == itemBean.getType()) {
                selectedIndex = i;
            }

            // A type outside 0..7 adds a title and an empty fragment.
            switch (itemBean.getType()) {
                case TYPE_SOFTWARE://软件课
                    SoftwareFragment softwareFragment = SoftwareFragment.newInstance(itemBean.getId());
                    fragments.add(softwareFragment);
                    break;
                case TYPE_DESIGN_COURSE://设计课
                    fragments.add(DesignCourseFragment.newInstance(itemBean.getId()));
                    break;
                case TYPE_CAREER_OFFICE:
                    CareerOfficeFragment careerOfficeFragment = CareerOfficeFragment.newInstance(itemBean.getId());
                    fragments.add(careerOfficeFragment);
                    break;
                case TYPE_STUDENT_AREA://学员专区
                    StudentAreaFragment studentAreaFragment = StudentAreaFragment.newInstance(itemBean.getId());
                    fragments.add(studentAreaFragment);
                    break;
                case TYPE_CAREER_PATH://职业路径
                    CareerPahtFragment careerPahtFragment = CareerPahtFragment.newInstanceWithData(itemBean.getId());
                    fragments.add(careerPahtFragment);
                    break;
                case TYPE_READ_BOOK://读书会
                    ReadBookFragment readBookFragment = ReadBookFragment.newInstanceWithData(itemBean.getId());
                    fragments.add(readBookFragment);
                    break;
                case TYPE_ONLINE_SCHOOL://在线学校
                    OnlineSchoolFragment onlineSchoolFragment = OnlineSchoolFragment.newInstanceWithData(itemBean.getId());
                    fragments.add(onlineSchoolFragment);
                    break;

                case TYPE_COMMON_TAB://常规tab
                    fragments.add(NewClassifyCommonTabFragment.newInstance(itemBean.getId()));
                    break;
                default:
                    fragments.add(new Fragment());
                    break;

            }

            // Every entry adds exactly one title, which keeps titleBeans the same length as
            // fragments.
            titleBeans.add(titleBean);

        }
        // An empty list shows no fragment, but the left list is still bound, with no rows.
        if (!fragments.isEmpty()) {
            switchFragment(fragments.get(selectedIndex),selectedIndex);
        }
        // The adapter is created only after both lists are filled; selectTabByType skips the
        // refresh while it is still null.
        setupLeftList();
    }


    /**
     * 被选中的类型
     */
    private void selectTabByType(int type){
        // Events that arrive before the tab list loads are dropped, not queued.
        if(leftTab==null){//左侧数据还没有加载
            return;
        }
        List<ClassifyLeftTabBean.LeftBean> list = leftTab.getList();
        if(list!=null&&list.size()>0){
            for (int i = 0; i < list.size(); i++) {
                // Every matching entry is handled, so with duplicate types the last match is the
                // one left selected and shown.
                if(type == list.get(i).getType()){

                    // All flags are cleared first so that only the matched title stays
                    // highlighted.
                    for (int j = 0; j <titleBeans.size() ; j++) {
                        titleBeans.get(j).setIsselected(false );
                    }

                    titleBeans.get(i).setIsselected(true);
                    if(leftAdapter!=null){
                        leftAdapter.notifyDataSetChanged();
                    }

                   // Relies on fragments sharing indices with leftTab's list, as built by
                   // buildTabs.
                   switchFragment(fragments.get(i),i);
                }
            }
            
        }
    }



    private void setupLeftList(){
        // The adapter gets titleBeans itself, so flag changes made here and in selectTabByType
        // show up after notifyDataSetChanged.
        leftAdapter = new ClassifyLeftAdapter(getContext(), titleBeans);
        leftAdapter.setOnItemClickListener(new ClassifyLeftAdapter.OnLeftItemClickListener() {
            @Override
            public void onItemClick(int position) {
                trackLeftItemClick(position);
                // The position click is reported even when the tab is already selected; only an
                // unselected tab triggers the fragment switch, the tab event and the refresh.
                if (!titleBeans.get(position).isIsselected()) {
                    for (int i = 0; i < titleBeans.size(); i++) {
                        if (i == position) {
                            titleBeans.get(i).setIsselected(true);
                            switchFragment(fragments.get(i),i);
                            trackTabEvents(i);
                        } else {
                            titleBeans.get(i).setIsselected(false);
                        }
                    }
                    leftAdapter.notifyDataSetChanged();
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(leftAdapter);
    }


    /**
     * 切换fragment
     */
    private void switchFragment(Fragment targetFragment, int index) {
        // Skips the transaction when the fragment is detached or its activity is finishing.
        if (null == getActivity() || getActivity().isFinishing()) {
            return;
        } else {
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            if (null == transaction) {
                return;
            }

            // A fragment not yet in the manager is added to the frame with its class name as tag;
            // later switches only toggle visibility, so each tab's fragment keeps its state.
            if (!targetFragment.isAdded()) {
                if (null != currentFragment) {
                    transaction.hide(currentFragment);
                }
                transaction.add(R.id.nFrameLayout, targetFragment, targetFragment.getClass().getName());
            } else {
                // Hiding the previous fragment rather than removing it keeps its views alive for
                // when the user returns.
                transaction.hide(currentFragment).show(targetFragment);
            }
            currentFragment = targetFragment;

            // Commits even after the activity's state is saved, because a network callback can
            // trigger this switch late.
            transaction.commitAllowingStateLoss();
        }
    }

    @Subscribe
    public void onEvents(ClassifyCountEvent countedTextHolder) {
        // The event's count value is used as a tab type code, not as an index.
        if (null == countedTextHolder) {
            return;
        }
         selectTabByType(countedTextHolder.getCount());

    }



    @Override
    public void onRetry() {
        // Rerunning loadTabs appends to titleBeans and fragments without clearing them first.
        loadTabs();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Passes false to the superclass whatever value is given.
        super.setUserVisibleHint(false);

    }

    private void trackLeftItemClick(int index){
        // Positions 0 to 8 each report a distinct event; any other position reports nothing.
        switch (index){
            case 0:
                UmengEventReporter.reportEvent(getActivity(), "C0814001");
            break;
            case 1:
                UmengEventReporter.reportEvent(getActivity(), "C0814002");
                break;
            case 2:
                UmengEventReporter.reportEvent(getActivity(), "C0814003");
                break;
            case 3:
                UmengEventReporter.reportEvent(getActivity(), "C0814004");
                break;
            case 4:
                UmengEventReporter.reportEvent(getActivity(), "C0814005");
                break;
            case 5:
                UmengEventReporter.reportEvent(getActivity(), "C0814006");
                break;
            case 6:
                UmengEventReporter.reportEvent(getActivity(), "C0814007");
                break;
            case 7:
                UmengEventReporter.reportEvent(getActivity(), "C0814008");
                break;
            case 8:
                UmengEventReporter.reportEvent(getActivity(), "C0814009");
                break;
        }
    }

    private void trackTabEvents(int index) {
        // leftTab is set before setupLeftList creates the click listener, so it is non-null here.
        List<ClassifyLeftTabBean.LeftBean> list = leftTab.getList();
        if (index >= list.size()) {
            return;
        }
        // TYPE_COMMON_TAB and unknown types fall through without reporting anything.
        switch (list.get(index).getType()) {
            case TYPE_SOFTWARE://软件课
                UmengEventReporter.reportEvent(getActivity(), "C0806001");
                break;
            case TYPE_DESIGN_COURSE://设计课
                UmengEventReporter.reportEvent(getActivity(), "C0807001");
                break;
            case TYPE_CAREER_OFFICE:
                UmengEventReporter.reportEvent(getActivity(), "C0808001");
                break;
            case TYPE_STUDENT_AREA://学员专区
                UmengEventReporter.reportEvent(getActivity(), "C0811001");
                break;
            case TYPE_CAREER_PATH://职业路径
                UmengEventReporter.reportEvent(getActivity(), "C0812001");
                break;
            case TYPE_READ_BOOK://读书会
                UmengEventReporter.reportEvent(getActivity(), "C0810001");
                break;
            case TYPE_ONLINE_SCHOOL://在线学校
                UmengEventReporter.reportEvent(getActivity(), "C0813001");
                break;
        }
    }


}
