/*
 * Opens the delete/report popup for one comment row and passes its action clicks to
 * MoreOperationItemListener, which reads this listener's fragment, bean and position fields.
 */
package com.ralvevel.hk.fragment.book;

import android.view.View;

import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.bean.ReadBookCommentChidrenBean;
import com.ralvevel.hk.pupwindow.DeleteReportPopup;

class MoreOperationClickListener implements View.OnClickListener {
   final ReadBookCommentFragment fragment ;
   final ReadBookCommentChidrenBean bean;
   final  int position;
   MoreOperationClickListener(ReadBookCommentFragment readBookCommentFragment,ReadBookCommentChidrenBean bean, int position){
      this.fragment = readBookCommentFragment;
      this.bean = bean;
      this.position = position;
   }

   @Override
   public void onClick(View v) {
      // True only when a user is logged in and the current user id equals the comment's uid.
      boolean commentIsOwn = MyApplication.getInstance().isLoggedIn()
              && MyApplication.getInstance().getUserId().equals(bean.getUid());

      DeleteReportPopup deleteReportPopup = new DeleteReportPopup(
              fragment.getActivity(), fragment.getActivity(), commentIsOwn
      );
      deleteReportPopup.show();

      // Passing the popup along lets deleteComment dismiss it after a successful delete.
      deleteReportPopup.setActionClickListener(new MoreOperationItemListener(this,deleteReportPopup));
   }
}
