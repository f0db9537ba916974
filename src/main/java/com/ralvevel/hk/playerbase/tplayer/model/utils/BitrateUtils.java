package com.ralvevel.hk.playerbase.tplayer.model.utils;

import com.tencent.rtmp.TXBitrateItem;

import java.util.List;

import videomodel.BitrateOption;

/**
 * Turns the player's bitrate streams into definitions: by the protocol's list (same width and
 * bitrate, else by the stream's own index), or by position (流畅, 标清, 高清, 超清, then 2K, 4K, 8K).
 */
public class BitrateUtils {

    private static final String[] TITLES = {"流畅", "标清", "高清", "超清", "2K", "4K", "8K"};

    public static BitrateOption fromIndex(TXBitrateItem item, int index) {
        BitrateOption option = new BitrateOption();
        option.index = item.index;
        option.bitrate = item.bitrate;
        option.width = item.width;
        option.title = index < TITLES.length ? TITLES[index] : "";
        return option;
    }

    public static BitrateOption findMatching(TXBitrateItem item, List<BitrateOption> options) {
        for (BitrateOption o : options) {
            if (o.width == item.width && o.bitrate == item.bitrate) {
                BitrateOption option = new BitrateOption();
                option.index = item.index;
                option.bitrate = item.bitrate;
                option.width = item.width;
                option.title = o.title;
                return option;
            }
        }
        return fromIndex(item, item.index);
    }
}
