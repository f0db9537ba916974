// Stands in for the backend routes of the search words, history, result lists.
package com.ralvevel.hk.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralvevel.hk.stubserver.StubServer.ApiError;
import com.ralvevel.hk.stubserver.StubServer.Call;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/**
 * Search: words (hot list counted from the searches made, the user's history, redirect words),
 * clearing the history, and the result lists of videos (courses), series (lesson_series, each with the count of its
 * series_lessons), lives, software (study routes), albums, books and teachers (粉丝 as MineRoutes' teacher page counts them)
 * whose title or name holds the keyword, a page of PAGE_SIZE (courses, series, lives and albums also by the class_id of
 * filter_list, articles and books by their tag, courses and series in the order of order_list). Each search with a keyword counts the word and
 * adds it to the signed-in user's history. State beside the seed: search_counts {word, count},
 * search_history {user_id, word}.
 */
class SearchRoutes implements StubServer.Routes {

    static final int PAGE_SIZE = 10;

    @Override
    public void register(StubServer server) {
        server.api("/search/search-words", this::words);
        server.api("/search/del-all-words", this::deleteWords);
        server.api("/search/series", this::series);
        server.api("/search/video", this::videos);
        server.api("/search/album", this::albums);
        server.api("/search/book", this::books);
        server.api("/search/teacher", this::teachers);
        server.api("/search/recommend", this::recommend);
        server.api("/search/article", this::articles);
        server.api("/search/software", this::software);
        server.api("/live/search", this::lives);
        server.site("/search/recommend-word", this::recommendWords);
    }

    /** SearchRecommendWordBean, the words suggested while typing: titles of the courses holding the word. */
    private JsonElement recommendWords(Call call) throws ApiError {
        JsonArray lists = new JsonArray();
        for (JsonObject course : matches(call, "courses", "video_titel", call.param("word").trim())) {
            lists.add(course.get("video_titel"));
        }
        JsonObject answer = new JsonObject();
        answer.add("lists", lists);
        return answer;
    }

    /** SearchSoftwareBean: the software study routes whose name holds the keyword. */
    private JsonElement software(Call call) throws ApiError {
        return listAnswer(call, matches(call, "study_routes", "name", record(call)), route -> softwareRow(call, route));
    }

    /** A software study route as the software rows (the tab's and the 推荐 header's) read it. */
    private static JsonObject softwareRow(Call call, JsonObject route) {
        JsonObject item = new JsonObject();
        item.add("id", route.get("id"));
        item.add("video_id", route.get("video_id"));
        item.add("title", route.get("name"));
        item.addProperty("app_small_img_url", call.url(route.get("small_img_url").getAsString()));
        item.add("master_curriculum", route.get("master_video_total"));
        item.add("slave_curriculum", route.get("slave_video_total"));
        item.add("study_num", route.get("study_num"));
        item.add("is_end", route.get("is_end"));
        return item;
    }

    /** SearchLiveCourseBean: lives whose title holds the keyword; one section each, its id the live's; status as LiveRoutes'. */
    private JsonElement lives(Call call) throws ApiError {
        return classFilter(call, listAnswer(call, inClass(call, matches(call, "lives", "title", record(call))), live -> {
            JsonObject item = new JsonObject();
            item.add("id", live.get("live_course_id"));
            item.add("live_course_id", live.get("live_course_id"));
            item.add("live_small_catalog_id", live.get("live_course_id"));
            item.add("name", live.get("title"));
            item.addProperty("cover", call.url(live.get("cover").getAsString()));
            item.addProperty("is_charge", live.get("free_learn").getAsInt() == 1 ? "0" : "1");
            item.addProperty("live_status", String.valueOf(LiveRoutes.status(live)));
            item.add("liveTime", live.get("start_time"));
            item.addProperty("lessionAndLike", "1课时");
            JsonObject category = call.state().find("categories", "id", live.get("class_id").getAsString());
            item.addProperty("label", category == null ? "" : category.get("name").getAsString());
            JsonArray teachers = new JsonArray();
            JsonObject teacher = call.state().find("teachers", "teacher_id", live.get("teacher_id").getAsString());
            if (teacher != null) {
                JsonObject t = new JsonObject();
                t.add("uid", teacher.get("teacher_id"));
                t.add("name", teacher.get("name"));
                t.addProperty("avator", call.url(teacher.get("avator").getAsString()));
                teachers.add(t);
            }
            item.add("teacher", teachers);
            return item;
        }));
    }

    /** SearchArticleBean: articles whose title holds the keyword, as the article lists' rows; filter_list the article tags. */
    private JsonElement articles(Call call) throws ApiError {
        return classFilter(call, listAnswer(call, tagged(call, matches(call, "articles", "title", record(call)), "tag"), article -> ArticleRoutes.row(call, article)), "article_tags", "name");
    }

    /**
     * SearchRecommendBean, the recommended tab: the matching courses as its paged list (in the order asked, as /search/video's), and on top
     * the first matching teacher, software route, series, album and article (is_show 0 where none matches).
     */
    private JsonElement recommend(Call call) throws ApiError {
        String keyword = record(call);
        JsonObject answer = classFilter(call, listAnswer(call, sorted(call, inClass(call, matches(call, "courses", "video_titel", keyword)), "study_number"), course -> videoRow(call, course)));
        JsonObject videoList = new JsonObject();
        videoList.add("list", answer.remove("list"));
        videoList.add("page_info", answer.remove("page_info"));
        answer.add("video_list", videoList);
        JsonArray teachers = new JsonArray();
        for (JsonObject t : matches(call, "teachers", "name", keyword)) {
            JsonObject item = new JsonObject();
            item.add("id", t.get("teacher_id"));
            item.add("name", t.get("name"));
            item.addProperty("avator", call.url(t.get("avator").getAsString()));
            item.addProperty("follow", MineRoutes.fans(call, t));
            followAndCourses(call, t, item);
            teachers.add(item);
        }
        answer.add("teacher_match", match(teachers, "match_count"));
        JsonArray series = new JsonArray();
        for (JsonObject l : matches(call, "lesson_series", "title", keyword)) {
            series.add(seriesRow(call, l));
        }
        JsonObject seriesList = match(series, "total_count");
        seriesList.add("video_list", seriesList.remove("first_match"));
        answer.add("series_list", seriesList);
        JsonArray albums = new JsonArray();
        for (JsonObject a : matches(call, "albums", "name", keyword)) {
            JsonObject item = new JsonObject();
            item.add("id", a.get("album_id"));
            item.add("name", a.get("name"));
            item.addProperty("cover", call.url(a.get("cover").getAsString()));
            item.add("author", a.get("username"));
            item.add("video_num", a.get("video_num"));
            item.addProperty("collect_num", String.valueOf(StudyRoutes.collects(call, a)));
            albums.add(item);
        }
        answer.add("album_match", match(albums, "total_count"));
        JsonArray articles = new JsonArray();
        for (JsonObject a : matches(call, "articles", "title", keyword)) {
            articles.add(ArticleRoutes.row(call, a));
        }
        answer.add("article_match", match(articles, "total_count"));
        JsonArray software = new JsonArray();
        for (JsonObject route : matches(call, "study_routes", "name", keyword)) {
            software.add(softwareRow(call, route));
        }
        answer.add("software_match", match(software, "match_count"));
        answer.addProperty("identify", "");
        return answer;
    }

    private static JsonObject match(JsonArray found, String countName) {
        JsonObject m = new JsonObject();
        m.add("first_match", found);
        m.addProperty("is_show", found.size() > 0 ? 1 : 0);
        m.addProperty(countName, found.size());
        return m;
    }

    /** SearchWordsBean: list (hot words by count), history (newest first), redirect_words_list (the seed's search_redirects, each opening its page). */
    private JsonElement words(Call call) throws ApiError {
        List<JsonObject> counts = new ArrayList<>();
        for (JsonElement e : call.state().list("search_counts")) {
            counts.add(e.getAsJsonObject());
        }
        counts.sort((a, b) -> b.get("count").getAsInt() - a.get("count").getAsInt());
        JsonArray hot = new JsonArray();
        for (int i = 0; i < counts.size() && i < PAGE_SIZE; i++) {
            JsonObject word = new JsonObject();
            word.addProperty("id", i + 1);
            word.add("words", counts.get(i).get("word"));
            hot.add(word);
        }
        JsonArray history = new JsonArray();
        JsonObject user = call.userOrNull();
        if (user != null) {
            JsonArray all = call.state().list("search_history");
            for (int i = all.size() - 1; i >= 0; i--) {
                JsonObject record = all.get(i).getAsJsonObject();
                if (record.get("user_id").getAsString().equals(user.get("id").getAsString())) {
                    history.add(record.get("word"));
                }
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("list", hot);
        answer.add("history", history);
        JsonArray redirects = new JsonArray();
        for (JsonElement e : call.state().list("search_redirects")) {
            JsonObject word = new JsonObject();
            word.add("word", e.getAsJsonObject().get("word"));
            word.add("redirect_package", HomeRoutes.redirect("com.ralvevel.hk.controller.html.HtmlActivity", "web_url", call.url(e.getAsJsonObject().get("path").getAsString())));
            redirects.add(word);
        }
        answer.add("redirect_words_list", redirects);
        return answer;
    }

    /** del-all-words: the signed-in user's history is emptied. */
    private JsonElement deleteWords(Call call) throws ApiError {
        JsonObject user = call.userOrNull();
        if (user != null) {
            forget(call, user, null);
        }
        return new JsonObject();
    }

    /** SearchSeriesBean: lesson series whose title holds the keyword, in the order asked, each with its lessons' count. */
    private JsonElement series(Call call) throws ApiError {
        return classFilter(call, listAnswer(call, sorted(call, inClass(call, matches(call, "lesson_series", "title", record(call))), "watch_nums"), s -> seriesRow(call, s)));
    }

    /** A lesson series as the series rows read it: id, title, cover and video_total, the count of its series_lessons. */
    private static JsonObject seriesRow(Call call, JsonObject series) {
        JsonObject item = new JsonObject();
        item.add("video_id", series.get("video_id"));
        item.add("title", series.get("title"));
        item.addProperty("cover_image_url", call.url(series.get("cover").getAsString()));
        item.addProperty("video_total", lessonCount(call, series));
        return item;
    }

    /** The count of a lesson series' series_lessons (ClassifyRoutes' series list shows it too). */
    static int lessonCount(Call call, JsonObject series) {
        int lessons = 0;
        for (JsonElement e : call.state().list("series_lessons")) {
            lessons += e.getAsJsonObject().get("series_id").equals(series.get("video_id")) ? 1 : 0;
        }
        return lessons;
    }

    /** RecommendSearchVideoBean: courses whose title holds the keyword, as video rows, in the order asked. */
    private JsonElement videos(Call call) throws ApiError {
        return classFilter(call, listAnswer(call, sorted(call, inClass(call, matches(call, "courses", "video_titel", record(call))), "study_number"), course -> videoRow(call, course)));
    }

    /** A course as the video rows read it: id, title, cover. */
    private static JsonObject courseRow(Call call, JsonObject course) {
        JsonObject item = new JsonObject();
        item.add("video_id", course.get("video_id"));
        item.add("title", course.get("video_titel"));
        item.addProperty("cover_image_url", call.url(course.get("img_cover_url").getAsString()));
        return item;
    }

    private static JsonObject videoRow(Call call, JsonObject course) {
        JsonObject item = courseRow(call, course);
        item.add("time", course.get("video_duration"));
        return item;
    }

    /** SearchAlbumBean: albums whose name holds the keyword (by the class_id of class_list); total_page for the pager. */
    private JsonElement albums(Call call) throws ApiError {
        String keyword = record(call);
        List<JsonObject> found = inClass(call, matches(call, "albums", "name", keyword));
        JsonArray list = new JsonArray();
        for (JsonObject album : BookRoutes.page(found, call.intParam("page", 1))) {
            JsonObject item = album.deepCopy();
            item.addProperty("cover", call.url(album.get("cover").getAsString()));
            item.addProperty("avator", call.url(album.get("avator").getAsString()));
            item.addProperty("collect_num", String.valueOf(StudyRoutes.collects(call, album)));
            list.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add("album_list", list);
        answer.add("class_list", classFilter(call, new JsonObject()).get("filter_list"));
        answer.addProperty("total_page", Math.max(1, (found.size() + PAGE_SIZE - 1) / PAGE_SIZE));
        return answer;
    }

    /** SearchBookBean: books whose title holds the keyword, in the BookBean shape; filter_list the book tags. */
    private JsonElement books(Call call) throws ApiError {
        return classFilter(call, listAnswer(call, tagged(call, matches(call, "books", "book_title", record(call)), "tag_id"), book -> {
            JsonObject item = new JsonObject();
            item.add("book_id", book.get("book_id"));
            item.add("title", book.get("book_title"));
            item.addProperty("cover", call.url(book.get("cover").getAsString()));
            item.add("is_free", book.get("is_free"));
            item.add("is_recommend", book.get("is_recommend"));
            item.add("short_introduce", book.get("short_introduce"));
            item.add("listen_number", book.get("listen_number"));
            item.addProperty("time", BookRoutes.length(book));
            return item;
        }), "book_tags", "tag");
    }

    /** SearchTeacherBean: teachers whose name holds the keyword; is_follow from the user's follows, curriculum_num their courses. */
    private JsonElement teachers(Call call) throws ApiError {
        String keyword = record(call);
        JsonArray list = new JsonArray();
        for (JsonObject teacher : matches(call, "teachers", "name", keyword)) {
            JsonObject item = new JsonObject();
            item.add("teacher_id", teacher.get("teacher_id"));
            item.add("name", teacher.get("name"));
            item.addProperty("avator", call.url(teacher.get("avator").getAsString()));
            item.addProperty("follow", MineRoutes.fans(call, teacher));
            followAndCourses(call, teacher, item);
            list.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add("teacher_list", list);
        answer.add("class_list", new JsonArray());
        return answer;
    }

    /** Adds to {@code item} the teacher's curriculum_num (their courses) and is_follow (from the signed-in user's follows). */
    private static void followAndCourses(Call call, JsonObject teacher, JsonObject item) throws ApiError {
        JsonObject user = call.userOrNull();
        int courses = 0;
        for (JsonElement c : call.state().list("courses")) {
            courses += c.getAsJsonObject().has("teacher_id") && c.getAsJsonObject().get("teacher_id").equals(teacher.get("teacher_id")) ? 1 : 0;
        }
        item.addProperty("curriculum_num", String.valueOf(courses));
        boolean follows = false;
        if (user != null) {
            for (JsonElement e : call.state().list("teacher_follows")) {
                JsonObject f = e.getAsJsonObject();
                follows |= f.get("uid").getAsString().equals(user.get("id").getAsString())
                        && f.get("teacher_id").getAsString().equals(teacher.get("teacher_id").getAsString());
            }
        }
        item.addProperty("is_follow", follows ? 1 : 0);
    }

    /** The keyword; on a first page it is counted and added to the signed-in user's history. */
    private String record(Call call) throws ApiError {
        String keyword = call.param("keyword").trim();
        if (keyword.isEmpty() || call.intParam("page", 1) != 1) {
            return keyword;
        }
        JsonObject count = call.state().find("search_counts", "word", keyword);
        if (count == null) {
            count = new JsonObject();
            count.addProperty("word", keyword);
            count.addProperty("count", 0);
            call.state().list("search_counts").add(count);
        }
        count.addProperty("count", count.get("count").getAsInt() + 1);
        JsonObject user = call.userOrNull();
        if (user != null) {
            forget(call, user, keyword);
            JsonObject record = new JsonObject();
            record.addProperty("user_id", user.get("id").getAsString());
            record.addProperty("word", keyword);
            call.state().list("search_history").add(record);
        }
        return keyword;
    }

    /** Drops the user's history words: all of them, or only {@code word} when it is given. */
    private static void forget(Call call, JsonObject user, String word) {
        JsonArray all = call.state().list("search_history");
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject r = all.get(i).getAsJsonObject();
            if (r.get("user_id").getAsString().equals(user.get("id").getAsString()) && (word == null || r.get("word").getAsString().equals(word))) {
                all.remove(i);
            }
        }
    }

    private static List<JsonObject> matches(Call call, String collection, String field, String keyword) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : call.state().list(collection)) {
            JsonElement value = e.getAsJsonObject().get(field);
            if (!keyword.isEmpty() && value != null && value.getAsString().contains(keyword)) {
                found.add(e.getAsJsonObject());
            }
        }
        return found;
    }

    /** class_id 0 or none: all; else the records of that category or of its sub-categories. */
    private static List<JsonObject> inClass(Call call, List<JsonObject> found) {
        String classId = call.param("class_id");
        List<JsonObject> kept = new ArrayList<>();
        for (JsonObject o : found) {
            JsonObject category = call.state().find("categories", "id", o.get("class_id").getAsString());
            if (classId.isEmpty() || "0".equals(classId) || o.get("class_id").getAsString().equals(classId)
                    || category != null && classId.equals(category.get("parent_id").getAsString())) {
                kept.add(o);
            }
        }
        return kept;
    }

    /** The found records whose {@code key} is the class_id asked (all for 0 or none): an article's or a book's tag. */
    private static List<JsonObject> tagged(Call call, List<JsonObject> found, String key) {
        String tag = call.param("class_id");
        found.removeIf(o -> !tag.isEmpty() && !"0".equals(tag) && !tag.equals(o.get(key).getAsString()));
        return found;
    }

    private static JsonObject classFilter(Call call, JsonObject answer) {
        return classFilter(call, answer, "categories", "name");
    }

    /** filter_list: one group, the top categories (or the seed's tag list {@code tags}), each as FiltrateChildrenBean id and class_id. */
    private static JsonObject classFilter(Call call, JsonObject answer, String tags, String name) {
        JsonArray children = new JsonArray();
        for (JsonElement e : call.state().list(tags)) {
            JsonObject category = e.getAsJsonObject();
            if (!category.has("parent_id") || "0".equals(category.get("parent_id").getAsString())) {
                JsonObject child = new JsonObject();
                child.add("id", category.get("id"));
                child.add("class_id", category.get("id"));
                child.add("name", category.get(name));
                children.add(child);
            }
        }
        JsonObject group = new JsonObject();
        group.addProperty("name", "分类");
        group.addProperty("beforeSelect", -1);
        group.add("children", children);
        JsonArray filters = new JsonArray();
        filters.add(group);
        answer.add("filter_list", filters);
        return answer;
    }

    /** Records in the order of order_list: sort 1 (最热) the highest {@code hot} first, else (最新) the newest (highest id) first. */
    private static List<JsonObject> sorted(Call call, List<JsonObject> courses, String hot) {
        String field = "1".equals(call.param("sort")) ? hot : "video_id";
        courses.sort((a, b) -> Long.compare(b.get(field).getAsLong(), a.get(field).getAsLong()));
        return courses;
    }

    /** The call's page of the found records, each made a row, as {list, page_info{page_total, page_size}}: the search beans' shape. */
    private static JsonObject listAnswer(Call call, List<JsonObject> found, Function<JsonObject, JsonElement> row) {
        JsonArray list = new JsonArray();
        for (JsonObject o : BookRoutes.page(found, call.intParam("page", 1))) {
            list.add(row.apply(o));
        }
        JsonObject pageInfo = new JsonObject();
        pageInfo.addProperty("page_total", Math.max(1, (found.size() + PAGE_SIZE - 1) / PAGE_SIZE));
        pageInfo.addProperty("page_size", PAGE_SIZE);
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        answer.add("page_info", pageInfo);
        answer.add("filter_list", new JsonArray());
        JsonArray orders = new JsonArray();
        for (String order : new String[] {"最新", "最热"}) {
            JsonObject o = new JsonObject();
            o.addProperty("value", order);
            orders.add(o);
        }
        answer.add("order_list", orders);
        return answer;
    }
}
