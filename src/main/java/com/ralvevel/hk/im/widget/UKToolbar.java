/*
 * Toolbar that inflates its own layout of a title label, a left text label, a right text label and
 * two right-side images. The left label, right label and both images start hidden until a setter
 * fills or shows them. Every title goes through setTitle, which reads the gravity field: when it
 * is GRAVITY_CENTER (the default, 1) the text goes into the custom label and the native title is
 * blanked; any other value does the reverse. Each constructor runs initializeView, so the views
 * exist before any setter runs. setTextGravity only affects later setTitle calls.
 */
package com.ralvevel.hk.im.widget;

import android.content.Context;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvevel.hk.R;

public class UKToolbar extends Toolbar {
    //居左
    public static final int GRAVITY_LEFT  = 0;
    //居中
    public static final int GRAVITY_CENTER =1;
    //标题
    private TextView mToolBarTitleLabel;

    //左侧按钮
    private TextView mToolbarLeftLabel;


    //右侧标题
    private TextView mToolbarRightLabel;
    //右侧图片
    private ImageView mToolbarRightImage;
    //右侧第二个图片
    private ImageView mToolbarRightImage2;

    //字体的位置
    private int gravity = 1;

    public UKToolbar(Context context){
        super(context);
        initializeView();
    }

    public UKToolbar(Context context,@Nullable AttributeSet attrs){
        super(context,attrs);
        initializeView();
    }

    public UKToolbar(Context context,@Nullable AttributeSet attrs, int defStyleAttr){
        super(context,attrs,defStyleAttr);
        initializeView();
    }


    /**
     * Turns the right label's text into a String, giving "" when it is empty.
     */
    public String getmToolbarRightLabel() {

        CharSequence word = mToolbarRightLabel.getText();
        if (TextUtils.isEmpty(word.toString()))
            return "";
        else
            return word.toString();
    }

    public TextView getmToolBarTitleLabel() {
        return mToolBarTitleLabel;
    }

    private void initializeView(){
        // Inflating with this as root attaches the layout's children to the toolbar, which is why
        // findViewById on the next lines finds them.
        LayoutInflater.from(getContext()).inflate(R.layout.nim_uk_toolbar_layout,this);
        mToolBarTitleLabel = (TextView) findViewById(R.id.mToolbarTitleLabel);
        mToolbarLeftLabel = (TextView) findViewById(R.id.mToolbarLeftLabel);
        mToolbarRightLabel = (TextView) findViewById(R.id.mToolbarRightLabel);
        mToolbarRightImage = (ImageView) findViewById(R.id.mToolbarRightImage);
        mToolbarRightImage2 = (ImageView) findViewById(R.id.mToolbarRightImage2);
        mToolbarLeftLabel.setVisibility(GONE);
        mToolbarRightLabel.setVisibility(GONE);
        mToolbarRightImage.setVisibility(GONE);
        mToolbarRightImage2.setVisibility(GONE);
        // A title given in XML was set by Toolbar's constructor before the label existed, so it
        // is routed again now that the label is there.
        if (getTitle() != null) {
            setTitle(getTitle());
        }
    }


    @Override
    public void setTitle(CharSequence title) {

        // Toolbar's own constructor can call this before initializeView has made the label, so the
        // title then falls back to the native one.
        if (mToolBarTitleLabel == null) {
            super.setTitle(title);
            return;
        }
        // With gravity 1, setTitle("Chat") puts "Chat" in the label and clears the native title;
        // with gravity 0 the label is emptied and the native title shows "Chat".
        if(gravity == GRAVITY_CENTER) {
            mToolBarTitleLabel.setText(title);
            super.setTitle("");
        }
        else {
            mToolBarTitleLabel.setText("");
            super.setTitle(title);
        }
    }

    @Override
    public void setTitle(@StringRes int resId) {
        // Resolves the string resource and goes through the CharSequence overload, so the gravity
        // rule applies here too.
        setTitle(getContext().getText(resId));
    }

    //设置toolbar 标题位置,居左或居中
    public void setTextGravity(int gravity){
        // Only stored; the shown title is not moved, so call this before setTitle.
        this.gravity = gravity;
    }

    //NavBar 的Label
    public void setRightText(String rText){
        mToolbarRightLabel.setText(rText);
        // Null or empty text hides the label again, so clearing the text also removes it.
        if (!TextUtils.isEmpty(rText)){
            mToolbarRightLabel.setVisibility(VISIBLE);
        }else {
            mToolbarRightLabel.setVisibility(GONE);
        }
    }

    public void setOnRightClickListener(final View.OnClickListener listener){
        // The listener is wrapped, not null-checked, so a null listener throws when the label is
        // clicked.
        mToolbarRightLabel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
            }
        });
    }

    public void setLeftText(String lText){
        mToolbarLeftLabel.setText(lText);
        // Unlike setRightText, empty text leaves the label's visibility as it was.
        if (!TextUtils.isEmpty(lText)){
            mToolbarLeftLabel.setVisibility(VISIBLE);
        }
    }

    public void setOnLeftClickListener(final View.OnClickListener listener){
        mToolbarLeftLabel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
            }
        });
    }


    public void setRightEnabled(boolean enabled){
        mToolbarRightLabel.setEnabled(enabled);
    }

    public void setRightTextColor(Context context, int colorRes){
        // colorRes is a color resource id, resolved through the given context's resources.
        mToolbarRightLabel.setTextColor(context.getResources().getColor(colorRes));
    }

    public ImageView getRightImageView() {
        return mToolbarRightImage;
    }

    public void setRightImage(int res){
        // The image is made visible on every call, whatever res is.
        mToolbarRightImage.setVisibility(VISIBLE);
        mToolbarRightImage.setImageResource(res);
    }

    public void setOnRightImageListener(final View.OnClickListener listener){
        mToolbarRightImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
            }
        });
    }

    public void setRightImage2(int res){
        mToolbarRightImage2.setVisibility(VISIBLE);
        mToolbarRightImage2.setImageResource(res);
    }

    public void setOnRightImageListener2(final View.OnClickListener listener){
        // Sets the listener directly, without the wrapper the other click setters use, so a null
        // here simply clears it.
        mToolbarRightImage2.setOnClickListener(listener);
    }

}
