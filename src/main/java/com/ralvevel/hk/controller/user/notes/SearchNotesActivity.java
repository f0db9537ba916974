/*
 * Search screen with two tabs, note content and courses, each backed by a fragment that receives
 * the keyword. The keyword may come from the "keyword" extra, which also prefills the search box.
 * Pressing search validates the trimmed text and either pushes it into the existing fragments
 * through setKeyword or builds the tabs if they are missing. The text watcher shows the clear icon
 * while text exists, and every page switch reports an analytics event.
 */
package com.ralvevel.hk.controller.user.notes;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ralvevel.hk.R;
import com.ralvevel.hk.adapter.TabPageFragmentAdapter;
import com.ralvevel.hk.core.BaseActivity;
import com.ralvevel.hk.fragment.user.notes.SearchNotesCourseFragment;
import com.ralvevel.hk.fragment.user.notes.SearchNotesFragment;
import com.ralvevel.hk.umeng.UmengEventReporter;
import com.ralvevel.hk.utils.KeyboardUtils;
import com.ralvevel.hk.utils.view.SimpleTextWatcher;
import com.ralvevel.hk.utils.view.ToastUtils2;
import com.ralvevel.hk.widget.tab.FlycoTabLayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

public class SearchNotesActivity extends BaseActivity implements View.OnClickListener {

    private EditText searchEditText;
    private RelativeLayout backButton;
    private LinearLayout deleteIcon;
    private TextView searchButton;
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Titles for the two pages, in the same order as the fragments added in setupTabs.
     */
    private String[] tabTitles = new String[]{"笔记内容", "课程"};
    private List<Fragment> fragments = new ArrayList<>();
    private TabPageFragmentAdapter pagerAdapter;
    private SearchNotesFragment notesFragment;
    private SearchNotesCourseFragment courseFragment;
    private String keyword;

    /**
     * Rebuilds both fragments for the current keyword, which may be null when no extra was given.
     * The fragments list is reused, so on later calls the existing adapter is only notified; on
     * the first call the adapter is created and the tab layout is attached to the pager.
     */
    private void setupTabs() {
        fragments.clear();
        notesFragment = SearchNotesFragment.newInstance(keyword);
        courseFragment = SearchNotesCourseFragment.newInstance(keyword);
        fragments.add(notesFragment);
        fragments.add(courseFragment);

        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
            tabLayout.notifyDataSetChanged();
        } else {
            pagerAdapter = new TabPageFragmentAdapter(getSupportFragmentManager(),
                    fragments, tabTitles);

            viewPager.setAdapter(pagerAdapter);
            tabLayout.setViewPager(viewPager);
            tabLayout.notifyDataSetChanged();
        }
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        keyword = getIntent().getStringExtra("keyword");
        if (!TextUtils.isEmpty(keyword)) searchEditText.setText(keyword);
        // Delayed 50 ms so the search box's touch focus and transparent background are set after
        // the initial setup.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                searchEditText.setFocusableInTouchMode(true);
                searchEditText.setBackground(ContextCompat.getDrawable(getContext(), R.color.trans));
            }
        }, 50);
        // Called unconditionally, so both fragments exist once the screen is set up.
        setupTabs();
    }

    @Override
    protected void onLayoutReady() {
        super.onLayoutReady();
        deleteIcon.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        searchEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    searchEditText.performClick();
                    deleteIcon.setVisibility(View.VISIBLE);
                } else {
                    searchEditText.performClick();
                    // INVISIBLE keeps the icon's space, so the layout does not shift while typing.
                    deleteIcon.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @Override
    protected void initPresenters() {
        tabLayout = (SlidingTabLayout) findViewById(R.id.mTabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        backButton = (RelativeLayout) findTypedView(R.id.back_bt);
        searchEditText = (EditText) findViewById(R.id.mSearchEditText);
        deleteIcon = (LinearLayout) findTypedView(R.id.mDeleteIcon);
        searchButton = (TextView) findTypedView(R.id.mSureSearchBtn);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Fires on every page selection, whichever tab is chosen.
                UmengEventReporter.reportEvent(getContext(), "C4702001");
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_bt:
                onBackClick();
                break;
            case R.id.mSureSearchBtn:
                // Whitespace-only input is rejected with a toast and no search runs.
                if (TextUtils.isEmpty(searchEditText.getText().toString().trim())) {
                    ToastUtils2.showShortText(getContext(), "请输入要搜索的内容~");
                    return;
                }
                keyword = searchEditText.getText().toString().trim();
                // Existing fragments keep their state and only get the new keyword; setupTabs is a
                // fallback for when either one is missing.
                if (notesFragment != null && courseFragment != null) {
                    notesFragment.setKeyword(keyword);
                    courseFragment.setKeyword(keyword);
                } else setupTabs();
                KeyboardUtils.hideKeyboardFromEditText(this, searchEditText);
                break;
            case R.id.mDeleteIcon:
                // Clearing the text also hides the delete icon through the text watcher.
                searchEditText.setText("");
                break;
        }
    }


    @Override
    protected boolean isLoginRequired() {
        // Unlike the note editors, search is open to users who are not logged in.
        return false;
    }

    @Override
    protected void initBeforeCreate() {
        setContentWithReadBook(R.layout.activity_search_notes_layout, false);
    }

}
