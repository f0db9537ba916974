package com.ralvevel.hk.controller.classify;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.stubserver.StubServer;

/** What the classify tests share: reading list rows, signing in. */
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
}
