/*
 * Starts an image upload to one of two storage services. It first asks the community model for an
 * upload token and hands the model a task object, which receives the token, performs the upload
 * and reports through UploadCallback. The plain variants fix the permission type to "1".
 */
package com.ralvevel.hk.controller.community;

import com.ralvevel.hk.model.impl.CommunityModelImpl;

public class CommunityUploader
{
    /**
     * The int passed back as index is the type value given when the upload started, so callers can
     * tell concurrent uploads apart by it.
     */
    public interface UploadCallback
    {
        void onSuccess(int index, String path, int width, int height);

        void onFailure(int index);
    }

    public static void uploadUpyun(int type, CommunityModelImpl model, String path, UploadCallback callback)
    {
        uploadUpyunWithType("1", type, model, path, callback);
    }

    public static void uploadQiniu(int type, CommunityModelImpl model, String path, int width, int height, UploadCallback callback)
    {
        uploadQiniuWithType("1", type, model, path, width, height, callback);
    }

    public static void uploadUpyunWithType(String permissionType, int type, CommunityModelImpl model, String path, UploadCallback callback)
    {
        model.getYpyunToken(permissionType, new UpyunUploadTask(path, callback, type));
    }

    public static void uploadQiniuWithType(String permissionType, int type, CommunityModelImpl model, String path, int width, int height, UploadCallback callback)
    {
        model.getQiNiuToken(permissionType, new QiniuUploadTask(path, callback, type, width, height));
    }
}
