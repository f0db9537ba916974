/*
 * Draws a chapter header row of the catalogue tree and reacts when the tree framework toggles it.
 * onBind passes the chapter bean and adapter position to bindGroup, which sets the title according
 * to titleStyle and resets the arrow icon. onExpand and onCollapse turn the arrow, record the new
 * state, and open or close the chapter's rows through helpers inherited from SuperViewHolder.
 */
package com.ralvevel.hk.supportmodel.copy;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.VideoCatalogueBean;
import com.ralvevel.hk.utils.view.ChapterNumbers;
import com.ralvevel.hk.framework.Logger;

public class GrandHolder extends SuperViewHolder<CatalogueGroup> {
    private int titleStyle;
    private TextView titleView;
    private ImageView arrowView;
    private Context context;

    public GrandHolder(View itemView, int titleStyle, Context context) {
        super(itemView);
        this.context = context;
        titleView = (TextView) itemView.findViewById(R.id.mTitel);
        arrowView = (ImageView) itemView.findViewById(R.id.mArrow);
        this.titleStyle = titleStyle;
    }

    @Override
    public void onBind(TreeNode<CatalogueGroup> treeNode, int positionInAdapter, int expandedStatusChangedMask, int updateChildType) {
        bindGroup(treeNode.getItem().catalogue, positionInAdapter);
    }

    /**
     * The collapse and expand callbacks differ only in the flag they pass and in which child
     * helper they call.
     */
    @Override
    public void onCollapse(TreeNode treeNode, int positionInAdapter) {
        Logger.log("GrandHolder:onItemCollsing", positionInAdapter);
        rotateArrow(arrowView, false);
        updateExpanded(false);
        collapseChildren();
    }

    @Override
    public void onExpand(TreeNode treeNode, int positionInAdapter) {
        Logger.log("GrandHolder:onItemExpand", positionInAdapter);
        rotateArrow(arrowView, true);
        updateExpanded(true);
        expandChildren();
    }

    /**
     * titleStyle 1 shows the bare title. Any other value prefixes an ordinal taken from
     * ChapterNumbers.numbers by chapter index (the position SuperAdapter passes), so chapter 0 uses numbers[0].
     */
    public void bindGroup(VideoCatalogueBean.CatalogueBean catalogueBean, int positionInAdapter) {
        if (titleStyle == 1) {
            titleView.setText(catalogueBean.getTitle());
        } else {
            // positionInAdapter must fall within ChapterNumbers.numbers; a position past its end
            // throws ArrayIndexOutOfBoundsException.
            titleView.setText("第" + ChapterNumbers.numbers[positionInAdapter] + "章 " + catalogueBean.getTitle());
        }
        // Every bind sets the same down icon whatever the expanded state; only rotateArrow in the
        // toggle callbacks changes its direction.
        arrowView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_common_down_icon_white));
    }
}
