package com.ralvevel.hk.controller.classify;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.R;
import com.ralvevel.hk.controller.MainActivity;
import com.ralvevel.hk.stubserver.StubServer;
import com.ralvevel.hk.widget.tab.TabLayout;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

/** What the classify tests share: reading list rows, signing in, opening the classify tab. */
public final class ClassifyTestSupport {

    private ClassifyTestSupport() {
    }

    public static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** The row at position, laid out so its holder exists. */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static String text(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    /** Signs the seed user in: a session from the server, its token in the app. */
    public static void signIn(StubServer server) {
        String token = server.state().login(server.state().find("users", "id", "10001")).get("access_token").getAsString();
        MyApplication.getInstance().setToken(token);
    }

    /** MainActivity with its classify tab (tab 1) tapped in the bottom bar, as InterestClassifyFragmentTest opens it. */
    public static MainActivity openClassifyTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the bottom bar is the last child of the main layout
        android.view.ViewGroup page = (android.view.ViewGroup) main.findViewById(R.id.mContainer).getParent().getParent();
        ((TabLayout) page.getChildAt(page.getChildCount() - 1)).getChildAt(1).performClick();
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle(); // the tab's fragment is added on the next turn
        return main;
    }
}
