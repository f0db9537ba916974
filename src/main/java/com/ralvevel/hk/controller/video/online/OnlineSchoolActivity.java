/*
 * Shows an online school screen that holds a vertical live course list and a tabbed pager of book
 * lists. initContent first fills the list with two copies of one fixed live entry, then reads JSON
 * cached under "read_book_mine_fragment_data" and builds one ReadBookFragmentByTag page per book
 * tag. initContent works on views looked up in initPresenters, so those fields must already be set
 * when it runs. No network request is made here, so the tabs reflect only what is already cached.
 */
package com.ralvevel.hk.controller.video.online;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.R;
import com.ralvevel.hk.adapter.TabListPageFragmentAdapter;
import com.ralvevel.hk.adapter.home.HomeHKLiveAdapter;
import com.ralvevel.hk.bean.LiveListBean;
import com.ralvevel.hk.bean.MainReadBookBean;
import com.ralvevel.hk.core.BaseActivity;
import com.ralvevel.hk.fragment.book.ReadBookFragmentByTag;
import com.ralvevel.hk.net.IntStateListener;
import com.ralvevel.hk.umeng.UmengEventReporter;
import com.ralvevel.hk.utils.PreferenceHelper;
import com.ralvevel.hk.widget.LoadingView;
import com.ralvevel.hk.widget.decoration.DividerItemDecoration;
import com.ralvevel.hk.widget.tab.FlycoTabLayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

public class OnlineSchoolActivity extends BaseActivity {

    // ========== Views ==========
    private RecyclerView liveRecyclerView;
    private LoadingView loadingView;
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;

    // ========== Data ==========
    private MainReadBookBean readBookBean;

    // ========== Adapters ==========
    private HomeHKLiveAdapter liveAdapter;
    /**
     * Reused by each setupTabs call and cleared before refilling, so pages from an earlier call
     * never pile up.
     */
    private List<Fragment> tabFragments = new ArrayList<>();
    private TabListPageFragmentAdapter pagerAdapter;

    /**
     * Returns null when nothing is cached or the JSON fails to parse, and setupTabs then builds no
     * tabs; on success the parsed bean is also stored in the readBookBean field.
     */
    private MainReadBookBean readCachedBookData() {
        String cached = PreferenceHelper.getInstance(getContext())
                .getString("read_book_mine_fragment_data", "");
        if (TextUtils.isEmpty(cached)) return null;

        Gson gson = new Gson();
        try {
            JsonElement json = new JsonParser().parse(cached);
            readBookBean = gson.fromJson(json, MainReadBookBean.class);
            return readBookBean;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private void setupTabs(MainReadBookBean readBookBean) {
        // no cached data yet: nothing to show
        if (readBookBean == null) return;
        ArrayList<String> tabTitles = new ArrayList<>();
        tabFragments.clear();

        // Tabs follow the cached tag order, with the tag text as title and the tag id for the
        // page. For example three tags give three titles and three fragments at matching
        // positions, and an empty list gives an adapter with no pages.
        List<MainReadBookBean.BookTagsBean> tags = readBookBean.getBookTags();
        for (int i = 0; i < tags.size(); i++) {
            MainReadBookBean.BookTagsBean tag = tags.get(i);
            tabTitles.add(tag.getTag());
            tabFragments.add(ReadBookFragmentByTag.newInstanceWithTag(tag.getId()));
        }

        pagerAdapter = new TabListPageFragmentAdapter(getSupportFragmentManager(), tabFragments, tabTitles);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);

        // The report event fires from onValueRemoved only; onValueAdded does nothing.
        tabLayout.setOnTabSelectListener(new IntStateListener() {
            @Override
            public void onValueAdded(int position) {
            }

            @Override
            public void onValueRemoved(int position) {
                UmengEventReporter.reportEvent(getContext(), "C3504001");
            }
        });
    }

    private void initLiveList() {
        liveAdapter = new HomeHKLiveAdapter(getContext());
        liveAdapter.setOnLiveItemClickListener(new HomeHKLiveAdapter.OnLiveItemClickListener() {
            @Override
            public void onLiveItemClick(LiveListBean.ListBean item) {
                // Tapping an entry opens the live room by the item's course id, not its own id.
                openLiveRoom(item.getCourse_id());
            }
        });
        // The divider colour follows night mode: the dark background colour at night, the light
        // one otherwise.
        int dividerColor = MyApplication.isNightMode() ? R.color.common_dark_bg : R.color.common_light_bg;
        liveRecyclerView.addItemDecoration(new DividerItemDecoration(
                getContext(), 1, dividerColor, 19));

        // The same object is added twice, so both rows show identical data and share one instance.
        LiveListBean.ListBean sampleLive = createSampleLive();
        liveAdapter.getItems().add(sampleLive);
        liveAdapter.getItems().add(sampleLive);

        LinearLayoutManager layoutManager = new LinearLayoutManager(
                getContext(), LinearLayoutManager.VERTICAL, false);
        liveRecyclerView.setLayoutManager(layoutManager);
        liveRecyclerView.setAdapter(liveAdapter);
    }

    /**
     * Every field is set from a constant, so each call returns an entry with the same id, course
     * id, times, price, teacher and enrol state.
     */
    public LiveListBean.ListBean createSampleLive() {
        LiveListBean.ListBean bean = new LiveListBean.ListBean();
        bean.setId("2237");
        bean.setCourse_id("369");
        bean.setVideo_id(51999);
        bean.setStart_live_at(1587623400);
        bean.setEnd_live_at(1587631159);
        bean.setLive_status(0);
        bean.setName("如何用C4D制作三维立体字");
        bean.setSurface_url("https://pic.media.example/live/cover/2020-04-16/23918679-BC4F-70CB-7BEE-43EE287BFF2D.jpg!/fw/700/format/webp");
        bean.setPrice("23.90");
        bean.setIs_charge(0);
        bean.setTeacher_id("1019");
        bean.setTeacher_avator("https://pic.media.example/image/000/000/010/57B419D7-DFD1-5DBA-E2D4-E0F364C22713.png");
        bean.setTeacher_name("DemoTeacher");
        bean.setStart_live_at_str("2020-04-23 (周四) 14：30");
        bean.setEnd_live_at_str("2020-04-23 (周四) 16：30");
        bean.setEnd_desc("直播已结束，可观看回放视频");
        bean.setIs_in_a_hour(0);
        bean.setIs_in_live_time(0);
        bean.setIsEnroll(1);

        return bean;
    }

    @Override
    protected boolean isLoginRequired() {
        return false;
    }

    @Override
    protected void initContent(Bundle bundle) {
        // The live list is set up before the tabs, and the tabs are built only from the cached
        // data.
        initLiveList();
        MainReadBookBean readBookBean = readCachedBookData();
        setupTabs(readBookBean);
    }

    @Override
    protected void initPresenters() {
        // ========== Setup Title ==========
        setTitle("星河网校");

        // ========== Find Views ==========
        liveRecyclerView = (RecyclerView) findViewById(R.id.mHKLiveRecyclerView);
        loadingView = (LoadingView) findViewById(R.id.color_loading_view);
        tabLayout = (SlidingTabLayout) findViewById(R.id.tab_layout_bottom_read_book);
        viewPager = (ViewPager) findViewById(R.id.viewpager_read_book);

        // ========== Setup Views ==========
        loadingView.notifyDataChanged(LoadingView.State.done);
    }

    @Override
    protected void initBeforeCreate() {
        // ========== Set Content View ==========
        setContentWithReadBook(R.layout.activity_online_school, true);
    }
}
