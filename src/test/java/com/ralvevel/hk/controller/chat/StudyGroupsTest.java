/*
 * Tests the study group screens while signed in as user 10001, against the StubServer that
 * TestLogin starts before each test. One test joins a group from the add list and finds it again
 * in the user's groups. Another taps join on a full group and checks that it is refused. A third
 * adds 10001 as an admin, then opens the member list, checks the member count in its title, and
 * opens one member. The row helper finds a list row by the text of its titleName, and isMember
 * looks for a uid in the group's member array on the server.
 */
package com.ralvevel.hk.controller.chat;

import static com.ralvevel.hk.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.ralvevel.hk.R;
import com.ralvevel.hk.TestLogin;
import com.ralvevel.hk.stubserver.StubServer;
import com.ralvevel.hk.widget.refreshlayout.MyPullRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Study groups against the stand-in server, logged in as the seed user 10001. */
@RunWith(RobolectricTestRunner.class)
public class StudyGroupsTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestLogin.start();
        // TestLogin.signIn makes 10001 the current user, and the join and my-groups lists below
        // are that user's.
        TestLogin.signIn(server, "10001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The list row (after the header) whose name is {@code name}. */
    private static View row(RecyclerView list, String name) {
        // Only rows that are already laid out are children, so this returns null until the list
        // has loaded and shown the row.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.titleName);
            // Rows without a titleName view, such as a header, are skipped; contentEquals compares
            // the shown CharSequence directly with the name.
            if (title != null && name.contentEquals(title.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static boolean isMember(JsonArray members, String uid) {
        // Returns true as soon as any member object's uid string equals uid, and false for an
        // empty array.
        for (JsonElement e : members) {
            if (uid.equals(e.getAsJsonObject().get("uid").getAsString())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void joinAGroupThenItIsInMyGroups() throws Exception {
        AddLearnGroupActivity add = Robolectric.buildActivity(AddLearnGroupActivity.class).setup().get();
        RecyclerView list = ((MyPullRecyclerView) add.findViewById(R.id.mPullRecyclerView)).getRecyclerView();
        // The list loads asynchronously, so the row is polled for before it is tapped.
        await(() -> row(list, "UI设计学习群") != null);
        row(list, "UI设计学习群").findViewById(R.id.joinBt).performClick();
        // The array is read from the server's state once, and the poll below reads that same
        // object, so it sees the join only if the server adds to this array in place.
        JsonArray members = server.state().find("im_groups", "group_account", "t2001").getAsJsonArray("members");
        // Waits for both the membership and the success toast, because the join's answer arrives
        // asynchronously.
        await(() -> isMember(members, "10001") && "加入成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals("加入成功", ShadowToast.getTextOfLatestToast());

        MyLearnGroupActivity mine = Robolectric.buildActivity(MyLearnGroupActivity.class).setup().get();
        RecyclerView myList = ((MyPullRecyclerView) mine.findViewById(R.id.mPullRecyclerView)).getRecyclerView();
        await(() -> row(myList, "UI设计学习群") != null);
        assertNotNull(row(myList, "UI设计学习群"));
    }

    @Test
    public void aFullGroupIsNotJoined() throws Exception {
        AddLearnGroupActivity add = Robolectric.buildActivity(AddLearnGroupActivity.class).setup().get();
        RecyclerView list = ((MyPullRecyclerView) add.findViewById(R.id.mPullRecyclerView)).getRecyclerView();
        await(() -> row(list, "C4D交流群") != null);
        row(list, "C4D交流群").findViewById(R.id.joinBt).performClick();
        // The full group is refused at once with a toast, and the server's member count for t2002
        // stays at two.
        assertEquals("该群已满员", ShadowToast.getTextOfLatestToast());
        assertEquals(2, server.state().find("im_groups", "group_account", "t2002").getAsJsonArray("members").size());
    }

    @Test
    public void aGroupListsItsMembersWithTheirCountAndItsAdminOpensAMember() throws Exception {
        // 10001 is added to t2001 as an admin before the screen opens, so the list and the member
        // count both include this user.
        server.state().find("im_groups", "group_account", "t2001").getAsJsonArray("members").add(com.google.gson.JsonParser.parseString(
                "{uid:'10001',username:'学员10001',avatar:'/img/a.png',is_owner:0,is_admin:1,forbid_talk:0}"));
        android.content.Intent intent = new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), TeamMemberListActivity.class)
                .putExtra("EXTRA_ID", "t2001");
        TeamMemberListActivity team = Robolectric.buildActivity(TeamMemberListActivity.class, intent).setup().get();
        RecyclerView list = ((MyPullRecyclerView) team.findViewById(R.id.mPullRecyclerView)).getRecyclerView();
        await(() -> row(list, "助教小李") != null);
        assertNotNull(row(list, "王老师"));
        // The count is taken after the insert above, so the expected title matches the whole
        // member array.
        int count = server.state().find("im_groups", "group_account", "t2001").getAsJsonArray("members").size();
        assertEquals("全体成员(" + count + ")", ((android.widget.TextView) team.findViewById(R.id.mToolbarTitleLabel)).getText().toString());
        row(list, "王老师").performClick();
        // Robolectric records the started intent instead of running it; EXTRA_ID carries the
        // tapped member's uid.
        android.content.Intent member = shadowOf(team).getNextStartedActivity();
        assertEquals("20001", member.getStringExtra("EXTRA_ID"));
        // Building the member screen from that intent checks that it starts with what the list
        // passes on.
        Robolectric.buildActivity(TeamMemberInfoActivity.class, member).setup();
    }
}
