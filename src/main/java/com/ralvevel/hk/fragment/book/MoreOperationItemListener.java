/*
 * Decides what the popup's action does at click time. Without a login it calls goToLogin. For
 * someone else's comment it opens RetroactionActivity with the comment id. For the user's own
 * comment it asks the fragment to delete that comment.
 */
package com.ralvevel.hk.fragment.book;

import android.content.Intent;
import android.view.View;

import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.controller.RetroactionActivity;
import com.ralvevel.hk.pupwindow.DeleteReportPopup;

class MoreOperationItemListener implements DeleteReportPopup.ActionClickListener {
   final MoreOperationClickListener clickListener;
   final DeleteReportPopup popup ;
   MoreOperationItemListener(MoreOperationClickListener clickListener,DeleteReportPopup  deleteReportPopup){
      this.clickListener = clickListener;
      this.popup =deleteReportPopup;
   }

   @Override
   public void onActionClick(View v) {
      if(MyApplication.getInstance().isLoggedIn()) {

         // Ownership is checked again here against the current user id, rather than reusing the
         // flag the popup was built with.
         if (!MyApplication.getInstance().getUserId().equals(clickListener.bean.getUid())) {
            Intent intent =new Intent(clickListener.fragment.getActivity(), RetroactionActivity.class);
            intent.putExtra("comment_id",clickListener.bean.getComment_id());
            clickListener.fragment.startActivity(intent);
         } else {
            clickListener.fragment.deleteComment(popup,clickListener.bean.getComment_id(),clickListener.position);

         }
      } else {
         clickListener.fragment.goToLogin();
      }
   }
}
