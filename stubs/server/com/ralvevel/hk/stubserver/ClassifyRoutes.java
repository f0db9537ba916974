// Stands in for the backend routes of the classify tab, course lists, series, albums, software, career paths.
package com.ralvevel.hk.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralvevel.hk.net.ApiCode;
import com.ralvevel.hk.stubserver.StubServer.ApiError;
import com.ralvevel.hk.stubserver.StubServer.Call;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Classify tab: left tabs and each tab's page, the classify course list (sort, tag filter, pages;
 * is_collect from the user's collect_video_ids, which VideoRoutes' collect-video keeps), lesson series by
 * class, albums of a class (four sorts), software beginners (plan, routes by tag), career paths
 * (tags, list, detail) and the interest tabs. Answers follow the beans the screens parse
 * (ClassifyLeftTabBean, HomeClassBean, ClassifyFiltrateBean/InterestClssifyAllTag, VideoListBean,
 * CourseSerialBean, AlbumListBean, VideoUserPlanBean, NewIntroduceBean, CareerListBean,
 * CareerDetailBean). Seed collections: classify_tabs, classify_groups, classify_tags, course_tags,
 * lesson_series, albums, study_routes, careers; categories and courses are shared.
 */
class ClassifyRoutes implements StubServer.Routes {

    static final int PAGE_SIZE = 10;
    /** The tag groups the interest lists' 系列 and 图文 buttons check: they pick courses by series_package and pictext_url, not by course_tags. */
    private static final Set<String> FLAG_KEYS = Set.of("split_group", "has_pictext");

    @Override
    public void register(StubServer server) {
        server.api("/app-class-list/get-left-list", this::leftTabs);
        server.api("/video/class-list", this::classPage);
        server.api("/video/class-index", this::classIndex);
        server.api("/video/get-tag-list", this::tagList);
        server.api("/video/class-video-list", this::classVideoList);
        server.api("/video/series-lesson", this::seriesLesson);
        server.api("/album/index", this::albumIndex);
        server.api("/video/software-header-info", this::softwareHeader);
        server.api("/video/software", this::software);
        server.api("/career/list", this::careerList);
        server.api("/career/detail", this::careerDetail);
        server.api("/career/header-data", this::careerHeader);
        server.api("/interest/get-all-tags", this::tagList);
        server.api("/interest/select-tag", this::interestTags);
        server.api("/interest/select-video", this::classVideoList);
        server.api("/interest/detail", this::interestDetail);
        server.api("/interest/detail-header", this::interestDetail);
    }

    /** get-left-list: the classify tabs in seed order. */
    private JsonElement leftTabs(Call call) {
        JsonObject out = new JsonObject();
        out.add("list", call.state().list("classify_tabs").deepCopy());
        return out;
    }

    /** class-list(id 4): the teachers page (PgcFragment): the teachers (class_c) and each one's courses (class_b). */
    private JsonElement pgcPage(Call call) {
        JsonArray teachers = new JsonArray();
        JsonArray groups = new JsonArray();
        for (JsonObject t : objects(call.state().list("teachers"))) {
            JsonObject teacher = new JsonObject();
            teacher.addProperty("teacher_id", str(t, "teacher_id"));
            teacher.addProperty("name", str(t, "name"));
            teacher.addProperty("avator", call.url(str(t, "avator")));
            teachers.add(teacher);
            JsonArray courses = new JsonArray();
            for (JsonObject c : objects(call.state().list("courses"))) {
                if (str(c, "teacher_id").equals(str(t, "teacher_id"))) {
                    JsonObject course = new JsonObject();
                    course.addProperty("video_id", str(c, "video_id"));
                    course.addProperty("video_title", str(c, "video_titel"));
                    course.addProperty("class_id", str(c, "class_id"));
                    courses.add(course);
                }
            }
            JsonObject group = new JsonObject();
            group.addProperty("title", str(t, "name"));
            group.add("list", courses);
            groups.add(group);
        }
        JsonObject classC = new JsonObject();
        classC.add("list", teachers);
        JsonObject out = new JsonObject();
        out.addProperty("banner_url", call.url(str(call.state().object("classify_banner"), "img_url")));
        out.add("class_c", new JsonArray());
        out.getAsJsonArray("class_c").add(classC);
        out.add("class_b", groups);
        return out;
    }

    /**
     * class-list(id, page): the page of one tab, built from its groups. The tab's type decides
     * which field the page reads: 1 class_1, 0 classifyList, 2 class_2, 3 class_3, 7 classList,
     * 4 class_4 (career paths, paged).
     */
    private JsonElement classPage(Call call) throws ApiError {
        if ("4".equals(call.param("id"))) {
            return pgcPage(call);
        }
        JsonObject tab = call.found("classify_tabs", "id", call.param("id"), "分类不存在");
        JsonObject out = new JsonObject();
        JsonObject banner = call.state().object("classify_banner").deepCopy();
        if (banner.has("img_url")) {
            banner.addProperty("img_url", call.url(banner.get("img_url").getAsString()));
        }
        out.add("bannerInfo", banner);
        int type = tab.get("type").getAsInt();
        if (type == 4) {
            List<JsonObject> careers = objects(call.state().list("careers"));
            int page = Math.max(1, call.intParam("page", 1));
            JsonArray list = new JsonArray();
            for (JsonObject c : page(careers, page)) {
                list.add(careerItem(call, c));
            }
            out.add("class_4", list);
            out.add("pageInfo", pageInfo(careers.size()));
            return out;
        }
        JsonArray groups = new JsonArray();
        for (JsonObject g : objects(call.state().list("classify_groups"))) {
            if (!tab.get("id").getAsString().equals(g.get("tab").getAsString())) {
                continue;
            }
            JsonObject group = new JsonObject();
            group.addProperty("title", g.get("title").getAsString());
            group.addProperty("tag1", str(g, "tag1"));
            JsonArray entries = new JsonArray();
            int count = 0;
            for (JsonObject e : objects(g.getAsJsonArray("list"))) {
                String classId = e.get("class").getAsString();
                int courses = coursesOf(call, classId).size();
                count += courses;
                JsonObject entry = new JsonObject();
                entry.addProperty("name", e.get("name").getAsString());
                entry.addProperty("class", classId);
                entry.addProperty("classX", classId);
                entry.addProperty("class_id", classId);
                int classType = e.has("class_type") ? e.get("class_type").getAsInt() : 0;
                entry.addProperty("class_type", classType);
                entry.addProperty("tag1", str(g, "tag1"));
                entry.add("redirect", classRedirect(classType, classId, e.get("name").getAsString()));
                entry.addProperty("img_url", call.url("/img/class-" + classId + ".png"));
                entry.addProperty("string_1", courses + "门课程");
                entry.addProperty("string_2", "");
                entries.add(entry);
            }
            group.add("list", entries);
            group.addProperty("video_count_string", count + "门课程");
            groups.add(group);
        }
        String field = type == 1 ? "class_1" : type == 0 ? "classifyList" : type == 2 ? "class_2"
                : type == 3 ? "class_3" : type == 7 ? "classList" : "class_" + type;
        out.add(field, groups);
        out.add("pageInfo", pageInfo(groups.size()));
        return out;
    }

    /**
     * The screen a class-list entry's class type names, as DesignCourseFragment opens it: 2 the
     * software page, 3 the series list, any other the class list; with the classify and its name.
     */
    private static JsonObject classRedirect(int classType, String classId, String name) {
        String screen = classType == 2 ? "ClassifyIntroducingSoftwareActivity"
                : classType == 3 ? "ClassifyCourseSerialActivity" : "ClassifyCommonListActivity";
        return HomeRoutes.redirect("com.ralvevel.hk.controller.classify." + screen, "classify_type", classId, "classify_name", name);
    }

    /** class-index: each classify of the tabs' groups once, as the VIP classify grid reads them (ClassifyBean). */
    private JsonElement classIndex(Call call) {
        JsonArray list = new JsonArray();
        Set<String> seen = new HashSet<>();
        for (JsonObject g : objects(call.state().list("classify_groups"))) {
            for (JsonObject e : objects(g.getAsJsonArray("list"))) {
                String classId = e.get("class").getAsString();
                if (!seen.add(classId)) {
                    continue;
                }
                JsonObject entry = new JsonObject();
                entry.addProperty("name", e.get("name").getAsString());
                entry.addProperty("classX", classId);
                entry.addProperty("class_type", e.has("class_type") ? e.get("class_type").getAsInt() : 0);
                entry.addProperty("img_url", call.url("/img/class-" + classId + ".png"));
                entry.addProperty("corner_icon_url", "");
                list.add(entry);
            }
        }
        return list;
    }

    /**
     * get-tag-list(class | class_id): the filter groups of a classify, as the course-list drawer
     * (filtrate_data) and the interest tag lists (list, each group with its key) read them; the
     * 系列 and 图文 groups (FLAG_KEYS, the lists' buttons) are no tags and go in list only.
     */
    private JsonElement tagList(Call call) {
        JsonArray filtrate = new JsonArray();
        JsonArray groups = new JsonArray();
        for (JsonObject t : objects(call.state().list("classify_tags"))) {
            JsonObject f = new JsonObject();
            f.addProperty("id", t.get("id").getAsString());
            f.addProperty("name", t.get("name").getAsString());
            f.addProperty("parent_id", "0");
            f.addProperty("level", "1");
            JsonArray fChildren = new JsonArray();
            JsonArray gChildren = new JsonArray();
            for (JsonObject c : objects(t.getAsJsonArray("children"))) {
                JsonObject fc = new JsonObject();
                fc.addProperty("id", c.get("id").getAsString());
                fc.addProperty("name", c.get("name").getAsString());
                fc.addProperty("parent_id", t.get("id").getAsString());
                fc.addProperty("class_id", c.get("id").getAsString());
                fc.addProperty("level", "2");
                fChildren.add(fc);
                gChildren.add(fc.deepCopy());
            }
            f.add("children", fChildren);
            if (!FLAG_KEYS.contains(str(t, "key"))) {
                filtrate.add(f);
            }
            JsonObject g = new JsonObject();
            g.addProperty("name", t.get("name").getAsString());
            g.addProperty("key", t.get("key").getAsString());
            g.add("children", gChildren);
            groups.add(g);
        }
        JsonObject out = new JsonObject();
        out.add("filtrate_data", filtrate);
        out.add("list", groups);
        out.addProperty("tag_id", call.param("class_id").isEmpty() ? call.param("class") : call.param("class_id"));
        return out;
    }

    /**
     * class-video-list: the courses of a classify (and its sub-classes). Two callers: the course
     * list sends class, tags (comma list of tag ids, "0" = none) and sort (1 newest, 2 most
     * studied, 3 easiest, 4 hardest); the interest lists send class_id, sort (= order), not_easy
     * and one field per tag group (its key = a tag id; split_group keeps the courses with a
     * series_package, has_pictext those with a pictext_url); the interest lists send parent_tag_id
     * (and tag_id). Pages of 10, or page_size.
     */
    private JsonElement classVideoList(Call call) throws ApiError {
        String classId = first(call, "class", "class_id", "tag_id", "parent_tag_id");
        Set<String> tags = new HashSet<>();
        for (String t : call.param("tags").split(",")) {
            if (!t.trim().isEmpty() && !"0".equals(t.trim()) && !"null".equals(t.trim())) {
                tags.add(t.trim());
            }
        }
        for (JsonObject t : objects(call.state().list("classify_tags"))) {
            String picked = call.param(t.get("key").getAsString());
            if (!picked.isEmpty() && !"0".equals(picked) && !FLAG_KEYS.contains(str(t, "key"))) {
                tags.add(picked);
            }
        }
        List<JsonObject> courses = new ArrayList<>();
        JsonObject courseTags = call.state().object("course_tags");
        for (JsonObject c : coursesOf(call, classId)) {
            JsonArray own = courseTags.getAsJsonArray(c.get("video_id").getAsString());
            Set<String> ownTags = new HashSet<>();
            if (own != null) {
                own.forEach(e -> ownTags.add(e.getAsString()));
            }
            if (ownTags.containsAll(tags) && (call.param("split_group").isEmpty() || c.has("series_package"))
                    && (call.param("has_pictext").isEmpty() || HomeRoutes.pictext(c) == 1)) {
                courses.add(c);
            }
        }
        int sort = call.intParam("sort", 0);
        if (sort == 1) {
            courses.sort(Comparator.comparing((JsonObject c) -> c.get("video_id").getAsString()).reversed());
        } else if (sort == 2) {
            courses.sort(Comparator.comparingInt((JsonObject c) -> c.get("study_number").getAsInt()).reversed());
        } else if (sort == 3 || sort == 4) {
            Comparator<JsonObject> byLevel = Comparator.comparingInt(c -> level(str(c, "viedeo_difficulty")));
            courses.sort(sort == 3 ? byLevel : byLevel.reversed());
        }
        JsonObject user = call.userOrNull();
        int size = Math.max(1, call.intParam("page_size", PAGE_SIZE));
        int page = Math.max(1, call.intParam("page", 1));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(courses.size(), page * size); i++) {
            JsonObject c = courses.get(i).deepCopy();
            c.addProperty("video_title", str(c, "video_titel"));
            c.addProperty("img_cover_url", call.url(str(c, "img_cover_url")));
            c.addProperty("is_collect", collected(user).contains(str(c, "video_id")) ? 1 : 0);
            c.addProperty("type", 1);
            c.addProperty("video_application", software(call.state(), c));
            c.addProperty("video_play", str(c, "study_number"));
            c.addProperty("is_series", c.has("series_package"));
            c.addProperty("has_pictext", HomeRoutes.pictext(c));
            list.add(c);
        }
        JsonObject category = call.state().find("categories", "id", classId);
        JsonObject out = new JsonObject();
        out.add("list", list);
        out.addProperty("count", String.valueOf(courses.size()));
        out.addProperty("total_page", (courses.size() + size - 1) / size);
        out.addProperty("class_name", category == null ? "" : category.get("name").getAsString());
        JsonArray careers = new JsonArray();
        for (JsonObject c : objects(call.state().list("careers"))) {
            if (str(c, "tag_id").equals(classId)) {
                careers.add(careerItem(call, c));
            }
        }
        out.add("career", careers);
        out.add("head_guide", new JsonObject());
        return out;
    }

    /** series-lesson(class_id): the lesson classes (checked = the one asked for) and its series, each with the count of its series_lessons. */
    private JsonElement seriesLesson(Call call) {
        String classId = call.param("class_id");
        JsonArray classes = new JsonArray();
        Set<String> seen = new HashSet<>();
        JsonArray lessons = new JsonArray();
        for (JsonObject s : objects(call.state().list("lesson_series"))) {
            String sClass = s.get("class_id").getAsString();
            if (seen.add(sClass)) {
                JsonObject category = call.state().find("categories", "id", sClass);
                JsonObject lc = new JsonObject();
                lc.addProperty("id", sClass);
                lc.addProperty("name", category == null ? sClass : category.get("name").getAsString());
                lc.addProperty("ischeck", sClass.equals(classId));
                classes.add(lc);
            }
            if (classId.isEmpty() || "0".equals(classId) || sClass.equals(classId)) {
                JsonObject l = s.deepCopy();
                l.addProperty("cover", call.url(str(s, "cover")));
                l.addProperty("lesson_total", String.valueOf(SearchRoutes.lessonCount(call, s)));
                lessons.add(l);
            }
        }
        JsonObject out = new JsonObject();
        out.add("lesson_class", classes);
        out.add("lesson_list", lessons);
        return out;
    }

    /**
     * album/index(class_id, page, sort): albums of a classify ("0" = all) and the classes to filter
     * by; sort 0 default (id), 1 most collected, 2 most videos, 3 newest.
     */
    private JsonElement albumIndex(Call call) {
        String classId = call.param("class_id");
        List<JsonObject> albums = new ArrayList<>();
        for (JsonObject a : objects(call.state().list("albums"))) {
            if (classId.isEmpty() || "0".equals(classId) || a.get("class_id").getAsString().equals(classId)) {
                albums.add(a);
            }
        }
        int sort = call.intParam("sort", 0);
        Comparator<JsonObject> order = sort == 1 ? Comparator.comparingInt((JsonObject a) -> StudyRoutes.collects(call, a)).reversed()
                : sort == 2 ? Comparator.comparingInt((JsonObject a) -> a.get("video_num").getAsInt()).reversed()
                : sort == 3 ? Comparator.comparing((JsonObject a) -> a.get("created_at").getAsString()).reversed()
                : Comparator.comparing((JsonObject a) -> a.get("album_id").getAsString());
        albums.sort(order);
        JsonArray list = new JsonArray();
        for (JsonObject a : page(albums, Math.max(1, call.intParam("page", 1)))) {
            JsonObject item = a.deepCopy();
            item.addProperty("cover", call.url(str(a, "cover")));
            item.addProperty("avator", call.url(str(a, "avator")));
            item.addProperty("collect_num", String.valueOf(StudyRoutes.collects(call, a)));
            list.add(item);
        }
        JsonObject out = new JsonObject();
        out.addProperty("album_count", String.valueOf(albums.size()));
        out.add("album_list", list);
        JsonObject classes = new JsonObject();
        classes.addProperty("name", "分类");
        classes.addProperty("level", "1");
        JsonArray children = new JsonArray();
        for (JsonObject c : objects(call.state().list("categories"))) {
            if ("0".equals(str(c, "parent_id"))) {
                JsonObject child = new JsonObject();
                child.addProperty("name", str(c, "name"));
                child.addProperty("class_id", str(c, "id"));
                child.addProperty("ischeck", str(c, "id").equals(classId));
                children.add(child);
            }
        }
        classes.add("children", children);
        JsonArray labels = new JsonArray();
        labels.add(classes);
        out.add("label_list", labels);
        out.addProperty("total_page", (albums.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        return out;
    }

    /** software-header-info: the software tags, the user's VIP flag and plan. */
    private JsonElement softwareHeader(Call call) throws ApiError {
        JsonObject user = call.userOrNull();
        JsonArray classes = new JsonArray();
        for (JsonObject t : objects(call.state().list("classify_tags"))) {
            if ("software".equals(str(t, "key"))) {
                for (JsonObject c : objects(t.getAsJsonArray("children"))) {
                    JsonObject item = new JsonObject();
                    item.addProperty("id", c.get("id").getAsString());
                    item.addProperty("name", c.get("name").getAsString());
                    item.addProperty("checked", classes.size() == 0);
                    classes.add(item);
                }
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("is_vip", user != null && user.get("vip_class").getAsInt() > 0 ? 1 : 0);
        out.addProperty("desc", "开通VIP，全部软件入门课免费学");
        out.add("classList", classes);
        out.add("userPlan", userPlan(call, user));
        JsonArray achievements = new JsonArray();
        for (JsonObject p : objects(call.state().list("play_progress"))) {
            JsonObject route = call.state().find("study_routes", "video_id", str(p, "video_id"));
            JsonObject who = call.state().find("users", "id", str(p, "uid"));
            if (route != null && who != null && "1".equals(str(p, "is_end"))) {
                achievements.add(str(who, "username") + "学完了" + str(route, "name"));
            }
        }
        out.add("achievementsList", achievements);
        return out;
    }

    /** The user's plan: the study routes whose lesson the user has played (play_progress). */
    private static JsonArray userPlan(Call call, JsonObject user) {
        JsonArray plan = new JsonArray();
        for (JsonObject r : objects(call.state().list("study_routes"))) {
            for (JsonObject p : objects(call.state().list("play_progress"))) {
                if (user != null && str(p, "uid").equals(str(user, "id")) && str(p, "video_id").equals(str(r, "video_id"))) {
                    JsonObject item = new JsonObject();
                    item.addProperty("video_id", str(r, "video_id"));
                    item.addProperty("title", str(r, "name"));
                    item.addProperty("cover", call.url(str(r, "small_img_url")));
                    item.addProperty("study_progress", p.get("is_end").getAsInt() == 1 ? "已学完" : "学习中");
                    item.addProperty("icon_show", r.get("is_completed").getAsInt() == 1);
                    plan.add(item);
                    break;
                }
            }
        }
        return plan;
    }

    /** software(page, tag_id): the study routes of one software tag, paged. */
    private JsonElement software(Call call) {
        String tagId = call.param("tag_id");
        List<JsonObject> routes = new ArrayList<>();
        for (JsonObject r : objects(call.state().list("study_routes"))) {
            if (tagId.isEmpty() || r.get("tag_id").getAsString().equals(tagId)) {
                routes.add(r);
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject r : page(routes, Math.max(1, call.intParam("page", 1)))) {
            JsonObject item = r.deepCopy();
            item.addProperty("small_img_url", call.url(str(r, "small_img_url")));
            list.add(item);
        }
        JsonObject out = new JsonObject();
        out.add("list", list);
        out.add("pageInfo", pageInfo(routes.size()));
        return out;
    }

    /** career/list(page, tag_id): career paths with that tag ("" = all), paged. */
    private JsonElement careerList(Call call) {
        String tagId = call.param("tag_id");
        List<JsonObject> careers = new ArrayList<>();
        for (JsonObject c : objects(call.state().list("careers"))) {
            if (tagId.isEmpty() || "0".equals(tagId) || c.get("tag_id").getAsString().equals(tagId)) {
                careers.add(c);
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject c : page(careers, Math.max(1, call.intParam("page", 1)))) {
            list.add(careerItem(call, c));
        }
        JsonObject full = new JsonObject();
        full.add("list", list);
        full.add("pageInfo", pageInfo(careers.size()));
        JsonObject out = new JsonObject();
        out.add("fullList", full);
        return out;
    }

    /**
     * career/detail(career_id, source): the path's info, chapters with their lessons, share info
     * and, for a signed-in user, how many of its lessons they studied and the last one.
     */
    private JsonElement careerDetail(Call call) throws ApiError {
        JsonObject career = call.found("careers", "career_id", call.param("career_id"), "职业路径不存在");
        JsonObject user = call.userOrNull();
        Set<String> studied = played(call, user);
        JsonObject info = new JsonObject();
        info.addProperty("title", str(career, "title"));
        info.addProperty("description", str(career, "description"));
        info.addProperty("chapter_count", career.getAsJsonArray("chapters").size());
        int courses = 0;
        int count = 0;
        JsonObject last = null;
        int chapterSort = 0;
        for (JsonObject chapter : objects(career.getAsJsonArray("chapters"))) {
            chapterSort++;
            for (JsonObject lesson : objects(chapter.getAsJsonArray("children"))) {
                courses++;
                if (studied.contains(str(lesson, "video_id"))) {
                    count++;
                    last = new JsonObject();
                    last.addProperty("chapter_sort", chapterSort);
                    last.addProperty("video_title", str(lesson, "title"));
                    last.addProperty("video_id", str(lesson, "video_id"));
                }
            }
        }
        info.addProperty("course_count", courses);
        info.addProperty("total_time", str(career, "total_time"));
        JsonObject before = new JsonObject();
        before.addProperty("studiedCount", count);
        if (last != null) {
            before.add("lastStudied", last);
        }
        JsonObject share = VideoRoutes.share(call, str(career, "title"), str(career, "description"), str(career, "cover"), "/career/" + str(career, "career_id"));
        JsonObject out = new JsonObject();
        out.add("careerInfo", info);
        out.add("pathInfo", career.getAsJsonArray("chapters").deepCopy());
        out.add("studiedBeforeInfo", before);
        out.add("shareInfo", share);
        out.addProperty("source", call.param("source"));
        return out;
    }

    /** career/header-data: the paths' tags (first checked) and the paths the user is studying (a lesson of theirs played). */
    private JsonElement careerHeader(Call call) throws ApiError {
        JsonArray tags = new JsonArray();
        JsonArray studying = new JsonArray();
        Set<String> played = played(call, call.userOrNull());
        Set<String> seen = new HashSet<>();
        for (JsonObject c : objects(call.state().list("careers"))) {
            int studied = 0;
            for (JsonObject chapter : objects(c.getAsJsonArray("chapters"))) {
                for (JsonObject lesson : objects(chapter.getAsJsonArray("children"))) {
                    studied += played.contains(str(lesson, "video_id")) ? 1 : 0;
                }
            }
            if (studied > 0) {
                JsonObject item = careerItem(call, c);
                item.addProperty("studied_total", studied);
                studying.add(item);
            }
            String tagId = str(c, "tag_id");
            JsonObject category = call.state().find("categories", "id", tagId);
            if (seen.add(tagId) && category != null) {
                JsonObject tag = new JsonObject();
                tag.addProperty("id", tagId);
                tag.addProperty("name", str(category, "name"));
                tag.addProperty("checked", tags.size() == 0);
                tags.add(tag);
            }
        }
        JsonObject out = new JsonObject();
        out.add("studyingList", studying);
        out.add("tagList", tags);
        return out;
    }

    /** interest/select-tag: the interest tabs (the top categories) and the list style (1 = one column). */
    private JsonElement interestTags(Call call) {
        JsonArray list = new JsonArray();
        for (JsonObject c : objects(call.state().list("categories"))) {
            if ("0".equals(str(c, "parent_id"))) {
                JsonObject tag = new JsonObject();
                tag.addProperty("id", str(c, "id"));
                tag.addProperty("name", str(c, "name"));
                list.add(tag);
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("column", 1);
        out.add("list", list);
        return out;
    }

    /**
     * interest/detail(-header)(parent_tag_id, tag_id, sort, page): the courses of the picked tag
     * (else of the parent), the parent's name and sub-tags (the picked one checked) and the
     * software study routes shown above them.
     */
    private JsonElement interestDetail(Call call) throws ApiError {
        JsonObject out = classVideoList(call).getAsJsonObject();
        String parentId = call.param("parent_tag_id");
        JsonObject parent = call.state().find("categories", "id", parentId);
        out.addProperty("root_tag_name", parent == null ? "" : str(parent, "name"));
        JsonArray subTags = new JsonArray();
        for (JsonObject c : objects(call.state().list("categories"))) {
            if (parentId.equals(str(c, "parent_id"))) {
                JsonObject tag = new JsonObject();
                tag.addProperty("id", str(c, "id"));
                tag.addProperty("name", str(c, "name"));
                tag.addProperty("parent_id", parentId);
                tag.addProperty("level", "2");
                tag.addProperty("checked", str(c, "id").equals(call.param("tag_id")));
                subTags.add(tag);
            }
        }
        out.add("parent_tags", subTags);
        out.add("search_tags", subTags.deepCopy());
        JsonArray routes = new JsonArray();
        for (JsonObject r : objects(call.state().list("study_routes"))) {
            JsonObject item = r.deepCopy();
            item.addProperty("small_img_url", call.url(str(r, "small_img_url")));
            routes.add(item);
        }
        out.add("software", routes);
        return out;
    }

    // ---- helpers ----

    /** The first of these fields the request carries ("0" = none), or "". */
    private static String first(Call call, String... names) {
        for (String name : names) {
            if (!call.param(name).isEmpty() && !"0".equals(call.param(name))) {
                return call.param(name);
            }
        }
        return "";
    }

    /** The lessons the user has played (play_progress, which VideoRoutes' set-play-video-time keeps). */
    private static Set<String> played(Call call, JsonObject user) {
        Set<String> out = new HashSet<>();
        for (JsonObject p : objects(call.state().list("play_progress"))) {
            if (user != null && str(p, "uid").equals(str(user, "id"))) {
                out.add(str(p, "video_id"));
            }
        }
        return out;
    }

    private JsonObject careerItem(Call call, JsonObject c) {
        JsonObject item = new JsonObject();
        for (String key : Arrays.asList("career_id", "title", "description", "chapter_number", "course_number", "study_number")) {
            item.addProperty(key, str(c, key));
        }
        item.addProperty("cover", call.url(str(c, "cover")));
        return item;
    }

    /** Courses whose class is classId or a sub-class of it ("" or "0" = all). */
    private static List<JsonObject> coursesOf(Call call, String classId) {
        Set<String> ids = new HashSet<>();
        ids.add(classId);
        for (JsonObject cat : objects(call.state().list("categories"))) {
            if (classId.equals(str(cat, "parent_id"))) {
                ids.add(str(cat, "id"));
            }
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : objects(call.state().list("courses"))) {
            if (classId.isEmpty() || "0".equals(classId) || ids.contains(str(c, "class_id"))) {
                out.add(c);
            }
        }
        return out;
    }

    private static Set<String> collected(JsonObject user) {
        Set<String> out = new HashSet<>();
        if (user != null && user.getAsJsonArray("collect_video_ids") != null) {
            user.getAsJsonArray("collect_video_ids").forEach(e -> out.add(e.getAsString()));
        }
        return out;
    }

    /** A course's software: the names of its tags in the "software" tag group (course_tags), joined by "/". */
    static String software(State state, JsonObject course) {
        List<String> names = new ArrayList<>();
        JsonArray own = state.object("course_tags").getAsJsonArray(str(course, "video_id"));
        for (JsonObject group : objects(state.list("classify_tags"))) {
            for (JsonObject tag : "software".equals(str(group, "key")) ? objects(group.getAsJsonArray("children")) : new ArrayList<JsonObject>()) {
                if (own != null && own.contains(tag.get("id"))) {
                    names.add(str(tag, "name"));
                }
            }
        }
        return String.join("/", names);
    }

    private static int level(String difficulty) {
        return difficulty.contains("初") ? 1 : difficulty.contains("中") ? 2 : difficulty.contains("高") ? 3 : 0;
    }

    private static List<JsonObject> page(List<JsonObject> all, int page) {
        return all.subList(Math.min(all.size(), (page - 1) * PAGE_SIZE), Math.min(all.size(), page * PAGE_SIZE));
    }

    private static JsonObject pageInfo(int total) {
        JsonObject info = new JsonObject();
        info.addProperty("page_total", Math.max(1, (total + PAGE_SIZE - 1) / PAGE_SIZE));
        return info;
    }

    private static List<JsonObject> objects(JsonArray array) {
        List<JsonObject> out = new ArrayList<>();
        if (array != null) {
            array.forEach(e -> out.add(e.getAsJsonObject()));
        }
        return out;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
