/*
 * Holds the search-words screen data: a list of word entries with ids, a history list of plain
 * strings, and words that each carry a redirect package. initHistory is the one method with
 * behaviour; every other method only stores or returns a field as given.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

import java.util.ArrayList;
import java.util.List;

public class SearchWordsBean implements Serializable {
    private List<ListBean> list;
    private List<String> history;
    private List<SearchWordsBean.RedirectWordsList> redirect_words_list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public List<String> getHistory() {
        return history;
    }

    public void setHistory(List<String> history) {
        this.history = history;
    }

    public List<SearchWordsBean.RedirectWordsList> getRedirect_words_list() {
        return redirect_words_list;
    }

    public void setRedirect_words_list(List<SearchWordsBean.RedirectWordsList> redirect_words_list) {
        this.redirect_words_list = redirect_words_list;
    }

    /**
     * A word entry; id is an int and reads 0 until set.
     */
    public static class ListBean implements Serializable {
        private String words;
        private int id;

        public String getWords() {
            return words;
        }

        public void setWords(String words) {
            this.words = words;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }

    /**
     * Pairs a word with an H5HandleBean; redirect_package stays null when none was set.
     */
    public static class RedirectWordsList implements Serializable {
        private H5HandleBean redirect_package;
        private String word;

        public H5HandleBean getRedirect_package() {
            return redirect_package;
        }

        public void setRedirect_package(H5HandleBean redirect_package) {
            this.redirect_package = redirect_package;
        }

        public String getWord() {
            return word;
        }

        public void setWord(String word) {
            this.word = word;
        }
    }

    /**
     * Replaces history with a fresh empty ArrayList and drops any earlier list. Callers still
     * holding the old list keep it, while later getHistory calls return the new one.
     */
    public void initHistory() {
        history = new ArrayList<>();
    }
}
