/*
 * Runs the search screen. loadSearchWords fetches hot words, history and redirect words into the
 * shared searchWords field, then fills the hot-word grid and history tags. Each text change
 * requests suggestions, which showRecommendWords draws with the typed text highlighted. Typed
 * text, Enter, suggestions, hot words and history tags all end in startSearch. startSearch records
 * the word in the locally stored history and opens SearchDetailsActivity with request code 10001;
 * on return, onActivityResult reloads the words. searchModel is assigned only in loadSearchWords,
 * so clearHistory and loadRecommendWords need that method to have run first.
 */
package com.ralvevel.hk.controller.search;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.R;
import com.ralvevel.hk.adapter.superwrapper.SuperWrapperBuilder;
import com.ralvevel.hk.adapter.superwrapper.ItemConverter;
import com.ralvevel.hk.adapter.superwrapper.SuperRecyclerController;
import com.ralvevel.hk.bean.BusinessBean;
import com.ralvevel.hk.bean.H5HandleBean;
import com.ralvevel.hk.bean.SearchRecommendWordBean;
import com.ralvevel.hk.bean.SearchWordsBean;
import com.ralvevel.hk.core.BaseActivity;
import com.ralvevel.hk.model.impl.VideoApiImpl;
import com.ralvevel.hk.umeng.UmengEventReporter;
import com.ralvevel.hk.utils.PreferenceHelper;
import com.ralvevel.hk.utils.view.ActivityStack;
import com.ralvevel.hk.utils.view.SimpleTextWatcher;
import com.ralvevel.hk.utils.view.ToastUtils2;
import com.ralvevel.hk.utils.KeyboardUtils;
import com.ralvevel.hk.widget.flowLayout.FlowLayout;
import com.ralvevel.hk.widget.flowLayout.TagAdapter;
import com.ralvevel.hk.widget.flowLayout.TagFlowLayout;
import com.ralvevel.hk.widget.roundviwe.RoundTextView;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import app.colorutil.NightResourceMapper;

import api.DataCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

import org.liushui.textstyleplus.StyleBuilder;

/**
 * 搜索页面
 */

public class SearchActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Word used when the search box is empty: the last submitted or picked word, or the default
     * hint word passed in the intent.
     */
    private String keyword;
    private EditText searchEditText;
    private TextView sureSearchBtn;
    private LinearLayout deleteIconLayout;
    private LinearLayout searchHeader;
    private RelativeLayout clearHistoryLayout;
    private TagFlowLayout tagFlowLayout;
    private TagAdapter<String> tagAdapter;
    private RelativeLayout backLayout;
    /**
     * Replaced by a new instance on every loadSearchWords call; the clear-history and suggestion
     * requests reuse whichever instance is current.
     */
    private VideoApiImpl searchModel;

    /**
     * Null until the first suggestion response arrives, which is why the text watcher checks it
     * before clearing the list.
     */
    private SuperRecyclerController recommendAdapter;
    private RecyclerView associatedRecycler;
    private RecyclerView hotRecycler;
    /**
     * Latest server response, merged with the local history and hot list when logged out. Hot-word
     * clicks, tag clicks and redirect lookups all index into this object rather than into the
     * bound items.
     */
    private SearchWordsBean searchWords;

    @Override
    protected void initBeforeCreate() {
        setContentWithReadBook(R.layout.activity_search, false);
    }


    @Override
    protected boolean isLoginRequired() {
        return true;
    }


    /**
     * Builds a new two-column grid adapter on every call. A null response leaves the previous grid
     * as it was.
     */
    private void showHotWords(SearchWordsBean data) {
        if (data == null) return;
        List<SearchWordsBean.ListBean> lists = data.getList();
        new SuperWrapperBuilder(getContext())
                .setRecyclerView(hotRecycler)
                .setLayoutManager(new GridLayoutManager(getContext(), 2))
                .setItemLayoutId(R.layout.search_hot_word_recy_item)
                .addConverter("convert_commend", new ItemConverter() {
                    @Override
                    public void convert(ViewHolder holder, Object item, final int position) {
                        SearchWordsBean.ListBean data = (SearchWordsBean.ListBean) item;
                        //热榜
                        TextView mNum = holder.getView(R.id.mNum);
                        // Ranks are one-based, so position 0 shows "1".
                        mNum.setText(position + 1 + "");
                        TextView mLable = holder.getView(R.id.mLable);
                        mLable.setText(data.getWords());
                        // The first four ranks get their own badge colour with white text; rank 5
                        // and later share a neutral badge and the content text colour.
                        switch (position) {
                            case 0:
                                mNum.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.CFF3221));
                                mNum.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                                break;
                            case 1:
                                mNum.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.CFF7820));
                                mNum.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                                break;
                            case 2:
                                mNum.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.CFF8A00));
                                mNum.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                                break;
                            case 3:
                                mNum.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.CFFD305));
                                mNum.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                                break;
                            default:
                                mNum.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.CEFEFF6));
                                mNum.setTextColor(ContextCompat.getColor(getContext(), R.color.textContentColor));
                                break;
                        }
                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Looks the word up in searchWords by position instead of using
                                // the bound item, so the grid and searchWords must hold the same
                                // list. In loadSearchWords they are the same object.
                                if (searchWords != null && searchWords.getList() != null && searchWords.getList().get(position) != null) {
                                    UmengEventReporter.reportEvent(SearchActivity.this, "C1401001");
                                    searchKeyword(searchWords.getList().get(position).getWords());
                                }
                            }
                        });

                    }
                })
                .build()
                .setData(lists, true);


    }

    /**
     * Each response builds a fresh adapter for the suggestion list and keeps it in
     * recommendAdapter, so that emptying the search box can clear it.
     */
    private void showRecommendWords(final String keyword, SearchRecommendWordBean bean) {
        recommendAdapter = new SuperWrapperBuilder(getContext())
                .setRecyclerView(associatedRecycler)
                .setLayoutManager(new LinearLayoutManager(getContext()))
                .setItemLayoutId(R.layout.search_recommend_word_item)
                .addConverter("convert_commend", new ItemConverter() {
                    @Override
                    public void convert(ViewHolder holder, Object item, int position) {
                        final String s = (String) item;
                        TextView textView = holder.getView(R.id.mTextView);
                        StyleBuilder spannableBuilder = new StyleBuilder();
                        // There are three cases. If the suggestion contains the keyword but is not
                        // equal to it, every occurrence is bolded in the title colour. If it
                        // equals the keyword, it is shown in the title colour without bold.
                        // Otherwise it is shown in the plain content colour.
                        if (s.contains(keyword) && !s.equals(keyword)) {
                            // split matches the keyword as literal text and drops trailing
                            // empty pieces. For s "abcab" and keyword "ab" it gives ["", "c"], so
                            // the loop outputs "", ab, "c", and the final ab comes only from the
                            // endsWith check below.
                            String[] split = s.split(Pattern.quote(keyword));
                            boolean b = s.endsWith(keyword);
                            // An empty split happens when the suggestion is only repeats of the
                            // keyword. For example, "abab" with keyword "ab" splits to no pieces,
                            // so the whole string is bolded.
                            if (split.length <= 0) {
                                spannableBuilder.addTextStyle(s)
                                        .textColor(ContextCompat.getColor(getContext(), NightResourceMapper.mapTextColorToNight(R.color.textTitleColor)))
                                        .textStyle(Typeface.BOLD)
                                        .commit();
                            } else {
                                // Each piece except the last is followed by a bold keyword. For
                                // "xaby" with "ab", the split gives ["x","y"] and no trailing
                                // match, so the output is x, bold ab, y.
                                for (int i = 0; i < split.length; i++) {
                                    spannableBuilder.addTextStyle(split[i])
                                            .textColor(ContextCompat.getColor(getContext(), NightResourceMapper.mapTextColorToNight(R.color.textContentColor)))
                                            .commit();
                                    if (i == split.length - 1) {
                                        if (b) {
                                            spannableBuilder.addTextStyle(keyword)
                                                    .textColor(ContextCompat.getColor(getContext(), NightResourceMapper.mapTextColorToNight(R.color.textTitleColor)))
                                                    .textStyle(Typeface.BOLD)
                                                    .commit();
                                        }
                                    } else {
                                        spannableBuilder.addTextStyle(keyword)
                                                .textColor(ContextCompat.getColor(getContext(), NightResourceMapper.mapTextColorToNight(R.color.textTitleColor)))
                                                .textStyle(Typeface.BOLD)
                                                .commit();
                                    }

                                }
                            }

                        } else {
                            if (s.equals(keyword)) {
                                spannableBuilder.addTextStyle(s)
                                        .textColor(ContextCompat.getColor(getContext(), NightResourceMapper.mapTextColorToNight(R.color.textTitleColor)))
                                        .commit();
                            } else {
                                spannableBuilder.addTextStyle(s)
                                        .textColor(ContextCompat.getColor(getContext(), NightResourceMapper.mapTextColorToNight(R.color.textContentColor)))
                                        .commit();
                            }
                        }
                        spannableBuilder.show(textView);
                        // Putting the chosen word into the box fires the text watcher, which
                        // requests suggestions for that word as well.
                        textView.setOnClickListener(new View.OnClickListener() { // 联想词组点击事件
                            @Override
                            public void onClick(View v) {
                                UmengEventReporter.reportEvent(getContext(), "C1401003");
                                SearchActivity.this.keyword = s;
                                searchEditText.setText(SearchActivity.this.keyword);
                                startSearch(s);
                                searchEditText.setSelection(s.length());

                            }
                        });
                    }
                })
                .build();
        recommendAdapter.setData(bean.getLists(), true);
    }


    /**
     * Returns the history bean stored in preferences. When nothing is stored, it also hides the
     * history header as a side effect, which addToHistory triggers too.
     */
    private SearchWordsBean loadHistory() {
        String json = PreferenceHelper.getInstance(this).getString("search_hoitory_data_2", "");
        if (TextUtils.isEmpty(json)) {
            searchHeader.setVisibility(View.GONE);
            return null;
        }
        JsonElement parse = new JsonParser().parse(json);
        Gson gson = new Gson();
        SearchWordsBean searchWordsBean = gson.fromJson(parse, SearchWordsBean.class);
        return searchWordsBean;
    }


    /**
     * The soft keyboard is hidden through the focused view's window token; with no focused view
     * nothing happens.
     */
    private void hideKeyboard() {
        View currentFocus = this.getCurrentFocus();
        if (currentFocus == null) return;
        ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE)).
                hideSoftInputFromWindow(currentFocus.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
    }


    /**
     * Persists the whole bean as JSON, hot list included, not only the history entries.
     */
    private void saveHistoryData(SearchWordsBean searchHistoryBean) {
        Gson gson = new Gson();
        String json = gson.toJson(searchHistoryBean);
        PreferenceHelper.getInstance(this).putString("search_hoitory_data_2", json);
    }

    /**
     * Keeps an empty history from overwriting what is already stored.
     */
    private void saveHistoryIfNotEmpty() {
        if (searchWords != null && searchWords.getHistory() != null && searchWords.getHistory().size() > 0)
            saveHistoryData(searchWords);
    }

    /**
     * Builds the new history from the stored copy, not from searchWords. The word moves to the
     * front, and the list is capped at ten entries.
     */
    private void addToHistory(String keyword) {
        SearchWordsBean searchWordsBean = loadHistory();
        //原来为null
        if (searchWordsBean == null) {
            searchWordsBean = new SearchWordsBean();
            searchWordsBean.initHistory();
            searchWordsBean.getHistory().add(keyword);
        } else if (searchWordsBean.getHistory() == null) {  //原来为数据空或者数据出错
            searchWordsBean.initHistory();
            ArrayList<String> strings = new ArrayList<>();
            searchWordsBean.getHistory().addAll(strings);
        }
        //原来不为null 那么直接插入元素到集合
        List<String> history = searchWordsBean.getHistory();
        // remove(i) shifts later items down one place, so an item directly after a removed match
        // is not examined in this pass.
        for (int i = 0; i < history.size(); i++) {
            if (keyword.equals(history.get(i)))
                history.remove(i);
        }
        // Only one item is added, so one removal is enough to restore the cap. For example, 10
        // stored words plus a new one gives 11, and the oldest at index 10 is dropped.
        history.add(0, keyword);
        if (history.size() > 10) {
            history.remove(history.size() - 1);
        }
        saveHistoryData(searchWordsBean);
    }

    /**
     * Typed text takes priority. An empty box falls back to keyword, which may be the default hint
     * word. If both are empty, a toast asks for input.
     */
    private void submitSearch() {
        String s = searchEditText.getText().toString();
        if (!TextUtils.isEmpty(s)) {
            keyword = s;
            startSearch(s);
        } else {
            if (TextUtils.isEmpty(keyword)) {
                ToastUtils2.showShortText(SearchActivity.this, "请输入搜索内容");
            } else
                startSearch(keyword);
        }
    }

    /**
     * setText fires the text watcher before the search starts; the cursor is then moved to the end
     * of the word.
     */
    private void setKeywordAndSearch(String word) {
        keyword = word;
        searchEditText.setText(keyword);
        startSearch(keyword);
        searchEditText.setSelection(keyword.length());
        hideKeyboard();
    }


    private void showHistoryOrHide(SearchWordsBean data) {
        if (data != null && data.getHistory() != null && data.getHistory().size() > 0) {
            showHistoryTags(data);
        } else {
            searchHeader.setVisibility(View.GONE);
        }
    }

    /**
     * All search paths end here. The word is added to stored history before the details screen
     * opens, and request code 10001 is matched in onActivityResult.
     */
    public void startSearch(String keyword) { // 执行搜索
        hideKeyboard();
        addToHistory(keyword);
        Intent intent = new Intent(SearchActivity.this, SearchDetailsActivity.class);
        intent.putExtra("search_keyword", keyword);
        // Each findRedirectBean call builds a new bean, so the one attached is from the second
        // call. The match is an exact string comparison.
        if (findRedirectBean(keyword) != null) {
            intent.putExtra("match_key_word", findRedirectBean(keyword));
        }
        // The caller's search source, if any, is passed on unchanged to the details screen.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("search_source"))) {
            intent.putExtra("search_source", getIntent().getStringExtra("search_source"));
        }

        startActivityForResult(intent, 10001);
    }

    // 初始化数据
    @Override
    protected void initContent(Bundle savedInstanceState) {
        ActivityStack.clear();
        ActivityStack.push(this);
        loadSearchWords();
        searchEditText.setFocusable(true);
        searchEditText.setFocusableInTouchMode(true);
        searchEditText.requestFocus();
        searchEditText.performClick();

        KeyboardUtils.showKeyboardForEditText(this, searchEditText);
        // The keyboard is requested immediately and again after 200 ms. The timer cancels itself
        // after its single run, which ends its thread.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                KeyboardUtils.showKeyboardForEditText(SearchActivity.this, searchEditText);
                timer.cancel();
            }
        }, 200);
        // The default word becomes both the hint and keyword, so submitting an empty box searches
        // for it.
        String keyword = getIntent().getStringExtra("default_search_keywords");
        if (!TextUtils.isEmpty(keyword)) {
            searchEditText.setHint(keyword);
            this.keyword = keyword;
        }
    }

    @Override
    protected void onLayoutReady() {
        sureSearchBtn.setOnClickListener(this);
        deleteIconLayout.setOnClickListener(this);
        clearHistoryLayout.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        searchEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every non-empty change shows the suggestion list and the clear icon and sends a
                // new suggestion request. Emptying the box hides both and clears the list data.
                if (!TextUtils.isEmpty(s)) {
                    associatedRecycler.setVisibility(View.VISIBLE);
                    deleteIconLayout.setVisibility(View.VISIBLE);
                    loadRecommendWords(s.toString());

                } else {
                    deleteIconLayout.setVisibility(View.GONE);
                    associatedRecycler.setVisibility(View.GONE);
                    List<String> list = new ArrayList<>();
                    if (recommendAdapter != null)
                        recommendAdapter.setData(list, true);
                }
            }
        });

        searchEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down half of Enter submits, so one press searches once. Returning
                // false lets the EditText still handle the key.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    submitSearch();
                }
                return false;
            }
        });
        tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                UmengEventReporter.reportEvent(getContext(), "C1401002");
                // Tags index into searchWords' history. When logged out, loadSearchWords sets that
                // history to the same list the tags were built from. The size check guards the
                // position.
                if (searchWords != null && searchWords.getHistory() != null && searchWords.getHistory().size() > 0 && searchWords.getHistory().size() > position)
                    searchKeyword(searchWords.getHistory().get(position));
                return true;
            }
        });
    }

    @Override
    protected void initPresenters() {
        // Every other method reads these view fields, so they rely on this binding having run.
        searchEditText = (EditText) findViewById(R.id.mSearchEditText);
        sureSearchBtn = (TextView) findViewById(R.id.mSureSearchBtn);
        deleteIconLayout = (LinearLayout) findViewById(R.id.mDeleteIcon);
        searchHeader = (LinearLayout) findViewById(R.id.mSearchHeader);
        clearHistoryLayout = findTypedView(R.id.mClearSearcHistory);
        tagFlowLayout = findTypedView(R.id.mTagFlowLayout);
        backLayout = findTypedView(R.id.back_bt);
        associatedRecycler = findTypedView(R.id.mAssociatedSearchTermsRec);
        hotRecycler = findTypedView(R.id.mHotRecyclerView);
    }

    /**
     * 查找跳转关键字，如找到返回对应链接
     *
     * @param key 用户输入关键字
     * @return 跳转关键字，未找到或未设置返回null
     */
    public H5HandleBean findRedirectBean(String key) {
        // Returns null when no redirect words are loaded or none matches the key exactly. The
        // first exact match wins.
        if (searchWords == null || searchWords.getRedirect_words_list() == null || searchWords.getRedirect_words_list().size() <= 0)
            return null;
        List<SearchWordsBean.RedirectWordsList> redirect_words_list = searchWords.getRedirect_words_list();
        H5HandleBean h5PackageBean = null;
        for (int i = 0; i < redirect_words_list.size(); i++) {
            SearchWordsBean.RedirectWordsList redirectWordsList = redirect_words_list.get(i);
            if (key.equals(redirectWordsList.getWord())) {
                // Serialising the redirect package and parsing it back gives a separate
                // H5HandleBean, so the entry appended below does not change searchWords' data.
                h5PackageBean = new Gson().fromJson(new Gson().toJson(redirectWordsList.getRedirect_package()), H5HandleBean.class);
                break;
            }
        }
        if (h5PackageBean != null) {
            // Appends a from_search parameter whose value is the searched word.
            H5HandleBean.ListBean bean = new H5HandleBean.ListBean();
            bean.setParameter_name("from_search");
            bean.setValue(key);
            h5PackageBean.getList().add(bean);
        }
        return h5PackageBean;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Words are reloaded after any result. The keyboard is shown again only when the details
        // screen returns RESULT_OK for request 10001.
        loadSearchWords();
        if (requestCode == 10001 && resultCode == RESULT_OK) {
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                public void run() {
                    KeyboardUtils.showKeyboardForEditText(SearchActivity.this, searchEditText);
                    timer.cancel();
                }
            }, 200);

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mSureSearchBtn:
                submitSearch();
                break;
            case R.id.mDeleteIcon:
                // Clearing the text fires the watcher, which hides the suggestions and the clear
                // icon.
                keyword = "";
                searchEditText.setText("");
                break;
            case R.id.mClearSearcHistory:
                hideKeyboard();
                // The stored history is emptied right away, while the header and tags are hidden
                // only when the remote call succeeds.
                clearHistory();
                PreferenceHelper.getInstance(this).putString("search_hoitory_data_2", "");
                break;
            case R.id.back_bt:
               this.finish();
                break;
        }
    }


    /**
     * A new API instance is created and stored in searchModel on each call. Errors are ignored, so
     * the previous state stays in place.
     */
    public void loadSearchWords() {
        searchModel = new VideoApiImpl(this);
        searchModel.getSearchWords(new DataCallback<SearchWordsBean>() {
            @Override
            public void onSuccess(SearchWordsBean data) {
                searchWords = data;
                // When logged out, the locally stored history, and its saved hot list if present,
                // replace those in the server response. When logged in, the server's history is
                // shown as received.
                if (!MyApplication.getInstance().isLoggedIn()) {
                    SearchWordsBean histData = loadHistory();
                    if (histData != null && histData.getHistory() != null && histData.getHistory().size() > 0) {

                        searchHeader.setVisibility(View.VISIBLE);
                        if (histData.getList() != null)
                            searchWords.setList(histData.getList());
                        if (histData.getHistory() != null)
                            searchWords.setHistory(histData.getHistory());
                        showHistoryTags(histData);
                    }
                } else {
                    showHistoryOrHide(data);
                }
                // Hot words come from data, which is the same object as searchWords, so any local
                // hot list merged above is what gets shown.
                showHotWords(data);
            }

            @Override
            public void onError(int errorCode, String msg) {

            }
        });
    }

    /**
     * 搜索关键词
     *
     * @param keyword 要搜索的关键词
     */
    public void searchKeyword(String keyword) {
        // Null or empty words are ignored.
        if (TextUtils.isEmpty(keyword))
            return;
        setKeywordAndSearch(keyword);
    }

    /**
     * Rebuilds the tag adapter over the given history list, then persists searchWords, not
     * histData, when its history is non-empty.
     */
    protected void showHistoryTags(SearchWordsBean histData) {
        searchHeader.setVisibility(View.VISIBLE);
        tagFlowLayout.setVisibility(View.VISIBLE);
        final LayoutInflater d = LayoutInflater.from(this);
        tagAdapter = new TagAdapter<String>(histData.getHistory()) {
            @Override
            public View getView(FlowLayout parent, int position, String o) {
                // Inflating with the flow layout as parent but without attaching lets the layout
                // params apply while the adapter controls placement.
                RoundTextView tv = (RoundTextView) d.inflate(R.layout.item_search_tag_layout, tagFlowLayout, false);
                tv.setText(o);
                return tv;
            }
        };
        tagFlowLayout.setAdapter(tagAdapter);

        saveHistoryIfNotEmpty();
    }

    private void clearHistory() {
        // The views are hidden only when the request succeeds; errors are ignored.
        searchModel.getBusinessAll(new DataCallback<BusinessBean>() {
            @Override
            public void onSuccess(BusinessBean data) {
                searchHeader.setVisibility(View.GONE);
                tagFlowLayout.setVisibility(View.GONE);
            }

            @Override
            public void onError(int errorCode, String msg) {

            }
        });
    }


    /*联想词*/
    private void loadRecommendWords(final String keyword) {
        // The requested text is captured, so each response is highlighted against the text it was
        // fetched for.
        searchModel.getSearchRecommendWord(keyword, new DataCallback<SearchRecommendWordBean>() {
            @Override
            public void onError(int errorCode, String msg) {

            }

            @Override
            public void onSuccess(SearchRecommendWordBean data) {
                showRecommendWords(keyword, data);
            }

        });
    }


}
