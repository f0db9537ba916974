/*
 * Robolectric tests for the lesson page and the two player views on a 360x640dp screen against a
 * signed-in stub server. The lesson test goes from the detail page, through the intent it starts,
 * to the video page, and opens its last pager page to find the ratings fragment. It then follows
 * the album button and, once the lesson plays from a ShadowMediaPlayer entry, the rating button,
 * building each started activity from its recorded intent. showsLabel and showsPicture assert that
 * a text or image is present with width and height. The covers test puts each player view into a
 * plain activity in turn.
 */
package com.ralvevel.hk;

import static com.ralvevel.hk.Await.until;
import static com.ralvevel.hk.ReadableViewsTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ralvevel.hk.bean.BaseVideoBean;
import com.ralvevel.hk.controller.video.DetailPlayActivity;
import com.ralvevel.hk.controller.video.EvaluationActivity;
import com.ralvevel.hk.controller.video.album.AddAlbumListActivity;
import com.ralvevel.hk.fragment.video.VideoEvaluationFragment;
import com.ralvevel.hk.player.SampleVideo;
import com.ralvevel.hk.player.live.ReplayVideo;
import com.ralvevel.hk.playerbase.BaseVideoActivity;
import com.ralvevel.hk.playerbase.HKVideoView;
import com.ralvevel.hk.stubserver.StubServer;
import com.ralvevel.hk.utils.PreferenceHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The lesson page's rating rows, its album picker and rating form, and the two player covers show their
 * buttons on a 360x640dp screen: a word or a picture with a size.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class ReadableViewsPlayerTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestLogin.start();
        TestLogin.signIn(server, "10001");
    }

    @After
    public void tearDown() {
        TestLogin.stop(server);
    }

    private static void showsLabel(View root, String label) {
        TextView text = shown(root, label);
        // A missing label fails the assertion with the label as its message rather than with a
        // NullPointerException.
        assertTrue(label, text != null && text.getWidth() > 0 && text.getHeight() > 0);
    }

    private static void showsPicture(ImageView image) {
        // The message is the image's resource entry name, so the view must have an id from
        // resources; getResourceEntryName throws for a view without one.
        assertTrue(image.getResources().getResourceEntryName(image.getId()),
                image.isShown() && image.getDrawable() != null && image.getWidth() > 0 && image.getHeight() > 0);
    }

    private static VideoEvaluationFragment ratingsTab(BaseVideoActivity page) {
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            // Only a fragment whose view already holds the comment content counts, so a ratings
            // fragment without a view yet is skipped and null is returned to the waiting
            // condition.
            if (f instanceof VideoEvaluationFragment && f.getView() != null && f.getView().findViewById(R.id.mCommentContent) != null) {
                return (VideoEvaluationFragment) f;
            }
        }
        return null;
    }

    @Test
    public void lessonRatingRowAlbumPickerAndRatingFormShowTheirButtons() throws Exception {
        BaseVideoBean bean = new BaseVideoBean();
        bean.setVideo_id("9001");
        Intent hop = new Intent(RuntimeEnvironment.getApplication(), DetailPlayActivity.class).putExtra("bean", bean);
        // Only set up, not made visible: the detail page is used just for the intent it starts,
        // which is read from its shadow on the next line.
        DetailPlayActivity detail = Robolectric.buildActivity(DetailPlayActivity.class, hop).setup().get();
        BaseVideoActivity page = Robolectric.buildActivity(BaseVideoActivity.class, shadowOf(detail).getNextStartedActivity()).setup().visible().get();
        showsPicture(page.findViewById(R.id.mBackImageView));
        ViewPager pager = page.findViewById(R.id.mDetailVideoViewPager);
        until(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 1);
        // The test takes the last page as the ratings tab; the wait above ensures the adapter has
        // more than one page, so this moves off the first.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        until(() -> ratingsTab(page) != null);
        // The parent of the like button is the comment row, so the reply and more labels and the
        // like icon are searched only within that row.
        View row = (View) ratingsTab(page).getView().findViewById(R.id.mCommentLickBtn).getParent();
        showsLabel(row, page.getString(R.string.evaluation_reply));
        showsLabel(row, page.getString(R.string.video_more));
        showsPicture(row.findViewById(R.id.mCommnetLickIcon));

        page.findViewById(R.id.mDetailAddAlbum).performClick();
        Intent pick = shadowOf(page).getNextStartedActivity();
        AddAlbumListActivity albums = Robolectric.buildActivity(AddAlbumListActivity.class, pick).setup().visible().get();
        showsPicture(albums.findViewById(R.id.close_Bt));
        showsPicture(albums.findViewById(R.id.creatImage));
        assertNotNull(((ImageView) albums.findViewById(R.id.addAlbumBt)).getDrawable());

        // a lesson is rated once watched: it plays (on mobile data the user allowed) before its rating form opens
        PreferenceHelper.getInstance(page).putBoolean("video_play_allow_net_flow", true);
        // Registers media info for the lesson's URL with a 60000 ms duration and a preparation
        // delay of 0, since the shadow player needs info for the source it is given.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.getHost() + "/media/course-9001.mp4"), new ShadowMediaPlayer.MediaInfo(60000, 0));
        page.findViewById(R.id.mVideoCoverImage).performClick();
        until(() -> ((HKVideoView) page.findViewById(R.id.mHKVideoView)).getState() == 3);
        page.findViewById(R.id.mEvalationBottom).performClick();
        // A one-element array lets the lambda keep the intent it polled; getNextStartedActivity
        // removes the intent it returns, so it must be kept rather than read again.
        Intent[] started = new Intent[1];
        until(() -> (started[0] = shadowOf(page).getNextStartedActivity()) != null);
        Intent write = started[0];
        assertEquals(EvaluationActivity.class.getName(), write.getComponent().getClassName());
        EvaluationActivity form = Robolectric.buildActivity(EvaluationActivity.class, write).setup().visible().get();
        showsLabel(form.findViewById(R.id.mRootCheckBox), form.getString(R.string.evaluation_anonymous));
        // Clicking the row must check the inner box, so the row passes its tap on to the check
        // box.
        form.findViewById(R.id.mRootCheckBox).performClick();
        assertTrue(((CheckBox) form.findViewById(R.id.mCheckBox)).isChecked());
    }

    @Test
    public void playerCoversShowTheirButtons() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        // Both players are built on the same activity, and each replaces the previous one as the
        // content view.
        for (View player : new View[]{new SampleVideo(activity), new ReplayVideo(activity)}) {
            activity.setContentView(player);
            // Runs the tasks posted to the main thread so the buttons are laid out with sizes
            // before they are checked.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            for (int id : new int[]{R.id.back, R.id.start, R.id.fullscreen}) {
                showsPicture(player.findViewById(id));
            }
            if (player instanceof SampleVideo) {
                // the lesson player's more button (the replay player shows its own only in full screen)
                showsLabel(player.findViewById(R.id.mMoreOperation), activity.getString(R.string.video_more));
            }
        }
    }
}
