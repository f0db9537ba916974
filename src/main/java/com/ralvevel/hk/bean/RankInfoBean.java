/*
 * Holds rank and rankPcent, both as strings, so a percent keeps whatever text form it was set
 * with.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

public class RankInfoBean implements Serializable {
    private String rank;
    private String rankPcent;

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getRankPcent() {
        return rankPcent;
    }

    public void setRankPcent(String rankPcent) {
        this.rankPcent = rankPcent;
    }
}
