// Stands in for the backend routes of the home tab, interests, Amway wall.
package com.ralvevel.hk.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.ralvevel.hk.net.ApiCode;
import com.ralvevel.hk.stubserver.StubServer.ApiError;
import com.ralvevel.hk.stubserver.StubServer.Call;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Home feed and interests: the home index (every section), the newest-course list, change-a-batch,
 * class recommendations, guess-you-like tags, interest picking and the videos it recommends,
 * the Amway wall and its likes, ad click counts, the home live reminder; lists carry the caller's
 * collect flags (collecting itself is /video/collect-video, kept in "video_collects"). Answer fields follow the beans the
 * app parses (bean/HomeBean, HomeListBean, ClassRecommendVideo, GuessYouLikeRecommendedTagsBean,
 * InterestListBean, IntentionsVideoListBean, ChangeABatchVideoBean, AmwayWallListBean,
 * LiveMessageRemindBean).
 * A user's interests and likes live on the user record ("intentions", "liked"); a guest's
 * interests in the "guest_intentions" collection.
 */
class HomeRoutes implements StubServer.Routes {

    static final int PAGE_SIZE = 10;
    static final int BATCH_SIZE = 4;

    @Override
    public void register(StubServer server) {
        server.api("/home/index", this::homeIndex);
        server.api("/home/recommend-course", this::recommendCourse);
        server.api("/home/new-course", this::newCourse);
        server.api("/home/class-recommend-video", this::classRecommend);
        server.api("/home/interest", this::interestTree);
        server.api("/home/add-interest", this::addInterest);
        server.api("/home/get-intention-video-list", this::intentionVideos);
        server.api("/user-interest/get-recommend-class", this::recommendClass);
        server.api("/user-interest/modify-single-class-id", this::modifyClass);
        server.api("/interest/chang-a-batch-video", this::changeBatch);
        server.api("/recommend-comments/list", this::amwayWall);
        server.api("/switch/likes", this::like);
        server.api("/advertising/static-ad-clicks", this::adClick);
        server.api("/live/live-message-remind", this::liveRemind);
    }

    // ---- home index ----

    /** HomeBean: every home section, built from the seed and the caller's own record. */
    private JsonElement homeIndex(Call call) throws ApiError {
        JsonObject user = call.userOrNull();
        State state = call.state();
        JsonObject home = new JsonObject();

        JsonArray banners = new JsonArray();
        for (JsonElement e : state.list("banners")) {
            JsonObject b = e.getAsJsonObject().deepCopy();
            b.addProperty("img_url", call.url(b.get("img_url").getAsString()));
            banners.add(b);
        }
        home.add("banner", banners);

        JsonArray classes = new JsonArray();
        for (JsonObject parent : children(state, "0")) {
            JsonObject item = new JsonObject();
            item.addProperty("class", parent.get("id").getAsInt());
            item.addProperty("class_type", 1);
            item.addProperty("name", parent.get("name").getAsString());
            item.addProperty("icon_url", call.url("/img/class-" + parent.get("id").getAsString() + ".png"));
            item.add("redirect_package", redirect("", "class_id", parent.get("id").getAsString()));
            classes.add(item);
        }
        // the last entry, 全部, switches to the classify tab instead of opening a page
        JsonObject all = new JsonObject();
        all.addProperty("name", "全部");
        all.add("redirect_package", redirect("HomeAllTypeMore", null, null));
        classes.add(all);
        JsonObject classPage = new JsonObject();
        classPage.addProperty("page", 1);
        classPage.add("list", classes);
        JsonArray classList = new JsonArray();
        classList.add(classPage);
        home.add("class_list", classList);
        home.add("interest_class_list", classList);

        JsonArray guest = new JsonArray();
        for (JsonObject course : courses(state)) {
            guest.add(guestVideo(call, course));
        }
        home.add("guest_user_recommend_video", guest);

        JsonArray selected = new JsonArray();
        for (String id : strings(intentions(call, user))) {
            JsonObject category = state.find("categories", "id", id);
            if (category != null) {
                JsonObject item = new JsonObject();
                item.addProperty("class_id", id);
                item.addProperty("name", category.get("name").getAsString());
                selected.add(item);
            }
        }
        home.add("user_selected_class_list", selected);
        home.add("interest_course", interestCourse(call, user));

        JsonArray books = new JsonArray();
        for (JsonElement e : state.list("books")) {
            JsonObject b = e.getAsJsonObject();
            JsonObject book = new JsonObject();
            book.addProperty("book_id", b.get("book_id").getAsString());
            book.addProperty("title", b.get("book_title").getAsString());
            book.addProperty("cover", call.url(b.get("cover").getAsString()));
            book.addProperty("short_introduce", b.get("introduce").getAsString());
            book.addProperty("course_id", b.getAsJsonArray("courses").get(0).getAsJsonObject().get("course_id").getAsString());
            book.addProperty("is_free", b.getAsJsonArray("courses").get(0).getAsJsonObject().get("is_free").getAsInt());
            book.addProperty("listen_number", b.get("listen_number").getAsString());
            book.addProperty("time", BookRoutes.length(b));
            books.add(book);
        }
        home.add("book_list", books);

        JsonArray lives = new JsonArray();
        for (JsonElement e : state.list("lives")) {
            JsonObject l = e.getAsJsonObject();
            JsonObject teacher = state.find("teachers", "teacher_id", l.get("teacher_id").getAsString());
            JsonObject live = new JsonObject();
            live.addProperty("id", l.get("live_course_id").getAsString());
            live.addProperty("course_id", l.get("live_course_id").getAsString());
            live.addProperty("name", l.get("title").getAsString());
            live.addProperty("surface_url", call.url(l.get("cover").getAsString()));
            live.addProperty("start_live_at_str", l.get("start_time").getAsString());
            live.addProperty("teacher_id", l.get("teacher_id").getAsString());
            live.addProperty("teacher_name", teacher == null ? "" : teacher.get("name").getAsString());
            live.addProperty("teacher_avator", teacher == null ? "" : call.url(teacher.get("avator").getAsString()));
            live.addProperty("is_charge", l.get("free_learn").getAsInt() == 1 ? 0 : 1);
            live.addProperty("live_status", LiveRoutes.status(l));
            live.addProperty("is_in_a_hour", LiveRoutes.inTheHour(l) ? 1 : 0);
            live.addProperty("isEnroll", user != null && LiveRoutes.enrolled(call, user, l.get("live_course_id").getAsString()) ? 1 : 0);
            lives.add(live);
        }
        home.add("live_list", lives);

        // series row: every album; the top card: the most collected one; each with its class's courses
        JsonObject albums = new JsonObject();
        JsonArray albumList = new JsonArray();
        JsonObject mostCollected = null;
        for (JsonElement e : state.list("albums")) {
            JsonObject a = e.getAsJsonObject();
            JsonObject album = new JsonObject();
            album.addProperty("album_id", a.get("album_id").getAsString());
            album.addProperty("name", a.get("name").getAsString());
            album.addProperty("cover", call.url(a.get("cover").getAsString()));
            album.addProperty("username", a.get("username").getAsString());
            album.addProperty("avator", call.url(a.get("avator").getAsString()));
            album.addProperty("collect_num", String.valueOf(StudyRoutes.collects(call, a)));
            album.addProperty("video_num", a.get("video_num").getAsString());
            JsonArray videos = new JsonArray();
            for (JsonObject course : courses(state)) {
                if (inClasses(state, course, java.util.Collections.singletonList(a.get("class_id").getAsString()))) {
                    JsonObject v = new JsonObject();
                    v.addProperty("video_id", course.get("video_id").getAsString());
                    v.addProperty("video_title", course.get("video_titel").getAsString());
                    v.addProperty("img_cover_url", call.url(course.get("img_cover_url").getAsString()));
                    videos.add(v);
                }
            }
            album.add("video", videos);
            albumList.add(album);
            if (mostCollected == null || album.get("collect_num").getAsInt() > mostCollected.get("collect_num").getAsInt()) {
                mostCollected = album;
            }
        }
        JsonArray topAlbums = new JsonArray();
        if (mostCollected != null) {
            topAlbums.add(mostCollected);
        }
        albums.add("list", albumList);
        albums.add("top", topAlbums);
        home.add("album_list", albums);

        JsonArray comments = new JsonArray();
        for (JsonElement e : state.list("amway_comments")) {
            if (comments.size() < 5) {
                comments.add(comment(call, user, e.getAsJsonObject()));
            }
        }
        home.add("recommend_comments_list", comments);

        JsonObject software = new JsonObject();
        software.addProperty("str", "全部软件");
        JsonArray softwareList = new JsonArray();
        for (JsonElement e : state.list("categories")) {
            JsonObject c = e.getAsJsonObject();
            if (!"0".equals(c.get("parent_id").getAsString())) {
                JsonObject item = new JsonObject();
                item.addProperty("name", c.get("name").getAsString());
                item.addProperty("img_url", call.url("/img/soft-" + c.get("id").getAsString() + ".png"));
                item.add("redirect_package", redirect("", "class_id", c.get("id").getAsString()));
                softwareList.add(item);
            }
        }
        software.add("list", softwareList);
        home.add("software_list", software);

        // VIP section: shown to VIP members, with the VIP courses and the memberships they hold
        boolean vip = user != null && user.get("vip_class").getAsInt() > 0;
        JsonObject vipList = new JsonObject();
        vipList.addProperty("is_show", vip);
        JsonArray vipVideos = new JsonArray();
        JsonArray myVip = new JsonArray();
        if (vip) {
            for (JsonObject course : courses(state)) {
                if (course.get("is_vip").getAsInt() == 1) {
                    JsonObject v = new JsonObject();
                    v.addProperty("video_id", course.get("video_id").getAsString());
                    v.addProperty("title", course.get("video_titel").getAsString());
                    v.addProperty("cover_image_url", call.url(course.get("img_cover_url").getAsString()));
                    vipVideos.add(v);
                }
            }
            JsonObject membership = new JsonObject();
            membership.addProperty("name", user.get("vip_type").getAsInt() == 1 ? "全站通VIP" : "VIP");
            membership.add("redirect_package", redirect("com.ralvevel.hk.controller.user.vip.VipCenterActivity", null, null));
            myVip.add(membership);
        }
        vipList.add("video_list", vipVideos);
        vipList.add("my_vip", myVip);
        home.add("vip_list", vipList);

        JsonObject sign = new JsonObject();
        // 1 once checked in today: the check-in (MineRoutes' /activity/sign) keeps last_sign_date and continue_num
        sign.addProperty("sign_type", user != null && user.has("last_sign_date") && java.time.LocalDate.now().toString().equals(user.get("last_sign_date").getAsString()) ? 1 : 0);
        sign.addProperty("sign_continue_num", user != null && user.has("continue_num") ? user.get("continue_num").getAsInt() : 0);
        home.add("sign_info", sign);

        if (user != null && user.has("last_study")) {
            JsonObject course = state.lesson(user.get("last_study").getAsString());
            if (course != null) {
                JsonObject study = new JsonObject();
                study.addProperty("video_id", course.get("video_id").getAsString());
                study.addProperty("title", course.get("video_titel").getAsString());
                study.addProperty("img_cover_url", call.url(course.get("img_cover_url").getAsString()));
                home.add("study_data", study);
            }
        }

        home.add("ad_data", homeAd(call, "4"));
        home.add("suspend_ad_info", homeAd(call, "5"));
        home.addProperty("update_video_total", String.valueOf(courses(state).size()));
        return home;
    }

    /** HomeAdBean from the first live ad of {@code adType}; is_show 0 when there is none. */
    private static JsonObject homeAd(Call call, String adType) {
        JsonObject ad = new JsonObject();
        ad.addProperty("is_show", 0);
        for (JsonElement e : call.state().list("ads")) {
            JsonObject a = e.getAsJsonObject();
            if (adType.equals(a.get("ad_type").getAsString()) && a.get("status").getAsInt() == 1) {
                ad.addProperty("ad_id", a.get("id").getAsString());
                ad.addProperty("img_url", call.url(a.get("img_url").getAsString()));
                ad.add("redirect_package", a.get("redirect_package"));
                ad.addProperty("is_show", 1);
                break;
            }
        }
        return ad;
    }

    /** InterestCourseParent: one tab per chosen interest (the default tags when none), its courses. */
    private static JsonObject interestCourse(Call call, JsonObject user) {
        List<String> ids = strings(intentions(call, user));
        boolean isDefault = ids.isEmpty();
        if (isDefault) {
            for (JsonElement e : call.state().list("categories")) {
                if (!"0".equals(e.getAsJsonObject().get("parent_id").getAsString())) {
                    ids.add(e.getAsJsonObject().get("id").getAsString());
                }
            }
        }
        JsonArray tabs = new JsonArray();
        for (String id : ids) {
            JsonObject category = call.state().find("categories", "id", id);
            if (category == null) {
                continue;
            }
            JsonObject tab = new JsonObject();
            tab.addProperty("id", id);
            tab.addProperty("name", category.get("name").getAsString());
            tab.add("list", batch(call, id, 0));
            tabs.add(tab);
        }
        JsonObject parent = new JsonObject();
        parent.addProperty("is_default", isDefault);
        parent.addProperty("recommend_count", tabs.size());
        parent.add("list", tabs);
        return parent;
    }

    // ---- recommendations ----

    /** recommend-course(page): the guest recommendation, BATCH_SIZE courses from the page's offset, wrapping. */
    private JsonElement recommendCourse(Call call) {
        List<JsonObject> all = courses(call.state());
        int page = Math.max(1, call.intParam("page", 1));
        JsonArray list = new JsonArray();
        for (int i = 0; i < Math.min(BATCH_SIZE, all.size()); i++) {
            list.add(guestVideo(call, all.get(((page - 1) * BATCH_SIZE + i) % all.size())));
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        return answer;
    }

    /** new-course(page, exclude_video_ids): the newest courses first, a page of PAGE_SIZE. */
    private JsonElement newCourse(Call call) throws ApiError {
        List<JsonObject> all = courses(call.state());
        java.util.Collections.reverse(all);
        return videoPage(call, call.userOrNull(), all);
    }

    /**
     * modify-single-class-id(class_id, type, page, exclude_video_ids): type 1 adds the class to the
     * caller's interests, 2 removes it; answers the newest courses of the interests that remain.
     */
    private JsonElement modifyClass(Call call) throws ApiError {
        JsonObject user = call.userOrNull();
        String classId = call.param("class_id");
        if (call.state().find("categories", "id", classId) == null) {
            throw new ApiError(ApiCode.ERROR, "分类不存在");
        }
        JsonArray intentions = intentions(call, user);
        JsonPrimitive id = new JsonPrimitive(classId);
        if ("1".equals(call.param("type"))) {
            if (!intentions.contains(id)) {
                intentions.add(id);
            }
        } else {
            intentions.remove(id);
        }
        List<JsonObject> matching = new ArrayList<>();
        for (JsonObject course : courses(call.state())) {
            if (inClasses(call.state(), course, strings(intentions))) {
                matching.add(0, course);
            }
        }
        return videoPage(call, user, matching);
    }

    /** HomeListBean: one page of {@code courses} (cut as page 1 was) less the excluded ids, each with the caller's collect flag. */
    private static JsonObject videoPage(Call call, JsonObject user, List<JsonObject> courses) {
        List<String> excluded = Arrays.asList(call.param("exclude_video_ids").split(","));
        int page = Math.max(1, call.intParam("page", 1));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(courses.size(), page * PAGE_SIZE); i++) {
            JsonObject course = courses.get(i);
            if (excluded.contains(course.get("video_id").getAsString())) {
                continue;
            }
            JsonObject bean = listVideo(call, course);
            bean.addProperty("is_collect", collected(call, user, course.get("video_id").getAsString()) ? 1 : 0);
            list.add(bean);
        }
        JsonObject pageInfo = new JsonObject();
        pageInfo.addProperty("page_total", Math.max(1, (courses.size() + PAGE_SIZE - 1) / PAGE_SIZE));
        pageInfo.addProperty("page_size", PAGE_SIZE);
        JsonObject answer = new JsonObject();
        answer.add("pageInfo", pageInfo);
        answer.add("list", list);
        return answer;
    }

    /** class-recommend-video(class_id): courses of the class and its sub-classes, most studied / newest first. */
    private JsonElement classRecommend(Call call) throws ApiError {
        String classId = call.param("class_id");
        if (call.state().find("categories", "id", classId) == null) {
            throw new ApiError(ApiCode.ERROR, "分类不存在");
        }
        List<JsonObject> matching = new ArrayList<>();
        for (JsonObject course : courses(call.state())) {
            if (inClasses(call.state(), course, java.util.Collections.singletonList(classId))) {
                matching.add(course);
            }
        }
        List<JsonObject> byStudy = new ArrayList<>(matching);
        byStudy.sort((a, b) -> b.get("study_number").getAsInt() - a.get("study_number").getAsInt());
        JsonArray recommend = new JsonArray();
        for (JsonObject course : byStudy) {
            recommend.add(guestVideo(call, course));
        }
        JsonArray newest = new JsonArray();
        for (int i = matching.size() - 1; i >= 0; i--) {
            newest.add(guestVideo(call, matching.get(i)));
        }
        JsonObject answer = new JsonObject();
        answer.add("recommend_video", recommend);
        answer.add("newest_video", newest);
        return answer;
    }

    /** chang-a-batch-video(id): the next BATCH_SIZE courses of the interest tag (the batch turns on each call). */
    private JsonElement changeBatch(Call call) throws ApiError {
        String tagId = call.param("id");
        if (call.state().find("categories", "id", tagId) == null) {
            throw new ApiError(ApiCode.ERROR, "标签不存在");
        }
        JsonObject turns = null;
        for (JsonElement e : call.state().list("batch_turns")) {
            if (tagId.equals(e.getAsJsonObject().get("id").getAsString())) {
                turns = e.getAsJsonObject();
            }
        }
        if (turns == null) {
            turns = new JsonObject();
            turns.addProperty("id", tagId);
            turns.addProperty("turn", 0);
            call.state().list("batch_turns").add(turns);
        }
        int turn = turns.get("turn").getAsInt() + 1;
        turns.addProperty("turn", turn);
        JsonObject answer = new JsonObject();
        answer.add("list", batch(call, tagId, turn));
        return answer;
    }

    /** RecommendVideoBeans of a tag: its courses first, then the others; BATCH_SIZE of them from the turn's offset. */
    private static JsonArray batch(Call call, String tagId, int turn) {
        List<JsonObject> ordered = new ArrayList<>();
        List<JsonObject> others = new ArrayList<>();
        for (JsonObject course : courses(call.state())) {
            (inClasses(call.state(), course, java.util.Collections.singletonList(tagId)) ? ordered : others).add(course);
        }
        ordered.addAll(others);
        JsonArray list = new JsonArray();
        for (int i = 0; i < Math.min(BATCH_SIZE, ordered.size()); i++) {
            list.add(listVideo(call, ordered.get((turn * BATCH_SIZE + i) % ordered.size())));
        }
        return list;
    }

    // ---- interests ----

    /** get-recommend-class: the second-level classes as guess-you-like tags, checked when chosen. */
    private JsonElement recommendClass(Call call) throws ApiError {
        List<String> chosen = strings(intentions(call, call.userOrNull()));
        JsonArray list = new JsonArray();
        for (JsonElement e : call.state().list("categories")) {
            JsonObject c = e.getAsJsonObject();
            if (!"0".equals(c.get("parent_id").getAsString())) {
                JsonObject tag = new JsonObject();
                tag.addProperty("class_id", c.get("id").getAsString());
                tag.addProperty("name", c.get("name").getAsString());
                tag.addProperty("is_check", chosen.contains(c.get("id").getAsString()));
                list.add(tag);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        return answer;
    }

    /** home/interest: the two-level class tree, the caller's chosen ids, and where submitting leads. */
    private JsonElement interestTree(Call call) throws ApiError {
        JsonArray chosen = new JsonArray();
        for (String id : strings(intentions(call, call.userOrNull()))) {
            chosen.add(Integer.parseInt(id));
        }
        JsonArray groups = new JsonArray();
        for (JsonObject parent : children(call.state(), "0")) {
            JsonObject group = interestNode(parent);
            JsonArray kids = new JsonArray();
            for (JsonObject child : children(call.state(), parent.get("id").getAsString())) {
                JsonObject node = interestNode(child);
                node.add("children", new JsonArray());
                kids.add(node);
            }
            group.add("children", kids);
            groups.add(group);
        }
        JsonObject answer = new JsonObject();
        answer.add("in_intention_list", chosen);
        answer.add("list", groups);
        answer.add("redirect_package", redirect("com.ralvevel.hk.controller.user.InterestRecommendVideoActivity", null, null));
        return answer;
    }

    private static JsonObject interestNode(JsonObject category) {
        JsonObject node = new JsonObject();
        node.addProperty("class_id", category.get("id").getAsInt());
        node.addProperty("name", category.get("name").getAsString());
        node.addProperty("is_select", 0);
        return node;
    }

    /** add-interest(intentions): the caller's interests become exactly these class ids. */
    private JsonElement addInterest(Call call) throws ApiError {
        JsonArray intentions = intentions(call, call.userOrNull());
        JsonArray ids = new JsonArray();
        for (String id : call.param("intentions").split(",")) {
            if (call.state().find("categories", "id", id.trim()) == null) {
                throw new ApiError(ApiCode.ERROR, "请选择兴趣");
            }
            ids.add(id.trim());
        }
        while (intentions.size() > 0) {
            intentions.remove(0);
        }
        intentions.addAll(ids);
        JsonObject answer = new JsonObject();
        answer.addProperty("business_code", ApiCode.SUCCESS_HTTP);
        answer.addProperty("business_message", "已保存兴趣");
        return answer;
    }

    /** get-intention-video-list: courses of the chosen interests, with the caller's collect flag. */
    private JsonElement intentionVideos(Call call) throws ApiError {
        JsonObject user = call.userOrNull();
        List<String> chosen = strings(intentions(call, user));
        JsonArray list = new JsonArray();
        for (JsonObject course : courses(call.state())) {
            if (inClasses(call.state(), course, chosen)) {
                JsonObject video = new JsonObject();
                video.addProperty("video_id", course.get("video_id").getAsString());
                video.addProperty("title", course.get("video_titel").getAsString());
                video.addProperty("cover_image_url", call.url(course.get("img_cover_url").getAsString()));
                video.addProperty("video_play", String.valueOf(course.get("study_number").getAsInt()));
                video.addProperty("is_collected", collected(call, user, course.get("video_id").getAsString()) ? 1 : 0);
                list.add(video);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("recommend_list", list);
        return answer;
    }

    // ---- collect, Amway wall, likes, ad clicks ----

    /** recommend-comments/list(page): the wall, PAGE_SIZE a page, each with the caller's like flag. */
    private JsonElement amwayWall(Call call) throws ApiError {
        JsonObject user = call.userOrNull();
        JsonArray all = call.state().list("amway_comments");
        int page = Math.max(1, call.intParam("page", 1));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(all.size(), page * PAGE_SIZE); i++) {
            list.add(comment(call, user, all.get(i).getAsJsonObject()));
        }
        JsonObject pageInfo = new JsonObject();
        pageInfo.addProperty("page_total", Math.max(1, (all.size() + PAGE_SIZE - 1) / PAGE_SIZE));
        pageInfo.addProperty("page_size", PAGE_SIZE);
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        answer.add("pageInfo", pageInfo);
        return answer;
    }

    private static JsonObject comment(Call call, JsonObject user, JsonObject c) {
        JsonObject bean = c.deepCopy();
        JsonObject course = call.state().lesson(c.get("video_id").getAsString());
        bean.addProperty("title", course == null ? "" : course.get("video_titel").getAsString());
        bean.addProperty("avatar", call.url(c.get("avatar").getAsString()));
        bean.addProperty("image_url", call.url(c.get("image_url").getAsString()));
        bean.addProperty("is_thumb", liked(user, c.get("type").getAsString(), c.get("relation_id").getAsString()));
        return bean;
    }

    /** switch/likes(id, connectType): one like per user and item; a wall item's thumbs count or a community post's or reply's (type 1) likes go up. */
    private JsonElement like(Call call) throws ApiError {
        JsonObject user = call.user();
        String key = call.param("connectType") + ":" + call.param("id");
        JsonArray liked = array(user, "liked");
        if (liked.contains(new JsonPrimitive(key))) {
            throw new ApiError(ApiCode.ERROR, "已点赞");
        }
        liked.add(key);
        JsonArray replies = "1".equals(call.param("type")) ? CommunityRoutes.holder(call.state(), call.param("id")) : null;
        JsonObject dynamic = "0".equals(call.param("type")) ? call.state().find("dynamics", "id", call.param("id"))
                : replies == null ? null : CommunityRoutes.byId(replies, call.param("id"));
        if (dynamic != null) {
            array(dynamic, "likes").add(user.get("id").getAsString());
        }
        for (JsonElement e : call.state().list("amway_comments")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("relation_id").getAsString().equals(call.param("id"))
                    && c.get("type").getAsString().equals(call.param("connectType"))) {
                c.addProperty("thumbs", c.get("thumbs").getAsInt() + 1);
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("business_code", ApiCode.SUCCESS_HTTP);
        answer.addProperty("business_message", "点赞成功");
        return answer;
    }

    /** static-ad-clicks(id): counts a click on an ad or banner. */
    private JsonElement adClick(Call call) {
        String id = call.param("id");
        JsonObject ad = call.state().find("ads", "id", id);
        if (ad == null) {
            ad = call.state().find("banners", "id", id);
        }
        if (ad != null) {
            ad.addProperty("clicks", (ad.has("clicks") ? ad.get("clicks").getAsInt() : 0) + 1);
        }
        return new JsonObject();
    }

    /**
     * live-message-remind: LiveMessageRemindBean of the first live starting within the next hour
     * (an empty id when there is none, so the home popup stays hidden).
     */
    private JsonElement liveRemind(Call call) {
        JsonObject answer = new JsonObject();
        answer.addProperty("id", "");
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm");
        long now = System.currentTimeMillis();
        for (JsonElement e : call.state().list("lives")) {
            JsonObject live = e.getAsJsonObject();
            long start;
            try {
                start = format.parse(live.get("start_time").getAsString()).getTime();
            } catch (java.text.ParseException ex) {
                continue;
            }
            if (start >= now && start - now <= 3600_000L) {
                JsonObject teacher = call.state().find("teachers", "teacher_id", live.get("teacher_id").getAsString());
                answer.addProperty("id", live.get("live_course_id").getAsString());
                answer.addProperty("live_course_id", live.get("live_course_id").getAsString());
                answer.addProperty("title", live.get("title").getAsString());
                answer.addProperty("small_cover", call.url(live.get("cover").getAsString()));
                answer.addProperty("tid", live.get("teacher_id").getAsString());
                answer.addProperty("teacherName", teacher == null ? "" : teacher.get("name").getAsString());
                answer.addProperty("avator", teacher == null ? "" : call.url(teacher.get("avator").getAsString()));
                answer.addProperty("is_charge", live.get("free_learn").getAsInt() == 1 ? "0" : "1");
                break;
            }
        }
        return answer;
    }

    // ---- helpers ----

    private static List<JsonObject> courses(State state) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : state.list("courses")) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    private static List<JsonObject> children(State state, String parentId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : state.list("categories")) {
            if (parentId.equals(e.getAsJsonObject().get("parent_id").getAsString())) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    /** True when the course's class is one of {@code classIds} or a child of one. */
    private static boolean inClasses(State state, JsonObject course, List<String> classIds) {
        String classId = course.get("class_id").getAsString();
        JsonObject category = state.find("categories", "id", classId);
        return classIds.contains(classId)
                || (category != null && classIds.contains(category.get("parent_id").getAsString()));
    }

    /** The caller's interest ids: on the user record, or the guests' shared list. */
    private static JsonArray intentions(Call call, JsonObject user) {
        return user == null ? call.state().list("guest_intentions") : array(user, "intentions");
    }

    private static JsonArray array(JsonObject record, String name) {
        if (!record.has(name)) {
            record.add(name, new JsonArray());
        }
        return record.getAsJsonArray(name);
    }

    private static List<String> strings(JsonArray array) {
        List<String> list = new ArrayList<>();
        if (array != null) {
            for (JsonElement e : array) {
                list.add(e.getAsString());
            }
        }
        return list;
    }

    /** The collect flag: a {uid, video_id} record in "video_collects", kept by /video/collect-video. */
    private static boolean collected(Call call, JsonObject user, String videoId) {
        if (user == null) {
            return false;
        }
        for (JsonElement e : call.state().list("video_collects")) {
            JsonObject r = e.getAsJsonObject();
            if (r.get("uid").getAsString().equals(user.get("id").getAsString()) && r.get("video_id").getAsString().equals(videoId)) {
                return true;
            }
        }
        return false;
    }

    private static boolean liked(JsonObject user, String connectType, String id) {
        return user != null && array(user, "liked").contains(new JsonPrimitive(connectType + ":" + id));
    }

    /** has_pictext of a course row: 1 when the seed gives the course a 图文 tutorial (pictext_url). */
    static int pictext(JsonObject course) {
        return course.has("pictext_url") ? 1 : 0;
    }

    /** GuestUserRecommendVideo (HomeBean / ClassRecommendVideo). */
    private static JsonObject guestVideo(Call call, JsonObject course) {
        JsonObject v = new JsonObject();
        v.addProperty("id", course.get("video_id").getAsString());
        v.addProperty("title", course.get("video_titel").getAsString());
        v.addProperty("img_cover_url", call.url(course.get("img_cover_url").getAsString()));
        v.addProperty("img_cover_url_big", call.url(course.get("img_cover_url").getAsString()));
        v.addProperty("time", course.get("video_duration").getAsString());
        v.addProperty("video_play", String.valueOf(course.get("study_number").getAsInt()));
        v.addProperty("level_id", course.get("viedeo_difficulty").getAsString());
        JsonObject category = call.state().find("categories", "id", course.get("class_id").getAsString());
        v.addProperty("class_name", category == null ? "" : category.get("name").getAsString());
        v.addProperty("has_pictext", pictext(course));
        return v;
    }

    /** HomeListBean.Bean / HomeBean.RecommendVideoBean. */
    private static JsonObject listVideo(Call call, JsonObject course) {
        JsonObject v = new JsonObject();
        v.addProperty("video_id", course.get("video_id").getAsString());
        v.addProperty("video_titel", course.get("video_titel").getAsString());
        v.addProperty("img_cover_url", call.url(course.get("img_cover_url").getAsString()));
        v.addProperty("img_cover_url_big", call.url(course.get("img_cover_url").getAsString()));
        v.addProperty("video_duration", course.get("video_duration").getAsString());
        v.addProperty("viedeo_difficulty", course.get("viedeo_difficulty").getAsString());
        JsonObject category = call.state().find("categories", "id", course.get("class_id").getAsString());
        v.addProperty("video_application", category == null ? "" : category.get("name").getAsString());
        v.addProperty("video_play", String.valueOf(course.get("study_number").getAsInt()));
        v.addProperty("has_pictext", pictext(course));
        // a single video (a series would carry is_end / video_total)
        v.addProperty("is_normal_video", true);
        v.addProperty("total_course", 1);
        return v;
    }

    /** H5HandleBean: a class name and, when given, its parameters (name, value pairs; the list H5JumpHelper reads). */
    static JsonObject redirect(String className, String... parameters) {
        JsonObject redirect = new JsonObject();
        redirect.addProperty("class_name", className);
        redirect.addProperty("push_type", 0);
        JsonArray list = new JsonArray();
        for (int i = 0; i < parameters.length && parameters[i] != null; i += 2) {
            JsonObject p = new JsonObject();
            p.addProperty("parameter_name", parameters[i]);
            p.addProperty("value", parameters[i + 1]);
            list.add(p);
        }
        redirect.add("list", list);
        return redirect;
    }
}
