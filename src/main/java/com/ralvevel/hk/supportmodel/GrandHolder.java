/*
 * Binds a top-level chapter row with a title and an expand arrow. Expanding or collapsing it
 * rotates the arrow, records the new state and shows or hides the child rows through
 * SuperViewHolder helpers. Level 1 shows the bare title; other levels prefix a chapter numeral
 * chosen by position.
 */
package com.ralvevel.hk.supportmodel;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.VideoCatalogueBean;
import com.ralvevel.hk.supportmodel.copy.SuperViewHolder;
import com.ralvevel.hk.supportmodel.copy.TreeNode;
import com.ralvevel.hk.utils.view.ChapterNumbers;

import app.colorutil.NightResourceMapper;
import com.ralvevel.hk.framework.Logger;

public  class GrandHolder extends SuperViewHolder<CatalogueNode> {

    private Context context;
    private ImageView arrowView;
    private TextView titleView;
    /**
     * Fixed at construction; it selects between the plain title and the numbered chapter title.
     */
    private int level;
    public GrandHolder(View view, int level, Context context) {
        super(view);
        this.context = context;
        titleView = (TextView) view.findViewById(R.id.mTitel);
        arrowView = (ImageView) view.findViewById(R.id.mArrow);
        this.level=level;
    }

    @Override
    public void onBind(TreeNode<CatalogueNode> wrapper, int childPos,int parentPos,int grandPos) {
        final VideoCatalogueBean.CatalogueBean catalogue = wrapper.getItem().catalogue;
        // childPos is passed on as the position used to pick the chapter numeral.
        bindCatalogue(catalogue,childPos);
    }


    @Override
    public void onCollapse(TreeNode wrapper, int position) {
        Logger.log("GrandHolder:onItemCollsing", position);
        // The arrow is rotated and the state recorded before the children are shown or hidden.
        rotateArrow(arrowView,false);
        updateExpanded(false);
        collapseChildren();


    }

    @Override
    public void onExpand(TreeNode wrapper, int position) {
        Logger.log("GrandHolder:onItemExpand", position);
        rotateArrow(arrowView,true);
        updateExpanded(true);
        expandChildren();

    }

    public void bindCatalogue(VideoCatalogueBean.CatalogueBean catalogueBean,int parentPos){
        if (level==1){
            titleView.setText(catalogueBean.getTitle());
        }else {
            // Example: position 2 gives "第" + ChapterNumbers.numerals[2] + "章 " + title; a
            // position past the end of numerals throws ArrayIndexOutOfBoundsException.
            titleView.setText("第" + ChapterNumbers.numerals[parentPos] + "章 " + catalogueBean.getTitle());
        }
        // The down arrow, mapped to its night variant, is reset on every bind.
        arrowView.setImageDrawable(ContextCompat.getDrawable(context, NightResourceMapper.mapIconToNight(R.drawable.ic_common_down_icon_dark)));

    }



}
