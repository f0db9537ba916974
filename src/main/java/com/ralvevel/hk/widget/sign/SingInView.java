/*
 * Lays out a row of SignInItemView children and marks sign-in progress across them from a day
 * count.
 */
package com.ralvevel.hk.widget.sign;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.ralvevel.hk.R;

public class SingInView extends LinearLayout {
    private Context mContext;
    private LinearLayout mRootView;
    public SingInView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.sign_in_layout, this);
        mRootView = (LinearLayout) findViewById(R.id.RootView);
    }

    /**
     * num is 1-based: for num 3, items 0 and 1 become signed with colored lines, item 2 becomes
     * current, and later items are left as they are. A num of 0 or less changes nothing. Every
     * child must be a SignInItemView.
     */
    public void setDayNum(int num) {
        for (int i = 0; i < mRootView.getChildCount(); i++) {
            SignInItemView child = (SignInItemView) mRootView.getChildAt(i);
            if (i < num-1) {
                child.setSingInOver();
                child.setmLineViewSignIn();
            }else if (i == num-1) {
                child.setCurrentSignIn();
            }
        }
    }

    public SingInView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SingInView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
}
