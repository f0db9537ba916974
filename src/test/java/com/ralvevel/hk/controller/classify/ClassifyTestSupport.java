package com.ralvevel.hk.controller.classify;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.stubserver.StubServer;

import java.util.function.BooleanSupplier;

/** What the classify tests share: waiting for the stand-in server's answers, reading list rows, signing in. */
public final class ClassifyTestSupport {

    private ClassifyTestSupport() {
    }

    /** Runs the main looper until the condition holds (HTTP callbacks are posted to it), at most 10 s. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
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
