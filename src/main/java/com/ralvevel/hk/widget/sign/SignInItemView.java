/*
 * Shows one day of a sign-in strip: an image, a content text, a day text and a connecting line.
 * Three drawables read from XML attributes back three states (current, signed and unsigned), each
 * with its own content text color. init puts every item in the unsigned state. Clicks are routed
 * to an inner layout, and the line can be recolored or hidden.
 */
package com.ralvevel.hk.widget.sign;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.ralvevel.hk.R;

public class SignInItemView extends RelativeLayout {
    private String auto = "http://schemas.android.com/apk/res-auto";
    private Context mContext;
    private ImageView mSignInItemImage;
    private TextView mSignInItemContentTextView;
    private TextView mSignInItemDayTextView;
    private int bg_res;
    private int un_bg_res;
    private int courent_sign_in_bg;
    private String sign_in_content_text;
    private String sign_in_day_text;
    private boolean line_is_see;
    private View mLineView;
    private LinearLayout mLin;

    public SignInItemView(Context context) {
        super(context);
        init(context);
    }

    public SignInItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public SignInItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Each drawable falls back to a built-in default when its attribute is absent, and
        // line_is_see defaults to true.
        bg_res = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res-auto", "sign_in_bg", R.drawable.sign_in_item_bg);
        un_bg_res = attrs.getAttributeResourceValue(auto, "sign_in_un_bg", R.drawable.un_sign_in_item_bg);
        courent_sign_in_bg = attrs.getAttributeResourceValue(auto, "courent_sign_in_bg", R.drawable.sign_in_item_courent);
        sign_in_content_text = attrs.getAttributeValue(auto, "sign_in_content_text");
        sign_in_day_text = attrs.getAttributeValue(auto, "sign_in_day_text");
        line_is_see = attrs.getAttributeBooleanValue(auto, "line_is_see", true);
        // The fields must be read before init applies them. With the one-argument constructor they
        // stay 0, null and false, so the line starts hidden and no text is set.
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.sign_in_view_item, this);
        mSignInItemImage = findViewById(R.id.mSignInItemImage);
        mSignInItemContentTextView = findViewById(R.id.mSignInItemContentTextView);
        mSignInItemDayTextView = findViewById(R.id.mSignInItemDayTextView);
        mLineView = findViewById(R.id.mLineView);
        mLin = findViewById(R.id.Lin);
        // Empty texts are skipped, so the text from the layout stays.
        if (!TextUtils.isEmpty(sign_in_day_text)) mSignInItemDayTextView.setText(sign_in_day_text);
        if (!TextUtils.isEmpty(sign_in_content_text))
            mSignInItemContentTextView.setText(sign_in_content_text);
        // Every item begins unsigned whatever its position; SingInView later moves items into the
        // other states.
        mSignInItemImage.setImageResource(un_bg_res);
        mLineView.setVisibility(line_is_see ? VISIBLE : GONE);
    }

    /**
     * 当前签到
     */
    public void setCurrentSignIn() {
        // The current day gets white content text over the courent_sign_in_bg image.
        mSignInItemImage.setImageResource(courent_sign_in_bg);
        mSignInItemContentTextView.setTextColor(ResourcesCompat.getColor(getResources(), R.color.white, null));
    }

    /**
     * 已签到
     */
    public void setSingInOver() {
        // Signed days share Cff6600 with the line color set by setmLineViewSignIn.
        mSignInItemImage.setImageResource(bg_res);
        mSignInItemContentTextView.setTextColor(ResourcesCompat.getColor(getResources(), R.color.Cff6600, null));
    }

    /**
     * 未签到
     */
    public void setUnSignIn() {
        mSignInItemImage.setImageResource(un_bg_res);
        mSignInItemContentTextView.setTextColor(ResourcesCompat.getColor(getResources(), R.color.C999999, null));
    }


    @Override
    public void setOnClickListener(OnClickListener l) {
        // The listener goes to the inner Lin layout rather than this view, so only that area
        // reacts. Null is ignored, so passing null cannot remove a listener that is already
        // installed.
        if (l == null) return;
        mLin.setOnClickListener(l);
    }

    public void setmLineViewSignIn() {
        mLineView.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.Cff6600, null));
    }

    public void setmLineViewVisbile(boolean isVisbile) {

        // GONE removes the line's space, unlike INVISIBLE.
        mLineView.setVisibility(isVisbile?VISIBLE:GONE);
    }
}
