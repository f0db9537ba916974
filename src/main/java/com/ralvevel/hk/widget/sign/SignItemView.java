/*
 * Draws one day of the grid: a circle, a gold label or a gift image, a date and a line on each
 * side. setIsLottery picks between the gold label and the gift. setIsSignIn recolors every part
 * for the signed or unsigned state, and the line setters hide either side at the ends of a row.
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
import com.ralvevel.hk.widget.roundviwe.RoundTextView;
import com.ralvevel.hk.widget.roundviwe.RoundViewDelegate;

import app.colorutil.NightResourceMapper;

public class SignItemView extends RelativeLayout {
    private Context mContext;
    private RoundTextView mCircle,mGlodText;
    private ImageView mAwardImage;
    private TextView mData;
    private View mLeftLine,mRightLine;
    public SignItemView(Context context) {
        super(context);
        init(context);
    }

    public SignItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SignItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
    private void init(Context context) {
        mContext = context;
        View convertView = LayoutInflater.from(context).inflate(R.layout.sign_item_view, this);
        mGlodText = convertView.findViewById(R.id.mGlodText);
        mCircle = convertView.findViewById(R.id.mCircle);
        mLeftLine = convertView.findViewById(R.id.mLeftLine);
        mRightLine = convertView.findViewById(R.id.mRightLine);
        mAwardImage = convertView.findViewById(R.id.mAwardImage);
        mData = convertView.findViewById(R.id.mData);
    }

    public void setData(String data) {
        // Null or empty dates keep the previous text.
        if (TextUtils.isEmpty(data)) return;
        mData.setText(data);
    }

    public void setIsLottery(boolean isLottery) {
        // Exactly one of the gold label and the gift image is visible.
        mGlodText.setVisibility(isLottery ? GONE : VISIBLE);
        mAwardImage.setVisibility(isLottery ? VISIBLE : GONE);
    }
    /**
     * Every color depends only on isSignIn, so calling again with the other value fully switches
     * the look. The date color resource passes through NightResourceMapper before lookup, and the
     * gift image swaps too.
     */
    public void setIsSignIn(boolean isSignIn) {
        RoundViewDelegate mGlodTextdelegate = mGlodText.getDelegate();
        mGlodTextdelegate.setBackgroundColor(ContextCompat.getColor(mContext, isSignIn ? R.color.labelHintColor : R.color.Cfff0e6));
        mGlodText.setTextColor(ContextCompat.getColor(mContext, isSignIn ? R.color.white : R.color.CFF8A00));

        RoundViewDelegate mCircledelegate = mCircle.getDelegate();
        mCircledelegate.setStrokeColor(ContextCompat.getColor(mContext, isSignIn ? R.color.labelHintColor : R.color.CEFEFF6));
        mCircledelegate.setBackgroundColor(ContextCompat.getColor(mContext, isSignIn ? R.color.white : R.color.CCCCFDF));

        mData.setTextColor(ContextCompat.getColor(mContext, NightResourceMapper.mapTextColorToNight(isSignIn ? R.color.textTitleColor : R.color.textHintColor)));
        mAwardImage.setImageDrawable(ContextCompat.getDrawable(mContext,isSignIn ? R.drawable.ic_signin_gift_v2_7 : R.drawable.ic_gift_pre_v2_1));
    }

    public void setGoldNum(int goldNum) {
        // There is no guard, so 0 is shown as "0".
        mGlodText.setText(""+goldNum);
    }
    public void setLeftLineVis(boolean isLeftLineVis){
        // INVISIBLE, unlike GONE, keeps the line's space, so the circle stays in place when an end
        // line is hidden.
        mLeftLine.setVisibility(isLeftLineVis?VISIBLE:INVISIBLE);
    }
    public void setRightLineVis(boolean isRightLineVis){
        mRightLine.setVisibility(isRightLineVis?VISIBLE:INVISIBLE);
    }
}
