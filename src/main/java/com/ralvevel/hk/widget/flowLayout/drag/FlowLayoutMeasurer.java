package com.ralvevel.hk.widget.flowLayout.drag;

import android.graphics.Rect;
import android.text.TextPaint;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits tags into flow-layout lines by measured text width. Keys of the returned SparseArray are
 * line numbers, and items keep their input order within a line. An empty list gives an empty
 * array.
 */
public class FlowLayoutMeasurer {

    /**
     * 将 { items } 根据父宽度、左右间距和边距
     * 划分流式布局 vArray
     *
     * @param items        标签数组 attr1  width
     * @param parentWidth  父布局宽度 attr2
     * @param itemTextSize 标签字号大小 attr3
     * @param horizontalSpace 标签左右间距  attr4
     * @param spaceExtra   标签边距 左边距  + 右边距 attr5
     * @return 流式布局 vArray
     */
    public static SparseArray<ArrayList<FlowItem>> groupIntoLines(List<FlowItem> items, int parentWidth,
                                                                  int itemTextSize, int horizontalSpace,
                                                                  int spaceExtra) {

        SparseArray<ArrayList<FlowItem>> lineItemListGroup = new SparseArray<>();

        int line = 0;
        int itemLeft = 0;
        ArrayList<FlowItem> lineItemList = null;
        // A fresh paint with only the text size set, so widths depend on itemTextSize and the
        // default typeface.
        TextPaint textPaint = new TextPaint();
        textPaint.setTextSize(itemTextSize);
        for (int index = 0; index < items.size(); index++) {
            FlowItem item = items.get(index);//排列列表
            // Width is text width plus both margins, cut to int. For example, 40.7 px of text with
            // spaceExtra 20 gives 60.
            int itemWidth = (int) (textPaint.measureText(item.text) + spaceExtra);//标签宽度
            //如果是一行开始  不用加左间隔 否则加上左间隔   得到行宽

            if (itemLeft == 0) itemLeft += itemWidth;
            else itemLeft += itemWidth + horizontalSpace;
            if (itemLeft > parentWidth) {//如果行宽比父宽度大索引切换行
                line++;
                // A new line starts with no left spacing, so its width is just this item.
                itemLeft = 0;
                itemLeft += itemWidth;//新行的行宽
            }
            // Lists are created lazily, only for lines that receive an item.
            lineItemList = lineItemListGroup.get(line);
            if (lineItemList == null) {
                lineItemList = new ArrayList<FlowItem>();
                lineItemListGroup.put(line, lineItemList);
            }

            lineItemList.add(items.get(index));
        }

        return lineItemListGroup;
    }

    /**
     * 划分流式布局，并计算每个标签的位置
     *
     * @param items           标签数组 attr1 width
     * @param parentTop       流式布局 左上角  y 坐标  attr2
     * @param parentWidth     父布局宽度  attr3
     * @param itemTextSize    标签字号大小 attr4
     * @param itemH           标签高度 attr5
     * @param itemHSpace      标签左右间距  attr6
     * @param itemVSpace      标签上下间距  attr7
     * @param itemVSpaceExtra 标签边距 左边距  + 右边距 attr8
     * @param listener        每个标签放置后的回调，可为 null
     * @return 流式布局 vArray
     */
    public static SparseArray<ArrayList<FlowItem>> placeItems(List<FlowItem> items, int parentTop, int parentWidth,
                                                              int itemTextSize, int itemH, int itemHSpace, int itemVSpace, int itemVSpaceExtra, OnItemPlacedListener listener) {

        // Same line breaking as groupIntoLines, but it also writes each item's bounds in place.
        SparseArray<ArrayList<FlowItem>> lineItemListGroup = new SparseArray<>();
        FlowItem item;
        Rect rect;
        ArrayList<FlowItem> lineItemList;
        TextPaint textPaint = new TextPaint();
        textPaint.setTextSize(itemTextSize);

        int line = 0, itemLeft = 0;
        for (int i = 0; i < items.size(); i++) {
            item = items.get(i);
            int itemWidth = (int) (textPaint.measureText(items.get(i).text) + itemVSpaceExtra);
            if (itemLeft == 0) itemLeft += itemWidth;
            else itemLeft += itemWidth + itemHSpace;
            if (itemLeft > parentWidth) {
                line++;
                itemLeft = 0;
                itemLeft += itemWidth;
            }
            rect = item.bounds;
            // itemLeft is the right edge of this item, so left is that edge minus its width.
            rect.left = itemLeft - itemWidth;
            rect.top = (itemH + itemVSpace) * line + parentTop;
            rect.right = itemLeft;
            rect.bottom = rect.top + itemH;
            lineItemList = lineItemListGroup.get(line);
            if (lineItemList == null) {
                lineItemList = new ArrayList<FlowItem>();
                lineItemListGroup.put(line, lineItemList);
            }

            lineItemList.add(items.get(i));
            // Called once per item, in input order, after bounds are set and the item is added to
            // its line.
            if (listener != null) {
                listener.onItemPlaced(i, item);
            }
        }

        return lineItemListGroup;
    }

    public interface OnItemPlacedListener {
        void onItemPlaced(int index, FlowItem item);
    }
}
