/*
 * Shows one lottery prize cell: an icon, a label, a top count and two rounded backgrounds whose
 * colors mark whether the cell is selected. In the three-argument constructor, XML attributes seed
 * the icon, label and selection flag, and init then inflates the layout, binds the child views and
 * applies those values. After that, each setter changes a single part. The flag is kept in a
 * field, so getIsSelected reports what setIsSelected last applied.
 */
package com.ralvevel.hk.widget.sign;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ralvevel.hk.R;
import com.ralvevel.hk.widget.roundviwe.RoundLinearLayout;
import com.ralvevel.hk.widget.roundviwe.RoundTextView;
import com.ralvevel.hk.widget.roundviwe.RoundViewDelegate;

public class LotteryItemView extends RelativeLayout {
    private String auto = "http://schemas.android.com/apk/res-auto";
    private RoundTextView mLotteryStrokeView;
    private ImageView mLotteryImageIcon;
    private RoundLinearLayout mContentBackground;
    private TextView mLotteryTextLable;
    private TextView mTopHuKeBi;
    private int lottery_image;
    private String lottery_lable;
    private Context context;
    private boolean lottery_is_selected;

    public LotteryItemView(Context context) {
        super(context);
        init(context);
    }

    public LotteryItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LotteryItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Custom attributes are read by namespace URI from the raw attribute set. Without
        // lottery_image the small coin drawable is used, and lottery_is_selected defaults to true,
        // so a cell declared in XML starts highlighted unless told otherwise.
        lottery_image = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res-auto", "lottery_image", R.drawable.hukebi_small);
        lottery_lable = attrs.getAttributeValue(auto, "lottery_lable");
        lottery_is_selected = attrs.getAttributeBooleanValue(auto, "lottery_is_selected", true);
        // These fields must be filled before init, which reads them. The one-argument constructor
        // skips them, leaving 0, null and false, so such a cell starts unselected.
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.lottery_tiem_layout, this);
        mLotteryStrokeView = findViewById(R.id.mLotteryStrokeView);
        mLotteryImageIcon = findViewById(R.id.mLotteryImageIcon);
        mLotteryTextLable = findViewById(R.id.mLotteryTextLable);
        mLotteryImageIcon.setImageResource(lottery_image);
        mLotteryTextLable.setText(lottery_lable);
        mContentBackground = findViewById(R.id.mContentBackground);
        mTopHuKeBi = findViewById(R.id.mTopHuKeBi);
        // Applying the stored flag here makes the initial colors agree with getIsSelected.
        setIsSelected(lottery_is_selected);
    }

    public boolean getIsSelected() {
        return lottery_is_selected;
    }

    /**
     * Selected recolors the stroke and content backgrounds with CFFB378 and CFFF894; unselected
     * uses CFFE6D6 and white. Colors go through each view's RoundViewDelegate.
     */
    public void setIsSelected(boolean isSelected) {
        lottery_is_selected = isSelected;
        RoundViewDelegate Stokedelegate = mLotteryStrokeView.getDelegate();
        RoundViewDelegate ContentBackgrounddelegate = mContentBackground.getDelegate();
        if (isSelected) {
            Stokedelegate.setBackgroundColor(ContextCompat.getColor(context, R.color.CFFB378));
            ContentBackgrounddelegate.setBackgroundColor(ContextCompat.getColor(context, R.color.CFFF894));
        } else {
            Stokedelegate.setBackgroundColor(ContextCompat.getColor(context, R.color.CFFE6D6));
            ContentBackgrounddelegate.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        }
    }

    public void setLotteryLable(String str) {
        // A null or empty label is ignored, so the previous label stays.
        if (TextUtils.isEmpty(str)) {
            return;
        }
        mLotteryTextLable.setText("" + str);
    }

    public void setLotteryIcon(boolean isIcon) {
        // True picks the VIP drawable and false the money drawable; LotteryView passes true when a
        // reward has zero gold.
        mLotteryImageIcon.setImageResource(isIcon ? R.drawable.ic_draw_vip_v2_1 : R.drawable.ic_drawmoney_v2_1);
    }

    public void setTopHuKeBi(int num) {
        // Zero or negative counts are ignored and leave the old text.
        if (num <= 0) return;
        mTopHuKeBi.setText("" + num);
    }

    public void setTopHuKeBiVisibility(boolean isGone) {
        // The flag means hide: true sets GONE, false sets VISIBLE.
        mTopHuKeBi.setVisibility(isGone ? View.GONE : View.VISIBLE);
    }
}
