/*
 * Sends note-related requests to the server and hands the parsed replies back to callers through
 * callbacks. Every method follows the same steps. It builds a POST HttpRequest for a URL from
 * ApiUrls and adds form fields as strings. It attaches a BusinessResultCallback that relays the
 * typed result, registers this object as the global exception listener, and passes the request to
 * the RequestManager singleton under a string tag. Failures reach the caller as an error code and
 * message, except in deleteNote, whose caller receives the AppException itself.
 */
package com.ralvevel.hk.model.impl;

import android.text.TextUtils;

import com.ralvevel.hk.bean.BusinessBean;
import com.ralvevel.hk.bean.EmptyResult;
import com.ralvevel.hk.bean.GenerateTokenBean;
import com.ralvevel.hk.bean.LikesBean;
import com.ralvevel.hk.bean.NotesListBean;
import com.ralvevel.hk.bean.NotesVideoBean;
import com.ralvevel.hk.bean.SeachNotesBean;
import com.ralvevel.hk.net.ApiUrls;
import com.ralvevel.hk.net.BusinessResultCallback;
import com.ralvevel.hk.net.okhttp.AppException;
import com.ralvevel.hk.net.okhttp.HttpRequest;
import com.ralvevel.hk.net.okhttp.RequestManager;

import api.AppExceptionListener;
import api.DataCallback;
import api.ErrorHandler;
import api.NotesApi;

/**
 * Keeps no fields of its own; every call builds a new HttpRequest and callback, so nothing carries
 * over from one call to the next.
 */
public class NotesModelImpl extends AppExceptionListener implements NotesApi {

    /**
     * The ErrorHandler is passed up unchanged to AppExceptionListener, and every request made here
     * registers this instance as its global exception listener.
     */
    public NotesModelImpl(ErrorHandler errorHandler) {
        super(errorHandler);
    }

    /**
     * Posts keyword and page to the my-note search URL. Page is turned into text by string
     * concatenation, so page 3 goes out as "3". The keyword is sent as given, with no empty check.
     */
    @Override
    public void searchNotes(String keyword, int page, final DataCallback<SeachNotesBean> callback) {
        HttpRequest request = new HttpRequest(ApiUrls.getSearchMyNoteUrl(), HttpRequest.RequestMethod.POST);
        request.put("keyword", keyword);
        request.put("page", page + "");
        request.setCallback(new BusinessResultCallback<SeachNotesBean>() {
            @Override
            public void onSuccess(SeachNotesBean module) {
                callback.onSuccess(module);
            }

            @Override
            public void onFailure(AppException e) {
                // The AppException is split into its code and message, so the caller's
                // DataCallback never receives the exception object itself.
                callback.onError(e.getCode(), e.getMsg());
            }
        });
        // Registering this instance links the request to the ErrorHandler given in the
        // constructor, in addition to the per-request callback above.
        request.setOnGlobalExceptionListener(this);
        // The reply arrives later through the callback set above, not as a return value of this
        // call.
        RequestManager.getInstance().execute("loadSearchMyNote", request);
    }

    /**
     * Posts only the page number, as text, to the notice-likes URL and relays the LikesBean from
     * the reply.
     */
    @Override
    public void getLikes(int page, final DataCallback<LikesBean> callback) {
        HttpRequest request = new HttpRequest(ApiUrls.getNoticeLikesUrl(), HttpRequest.RequestMethod.POST);
        request.put("page", page+"");
        request.setCallback(new BusinessResultCallback<LikesBean>() {
            @Override
            public void onSuccess(LikesBean module) {
                callback.onSuccess(module);
            }

            @Override
            public void onFailure(AppException e) {
                callback.onError(e.getCode(), e.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadNoticeLikes", request);
    }

    /**
     * Takes the same keyword and page fields as searchNotes, but posts them to the my-noted-video
     * search URL and parses the reply as NotesVideoBean.
     */
    @Override
    public void getNotesVideo(String keyword, int page, final DataCallback<NotesVideoBean> callback) {
        HttpRequest request = new HttpRequest(ApiUrls.getSearchMyNotedVideoUrl(), HttpRequest.RequestMethod.POST);
        request.put("keyword", keyword);
        request.put("page", page + "");
        request.setCallback(new BusinessResultCallback<NotesVideoBean>() {
            @Override
            public void onSuccess(NotesVideoBean module) {
                callback.onSuccess(module);
            }

            @Override
            public void onFailure(AppException e) {
                callback.onError(e.getCode(), e.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadSearchMyNotedVideo", request);
    }

    /**
     * Posts page and, when present, video_id to the my-note video-list URL. For example, videoId
     * "" with page 1 sends only page=1.
     */
    @Override
    public void getNotesList(String videoId, int page, final DataCallback<NotesListBean> callback) {
        HttpRequest request = new HttpRequest(ApiUrls.getMyNoteVideoListUrl(), HttpRequest.RequestMethod.POST);
        // A null or empty video id leaves video_id out entirely, so the list is requested by page
        // alone.
        if (!TextUtils.isEmpty(videoId)) {
            request.put("video_id", videoId);
        }
        request.put("page", page + "");
        request.setCallback(new BusinessResultCallback<NotesListBean>() {
            @Override
            public void onSuccess(NotesListBean notesListBean) {
                callback.onSuccess(notesListBean);

            }

            @Override
            public void onFailure(AppException e) {
                callback.onError(e.getCode(), e.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadMyNoteVideoList", request);
    }

    /**
     * Posts to the mark-read URL with the fixed pair empty=empty as its only field and relays the
     * reply as a BusinessBean.
     */
    @Override
    public void getNotesBusiness(final DataCallback<BusinessBean> callback) {
        HttpRequest request = new HttpRequest(ApiUrls.getMarkReadUrl(), HttpRequest.RequestMethod.POST);
        request.put("empty", "empty");
        request.setCallback(new BusinessResultCallback<BusinessBean>() {
            @Override
            public void onSuccess(BusinessBean businessBean) {
                callback.onSuccess(businessBean);
            }

            @Override
            public void onFailure(AppException e) {
                callback.onError(e.getCode(), e.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadNotesVideoList", request);
    }

    /**
     * Posts note_id and, unlike the other methods, takes a BusinessResultCallback from the caller.
     * onFailure therefore forwards the AppException object intact instead of splitting it into
     * code and message.
     */
    @Override
    public void deleteNote(String notesId, BusinessResultCallback<EmptyResult> callback) {
        HttpRequest request = new HttpRequest(ApiUrls.getSwitchLikedUrl(), HttpRequest.RequestMethod.POST);
        request.put("note_id", notesId);
        request.setCallback(new BusinessResultCallback<EmptyResult>() {
            @Override
            public void onSuccess(EmptyResult emptyResult) {
                callback.onSuccess(emptyResult);
            }

            @Override
            public void onFailure(AppException e) {
                callback.onFailure(e);
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadSwitchLiked", request);
    }

    /**
     * Posts the fixed pair empty=empty to the screenshot-token URL and relays the
     * GenerateTokenBean from the reply.
     */
    @Override
    public void getGenerateToken(final DataCallback<GenerateTokenBean> callback) {
        HttpRequest request = new HttpRequest(ApiUrls.getScreenshotTokenUrl(), HttpRequest.RequestMethod.POST);
        request.put("empty", "empty");
        request.setCallback(new BusinessResultCallback<GenerateTokenBean>() {
            @Override
            public void onSuccess(GenerateTokenBean businessBean) {
                callback.onSuccess(businessBean);
            }

            @Override
            public void onFailure(AppException e) {
                callback.onError(e.getCode(), e.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadGenerateUploadScreenshotToken", request);
    }

    /**
     * Posts all seven note fields to the upsert URL. Screenshot and notes fall back to "" when
     * null or empty, so those two keys are always present; for example, screenShot null sends
     * screenshot="". note_id, title, seconds, video_id and is_private are put exactly as given,
     * with no check.
     */
    @Override
    public void createNote(String noteId, String title, String seconds, String screenShot, String videoId, String notesContent, String isPrivate, final DataCallback<EmptyResult> callback) {
        HttpRequest request = new HttpRequest(ApiUrls.getUpsertNoteUrl(), HttpRequest.RequestMethod.POST);
        request.put("note_id", noteId);
        request.put("title", title);
        request.put("seconds", seconds);
        request.put("screenshot", TextUtils.isEmpty(screenShot) ? "" : screenShot);
        request.put("video_id", videoId);
        request.put("notes", TextUtils.isEmpty(notesContent) ? "" : notesContent);
        request.put("is_private", isPrivate);
        request.setCallback(new BusinessResultCallback<EmptyResult>() {
            @Override
            public void onSuccess(EmptyResult emptyResult) {
                callback.onSuccess(emptyResult);
            }

            @Override
            public void onFailure(AppException e) {
                callback.onError(e.getCode(), e.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadUpNote", request);
    }

    /**
     * Posts note_id to the delete-note URL. A success carries only an EmptyResult, and a failure
     * comes back as a code and message.
     */
    @Override
    public void deleteNoteById(String noteId, final DataCallback<EmptyResult> callback) {
        HttpRequest request = new HttpRequest(ApiUrls.getDeleteNoteUrl(), HttpRequest.RequestMethod.POST);
        request.put("note_id", noteId);
        request.setCallback(new BusinessResultCallback<EmptyResult>() {
            @Override
            public void onSuccess(EmptyResult emptyResult) {
                callback.onSuccess(emptyResult);
            }

            @Override
            public void onFailure(AppException e) {
                callback.onError(e.getCode(), e.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadDeleteNote", request);
    }

    /**
     * This posts to the same upsert URL as createNote, but it handles empty values differently. An
     * empty note_id, notes or autoScreenshot is left out of the request instead of being sent as
     * "". Screenshot, seconds, video_id, title and is_private always go out as given.
     */
    @Override
    public void updateNote(String noteId, String seconds, String screenShot, String videoId, String notesTitle, String notesContent, String isPrivate, String autoScreenshot,final DataCallback<EmptyResult> callback) {
        HttpRequest request = new HttpRequest(ApiUrls.getUpsertNoteUrl(), HttpRequest.RequestMethod.POST);
        if(!TextUtils.isEmpty(noteId)){
            request.put("note_id", noteId);
        }
        request.put("seconds", seconds);
        request.put("screenshot", screenShot);
        request.put("video_id", videoId);
        request.put("title", notesTitle);
        if(!TextUtils.isEmpty(notesContent)){
            request.put("notes", notesContent);
        }
        request.put("is_private", isPrivate);
        if(!TextUtils.isEmpty(autoScreenshot)){
            request.put("auto_screenshot", autoScreenshot);
        }
        request.setCallback(new BusinessResultCallback<EmptyResult>() {
            @Override
            public void onSuccess(EmptyResult emptyResult) {
                callback.onSuccess(emptyResult);
            }

            @Override
            public void onFailure(AppException e) {
                callback.onError(e.getCode(), e.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadGenerateUploadScreenshotToken", request);
    }

    /**
     * Posts video_id and page to the visitable-list URL. Unlike getNotesList, it puts video_id
     * even when that value is null or empty. The reply is parsed as SeachNotesBean, the same type
     * searchNotes returns.
     */
    @Override
    public void searchNotesByPage(String videoId, int page, final DataCallback<SeachNotesBean> callback) {
        HttpRequest request = new HttpRequest(ApiUrls.getVisitableListUrl(), HttpRequest.RequestMethod.POST);
        request.put("video_id", videoId);
        request.put("page", page + "");
        request.setCallback(new BusinessResultCallback<SeachNotesBean>() {
            @Override
            public void onSuccess(SeachNotesBean notesListBean) {
                callback.onSuccess(notesListBean);

            }

            @Override
            public void onFailure(AppException e) {
                callback.onError(e.getCode(), e.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadNotesVideoList", request);
    }
}
