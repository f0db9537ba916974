package api;

import com.ralvevel.hk.bean.AmwayWallListBean;
import com.ralvevel.hk.bean.BusinessBean;
import com.ralvevel.hk.bean.CareerDetailBean;
import com.ralvevel.hk.bean.CareerListBean;
import com.ralvevel.hk.bean.CareerPathHeadBean;
import com.ralvevel.hk.bean.ClassifyLeftTabBean;
import com.ralvevel.hk.bean.CourseSerialBean;
import com.ralvevel.hk.bean.HomeChooseClassBean;
import com.ralvevel.hk.bean.InterestClssifyAllTag;
import com.ralvevel.hk.bean.InterestSelectVideoBean;
import com.ralvevel.hk.bean.InterestTagBean;
import com.ralvevel.hk.bean.NewIntroduceBean;
import com.ralvevel.hk.bean.PgcBean;
import com.ralvevel.hk.bean.TrainCampDetailBean;
import com.ralvevel.hk.bean.TrainingCampClockBean;
import com.ralvevel.hk.bean.TrainingCampItemBean;
import com.ralvevel.hk.bean.VideoListBean;
import com.ralvevel.hk.bean.VideoUserPlanBean;

import java.util.Map;

/**
 * 职业/课程模块接口
 */
public interface CareerApi {

    /**
     * The page number and sort are strings; the interest filters go in interests.
     */
    void getClassVideoList(String id, String sort, String notEasy, String page, Map<String, String> interests, DataCallback<VideoListBean> callback);

    void getCareerList(String tagId, String page, DataCallback<CareerListBean> callback);

    void getCareerDetail(String id, String source, DataCallback<CareerDetailBean> callback);

    void getCareerPathHead(DataCallback<CareerPathHeadBean> callback);

    void getBusinessList(String id, String type, DataCallback<BusinessBean> callback);

    void getClassifyTabs(DataCallback<ClassifyLeftTabBean> callback);

    void getHomeChooseClasses(DataCallback<HomeChooseClassBean> callback);

    void getCourseSerial(String classId, DataCallback<CourseSerialBean> callback);

    void getNewIntroduce(String page, String id, DataCallback<NewIntroduceBean> callback);

    void getBusinessByCourse(String id, String type, DataCallback<BusinessBean> callback);

    /**
     * Returns the same bean type as getInterestCategories; this one posts id as class_id, that one
     * as id.
     */
    void getInterestInfo(String id, DataCallback<InterestClssifyAllTag> callback);

    void getAmwayWall(int page, DataCallback<AmwayWallListBean> callback);

    void getInterestCategories(String id, DataCallback<InterestClssifyAllTag> callback);

    void getInterestTag(String id, DataCallback<InterestTagBean> callback);

    /**
     * Both order and notEasy are strings, and four strings sit side by side, so a swapped argument
     * still compiles.
     */
    void getInterestVideos(String id, String order, String notEasy, String page, Map<String, String> interest, DataCallback<InterestSelectVideoBean> callback);

    void getAllInterestTags(DataCallback<InterestTagBean> callback);

    void getTrainCampDetail(String id, String date, DataCallback<TrainCampDetailBean> callback);

    /**
     * page is an int but id is a string; with three adjacent strings, keep the argument order
     * exact.
     */
    void getCampItems(int page, String type, String id, String date, DataCallback<TrainingCampItemBean> callback);

    void getCampClock(String id, String date, DataCallback<TrainingCampClockBean> callback);

    /**
     * Paging values are ints here, unlike the string paging of getVideoList and getCareerList.
     */
    void getPgcList(int tagId, int order, int page, DataCallback<PgcBean> callback);

    void getUserPlan(DataCallback<VideoUserPlanBean> callback);
}
