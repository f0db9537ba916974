/*
 * Turns each call of the video-course API into one POST or GET request to a URL from ApiUrls, then
 * hands it to the shared RequestManager under a string tag. Every method follows the same path:
 * build an HttpRequest, put the form fields, attach a BusinessResultCallback, register this object
 * as the global exception listener where that is done, and execute. The callback passes a
 * successful bean on unchanged to the caller's DataCallback, and turns an AppException into
 * onError with its code and message. The video detail and play methods choose among several URLs
 * from the video type and the source bean, then copy that bean's statistics entries into the
 * request. A few methods return early on empty input, and then the caller's callback is never
 * invoked.
 */
package com.ralvevel.hk.model.impl;

import android.text.TextUtils;

import com.ralvevel.hk.bean.ADBean;
import com.ralvevel.hk.bean.AlbumBean;
import com.ralvevel.hk.bean.AlbumDetailBean;
import com.ralvevel.hk.bean.AllCommentBean;
import com.ralvevel.hk.bean.BaseBusinessBean;
import com.ralvevel.hk.bean.BaseVideoBean;
import com.ralvevel.hk.bean.ChangeABatchVideoBean;
import com.ralvevel.hk.bean.CollectionBean;
import com.ralvevel.hk.bean.CommentBean;
import com.ralvevel.hk.bean.EmptyResult;
import com.ralvevel.hk.bean.HomeBottomMiddleIcon;
import com.ralvevel.hk.bean.HomeClassBean;
import com.ralvevel.hk.bean.RecommendBean;
import com.ralvevel.hk.bean.RedirectInfoBean;
import com.ralvevel.hk.bean.RouteBatchDownloadBean;
import com.ralvevel.hk.bean.SeriesBatchDownloadBean;
import com.ralvevel.hk.bean.SeriesdirBean;
import com.ralvevel.hk.bean.TeacherHomeBean;
import com.ralvevel.hk.bean.TeacherHomeListBean;
import com.ralvevel.hk.bean.TeacherHomeShortVideoList;
import com.ralvevel.hk.bean.TeacherLiveListBean;
import com.ralvevel.hk.bean.UserHomeShortVideoList;
import com.ralvevel.hk.bean.VideoCatalogueBean;
import com.ralvevel.hk.bean.VideoCommentHeaderBean;
import com.ralvevel.hk.bean.VideoDetailBean;
import com.ralvevel.hk.bean.VideoEvaluationBean;
import com.ralvevel.hk.bean.VideoPlayBean;
import com.ralvevel.hk.net.ApiUrls;
import com.ralvevel.hk.net.BusinessResultCallback;
import com.ralvevel.hk.net.okhttp.AppException;
import com.ralvevel.hk.net.okhttp.HttpRequest;
import com.ralvevel.hk.net.okhttp.RequestManager;
import com.ralvevel.hk.utils.view.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api.AppExceptionListener;
import api.DataCallback;
import api.ErrorHandler;
import api.VideoCourseApi;

/**
 * Each method here passes this instance to setOnGlobalExceptionListener, so the ErrorHandler given
 * to the superclass sees request-level exceptions on top of the per-call DataCallback. The class
 * keeps no fields of its own, so requests from different methods share no state here beyond
 * RequestManager's singleton.
 */
public class DataModelImpl extends AppExceptionListener implements VideoCourseApi {

	/**
	 * The handler is only passed up to AppExceptionListener. It is reached when a request reports
	 * through the listener registered on it.
	 */
	public DataModelImpl(ErrorHandler errorHandler) {
		super(errorHandler);
	}

	@Override
	public void getHomeClass(String classId, int page,final DataCallback<HomeClassBean> callback) {
		// Both fields are sent as text, so page 3 goes out as "3". The call never checks the page,
		// so zero or negative values are sent unchanged.
		HttpRequest request = new HttpRequest(ApiUrls.getVideoClassListUrl(), HttpRequest.RequestMethod.POST);
		// classId + "" sends a null id as the text "null"; page is sent as its decimal string.
		request.put("id", classId+"");
		request.put("page",page+"");
		// This callback shape repeats in every method: onSuccess forwards the parsed bean as is,
		// and onFailure reduces the AppException to getCode() and getMsg(). A change to the error
		// contract has to be made in each copy.
		request.setCallback(new BusinessResultCallback<HomeClassBean>() {
			@Override
			public void onSuccess(HomeClassBean homeClassBean) {
				callback.onSuccess(homeClassBean);
			}

			@Override
			public void onFailure(AppException e) {
				callback.onError(e.getCode(), e.getMsg());
			}
		});
		// This method is registered before execute so the listener is in place whenever the
		// request starts reporting. The same order is used in the other methods.
		request.setOnGlobalExceptionListener(this);
		// The first argument is the tag RequestManager receives with the request. Each method
		// passes a fixed literal.
		RequestManager.getInstance().execute("loadClassList", request);
	}

	@Override
	public void changeBatchVideo(String videoId, final DataCallback<ChangeABatchVideoBean> callback) {
		// The video id is forwarded as given, with no empty check. A null id is put as null rather
		// than as the text "null".
		HttpRequest request = new HttpRequest(ApiUrls.getChangBatchVideoUrl(), HttpRequest.RequestMethod.POST);
		request.put("id", videoId);
		request.setCallback(new BusinessResultCallback<ChangeABatchVideoBean>() {
			@Override
			public void onSuccess(ChangeABatchVideoBean changeABatchVideoBean) {
				callback.onSuccess(changeABatchVideoBean);
			}

			@Override
			public void onFailure(AppException e) {
				callback.onError(e.getCode(), e.getMsg());
			}
		});
		request.setOnGlobalExceptionListener(this);
		RequestManager.getInstance().execute("loadChangeABatchVideo", request);
	}

	@Override
	public void validateVideoKey(String commentId, final DataCallback<List<EmptyResult>> callback) {
		// This posts comment_id to the URL from getDelCommentUrl and expects a list of
		// EmptyResult, so success carries no data beyond the list itself.
		HttpRequest request = new HttpRequest(ApiUrls.getDelCommentUrl(), HttpRequest.RequestMethod.POST);
		request.put("comment_id", commentId);
		request.setCallback(new BusinessResultCallback<List<EmptyResult>>() {
			@Override
			public void onSuccess(List<EmptyResult> emptyResultList) {
				callback.onSuccess(emptyResultList);
			}

			@Override
			public void onFailure(AppException e) {
				callback.onError(e.getCode(), e.getMsg());
			}
		});
		request.setOnGlobalExceptionListener(this);
		RequestManager.getInstance().execute("loadDeleteComment", request);
	}

	@Override
	public void getRecommend(String videoId,final DataCallback<RecommendBean> callback) {
		// One field, video_id, is posted. The parsed RecommendBean is returned as is.
		HttpRequest request = new HttpRequest(ApiUrls.getRecommendVideoUrl(), HttpRequest.RequestMethod.POST);
		request.put("video_id", videoId);
		request.setCallback(new BusinessResultCallback<RecommendBean>() {
			@Override
			public void onSuccess(RecommendBean recommendBean) {
				callback.onSuccess(recommendBean);
			}

			@Override
			public void onFailure(AppException e) {
				callback.onError(e.getCode(), e.getMsg());
			}
		});
		request.setOnGlobalExceptionListener(this);
		RequestManager.getInstance().execute("laodRecommendData", request);
	}

	@Override
	public void updateVideoStatus(String followUserId, int status, final DataCallback<List<EmptyResult>> callback) {
		// An empty or null teacher id ends the method before any request is built, and the
		// callback is never called. Callers waiting on it must not rely on a reply in that case.
		if (TextUtils.isEmpty(followUserId)) {
			return;
		}

		HttpRequest request = new HttpRequest(ApiUrls.getFollowTeacherUrl(), HttpRequest.RequestMethod
				.POST);

		// The id is already known to be non-empty here. The status int is sent as its decimal
		// string, for example 1 becomes "1".
		request.put("teacher_id", followUserId+"");
		request.put("type",status+"");
		request.setCallback(new BusinessResultCallback<List<EmptyResult>>() {
			@Override
			public void onSuccess(List<EmptyResult> emptyResultList) {
				callback.onSuccess(emptyResultList);

			}

			@Override
			public void onFailure(AppException e) {
				callback.onError(e.getCode(), e.getMsg());
			}
		});
		request.setOnGlobalExceptionListener(this);
		RequestManager.getInstance().execute("loadSubmitFollow", request);
	}

	@Override
	public void getRouteBatchDownload(String videoId, String videoType, final DataCallback<RouteBatchDownloadBean>
			callback) {
		// Both video_id and video_type go out as given, with no check. The URL is fixed, unlike
		// the detail and play lookups.
		HttpRequest request = new HttpRequest(ApiUrls.getRouteBatchDownloadUrl(), HttpRequest.RequestMethod.POST);
		request.put("video_id", videoId);
		request.put("video_type",videoType);
		request.setCallback(new BusinessResultCallback<RouteBatchDownloadBean>() {
			@Override
			public void onSuccess(RouteBatchDownloadBean routeBatchDownloadBean) {
				callback.onSuccess(routeBatchDownloadBean);
			}

			@Override
			public void onFailure(AppException e) {
				callback.onError(e.getCode(), e.getMsg());
			}
		});
		request.setOnGlobalExceptionListener(this);
		RequestManager.getInstance().execute("loadRouteBatchDownload", request);
	}

	@Override
	public void getVideoDetail(String videoId, String videoUrl,BaseVideoBean baseVideoBean,final DataCallback<VideoDetailBean>
			callback) {
		// The endpoint is picked in steps, and later steps override earlier ones. Example:
		// videoUrl "4" first selects the PGC detail URL, but a bean whose getFrom() is 3 then
		// replaces it with the career detail URL.
		String url = null;
		// The null check is redundant because "4".equals(null) is false, but it shows that only
		// the exact string "4" picks the PGC detail endpoint.
		if ((videoUrl!=null)&&"4".equals(videoUrl)) {
			url = ApiUrls.getPgcDetailUrl();
		}else{
			url = ApiUrls.getVideoDetailUrl();
		}
		BaseVideoBean.Statistics statistics = null;
		if (baseVideoBean!=null){
			statistics = baseVideoBean.getStatistics();
			// A from value of 3 selects the career URL whether or not statistics is present.
			if (baseVideoBean.getFrom() == 3){
				url = ApiUrls.getCareerVideoDetailUrl();
			}
			// A from value of 1 switches to the career URL only when the bean carries a Statistics
			// object. Example: from 1 with null statistics keeps the URL chosen from videoUrl.
			if (statistics != null && baseVideoBean.getFrom() == 1){
				url = ApiUrls.getCareerVideoDetailUrl();
			}
		}
		HttpRequest request = new HttpRequest(url, HttpRequest.RequestMethod.POST);
		// Statistics entries are copied into the form as extra fields. Entries with an empty key
		// or empty value are skipped, so a map of {"a":"1","b":""} adds only a=1.
		if (statistics!=null) {
			HashMap<String, String> mapStatistics = statistics.getStatistics_soure_data();
			if (mapStatistics != null) {
				for (Map.Entry<String, String> entry : mapStatistics.entrySet()) {
					String key = entry.getKey();
					String value = entry.getValue();
					if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
						continue;
					}
					request.put(key, value);
				}
			}
		}
		// video_id is put after the statistics entries. A null id becomes the text "null" through
		// the string concatenation.
		request.put("video_id",videoId+"");
		request.setCallback(new BusinessResultCallback<VideoDetailBean>() {
			@Override
			public void onSuccess(VideoDetailBean videoDetailBean) {
				callback.onSuccess(videoDetailBean);
			}

			@Override
			public void onFailure(AppException e) {
				callback.onError(e.getCode(), e.getMsg());
			}
		});
		request.setOnGlobalExceptionListener(this);
		RequestManager.getInstance().execute("loadVideoDetail", request);
	}

	@Override
	public void getVideoCommentHeader(String videoId, final DataCallback<VideoCommentHeaderBean> callback) {
		// The comment header for a video is fetched by video_id alone, with no paging.
		HttpRequest request = new HttpRequest(ApiUrls.getVideoCommentHeaderUrl(), HttpRequest
				.RequestMethod.POST);
		request.put("video_id", videoId);
		request.setCallback(new BusinessResultCallback<VideoCommentHeaderBean>() {
			@Override
			public void onSuccess(VideoCommentHeaderBean videoCommentHeaderBean) {
				callback.onSuccess(videoCommentHeaderBean);
			}

			@Override
			public void onFailure(AppException e) {
				callback.onError(e.getCode(), e.getMsg());
			}
		});
		request.setOnGlobalExceptionListener(this);
		RequestManager.getInstance().execute("loadVideoCommentHeader", request);
	}

	@Override
	public void getRouteBatchDownloadByKey(String chapterId, final DataCallback<RouteBatchDownloadBean> callback) {
		// The lookup is keyed by chapter_id, not by video id, and goes to the career route URL.
		// The result has the same type as getRouteBatchDownload.
		HttpRequest request = new HttpRequest(ApiUrls.getCareerVideoFetchRouteUrl(), HttpRequest.RequestMethod.POST);
		request.put("chapter_id",chapterId);
		request.setCallback(new BusinessResultCallback<RouteBatchDownloadBean>() {
			@Override
			public void onSuccess(RouteBatchDownloadBean routeBatchDownloadBean) {
				callback.onSuccess(routeBatchDownloadBean);
			}

			@Override
			public void onFailure(AppException e) {
				callback.onError(e.getCode(), e.getMsg());
			}
		});
		request.setOnGlobalExceptionListener(this);
		RequestManager.getInstance().execute("loadFetchDownloadRoute", request);
	}

	@Override
	public void getAd(String adType,final DataCallback<ADBean> callback) {
		// ad_type is forwarded as given, and the tag passed to RequestManager is "loadInitIds".
		HttpRequest request = new HttpRequest(ApiUrls.getInitAdsUrl(), HttpRequest.RequestMethod.POST);
		request.put("ad_type", adType);
		request.setCallback(new BusinessResultCallback<ADBean>() {
			@Override
			public void onSuccess(ADBean adBean) {
				callback.onSuccess(adBean);
			}

			@Override
			public void onFailure(AppException e) {
				callback.onError(e.getCode(), e.getMsg());
			}
		});
		request.setOnGlobalExceptionListener(this);
		RequestManager.getInstance().execute("loadInitIds", request);
	}

	@Override
	public void getVideoCatalogue(String videoId, final DataCallback<VideoCatalogueBean> callback) {
		// The request object is created before the empty check, but on an empty id the method
		// returns without sending it or calling the callback.
		HttpRequest request = new HttpRequest(ApiUrls.getVideoRouteDirUrl(), HttpRequest.RequestMethod.POST);
		if(TextUtils.isEmpty(videoId)){
			return;
		}
		request.put("video_id", videoId);
		request.setCallback(new BusinessResultCallback<VideoCatalogueBean>() {
			@Override
			public void onSuccess(VideoCatalogueBean videoCatalogueBean) {
				callback.onSuccess(videoCatalogueBean);
			}

			@Override
			public void onFailure(AppException e) {
				callback.onError(e.getCode(), e.getMsg());
			}
		});
		request.setOnGlobalExceptionListener(this);
		// This tag is the same literal as the one in getVideoCatalogueByKey, so RequestManager
		// gets the same tag for both catalogue requests.
		RequestManager.getInstance().execute("loadVideoCatalogue1", request);
	}

	@Override
	public void getVideoCatalogueByKey(String videoId, final DataCallback<VideoCatalogueBean> callback) {
		// Same flow as getVideoCatalogue, but against the series directory URL. It parses into the
		// same VideoCatalogueBean type.
		HttpRequest request = new HttpRequest(ApiUrls.getSeriesDirUrl(), HttpRequest.RequestMethod.POST);
		if(TextUtils.isEmpty(videoId)){
			return;
		}
		request.put("video_id", videoId);
		request.setCallback(new BusinessResultCallback<VideoCatalogueBean>() {
			@Override
			public void onSuccess(VideoCatalogueBean videoCatalogueBean) {
				callback.onSuccess(videoCatalogueBean);
			}

			@Override
			public void onFailure(AppException e) {
				callback.onError(e.getCode(), e.getMsg());
			}
		});
		request.setOnGlobalExceptionListener(this);
		RequestManager.getInstance().execute("loadVideoCatalogue1", request);
	}

	@Override
	public void getComments(String videoId,int score, int difficult,String content, String pic,
	                        String isAsk, int imageWidth, int imageHeight,
	                        final DataCallback<CommentBean> callback) {
		// This posts a comment with a score and a difficulty. The ints are turned into decimal
		// strings, and a null content becomes the text "null" through the string concatenation.
		HttpRequest request = new HttpRequest(ApiUrls.getSubmitCommentUrl(), HttpRequest.RequestMethod.POST);
		request.put("video_id", videoId);
		request.put("score",""+score);
		request.put("difficult",""+difficult);
		request.put("content",""+content);
		// isAsk is forwarded unchanged under "is_ask", including null.
		request.put("is_ask",isAsk);
		// The picture and its width and height are sent together, and only when pic is non-empty.
		// Without a picture, imageWidth and imageHeight are dropped even if they are non-zero.
		if(!TextUtils.isEmpty(pic)){

			request.put("pic",pic);
			request.put("image_width",""+imageWidth);
			request.put("image_height",""+imageHeight);
		}
		request.setCallback(new BusinessResultCallback<CommentBean>() {
			@Override
			public void onSuccess(CommentBean commentBean) {
				callback.onSuccess(commentBean);

			}

			@Override
			public void onFailure(AppException e) {
				callback.onError(e.getCode(), e.getMsg());
			}
		});
		request.setOnGlobalExceptionListener(this);
		RequestManager.getInstance().execute("loadSubmitComment", request);

	}

	@Override
	public void refreshVideoByKey(String commentId, final DataCallback<List<EmptyResult>> callback) {
		// comment_id goes to the like-comment URL, and the reply is a list of EmptyResult, as in
		// validateVideoKey.
		HttpRequest request = new HttpRequest(ApiUrls.getLikeCommentUrl(), HttpRequest.RequestMethod.POST);
		request.put("comment_id", commentId);
		request.setCallback(new BusinessResultCallback<List<EmptyResult>>() {
			@Override
			public void onSuccess(List<EmptyResult> emptyResultList) {
				callback.onSuccess(emptyResultList);
			}

			@Override
			public void onFailure(AppException e) {
				callback.onError(e.getCode(), e.getMsg());
			}
		});
		request.setOnGlobalExceptionListener(this);
		RequestManager.getInstance().execute("loadVideoLikeComment", request);
	}

	@Override
	public void getVideoPlay(final String videoId,String videoType, boolean isSeries,BaseVideoBean
			videoBaseBean,final DataCallback<VideoPlayBean> callback) {
		// The play URL is chosen in order, each step able to override the one before: type "4"
		// picks PGC, isSeries picks series, and the bean's getFrom() picks career. Example:
		// videoType "4", isSeries true, from 1 with statistics ends at the career play URL.
		String url = null;
		if (StringUtils.isNotEmpty(videoType) && "4".equals(videoType)) {
			url = ApiUrls.getPgcPlayUrl();
		}else{
			url = ApiUrls.getVideoPlayUrl();
		}
		// isSeries wins over the type check, so a series of type "4" still uses the series play
		// URL.
		if (isSeries){
			url = ApiUrls.getSeriesPlayUrl();
		}
		BaseVideoBean.Statistics statistics = null;
		if (videoBaseBean!=null){
			statistics = videoBaseBean.getStatistics();
			// A from value of 3 overrides both the type choice and the series choice, as in
			// getVideoDetail.
			if (videoBaseBean.getFrom() == 3){
				url = ApiUrls.getCareerVideoPlayUrl();
			}
			if (statistics != null && videoBaseBean.getFrom() == 1){
				url = ApiUrls.getCareerVideoPlayUrl();
			}
		}
		HttpRequest request = new HttpRequest(url, HttpRequest.RequestMethod.POST);
		// Statistics entries are merged into the form exactly as in getVideoDetail, skipping any
		// empty key or value, before video_id is put.
		if (statistics!=null) {
			HashMap<String, String> mapStatistics = statistics.getStatistics_soure_data();
			if (mapStatistics != null) {
				for (Map.Entry<String, String> entry : mapStatistics.entrySet()) {
					String key = entry.getKey();
					String value = entry.getValue();
					if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
						continue;
					}
					request.put(key, value);
				}
			}
		}
		request.put("video_id",videoId+"");
		request.setCallback(new BusinessResultCallback<VideoPlayBean>() {
			@Override
			public void onSuccess(VideoPlayBean videoPlayBean) {
				callback.onSuccess(videoPlayBean);
			}

			@Override
			public void onFailure(AppException e) {
				callback.onError(e.getCode(), e.getMsg());
			}
		});
		request.setOnGlobalExceptionListener(this);
		// This tag matches the one used by getVideoPlayUrl, so both play lookups reach
		// RequestManager under "loadVideoPlay".
		RequestManager.getInstance().execute("loadVideoPlay", request);
	}

	@Override
	public void getAlbum(String albumName, final DataCallback<AlbumBean> callback) {
		// album_name is posted to the create-album URL, and the new album comes back as an
		// AlbumBean.
		HttpRequest request = new HttpRequest(ApiUrls.getCreateAlbumUrl(), HttpRequest.RequestMethod
				.POST);
		request.put("album_name", albumName);
		request.setCallback(new BusinessResultCallback<AlbumBean>() {
			@Override
			public void onSuccess(AlbumBean albumBean) {
				callback.onSuccess(albumBean);
			}

			@Override
			public void onFailure(AppException e) {
				callback.onError(e.getCode(), e.getMsg());
			}
		});
		request.setOnGlobalExceptionListener(this);
		RequestManager.getInstance().execute("laodCreateAlbum", request);
	}

	@Override
	public void reportVideo(String commentId,String content,String type, final DataCallback<EmptyResult> callback) {
		// comment_id, content and type are all forwarded as given, with no empty checks. The reply
		// is parsed as a single EmptyResult rather than a list.
		HttpRequest request = new HttpRequest(ApiUrls.getCommentReplyUrl(), HttpRequest.RequestMethod.POST);
		request.put("comment_id",commentId);
		request.put("content", content);
		request.put("type", type);
		request.setCallback(new BusinessResultCallback<EmptyResult>() {
			@Override
			public void onSuccess(EmptyResult result) {
				callback.onSuccess(result);

			}

			@Override
			public void onFailure(AppException e) {
				callback.onError(e.getCode(), e.getMsg());
			}
		});
		request.setOnGlobalExceptionListener(this);
		RequestManager.getInstance().execute("loadSubmitReply", request);
	}

	@Override
	public void getTeacherHome(String teacherId, final DataCallback<TeacherHomeBean> callback) {
		// This returns before any request when StringUtils.isNotEmpty reports false for the
		// teacher id, and the callback is not invoked.
		if(!StringUtils.isNotEmpty(teacherId)){
			return;
		}
		HttpRequest request = new HttpRequest(ApiUrls.getTeacherHomeUrl(), HttpRequest.RequestMethod.POST);
		request.put("teacher_id", teacherId);
		request.setCallback(new BusinessResultCallback<TeacherHomeBean>() {
			@Override
			public void onSuccess(TeacherHomeBean teacherHomeBean) {
				callback.onSuccess(teacherHomeBean);
			}

			@Override
			public void onFailure(AppException e) {
				callback.onError(e.getCode(), e.getMsg());
			}
		});
		request.setOnGlobalExceptionListener(this);
		RequestManager.getInstance().execute("loadTeacherHome", request);
	}

	@Override
	public void getVideoPlayUrl(final String videoId, String from,BaseVideoBean videoBaseBean,
	                            final DataCallback<VideoPlayBean> callback) {
		// The URL here is fixed: unlike getVideoPlay, no type or from value changes it. The bean
		// is used only for its statistics.
		String url = ApiUrls.getVideoDownloadUrl();
		BaseVideoBean.Statistics statistics = null;
		if (videoBaseBean!=null){
			statistics = videoBaseBean.getStatistics();
		}
		HttpRequest request = new HttpRequest(url, HttpRequest.RequestMethod.POST);
		// The statistics copy is the same as in the other play and detail methods. Empty keys or
		// values are skipped, and video_id is added last.
		if (statistics!=null) {
			HashMap<String, String> mapStatistics = statistics.getStatistics_soure_data();
			if(mapStatistics!=null){
				for (Map.Entry<String, String> entry : mapStatistics.entrySet()) {
					String key = entry.getKey();
					String value = entry.getValue();
					if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
						continue;
					}
					request.put(key,value);
				}
			}
		}
		request.put("video_id",videoId+"");
		request.setCallback(new BusinessResultCallback<VideoPlayBean>() {
			@Override
			public void onSuccess(VideoPlayBean videoPlayBean) {
				callback.onSuccess(videoPlayBean);
			}

			@Override
			public void onFailure(AppException e) {
				callback.onError(e.getCode(), e.getMsg());
			}
		});
		request.setOnGlobalExceptionListener(this);
		RequestManager.getInstance().execute("loadVideoPlay", request);
	}

	@Override
	public void getAlbumDetail(String albumId, int page, final DataCallback<AlbumDetailBean> callback) {
		// The page int is sent as text along with album_id, for example page 2 becomes "2".
		HttpRequest request = new HttpRequest(ApiUrls.getAlbumDetailUrl(), HttpRequest.RequestMethod.POST);
		request.put("album_id", albumId);
		request.put("page", page+"");
		request.setCallback(new BusinessResultCallback<AlbumDetailBean>() {
			@Override
			public void onSuccess(AlbumDetailBean albumDetailBean) {
				callback.onSuccess(albumDetailBean);
			}

			@Override
			public void onFailure(AppException e) {
				callback.onError(e.getCode(), e.getMsg());
			}
		});
		request.setOnGlobalExceptionListener(this);
		RequestManager.getInstance().execute("loadAlbumDetail", request);
	}

	@Override
	public void getVideoEvaluation(final String videoId, String videoType,int page,
	                               final DataCallback<VideoEvaluationBean> callback) {
		// type is filled from the videoType argument, and page goes out as its decimal string. No
		// field is checked for emptiness.
		HttpRequest request = new HttpRequest(ApiUrls.getVideoCommentUrl(), HttpRequest.RequestMethod
				.POST);

		request.put("video_id", videoId);
		request.put("type",videoType);
		request.put("page",""+page);
		request.setCallback(new BusinessResultCallback<VideoEvaluationBean>() {
			@Override
			public void onSuccess(VideoEvaluationBean videoEvaluationBean) {
				callback.onSuccess(videoEvaluationBean);
			}

			@Override
			public void onFailure(AppException e) {
				callback.onError(e.getCode(), e.getMsg());
			}
		});
		request.setOnGlobalExceptionListener(this);
		RequestManager.getInstance().execute("loadVideoCommentList", request);

	}


	@Override
	public void getBaseBusinessByKeys(String videoId, String type, String deviceNum,
	                                  final DataCallback<BaseBusinessBean> callback) {
		// Each field is added only when it is non-empty, so a call with all three arguments empty
		// sends a POST with no form fields.
		HttpRequest request = new HttpRequest(ApiUrls.getShareCallbackUrl(), HttpRequest
				.RequestMethod.POST);
		if (StringUtils.isNotEmpty(videoId)){
			request.put("video_id",videoId);
		}
		if (StringUtils.isNotEmpty(type)){
			request.put("type",type);
		}
		if (!TextUtils.isEmpty(deviceNum)) {
			request.put("device_num", deviceNum);
		}
		request.setCallback(new BusinessResultCallback<BaseBusinessBean>() {
			@Override
			public void onSuccess(BaseBusinessBean baseBusinessBean) {
				callback.onSuccess(baseBusinessBean);
			}

			@Override
			public void onFailure(AppException e) {
				callback.onError(e.getCode(), e.getMsg());
			}
		});
		request.setOnGlobalExceptionListener(this);
		RequestManager.getInstance().execute("laodShareSuccsee", request);
	}

	@Override
	public void getTeacherShortVideos(String teacherId, int page, final DataCallback<TeacherHomeShortVideoList>
			callback) {
		// This pages a teacher's short videos by teacher_id and page. The page int is sent as a
		// decimal string.
		HttpRequest request = new HttpRequest(ApiUrls.getShortCourseUrl(), HttpRequest.RequestMethod.POST);
		request.put("teacher_id", teacherId);
		request.put("page",""+page);
		request.setCallback(new BusinessResultCallback<TeacherHomeShortVideoList>() {
			@Override
			public void onSuccess(TeacherHomeShortVideoList teacherHomeShortVideoList) {
				callback.onSuccess(teacherHomeShortVideoList);
			}

			@Override
			public void onFailure(AppException e) {
				callback.onError(e.getCode(), e.getMsg());
			}
		});
		request.setOnGlobalExceptionListener(this);
		RequestManager.getInstance().execute("loadTeacherShortCourse", request);
	}

	@Override
	public void getRedirectInfo(String keyWord, final DataCallback<RedirectInfoBean> callback) {
		// The keyword is appended straight onto the base URL of a GET with no form fields, and
		// this method does not encode it. A null keyword adds the text "null".
		HttpRequest request = new HttpRequest(ApiUrls.getRedirectInfoUrl() + keyWord, HttpRequest
				.RequestMethod.GET);
		request.setCallback(new BusinessResultCallback<RedirectInfoBean>() {
			@Override
			public void onSuccess(RedirectInfoBean redirectInfoBean) {
				callback.onSuccess(redirectInfoBean);
			}

			@Override
			public void onFailure(AppException e) {
				callback.onError(e.getCode(), e.getMsg());
			}
		});
		// No global exception listener is set here, unlike the other methods. For this request
		// only the BusinessResultCallback receives the failure.
		RequestManager.getInstance().execute("loadRedirectInfo", request);
	}

	@Override
	public void getTeacherLiveList(String teacherId, String page,
	                               final DataCallback<TeacherLiveListBean> callback) {
		// The page arrives here as a String and is forwarded unchanged, where other paging methods
		// take an int.
		HttpRequest request = new HttpRequest(ApiUrls.getLiveListOfTeacherUrl(), HttpRequest.RequestMethod.POST);
		request.put("teacher_id", teacherId);
		request.put("page", page);
		request.setCallback(new BusinessResultCallback<TeacherLiveListBean>() {
			@Override
			public void onSuccess(TeacherLiveListBean teacherLiveListBean) {
				callback.onSuccess(teacherLiveListBean);
			}

			@Override
			public void onFailure(AppException e) {
				callback.onError(e.getCode(), e.getMsg());
			}
		});
		request.setOnGlobalExceptionListener(this);
		RequestManager.getInstance().execute("loadLiveListOfTeacher", request);
	}

	@Override
	public void getBottomMiddleIcon(final DataCallback<HomeBottomMiddleIcon> callback) {
		HttpRequest request = new HttpRequest(ApiUrls.getHomeBottomMiddleIconUrl(), HttpRequest
				.RequestMethod.POST);
		// A fixed placeholder pair is the only form field, so the POST body is never empty.
		request.put("empty", "empty");
		request.setCallback(new BusinessResultCallback<HomeBottomMiddleIcon>() {
			@Override
			public void onSuccess(HomeBottomMiddleIcon homeBottomMiddleIcon) {
				callback.onSuccess(homeBottomMiddleIcon);
			}

			@Override
			public void onFailure(AppException e) {
				callback.onError(e.getCode(), e.getMsg());
			}
		});
		request.setOnGlobalExceptionListener(this);
		RequestManager.getInstance().execute("loadHomeBottomMiddleIcon", request);
	}

	@Override
	public void getAllComments(String commentId, final DataCallback<AllCommentBean> callback) {
		// All replies under one comment are fetched by comment_id alone, with no page field.
		HttpRequest request = new HttpRequest(ApiUrls.getVideoCommentReplyUrl(), HttpRequest
				.RequestMethod.POST);
		request.put("comment_id", commentId);
		request.setCallback(new BusinessResultCallback<AllCommentBean>() {
			@Override
			public void onSuccess(AllCommentBean allCommentBean) {
				callback.onSuccess(allCommentBean);
			}

			@Override
			public void onFailure(AppException e) {
				callback.onError(e.getCode(), e.getMsg());
			}
		});
		request.setOnGlobalExceptionListener(this);
		RequestManager.getInstance().execute("loadCommentReply", request);
	}

	@Override
	public void deleteVideoByKey(String albumId, final DataCallback<List<EmptyResult>> callback) {
		// album_id is posted to the collect-album URL, and the reply is a list of EmptyResult.
		HttpRequest request = new HttpRequest(ApiUrls.getCollectAlbumUrl(), HttpRequest
				.RequestMethod.POST);
		request.put("album_id", albumId);
		request.setCallback(new BusinessResultCallback<List<EmptyResult>>() {
			@Override
			public void onSuccess(List<EmptyResult> emptyResults) {
				callback.onSuccess(emptyResults);
			}

			@Override
			public void onFailure(AppException e) {
				callback.onError(e.getCode(), e.getMsg());
			}
		});
		request.setOnGlobalExceptionListener(this);
		RequestManager.getInstance().execute("loadAlbumCollectAlbum", request);
	}

	@Override
	public void getCollectionByKeys(final String videoId, String type,String videoType,final DataCallback<List<CollectionBean>>
			callback) {
		// Only videoType "4" selects the PGC collect URL. Any other value, including null, selects
		// the video collect URL.
		String ApiUrl = null;
		if (videoType!=null && "4".equals(videoType)) {
			ApiUrl = ApiUrls.getPgcCollectUrl();
		}else{
			ApiUrl = ApiUrls.getVideoCollectVideoUrl();
		}
		// This returns with no callback if the chosen URL getter gives an empty or null string.
		if(TextUtils.isEmpty(ApiUrl)){
			return;
		}
		HttpRequest request = new HttpRequest(ApiUrl, HttpRequest.RequestMethod.POST);
		// A null video id is sent as the text "null", while type is forwarded as given.
		request.put("video_id", videoId+"");
		request.put("type", type);
		request.setCallback(new BusinessResultCallback<List<CollectionBean>>() {
			@Override
			public void onSuccess(List<CollectionBean> collectionList) {
				callback.onSuccess(collectionList);
			}

			@Override
			public void onFailure(AppException e) {
				callback.onError(e.getCode(), e.getMsg());
			}
		});
		request.setOnGlobalExceptionListener(this);
		RequestManager.getInstance().execute("loadUpCollectionVideo", request);
	}

	@Override
	public void getUserShortVideos(String userId, int page, final DataCallback<UserHomeShortVideoList>
			callback) {
		// user_id and the page number are posted, the page as a decimal string such as "1".
		HttpRequest request = new HttpRequest(ApiUrls.getUserShortVideoUrl(), HttpRequest.RequestMethod.POST);
		request.put("user_id", userId);
		request.put("page", page+"");
		request.setCallback(new BusinessResultCallback<UserHomeShortVideoList>() {
			@Override
			public void onSuccess(UserHomeShortVideoList userHomeShortVideoList) {
				callback.onSuccess(userHomeShortVideoList);
			}

			@Override
			public void onFailure(AppException e) {
				callback.onError(e.getCode(), e.getMsg());
			}
		});
		request.setOnGlobalExceptionListener(this);
		RequestManager.getInstance().execute("loadUserShortVideoLike", request);
	}

	@Override
	public void getSeriesBatchDownload(String videoId, String videoType,
	                                   final DataCallback<SeriesBatchDownloadBean> callback) {
		// Built like getRouteBatchDownload, but against the series URL, and parsed into
		// SeriesBatchDownloadBean.
		HttpRequest request = new HttpRequest(ApiUrls.getSeriesBatchDownloadUrl(), HttpRequest.RequestMethod.POST);
		request.put("video_id", videoId);
		request.put("video_type",videoType);
		request.setCallback(new BusinessResultCallback<SeriesBatchDownloadBean>() {
			@Override
			public void onSuccess(SeriesBatchDownloadBean seriesBatchDownloadBean) {
				callback.onSuccess(seriesBatchDownloadBean);
			}

			@Override
			public void onFailure(AppException e) {
				callback.onError(e.getCode(), e.getMsg());
			}
		});
		request.setOnGlobalExceptionListener(this);
		RequestManager.getInstance().execute("loadSeriesBatchDownload", request);
	}

	@Override
	public void getSeriesDirList(String videoId, int videoType, final DataCallback<List<SeriesdirBean>>
			callback) {
		// videoType is an int here and is sent as text, so 4 becomes "4".
		HttpRequest request = new HttpRequest(ApiUrls.getVideoSeriesDirUrl(), HttpRequest.RequestMethod.POST);
		request.put("video_id", videoId);
		request.put("video_type", videoType+"");
		request.setCallback(new BusinessResultCallback<List<SeriesdirBean>>() {
			@Override
			public void onSuccess(List<SeriesdirBean> seriesdirBeanList) {
				callback.onSuccess(seriesdirBeanList);
			}

			@Override
			public void onFailure(AppException e) {
				callback.onError(e.getCode(), e.getMsg());
			}
		});
		request.setOnGlobalExceptionListener(this);
		RequestManager.getInstance().execute("loadVideoCatalogue2", request);
	}

	@Override
	public void getTeacherHomeList(String teacherId, int page,final DataCallback<TeacherHomeListBean> callback) {
		// This pages a teacher's course list by teacher_id and page, sent to the URL from
		// getOgcCourseUrl.
		HttpRequest request = new HttpRequest(ApiUrls.getOgcCourseUrl(), HttpRequest.RequestMethod.POST);
		request.put("teacher_id",teacherId);
		request.put("page",page+"");
		request.setCallback(new BusinessResultCallback<TeacherHomeListBean>() {
			@Override
			public void onSuccess(TeacherHomeListBean teacherHomeListBean) {
				callback.onSuccess(teacherHomeListBean);
			}

			@Override
			public void onFailure(AppException e) {
				callback.onError(e.getCode(), e.getMsg());
			}
		});
		request.setOnGlobalExceptionListener(this);
		RequestManager.getInstance().execute("loadTeacherOgcCourse", request);
	}
}
