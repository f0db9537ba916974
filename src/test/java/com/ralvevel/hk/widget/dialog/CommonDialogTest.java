/*
 * Checks, on a Robolectric activity, a non-cancelable CommonDialog with an empty title and a
 * content text. It must show the content text and hide the title view. Its cancel and confirm
 * clicks must reach the listener in that order, and the confirm handler closes the dialog.
 */
package com.ralvevel.hk.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.ralvevel.hk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CommonDialogTest {

    @Test
    public void confirmAndCancelReachTheListenerAndTextsAreShown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> calls = new ArrayList<>();
        final CommonDialog dialog = new CommonDialog(activity);
        // The empty title is what the GONE check on the title view below depends on.
        dialog.setTitle("").setContent("删除所选内容").setDialogCancelable(false)
                .setConfirmListener(new CommonDialog.CommonDialogListener() {
                    @Override public void onConfirm() { calls.add("confirm"); dialog.dismiss(); }
                    @Override public void onCancel() { calls.add("cancel"); }
                }).show();

        assertEquals("删除所选内容", ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_title).getVisibility());
        // Cancel is clicked before confirm, so the recorded order shows that each button reached
        // its own callback.
        dialog.findViewById(R.id.dialog_cancel).performClick();
        dialog.findViewById(R.id.dialog_confirm).performClick();

        assertEquals("[cancel, confirm]", calls.toString());
        // onConfirm calls dismiss, so the dialog must be closed once both clicks have run.
        assertFalse(dialog.isShowing());
    }
}
