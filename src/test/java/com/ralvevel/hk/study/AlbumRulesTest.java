/*
 * Checks album rules through the app's own model classes rather than raw HTTP;
 * StudyTestServer.answer runs each call and returns what its callback received. A refused call
 * comes back as a string that starts with the code and a colon. Each test's fresh state holds
 * album 7201 of user 10002, with lessons 9001 and 9002, and the empty album 7202 of user 10001.
 */
package com.ralvevel.hk.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ralvevel.hk.bean.AlbumDetailBean;
import com.ralvevel.hk.bean.CollectCollectionBean;
import com.ralvevel.hk.bean.EmptyResult;
import com.ralvevel.hk.bean.SearchRecommendBean;
import com.ralvevel.hk.model.impl.DataModelImpl;
import com.ralvevel.hk.model.impl.SearchModelImpl;
import com.ralvevel.hk.model.impl.VideoApiImpl;
import com.ralvevel.hk.net.ApiCode;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Albums: another's album is collected and listed among the collected ones; only one's own is deleted. */
@RunWith(RobolectricTestRunner.class)
public class AlbumRulesTest {

    private StudyTestServer stub;
    private final VideoApiImpl videos = new VideoApiImpl(e -> false);
    private final DataModelImpl data = new DataModelImpl(e -> false);

    @Before
    public void setUp() throws Exception {
        stub = new StudyTestServer();
        stub.server.state().addUser("老师的学员", "13800000002", "");
        stub.album("7201", "10002", "配色精选", "9001", "9002");
        stub.album("7202", "10001", "我的专辑");
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    @Test
    public void collectAnothersAlbumThenUncollect() throws Exception {
        // deleteVideoByKey on an album id collects the album the first time; the same call below
        // takes the collect back.
        StudyTestServer.<List<EmptyResult>>answer(cb -> data.deleteVideoByKey("7201", cb));
        // Type 2 lists the collected albums; the entry's video_num is 2, the two lessons 7201
        // holds.
        CollectCollectionBean collected = (CollectCollectionBean) StudyTestServer.<CollectCollectionBean>answer(cb -> videos.getCollectCollection("2", 1, cb));
        assertEquals(1, collected.getAlbum_list().size());
        assertEquals("配色精选", collected.getAlbum_list().get(0).getName());
        assertEquals("2", collected.getAlbum_list().get(0).getVideo_num());
        AlbumDetailBean detail = (AlbumDetailBean) StudyTestServer.<AlbumDetailBean>answer(cb -> data.getAlbumDetail("7201", 1, cb));
        // The detail marks the album as collected for this user and lists both its lessons.
        assertEquals(1, detail.getIs_collect());
        assertEquals(2, detail.getVideo_list().size());

        StudyTestServer.<List<EmptyResult>>answer(cb -> data.deleteVideoByKey("7201", cb));
        collected = (CollectCollectionBean) StudyTestServer.<CollectCollectionBean>answer(cb -> videos.getCollectCollection("2", 1, cb));
        assertEquals(0, collected.getAlbum_list().size());
    }

    @Test
    public void collectingAClassifyAlbumCountsTheCollect() throws Exception {
        // 401 is an album not made in setUp; once collected, its collect_num reads 26.
        StudyTestServer.<List<EmptyResult>>answer(cb -> data.deleteVideoByKey("401", cb));
        CollectCollectionBean collected = (CollectCollectionBean) StudyTestServer.<CollectCollectionBean>answer(cb -> videos.getCollectCollection("2", 1, cb));
        assertEquals("配色专辑", collected.getAlbum_list().get(0).getName());
        assertEquals("26", collected.getAlbum_list().get(0).getCollect_num());
        SearchRecommendBean found = (SearchRecommendBean) StudyTestServer.<SearchRecommendBean>answer(cb -> new SearchModelImpl(e -> false).searchRecommend("配色专辑", "0", "0", 1, cb));
        assertEquals("26", found.getAlbum_match().getFirst_match().get(0).getCollect_num()); // search counts the same collects
    }

    @Test
    public void onlyOwnAlbumIsDeleted() throws Exception {
        // checkByKey on another user's album is refused. The result is the error's string form,
        // starting with FORBIDDEN and a colon, and the assert prints it on failure.
        Object refused = StudyTestServer.<List<EmptyResult>>answer(cb -> videos.checkByKey("7201", cb));
        assertTrue(String.valueOf(refused), String.valueOf(refused).startsWith(ApiCode.FORBIDDEN + ":"));

        // The same call on 7202, owned by 10001, removes it from state, and afterwards the type 1
        // list read into mine is empty.
        StudyTestServer.<List<EmptyResult>>answer(cb -> videos.checkByKey("7202", cb));
        assertNull(stub.server.state().find("albums", "album_id", "7202"));
        CollectCollectionBean mine = (CollectCollectionBean) StudyTestServer.<CollectCollectionBean>answer(cb -> videos.getCollectCollection("1", 1, cb));
        assertEquals(0, mine.getAlbum_list().size());
    }
}
