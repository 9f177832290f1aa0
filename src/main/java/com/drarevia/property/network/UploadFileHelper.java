/*
 * Uploads one local file to the app's OSS bucket in the background and reports the outcome through
 * the caller's SaveCallback. An integer type code selects the key folder, the kind of generated
 * file name and the content type. The object key is that folder, a slash and the generated name. A
 * local file that cannot be found is not thrown to the caller; it is reported as a failure on the
 * same callback.
 */
package com.drarevia.property.network;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.oss.OSSService;
import com.alibaba.sdk.android.oss.callback.SaveCallback;
import com.alibaba.sdk.android.oss.model.OSSException;
import com.alibaba.sdk.android.oss.storage.OSSFile;
import com.drarevia.property.api.API;
import com.drarevia.property.common.SysConstants;
import com.drarevia.property.utils.CommonUtils;

import java.io.FileNotFoundException;

public class UploadFileHelper {
    public static final String OSS_BLOB_FILE_NAME =  "blob";
    public static final String OSS_HEAD_FILE_NAME = "head";
    public static final String OSS_CIRCLE_FILE_NAME = "circle";
    public static final String OSS_HOUSE_FILE_NAME = "house";
    public static final String OSS_OTHER_FILE_NAME = "other";
    public static final String OSS_YH_ENORLL_FILE_NAME = "yh_enroll";
    public static final String OSS_PARKING_FILE_NAME = "parking";
    public static final String OSS_HEALTH_CODE_PHOTO = "checkin";



    /**
     * Type codes 0 head, 1 house, 2 circle, 5 other, 6 yh_enroll, 7 parking and 8 checkin are all
     * images sent as "jpg/png". Codes 3 audio and 4 video stay in the blob folder with no content
     * type. The method returns at once and the result arrives later through the callback.
     */
    public static void upload(int type, String filePath, SaveCallback callback) {
        String keyPrefix = OSS_BLOB_FILE_NAME;
        String fileName = null;
        String contentType = "jpg/png";

        // type 决定上传目录和文件类型
        switch (type) {
            case 0:
                fileName = CommonUtils.generateFileName(SysConstants.FileType.FILE_TYPE_IMAGE);
                keyPrefix = OSS_HEAD_FILE_NAME;
                break;

            case 1:
                fileName = CommonUtils.generateFileName(SysConstants.FileType.FILE_TYPE_IMAGE);
                keyPrefix = OSS_HOUSE_FILE_NAME;
                break;

            case 2:
                fileName = CommonUtils.generateFileName(SysConstants.FileType.FILE_TYPE_IMAGE);
                keyPrefix = OSS_CIRCLE_FILE_NAME;
                break;

            case 3:
                fileName = CommonUtils.generateFileName(SysConstants.FileType.FILE_TYPE_AUDIO);
                contentType = null;
                break;

            case 4:
                fileName = CommonUtils.generateFileName(SysConstants.FileType.FILE_TYPE_VIDEO);
                contentType = null;
                break;
            case 5:
                fileName = CommonUtils.generateFileName(SysConstants.FileType.FILE_TYPE_IMAGE);
                keyPrefix = OSS_OTHER_FILE_NAME;
                break;
            case 6:
                fileName = CommonUtils.generateFileName(SysConstants.FileType.FILE_TYPE_IMAGE);
                keyPrefix = OSS_YH_ENORLL_FILE_NAME;
                break;
            case 7:
                fileName = CommonUtils.generateFileName(SysConstants.FileType.FILE_TYPE_IMAGE);
                keyPrefix = OSS_PARKING_FILE_NAME;
                break;
            case 8:
                fileName = CommonUtils.generateFileName(SysConstants.FileType.FILE_TYPE_IMAGE);
                keyPrefix = OSS_HEALTH_CODE_PHOTO;
                break;
            default:
                keyPrefix = "";
                contentType = null;
                break;
        }
        // The OSS service is obtained anew on every call.
        OSSService ossService = CommonUtils.makeOSSService();
        // keyPrefix is not a bucket: the bucket itself is always API.API_OSS_BUCKET, so
        // keys look like "head/" followed by the generated file name.
        OSSFile ossFile = ossService.getOssFile(ossService.getOssBucket(API.API_OSS_BUCKET), keyPrefix +"/"+fileName);
        try {
            ossFile.setUploadFilePath(filePath, contentType);
            ossFile.uploadInBackground(callback);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // Answered later on the main thread, like the SDK's own answers, so a caller that
            // does more after upload() returns (e.g. shows a progress dialog) is not overtaken.
            String key = keyPrefix + "/" + fileName;
            // keyPrefix and fileName are reassigned above, so they are not effectively final and
            // the lambda can capture only the local key. The failure wraps the
            // FileNotFoundException in an OSSException for that key.
            new Handler(Looper.getMainLooper()).post(() -> callback.onFailure(key, new OSSException(key, e)));
        }
    }

}
