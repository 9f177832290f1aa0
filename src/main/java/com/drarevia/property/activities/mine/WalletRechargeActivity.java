/*
 * Lets a user top up a wallet either with a recharge code, typed or scanned from a QR code, or by
 * paying a chosen amount through Alipay or WeChat Pay. onClick keeps three radio buttons mutually
 * exclusive and records payType; the confirm button then either validates the code and sends it
 * through requestData, or opens the amount dialog, whose OK button calls requestThreeData. The
 * server reply to requestThreeData drives the payment SDK: Alipay runs on a background thread and
 * reports back through mHandler, while WeChat Pay receives a PayReq built from JSON. Result texts
 * pass through the shared message field to showDialog, which closes the screen when confirmed.
 */
package com.drarevia.property.activities.mine;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.android.volley.VolleyError;
import com.google.zxing.client.android.CaptureActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.drarevia.property.R;
import com.drarevia.property.activities.live.LivePayForResultsActivity;
import com.drarevia.property.activities.maintenance_fee.PayResult;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.common.Constants;
import com.drarevia.property.entities.WalletRechargeResponseEntity;
import com.drarevia.property.entities.WechataliPayResponseEntity;
import com.drarevia.property.entities.request.WalletRechargeRequestEntity;
import com.drarevia.property.entities.request.WechataliPayRequestEntity;
import com.drarevia.property.models.mine.MinePageDataModel;
import com.drarevia.property.network.GSonRequest;

import java.util.Map;

import org.json.JSONObject;

/**
 * Description 钱包充值
 */

public class WalletRechargeActivity extends XTActionBarActivity implements View.OnClickListener {
    /**
     * Returned by setTag.
     */
    private static final String TAG = WalletRechargeActivity.class.getSimpleName();
    private RadioButton mOpenQRCode; //开启相机扫描二维码
    private EditText mVerificationCodeView; //充值验证码
    private LinearLayout mLyBindEstate; //绑定小区
    /**
     * Request code passed to scanImage; parseData acts only on results carrying this code.
     */
    private static final int REQUEST_SCAN = 10011;
    /**
     * Set by camera; when non-null, onActivityResult adds its path as the "temp_path" extra to
     * every successful result.
     */
    private Uri tempPath;
    private static final int REQUEST_CAMERA = 10012;
    private Button mActionBindCommunity;     //绑定小区
    private RadioGroup mPayRg; //选择支付方式
    private RadioButton mPayAlipayRb; //支付宝支付
    private RadioButton mPayWechatRb; //微信支付
    private Dialog dialog;
    private RadioButton mFaceValue10;
    private RadioButton mFaceValue50;
    private RadioButton mFaceValue100;
    private Button mFaceValueOk;
    private Button mFaceValueNo;
    /**
     * Values for Message.what, which mHandler switches on to pick the Alipay or WeChat result
     * branch.
     */
    private static final int SDK_PAY_ALIPAY_FLAG = 1;  //支付宝
    private static final int SDK_PAY_WECHAT_FLAG = 2;//微信

    private MinePageDataModel minePageDataModel;

    /**
     * payType is set by onClick and payAmount by the face value dialog; requestThreeData reads
     * both, and the WeChat branch of mHandler forwards payType to the result screen.
     */
    private String payType = "", payAmount = ""; //支付方式为 alipay 或 wechatpay，默认为空

    /**
     * Stores the output Uri before launching the capture intent, so that onActivityResult can
     * attach its path once the camera returns.
     */
    public void camera(int requestCode, Uri tempPath) {
        this.tempPath = tempPath;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, tempPath);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initView, because initView looks up views inside it.
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_wallet_recharge);
        initView();
    }

    /**
     * Registers this activity as click listener on the scan button, the bind area, both payment
     * buttons, the group and the confirm button; onClick dispatches on the view id.
     */
    private void initView() {
        getXTActionBar().setTitleText("钱包充值");
        mVerificationCodeView = findViewById(R.id.verification_code_edit); //获取扫描的验证码
        mOpenQRCode = (RadioButton) findViewById(R.id.open_QR_code);
        mOpenQRCode.setOnClickListener(this);
        mLyBindEstate = (LinearLayout) findViewById(R.id.ly_bind_estate);
        mLyBindEstate.setOnClickListener(this);

        mPayAlipayRb = (RadioButton) findViewById(R.id.pay_alipay_rb);
        mPayAlipayRb.setOnClickListener(this);
        mPayWechatRb = (RadioButton) findViewById(R.id.pay_wechat_rb);
        mPayWechatRb.setOnClickListener(this);
        mPayRg = (RadioGroup) findViewById(R.id.pay_rg);
        mPayRg.setOnClickListener(this);
        mActionBindCommunity = (Button) findViewById(R.id.action_bind_community);
        mActionBindCommunity.setOnClickListener(this);
    }

    /**
     * Text shown by showDialog; each caller assigns it right before calling showDialog.
     */
    private String message;

    /**
     * Called only after verify has accepted the code, so the card number sent is non-empty and at
     * least 10 characters long.
     */
    private void requestData() {
        final WalletRechargeRequestEntity entity = new WalletRechargeRequestEntity();

        minePageDataModel = new MinePageDataModel();
        showProgressDialog(R.string.gl_wait_msg);
        entity.setCardno(mVerificationCodeView.getText().toString());
        performRequest(minePageDataModel.attemptCardnocodeboundapi(this, entity, new GSonRequest.Callback<WalletRechargeResponseEntity>() {
            @Override
            public void onResponse(WalletRechargeResponseEntity response) {
                removeProgressDialog();
                // RESULT_OK is set in both branches, so the calling screen sees OK whether the
                // server returned text or the fallback message is shown.
                setResult(RESULT_OK);
                // Non-empty result text from the server is shown verbatim; a null or empty result
                // falls back to the retry message.
                if (response.getResult() != null && response.getResult().length() > 0) {
                    message = response.getResult();
                    showDialog();
                } else {
                    message = "充值失败，请重试！";
                    showDialog();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                removeProgressDialog();
                showErrorMsg(error);
            }
        }));
    }

    /**
     * Checks the amount before the payment type, so with payAmount "50.00" and payType "" the user
     * sees the prompt to choose a payment method and no request is sent.
     */
    private void requestThreeData() {
        final WechataliPayRequestEntity entity = new WechataliPayRequestEntity();
        minePageDataModel = new MinePageDataModel();
        showProgressDialog(R.string.gl_wait_msg);
        if (payAmount != "") {
            entity.setMoney(payAmount);
            if (payType != "") {
                entity.setPaytype(payType);
            } else {
                message = "请选择支付方式";
                showDialog();
                return;
            }
        } else {
            message = "请选择充值面额";
            showDialog();
            return;
        }
        // The reply's own payType, not the local field, picks the SDK branch; a reply with any
        // other value only removes the progress dialog.
        performRequest(minePageDataModel.wechatalipayrechargeapi(this, entity, new GSonRequest.Callback<WechataliPayResponseEntity>() {
            @Override
            public void onResponse(final WechataliPayResponseEntity response) {
                removeProgressDialog();
                if ("alipay".equals(
                        response.getPaytype())) {
                    // payV2 blocks until the Alipay flow ends, so it runs on a new thread and
                    // hands its result map to mHandler instead of touching views directly.
                    final Runnable payRunnable = new Runnable() {
                        @Override
                        public void run() {
                            PayTask payTask = new PayTask(WalletRechargeActivity.this);
                            final Map<String, String> map = payTask.payV2(response.getPayurl(), true);
                            Message msg = new Message();
                            msg.what = SDK_PAY_ALIPAY_FLAG;  //支付宝
                            msg.obj = map;
                            mHandler.sendMessage(msg);
                        }
                    };
                    new Thread(payRunnable).start();
                } else if ("wechatpay".equals(
                        response.getPaytype())) {    //微信支付
                    try {
                        IWXAPI api = WXAPIFactory.createWXAPI(WalletRechargeActivity.this, null);
                        // For WeChat, payurl carries a JSON string with the PayReq fields rather
                        // than a URL; an empty value is reported as a server error.
                        if (!TextUtils.isEmpty(response.getPayurl())) {
                            String payParam = response.getPayurl();
                            Log.e("get server pay params:", payParam);
                            JSONObject json = new JSONObject(payParam);

                            // A "retcode" key marks an error reply, and its "retmsg" is logged and
                            // shown in a toast.
                            if (!json.has("retcode")) {
                                PayReq req = new PayReq();
                                // getString throws JSONException when a key is absent; the catch
                                // below turns that into a toast that includes the exception
                                // message.
                                req.appId = json.getString("appid");
                                req.partnerId = json.getString("partnerid");
                                req.prepayId = json.getString("prepayid");
                                req.nonceStr = json.getString("noncestr");
                                req.timeStamp = json.getString("timestamp");
                                req.packageValue = json.getString("package");
                                req.sign = json.getString("sign");
                                req.extData = "app data"; // optional
                                //判断微信是否安装
                                if (!isWXAppInstalledAndSupported()) {
                                    Toast.makeText(WalletRechargeActivity.this, "请安装微信客户端", Toast.LENGTH_SHORT).show();
                                }
                                // 在支付之前，如果应用没有注册到微信，应该先调用IWXMsg.registerApp将应用注册到微信
                                api.registerApp(json.getString("appid"));
                                api.sendReq(req);
                            } else {
                                Log.d("PAY_GET", "返回错误" + json.getString("retmsg"));
                                Toast.makeText(WalletRechargeActivity.this, "返回错误" + json.getString("retmsg"), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Log.d("PAY_GET", "服务器请求错误");
                            Toast.makeText(WalletRechargeActivity.this, "服务器请求错误", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Log.e("PAY_GET", "异常：" + e.getMessage());
                        Toast.makeText(WalletRechargeActivity.this, "异常：" + e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                removeProgressDialog();
                showErrorMsg(error);
            }
        }));
    }

    /**
     * Created while the activity is constructed on the main thread, so its callback runs there and
     * may show toasts and finish the activity after the Alipay thread posts a result.
     */
    public Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_ALIPAY_FLAG: {         //支付宝支付结果
                    // msg.obj is the map returned by payV2; PayResult reads the status code from
                    // it.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    Log.i("支付宝返回的code::::", resultStatus);
                    // Both 9000 and 8000 are treated as success, which shows a toast and closes
                    // the screen; the other listed codes only show their own toast and leave the
                    // screen open to retry.
                    if (TextUtils.equals(resultStatus, "9000") || TextUtils.equals(resultStatus, "8000")) {
                        //支付成功
                        Toast.makeText(WalletRechargeActivity.this, getString(R.string.prompt_pay_for_success), Toast.LENGTH_LONG).show();
                        finish();
                    } else if (TextUtils.equals(resultStatus, "4000")) {
                        Toast.makeText(WalletRechargeActivity.this, getString(R.string.prompt_pay_for_worry), Toast.LENGTH_LONG).show();
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        //支付失败
                        Toast.makeText(WalletRechargeActivity.this, getString(R.string.prompt_pay_for_failure), Toast.LENGTH_LONG).show();
                    } else if (TextUtils.equals(resultStatus, "6002")) {
                        Toast.makeText(WalletRechargeActivity.this, getString(R.string.prompt_pay_for_cannot), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(WalletRechargeActivity.this, "支付宝未知异常,请稍后再试!", Toast.LENGTH_LONG).show();
                    }
                    break;
                }
                // When a message with this flag arrives, the screen opens the pay result activity
                // with the current payType and the order id and number held in Constants, then
                // finishes.
                case SDK_PAY_WECHAT_FLAG: {     //微信
                    Intent intent = new Intent(WalletRechargeActivity.this,
                            LivePayForResultsActivity.class);
                    intent.putExtra("interfaceType", payType);
                    intent.putExtra("orderid", Constants.PAY_ORDEID);
                    intent.putExtra("ordernum", Constants.PAY_ORDENO);
                    startActivityForResult(intent, -1);
                    finish();
                    break;
                }
            }
            // Returning false lets the Handler also run its own handleMessage after this callback.
            return false;
        }
    });

    private void showDialog() {
        // The dialog cannot be cancelled, so its only exit is the OK button, which also finishes
        // the activity; every message routed here, including the validation prompts from
        // requestThreeData, ends the screen.
        new AlertDialog.Builder(WalletRechargeActivity.this)
                .setTitle("充值消息")
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        finish();
                    }
                })
                .show();
    }

    @Override
    public void onClick(View v) {
        // Each case sets all three checked states explicitly, so exactly one of the code, Alipay
        // and WeChat options is checked afterwards, and payType matches that choice.
        switch (v.getId()) {
            case R.id.verification_code_edit: //充值验证码
                mOpenQRCode.setChecked(true);
                mPayAlipayRb.setChecked(false);
                mPayWechatRb.setChecked(false);
                payType = "";
                break;
            case R.id.ly_bind_estate: //绑定小区
                mOpenQRCode.setChecked(true);
                mPayAlipayRb.setChecked(false);
                mPayWechatRb.setChecked(false);
                payType = "";
                break;
            case R.id.pay_alipay_rb: //支付宝支付
                mOpenQRCode.setChecked(false);
                mPayAlipayRb.setChecked(true);
                mPayWechatRb.setChecked(false);
                payType = "alipay";
                break;
            case R.id.pay_wechat_rb: //微信支付
                mOpenQRCode.setChecked(false);
                mPayAlipayRb.setChecked(false);
                mPayWechatRb.setChecked(true);
                payType = "wechatpay";
                break;
            case R.id.open_QR_code: //打开二维码
                mOpenQRCode.setChecked(true);
                mPayAlipayRb.setChecked(false);
                mPayWechatRb.setChecked(false);
                // The scanner starts before payType is cleared; the scanned code arrives later in
                // onActivityResult and is put into the edit text by parseData.
                scanImage(REQUEST_SCAN);
                payType = "";
                break;
            case R.id.action_bind_community: //确定支付
                // The recharge code option is checked first, then Alipay, then WeChat; if none is
                // checked the click does nothing.
                if (mOpenQRCode.isChecked()) { //充值码充值
                    if (verify())
                        requestData();
                } else if (mPayAlipayRb.isChecked()) { //支付宝
                    // payType is set again here from the checked button, so the amount dialog
                    // always sees a type that matches the current selection.
                    payType = "alipay";
                    initDialog();
                } else if (mPayWechatRb.isChecked()) { //微信
                    payType = "wechatpay";
                    initDialog();
                }
                break;
        }
    }

    /**
     * The result comes back in onActivityResult with the given request code.
     */
    public void scanImage(int requestCode) {
        Intent intent = new Intent(this, CaptureActivity.class);
        startActivityForResult(intent, requestCode);
    }

    public void parseData(int requestCode, Intent data) {
        if (REQUEST_SCAN == requestCode) {
            // The scanner returns its decoded text under the "zxing_result_value" extra.
            String code = data.getStringExtra("zxing_result_value");
            mVerificationCodeView.setText(code);
        }
    }

    /**
     * Rejects an empty code and any code shorter than 10 characters; for example "123456789" has 9
     * characters and fails, while "1234567890" passes. On failure it focuses the field and shows
     * an error on it.
     */
    public boolean verify() {
        String verificationCodeStr = mVerificationCodeView.getText().toString();
        if (TextUtils.isEmpty(verificationCodeStr)) {
            mVerificationCodeView.requestFocus();
            mVerificationCodeView.setError("充值验证码不能为空");
            return false;
        } else if (!TextUtils.isEmpty(verificationCodeStr) && verificationCodeStr.length() < 10) {
            mVerificationCodeView.requestFocus();
            mVerificationCodeView.setError("充值验证码格式不正确");
            return false;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so the edit text keeps its previous value.
        if (resultCode == RESULT_OK) {
            // A null result intent is replaced by an empty one, so parseData and the "temp_path"
            // extra always have an Intent to work on.
            Intent intent = (data == null ? new Intent() : data);
            if (tempPath != null)
                intent.putExtra("temp_path", tempPath.getPath());
            parseData(requestCode, intent);
        }
    }

    /**
     * 费用 10元 50元 100元
     */
    private void initDialog() {
        // Each opening builds a fresh dialog and resets payAmount to "10.00" with the 10 button
        // checked, so an amount chosen earlier does not carry over.
        dialog = new Dialog(this, R.style.dialog);
        View view = LayoutInflater.from(this).inflate(R.layout.view_dialog_face_value, null);
        mFaceValue10 = view.findViewById(R.id.face_value_10);
        mFaceValue50 = view.findViewById(R.id.face_value_50);
        mFaceValue100 = view.findViewById(R.id.face_value_100);
        mFaceValueOk = view.findViewById(R.id.face_value_ok);
        mFaceValueNo = view.findViewById(R.id.face_value_no);
        mFaceValue10.setChecked(true);
        this.payAmount = "10.00";
        dialog.setContentView(view);
        dialog.show();

        // The three amount buttons are unchecked by hand in each listener to keep a single choice,
        // and each writes its matching amount string.
        mFaceValue10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFaceValue10.setChecked(true);
                mFaceValue50.setChecked(false);
                mFaceValue100.setChecked(false);
                payAmount = "10.00";
            }
        });
        mFaceValue50.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFaceValue10.setChecked(false);
                mFaceValue50.setChecked(true);
                mFaceValue100.setChecked(false);
                payAmount = "50.00";
            }
        });
        mFaceValue100.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFaceValue10.setChecked(false);
                mFaceValue50.setChecked(false);
                mFaceValue100.setChecked(true);
                payAmount = "100.00";
            }
        });
        // requestThreeData runs before the dialog is dismissed and reads payType set by the
        // confirm click and payAmount set by the buttons above.
        mFaceValueOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestThreeData();
                dialog.dismiss();
            }
        });
        // Cancelling only closes the dialog; payType and payAmount keep their values until the
        // next choice.
        mFaceValueNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 判断微信是否安装
     *
     * @return 微信已安装且支持支付时为 true
     */
    private boolean isWXAppInstalledAndSupported() {
        // Creates its own API instance, separate from the one in requestThreeData, and returns
        // true only when WeChat is installed and reports a supported API level of at least the
        // constant below.
        IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        //判断微信是否安装
        return msgApi.isWXAppInstalled() && msgApi.getWXAppSupportAPI() >= 553779201;
    }

}
