/*
 * A screen that binds the signed-in user to a community in one of two ways chosen on a
 * BindCommunityWidget. Type 1 sends a house validation code. Any other type first uploads
 * house-certificate and ID-card photos, then sends the certificate details along with the returned
 * object keys. The activity serves the widget's requests to scan a code, take a photo or pick an
 * image, and passes each successful result back to the widget to parse. After a bind response it
 * refreshes the user, token and current community held by the application and in preferences, then
 * finishes.
 */
package com.drarevia.property.activities.community;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.callback.SaveCallback;
import com.alibaba.sdk.android.oss.model.OSSException;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.zxing.client.android.CaptureActivity;
import com.drarevia.property.R;
import com.drarevia.property.DrareViaApplication;
import com.drarevia.property.activities.common.BindCommunityWidget;
import com.drarevia.property.adapters.AlbumUploadAdapter;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.common.CommunityToken;
import com.drarevia.property.common.PreferenceUtils;
import com.drarevia.property.common.UserToken;
import com.drarevia.property.entities.UserInfoEntity;
import com.drarevia.property.entities.request.CommunityCerBoundRequestEntity;
import com.drarevia.property.entities.request.CommunityCodeBoundRequestEntity;
import com.drarevia.property.models.community.CommunityBoundModel;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.network.UploadFileHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class BindCommunityActivity extends XTActionBarActivity implements BindCommunityWidget.BindCommunityListener, BindCommunityWidget.SegmentedChangeListener {

    private static final String TAG = BindCommunityActivity.class.getSimpleName();
    private BindCommunityWidget mBindCommunityWidget;
    private CommunityBoundModel mCommunityBoundModel;
    private Uri tempPath;


    /**
     * The model is created when the activity is constructed, so it already exists when any request
     * is made.
     */
    public BindCommunityActivity() {
        mCommunityBoundModel = new CommunityBoundModel();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setXTContentView(R.layout.activity_bind_community);

        initialize();

    }

    private void initialize() {
        getXTActionBar().setTitleText(R.string.action_binding_estate);

        mBindCommunityWidget = (BindCommunityWidget) findViewById(R.id.bind_community_widget);
        mBindCommunityWidget.setListener(this);
        mBindCommunityWidget.setChangeListener(this);

        findViewById(R.id.action_bind_community).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                requestData();
            }
        });

    }

    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    public void scanImage(int requestCode) {
        // The scan result returns to onActivityResult under the same request code, and the widget
        // decides there how to read it.
        Intent i = new Intent(this, CaptureActivity.class);
        startActivityForResult(i, requestCode);
    }

    @Override
    public void camera(int requestCode, Uri tempPath) {
        // The URI is remembered so onActivityResult can pass its file path on. The field is never
        // cleared here, so every later successful result also carries the last camera path.
        this.tempPath = tempPath;

        // EXTRA_OUTPUT asks the camera to write the picture to tempPath, so the image is read from
        // that file rather than from the returned intent.
        Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
        getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, tempPath);
        startActivityForResult(getImageByCamera, requestCode);
    }

    @Override
    public void images(int requestCode) {
        Intent choosePhoto = new Intent(Intent.ACTION_PICK);
        choosePhoto.setType("image/*");
        startActivityForResult(choosePhoto, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            // A camera result written through EXTRA_OUTPUT can come back with a null Intent. An
            // empty Intent is created so that temp_path can still be attached and parseData always
            // receives a non-null intent.
            if (data == null) {
                data = new Intent();
            }

            if (tempPath != null) {
                data.putExtra("temp_path", tempPath.getPath());
            }
            //进行相应的解析数据的操作
            mBindCommunityWidget.parseData(requestCode, data);
        }
    }

    @Override
    public void onChanged(int checkedId) {
        // The action bar title follows the selected segment; any other id leaves the title
        // unchanged.
        switch (checkedId) {
            case R.id.btn_binding_estate:
                getXTActionBar().setTitleText(R.string.action_binding_estate);
                break;

            case R.id.btn_prove_estate:
                getXTActionBar().setTitleText(R.string.action_prove_estate);
                break;
        }
    }


    private void handleAfterBindCommunity(UserInfoEntity userInfo) {

        //XXX:Modify Application UserInfo Cached Data

        DrareViaApplication app = DrareViaApplication.getInstance();

        // A new token is built from the response, and the user info and token are stored in the
        // application before the community data is updated.
        UserToken userToken = new UserToken(userInfo.getToken(), userInfo.getPhone(), userInfo.getUid());
        app.setUserInfo(userInfo);
        app.setUserToken(userToken);

        /**
         * 绑定成功后，保存用户小区信息
         * 1)当前小区绑定:若第一个房产属于当前小区，则更新为已绑定
         * 2)其他小区绑定:替换[小区ID、小区名称、小区编码、小区联系电话、绑定验证状态]
         */

        CommunityToken currentCommunity = DrareViaApplication.getInstance().getCurrentCommunity();
        PreferenceUtils mPreferenceUtils = PreferenceUtils.getInstance(this);

        // For type 1 the loop breaks after its first pass, so only the first listed house decides
        // the outcome. If that house belongs to the current community, the current community is
        // marked bound; otherwise the house's community becomes the current one. For example, with
        // houses [A, B] and current community B, only A is checked and A becomes current.
        // currentCommunity must be non-null here.
        if (mBindCommunityWidget.getType() == 1) {

            String cid = currentCommunity.getCommunityId();
            List<UserInfoEntity.Houses> houses = userInfo.getHouses();
            if (houses != null && houses.size() > 0) {
                for (UserInfoEntity.Houses houseInfo : houses) {
                    if (houseInfo.getCommunityid().equals(cid)) {
                        currentCommunity.setIsBound("Y");
                        DrareViaApplication.getInstance().setCurrentCommunity(currentCommunity);
                        mPreferenceUtils.setCurrentCommunity(currentCommunity);
                    } else {
                        CommunityToken communityToken = new CommunityToken(
                                houseInfo.getCommunityid(),
                                houseInfo.getCommunityname(),
                                houseInfo.getCommunitycode(),
                                houseInfo.getCommunitytel(),
                                houseInfo.getIsbound());

                        // openPreference is called with the current user's uid before the new
                        // community token is written.
                        mPreferenceUtils.openPreference(DrareViaApplication.getInstance().getCurrentUser().getUid());
                        mPreferenceUtils.setCurrentCommunity(communityToken);
                        DrareViaApplication.getInstance().setCurrentCommunity(communityToken);
                    }
                    break;
                }
            }

        } else {

            // For the certificate route, the current community is marked bound only when it
            // matches the community chosen on the widget. A different community leaves the cached
            // current community untouched.
            String cid = mBindCommunityWidget.getCommunityId();
            mBindCommunityWidget.getHouseNum();

            if (currentCommunity.getCommunityId().equals(cid)) {
                //更新数据
                currentCommunity.setIsBound("Y");
                DrareViaApplication.getInstance().setCurrentCommunity(currentCommunity);
                mPreferenceUtils.setCurrentCommunity(currentCommunity);
            }

        }

    }

    private void requestData() {
        // Nothing is sent and no progress dialog is shown unless the widget's input verifies.
        if (mBindCommunityWidget.verify()) {

            //小区绑定类别(1:绑定[已验证]   2:证明小区)
            int type = mBindCommunityWidget.getType();

            //小区Id、房间验证码
            String communityid = mBindCommunityWidget.getCommunityId();
            String housevcode = mBindCommunityWidget.getHouseValidateCode();
            //房产证号、房产证照片、身份证照片
            String housecode = mBindCommunityWidget.getHouseNum();
            final List<AlbumUploadAdapter.ImageItem> housecerPhotos = mBindCommunityWidget.getHousecerPhotos();
            final List<AlbumUploadAdapter.ImageItem> idCardPhotos = mBindCommunityWidget.getIdCardPhotos();

            // Both request entities are built whatever the type. The code entity carries only the
            // validation code, while the certificate entity gets the community id and house number
            // now and the photo keys after the uploads.
            CommunityCodeBoundRequestEntity codeRequestEntity = new CommunityCodeBoundRequestEntity();
            final CommunityCerBoundRequestEntity cerRequestEntity = new CommunityCerBoundRequestEntity();
            codeRequestEntity.setHousevcode(housevcode);

            cerRequestEntity.setCommunityid(communityid);
            cerRequestEntity.setHousecode(housecode);

            // The dialog is shown once here. Each path removes it again: request error, request
            // response, or upload failure.
            showProgressDialog(R.string.gl_wait_msg);
            if (type == 1) {
                Request request = mCommunityBoundModel.attemptCommunitycodeboundapi(this, codeRequestEntity, new GSonRequest.Callback<UserInfoEntity>() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        removeProgressDialog();
                        showErrorMsg(error);
                    }

                    @Override
                    public void onResponse(UserInfoEntity userInfo) {
                        removeProgressDialog();
                        if (userInfo != null) {
                            handleAfterBindCommunity(userInfo);
                        }
                        // Type 1 reports RESULT_OK and closes even when the response body is null;
                        // in that case the cached user and community data are left as they were.
                        setResult(RESULT_OK);
                        finish();
                    }
                });

                performRequest(request);
            } else {

                // Synchronized lists are used because upload callbacks may arrive on other
                // threads. Keys are added in completion order, which can differ from the order in
                // which the photos were selected.
                final List<String> housecerphotos = Collections.synchronizedList(new ArrayList<String>());
                final List<String> idcardphotos = Collections.synchronizedList(new ArrayList<String>());
                // The counters record finished uploads, whether they succeeded or failed. A failed
                // photo stops the request.
                final AtomicInteger housecerphotosCount = new AtomicInteger(0);
                final AtomicInteger idcardphotosCount = new AtomicInteger(0);
                final AtomicBoolean failed = new AtomicBoolean(false);

                for (final AlbumUploadAdapter.ImageItem imageItem : housecerPhotos) {
                    // Every upload callback increments its counter exactly once, whether it
                    // succeeds or fails, and the background wait depends on this.
                    UploadFileHelper.upload(1, imageItem.getPath(), new SaveCallback() {
                        @Override
                        public void onSuccess(String objectKey) {
                            housecerphotos.add(objectKey);
                            housecerphotosCount.addAndGet(1);
                        }

                        @Override
                        public void onFailure(String objectKey, OSSException ossException) {
                            failed.set(true);
                            housecerphotosCount.addAndGet(1);
                        }

                        @Override
                        public void onProgress(String objectKey, int byteCount, int totalSize) {

                        }
                    });
                }

                for (final AlbumUploadAdapter.ImageItem imageItem : idCardPhotos) {
                    UploadFileHelper.upload(1, imageItem.getPath(), new SaveCallback() {
                        @Override
                        public void onSuccess(String objectKey) {
                            idcardphotos.add(objectKey);
                            idcardphotosCount.addAndGet(1);
                        }

                        @Override
                        public void onFailure(String objectKey, OSSException ossException) {
                            failed.set(true);
                            idcardphotosCount.addAndGet(1);
                        }

                        @Override
                        public void onProgress(String objectKey, int byteCount, int totalSize) {

                        }
                    });
                }
                // The wait and the bind request run in an AsyncTask so the UI thread stays
                // responsive while uploads finish.
                new AsyncTask<Void, Void, Void>() {

                    @Override
                    protected Void doInBackground(Void... params) {

                        // Wait until every upload has either succeeded or failed
                        while (housecerphotosCount.get() != housecerPhotos.size() || idcardphotosCount.get() != idCardPhotos.size()) {
                        }
                        // The wait ends when each counter reaches its list size. For example, with
                        // 2 certificate photos and 1 ID photo it ends at counts of 2 and 1, and
                        // with no photos it ends at once. A single failure among all the uploads
                        // skips the request. The dialog and toast go through runOnUiThread because
                        // this code runs on the background thread.
                        if (failed.get()) {
                            runOnUiThread(() -> {
                                removeProgressDialog();
                                showToast("图片上传失败", Toast.LENGTH_SHORT);
                            });
                            return null;
                        }

                        // The key lists are attached only after every upload has reported, so they
                        // hold keys for successful uploads only.
                        cerRequestEntity.setHousecerphotos(housecerphotos);
                        cerRequestEntity.setIdcardphotos(idcardphotos);

                        Request request = mCommunityBoundModel.attemptCommunitycerboundapi(BindCommunityActivity.this, cerRequestEntity, new GSonRequest.Callback<UserInfoEntity>() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                removeProgressDialog();
                                showErrorMsg(error);
                            }

                            @Override
                            public void onResponse(UserInfoEntity userInfo) {
                                removeProgressDialog();

                                // A response without a uid is treated as a pending application: a
                                // toast is shown and the cached data is left alone. Either way the
                                // activity finishes without setting a result, unlike the type 1
                                // path.
                                if (userInfo != null && userInfo.getUid() != null) {
                                    handleAfterBindCommunity(userInfo);
                                } else {
                                    showToast("您的申请绑定已在审核中，请耐心等待！", Toast.LENGTH_LONG);
                                }
                                finish();
                            }
                        });

                        performRequest(request);

                        return null;
                    }
                }.execute();

            }
        }
    }
}
