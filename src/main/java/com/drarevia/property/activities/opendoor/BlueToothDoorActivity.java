/*
 * Finds nearby door units over Bluetooth LE, lists them, and opens one either when the user taps
 * it or automatically on a timer. A scan result whose name contains "YX" and has at least one
 * underscore is looked up on the server using its second segment. If the server answers, the
 * device is appended to bluetoothDeviceArrayList, bluetoothDeviceName and the RecyclerView adapter
 * in the same step, and the code indexes all three with one shared position. An attempt runs
 * connectLeDevice, then service discovery, then enabling notifications and writing a command built
 * from the server password and open time. onCharacteristicChanged reports the door's reply to the
 * server, and a delayed handler message reports a timeout if no reply set isOpen. The banner
 * request also supplies the password and the timer, delay, count and signal settings, so the field
 * defaults apply until that response arrives.
 */
package com.drarevia.property.activities.opendoor;

import android.Manifest;
import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alivc.live.pusher.LogUtil;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.drarevia.property.R;
import com.drarevia.property.activities.opendoor.bean.BluetoothDeviceBean;
import com.drarevia.property.activities.opendoor.dialog.BlueToothDialog;
import com.drarevia.property.activities.opendoor.event.BlutoothStateEvent;
import com.drarevia.property.adapters.BlueToothDoorAdapter;
import com.drarevia.property.api.API;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.common.DrillUtil;
import com.drarevia.property.common.Drillable;
import com.drarevia.property.entities.OpenDoorInfoResponse;
import com.drarevia.property.entities.OpenDoorLogEntity;
import com.drarevia.property.entities.OpenDoorValidateResponse;
import com.drarevia.property.entities.ShareParkCountResponse;
import com.drarevia.property.entities.request.HomePageBannerClickRequestEntity;
import com.drarevia.property.models.homepage.HomePageDataModel;
import com.drarevia.property.models.opendoor.OpenDoorModel;
import com.drarevia.property.network.BaseResponseWrapper;
import com.drarevia.property.network.GSonRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BlueToothDoorActivity extends XTActionBarActivity implements BaseSliderView.OnSliderClickListener, Drillable {
    public static final String TAG = "BlueToothDoorActivity";
    // bluetooth
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Fetched lazily in scanLeDevice on API 21 and up; onDestroy only stops a scan through it when
     * it is non-null.
     */
    private BluetoothLeScanner mBLEScanner;
    private BlueToothDoorAdapter mBlueToothDoorAdapter;
    private boolean mScanning;
    private BluetoothManager bluetoothManager;
    private BlueToothDialog blueToothDialog;
    /**
     * The auto record is the device the timer last chose and is cleared after its success is
     * counted; the hand record is the last tapped device and stays set, so later replies from that
     * device count as manual.
     */
    private BluetoothDeviceBean autoBluetoothDeviceRecord, handBluetoothDeviceRecord;
    private TextView tvErrorImg, tvErrorText, tvAutoDoor, mName;
    private RecyclerView rvDoorInfo;
    private ImageView ivAutoDoor;
    // 广告栏
    private SliderLayout housePurchasingBanner;

    /**
     * Both beans come from the banner response, and unitBean is the source of the open-door timing
     * settings.
     */
    private ShareParkCountResponse.GateBean gateBean;
    private ShareParkCountResponse.UnitBean unitBean;
    //是否使用service、characteristic
    boolean USE_SPECIFIC_UUID = false;
    private UUID mServiceUUID = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    private UUID mCharacteristicUUID = UUID.fromString("0000ffe4-0000-1000-8000-00805f9b34fb");
    /**
     * openDoorPwd arrives with the banner response and has its commas stripped before it goes into
     * the command; estateids and rids are the identifiers sent with every open-door log, including
     * timeouts.
     */
    private String openDoorPwd, communityName, estateids, rids;
    /**
     * Two-digit value appended to the command; the banner response replaces it with the
     * zero-padded opentime, so opentime 5 becomes "05".
     */
    private String openTime = "05";
    /**
     * Defaults until the banner response arrives: intervalTime is the timer period in ms,
     * delayTime is how long each tick waits before trying, doorCount is the per-device limit for
     * each counter, and signalValue is compared with the absolute RSSI, so a smaller number means
     * a stronger signal.
     */
    private int randomIndex, handIndex, intervalTime = 6000, delayTime = 1000, doorCount = 2, signalValue = 90;
    private OpenDoorModel mDataModel = new OpenDoorModel();
    private HomePageDataModel mBannerDataModel = new HomePageDataModel();
    /**
     * Passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private final int mRequestCode = 200;
    private BluetoothStateBroadcastReceive mReceive;
    private Handler mHandler;
    /**
     * Also used as the wait, in ms, between connecting and checking for a door reply.
     */
    private final int SCAN_TIME = 3000; // 打开蓝牙，扫描时间
    /**
     * Kept in step with bluetoothDeviceName and the adapter rows, so one index names the same door
     * in all three.
     */
    private ArrayList<BluetoothDeviceBean> bluetoothDeviceArrayList = new ArrayList<BluetoothDeviceBean>();
    //设备名称
    private ArrayList<String> bluetoothDeviceName = new ArrayList<String>();
    // 建立多个数组
    private BluetoothGatt mBluetoothGatt[] = new BluetoothGatt[4];
    /**
     * Per-slot characteristic lists, with the same indexes as mBluetoothGatt; onCreate creates
     * four empty lists of each kind before any connection.
     */
    private List<List<BluetoothGattCharacteristic>> fourWriteCharacteristicArrayList = new ArrayList<>();
    private List<List<BluetoothGattCharacteristic>> fourReadCharacteristicArrayList = new ArrayList<>();
    private List<List<BluetoothGattCharacteristic>> fourNotifyCharacteristicArrayList = new ArrayList<>();
    /**
     * Per-slot connected flags, set and cleared in onConnectionStateChange.
     */
    private boolean[] mConnectionState = new boolean[]{false, false, false, false};
    // 查看那个蓝牙ble
    private int show_ble = 0;
    // 设备名称
    private String[] device_name = new String[]{"", "", "", ""};
    /**
     * Reset to false before each open attempt and set to true by any characteristic notification;
     * the timeout handler reports a failure only while it is still false.
     */
    private Boolean isOpen = false;
    /**
     * State of the auto-open switch, flipped on each tap of ivAutoDoor.
     */
    private boolean isAutoDoor = true;

    //自动定时器
    private Timer mTimer = null;
    /**
     * Built once in setUpTimer and reused; every cancel path nulls it along with mTimer, so the
     * next setUpTimer builds a fresh task instead of rescheduling a cancelled one, which Timer
     * rejects.
     */
    private TimerTask mTimerTask = null;
    private Random random = new Random();
    /**
     * Guards against scheduling the timer twice; every path that starts or cancels the timer sets
     * it first.
     */
    private boolean isTimerOpen = false;

    /**
     * Location permissions checked and requested by initPermission.
     */
    String permissions[] = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };
    List<String> mPermissionList = new ArrayList<>();

    /**
     * Reuses one receiver instance; onCreate registers it and onDestroy unregisters it.
     */
    private void registerBluetoothReceiver() {
        if (mReceive == null) {
            mReceive = new BluetoothStateBroadcastReceive();
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        // 注册监听状态变化
        filter.addAction("android.bluetooth.BluetoothAdapter.STATE_OFF");
        filter.addAction("android.bluetooth.BluetoothAdapter.STATE_ON");

        registerReceiver(mReceive, filter);
    }

    /**
     * Nulling the field makes a second call do nothing instead of unregistering twice.
     */
    private void unregisterBluetoothReceiver() {
        if (mReceive != null) {
            unregisterReceiver(mReceive);
            mReceive = null;
        }
    }

    @Override
    public String setTag() {
        return "BlueToothDoorActivity";
    }

    @Subscribe
    public void handlerEvent(BlutoothStateEvent event) {
        switch (event.state) {
            case 0:
                if (!isTimerOpen) {
                    isTimerOpen = true;
                    setUpTimer();
                }
                if (mBluetoothAdapter.isEnabled()){
                    // 扫描蓝牙
                    scanLeDevice(true);
                    tvErrorImg.setVisibility(View.GONE);
                    tvErrorText.setVisibility(View.GONE);
                } else {
                    tvErrorImg.setVisibility(View.VISIBLE);
                    tvErrorText.setVisibility(View.VISIBLE);
                    tvErrorText.setText("无可用门禁，请打开手机蓝牙");
                }
                break;
            case 1:
                if (isTimerOpen) {
                    isTimerOpen = false;
                    // The timer is cancelled before both fields are nulled so that a later state 0
                    // makes setUpTimer create a new Timer and TimerTask.
                    mTimer.cancel();
                    mTimer = null;
                    mTimerTask = null;
                    Log.e(TAG, "开关取消定时器");
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setXTContentView(R.layout.activity_bluetooth_door);
        getXTActionBar().setTitleText("手机开门");
        initView();
        registerBluetoothReceiver();
        EventBus.getDefault().register(this);
        requestBanner();
        // 初始化蓝牙
        bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        if (bluetoothManager != null) {
            mBluetoothAdapter = bluetoothManager.getAdapter();
        }
        mHandler = new Handler();
        // One read, write and notify list per GATT slot, so get(slot) for slots 0 to 3 cannot go
        // out of range.
        for (int i = 0; i < 4; i++){
            List<BluetoothGattCharacteristic> characteristicListWrite = new ArrayList<>();
            fourWriteCharacteristicArrayList.add(characteristicListWrite);

            List<BluetoothGattCharacteristic> characteristicListRead = new ArrayList<>();
            fourReadCharacteristicArrayList.add(characteristicListRead);

            List<BluetoothGattCharacteristic> characteristicListNotify = new ArrayList<>();
            fourNotifyCharacteristicArrayList.add(characteristicListNotify);
        }
        // May request that the adapter be enabled, and starts the auto-open timer whenever an
        // adapter exists and is on or its enable request was accepted.
        checkBleDevice(this);
        // enable() only starts turning the adapter on, so it may still be off here; scanning then
        // waits for a state 0 event.
        if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()){
            // 扫描蓝牙
            scanLeDevice(true);
            tvErrorImg.setVisibility(View.GONE);
            tvErrorText.setVisibility(View.GONE);
        } else {
            tvErrorImg.setVisibility(View.VISIBLE);
            tvErrorText.setVisibility(View.VISIBLE);
            tvErrorText.setText("无可用门禁，请打开手机蓝牙");
        }
    }

    //设置定时器
    public void setUpTimer() {
        if (mTimer == null) {
            mTimer = new Timer();
        }
        // 定时开门
        if (mTimerTask == null) {
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    LogUtil.e("自动开门mTimerTask");
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LogUtil.e("自动开门mHandler");
                            // The lists are empty until the server answers a lookup, and after the
                            // switch clears them.
                            if (mBlueToothDoorAdapter == null || bluetoothDeviceArrayList.size() == 0) {
                                LogUtil.e("data is null");
                                return;
                            }
                            //设置开门字段为false
                            isOpen = false;
                            randomIndex = random.nextInt(bluetoothDeviceArrayList.size());

                            BluetoothDeviceBean deviceBean = bluetoothDeviceArrayList.get(randomIndex);
                            int autoDoorCount = deviceBean.getAutoDoorCount();
                            if (deviceBean.getHandDoorCount() < doorCount && autoDoorCount < doorCount) {
                                final BluetoothDevice mBluetoothDevice = bluetoothDeviceArrayList.get(randomIndex).getDevice();
                                int rssi = bluetoothDeviceArrayList.get(randomIndex).getRssi();
                                if (rssi < signalValue) {
                                    LogUtil.e("自动开门连接：" + mBluetoothDevice.getName());
                                    autoBluetoothDeviceRecord = deviceBean;
                                    // The adapter row with the same index as the device bean
                                    // supplies the estate and rid used in the logs.
                                    String estateId = mBlueToothDoorAdapter.getItem(randomIndex).getEstateid();
                                    rids = mBlueToothDoorAdapter.getItem(randomIndex).getRid();
                                    connectLeDevice(mBluetoothDevice.getAddress(), estateId);

                                } else {
                                    LogUtil.e("信号强度太弱，请手动开门！");
                                }
                            } else {
                                LogUtil.e("自动开门次数上限！");
                            }
                        }
                    }, delayTime);
                }
            };
        }
        Log.e(TAG, "开启自动开门");
        // Starts at once and repeats every intervalTime ms. The period is read only here, so a
        // banner response that changes intervalTime takes effect at the next setUpTimer call,
        // while delayTime, doorCount and signalValue are read on every tick.
        mTimer.schedule(mTimerTask, 0, intervalTime);
    }

    /**
     * On API 23 and up, collects the location permissions not yet granted and, if any are missing,
     * requests the whole array again.
     */
    private void initPermission() {
        mPermissionList.clear();//清空没有通过的权限
        //逐个判断你要的权限是否已经通过
        for (int i = 0; i < permissions.length; i++) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(permissions[i]);//添加还未授予的权限
            }
        }

        //申请权限
        if (mPermissionList.size() > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//有权限没有通过，需要申请
            requestPermissions(permissions, mRequestCode);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] paramArrayOfInt) {
        if (requestCode == mRequestCode) {
            initPermission();//初始化
        }
    }

    /**
     * Returns false after a toast when there is no adapter, or when enable() refuses; otherwise it
     * starts the timer and returns true, even though an adapter that was just enabled may not be
     * on yet.
     */
    public boolean checkBleDevice(Context mContext) {
        if (mBluetoothAdapter != null) {
            if (!mBluetoothAdapter.isEnabled()) {
                if (!mBluetoothAdapter.enable()) {
                    return false;
                } else {
                    isTimerOpen = true;
                    setUpTimer();
                }
            } else {
                isTimerOpen = true;
                setUpTimer();
            }
            return true;
        } else {
            Toast.makeText(mContext, "该手机不支持蓝牙", Toast.LENGTH_SHORT).show();
            return false;
        }

    }

    /**
     * Callback for startLeScan before API 21; it is assigned in the instance initializer below.
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback;
    /**
     * For each result, a name already listed only refreshes that entry's RSSI. A new name
     * containing "YX" triggers a server lookup with its second underscore segment, so "YX_123_A"
     * splits into three parts and "123" is sent. Names with no underscore are dropped.
     */
    private ScanCallback mScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            super.onScanResult(callbackType, result);
            Log.i(TAG, "onScanResult: " + result.getDevice().getName());
            final BluetoothDevice bluetoothDevice = result.getDevice();
            String mDeviceName = bluetoothDevice.getName();
            if (bluetoothDevice == null) {
                return;
            }
            if (bluetoothDevice.getName() == null) {
                return;
            }

            // A new device enters the list only when the server answers, so repeated results
            // before then trigger more lookups; requestDoorInfo's duplicate check keeps only one
            // entry.
            if (bluetoothDeviceName != null && bluetoothDeviceName.contains(mDeviceName)) {
                // Stored as an absolute value, so -65 dBm becomes 65, which the timer compares
                // against signalValue.
                int rssi = Math.abs(result.getRssi());
                int index = bluetoothDeviceName.indexOf(mDeviceName);
                bluetoothDeviceArrayList.get(index).setRssi(rssi);
            } else {
                if (bluetoothDevice.getName().contains("YX")) {
                    Log.e(TAG, "requestDoorInfo: " + bluetoothDevice.getName());
                    int rssi = Math.abs(result.getRssi());
                    String[] splitName = bluetoothDevice.getName().split("_");
                    if (splitName.length < 2) {
                        return;
                    }
                    // A usable name hides the "no door" message before the server reply comes
                    // back.
                    tvErrorImg.setVisibility(View.GONE);
                    tvErrorText.setVisibility(View.GONE);
                    requestDoorInfo(bluetoothDevice, splitName[1], rssi);
                }
            }
        }
    };

    {
        // The same filtering and lookup as mScanCallback, for the pre-API-21 scan call.
        mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
            @Override
            public void onLeScan(final BluetoothDevice bluetoothDevice, final int rssi, final byte[] scanRecord) {

                String mDeviceName = bluetoothDevice.getName();
                if (bluetoothDevice == null) {
                    return;
                }
                if (bluetoothDevice.getName() == null) {
                    return;
                }

                // indexOf finds the first matching name, and that index is shared with
                // bluetoothDeviceArrayList.
                if (bluetoothDeviceName.contains(mDeviceName)) {
                    int rssi1 = Math.abs(rssi);
                    int index = bluetoothDeviceName.indexOf(mDeviceName);
                    bluetoothDeviceArrayList.get(index).setRssi(rssi1);
                } else {
                    if (bluetoothDevice.getName().contains("YX")) {
                        Log.e(TAG, "LeScanCallback2: " + mDeviceName);
                        int rssi1 = Math.abs(rssi);
                        String[] splitName = bluetoothDevice.getName().split("_");
                        if (splitName.length < 2) {
                            return;
                        }
                        tvErrorImg.setVisibility(View.GONE);
                        tvErrorText.setVisibility(View.GONE);
                        requestDoorInfo(bluetoothDevice, splitName[1], rssi1);
                    }
                }
            }
        };
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void scanLeDevice(final boolean enable) {
        if (enable) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mScanning = true;
                if (mBLEScanner == null) {
                    // Called only when the adapter was seen enabled, because the scanner is
                    // unavailable while Bluetooth is off.
                    mBLEScanner = mBluetoothAdapter.getBluetoothLeScanner();
                }
                mBLEScanner.startScan(mScanCallback);
            } else {
                mScanning = true;
                mBluetoothAdapter.startLeScan(mLeScanCallback);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mScanning = false;
                mBLEScanner.stopScan(mScanCallback);
            } else {
                mScanning = false;
                mBluetoothAdapter.stopLeScan(mLeScanCallback);
            }
        }
    }

    //请求门禁信息
    private void requestDoorInfo(final BluetoothDevice bluetoothDevice, final String data1, final int rssi) {
        performRequest(mDataModel.openDoorInfoApi(this, data1, new GSonRequest.Callback<OpenDoorInfoResponse>() {
            @Override
            public void onResponse(OpenDoorInfoResponse mOpenDoorInfoResponse) {
                if (mOpenDoorInfoResponse != null) {
                    boolean isExist = false;
                    if (bluetoothDeviceArrayList.size() > 0) {
                        for (int i = 0; i < bluetoothDeviceArrayList.size(); i++) {
                            // Every listed name came through the scan filters, which require an
                            // underscore, so index 1 exists.
                            String name = bluetoothDeviceArrayList.get(i).getDevice().getName();
                            String[] devName = name.split("_");
                            if (devName[1].equals(data1)) {
                                isExist = true;
                            }
                        }
                    }
                    if (!isExist) {
                        bluetoothDeviceArrayList.add(new BluetoothDeviceBean(bluetoothDevice, rssi));
                        bluetoothDeviceName.add(bluetoothDevice.getName());
                        LogUtil.e(bluetoothDeviceArrayList.toString());
                        mBlueToothDoorAdapter.addData(mOpenDoorInfoResponse);
                    }
                } else {
                    tvErrorText.setVisibility(View.VISIBLE);
                    tvErrorText.setText("无可用门禁，请靠近小区门禁设备");
                    tvErrorImg.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }));
    }

    // 蓝牙连接
    public boolean connectLeDevice(String address, String estateids) {
        // Stores the estate id only when one is given, then replaces whatever was in slot show_ble
        // with a new non-auto-connect GATT client and schedules the timeout check. Returns false,
        // without scheduling the check, when the adapter or address is missing or the device
        // cannot be resolved.
        if (estateids != null) {
            this.estateids = estateids;
        }
        Log.i(TAG, "connectLeDevice: " + address);
        if (mBluetoothAdapter == null || address == null) {
            Log.d(TAG, "BluetoothAdapter不能初始化 or 未知 address.");
            return false;
        }
        final BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
        if (device == null) {
            Log.d(TAG, "设备没找到，不能连接");
            return false;
        }
        // close the previous connection before connecting again
        if (mBluetoothGatt[show_ble] != null) {
            mBluetoothGatt[show_ble].close();
        }

        // Emptying the slot's lists keeps the next discovery from adding to characteristics of the
        // previous device, which would send the command to a stale connection.
        fourReadCharacteristicArrayList.get(show_ble).clear(); //release
        fourWriteCharacteristicArrayList.get(show_ble).clear(); //release
        fourNotifyCharacteristicArrayList.get(show_ble).clear(); //release

        mBluetoothGatt[show_ble] = device.connectGatt(this, false, mGattCallback);
        // 门禁没有应答时提示蓝牙响应超时
        handler.sendEmptyMessageDelayed(0, SCAN_TIME);
        return true;
    }

    /**
     * The GATT callbacks arrive off the main thread, so UI work and the command write are posted
     * to mHandler.
     */
    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            Log.e(BlueToothDoorActivity.TAG, "status" + status + ",newSatate" + newState);
            // A connected gatt in slot show_ble is marked and starts discovery; a connected gatt
            // in any other slot is found by searching all four, marked, and its device name is
            // stored.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                if (mBluetoothGatt[show_ble] == gatt) {
                    mConnectionState[show_ble] = true;
                    gatt.discoverServices();
                    Log.e(BlueToothDoorActivity.TAG, "做连接后的变化run: " + status);
                } else {
                    for (int i = 0; i < 4; i++) {
                        if (mBluetoothGatt[i] == gatt) {
                            mConnectionState[i] = true;
                            gatt.discoverServices();
                            device_name[i] = mBluetoothGatt[i].getDevice().getName();
                        }
                    }
                }

            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // On disconnect the slot's gatt is closed and marked not connected; the slot
                // reference itself is kept until connectLeDevice or onDestroy replaces it.
                if (mBluetoothGatt[show_ble] == gatt) {
                    mConnectionState[show_ble] = false;
                    if (mBluetoothGatt[show_ble] != null) {
                        mBluetoothGatt[show_ble].close();
                    }
                    Log.i(BlueToothDoorActivity.TAG, "newStaterun: 未连接");
                } else {
                    for (int i = 0; i < 4; i++) {
                        if (mBluetoothGatt[i] == gatt) {
                            mConnectionState[i] = false;
                            if (mBluetoothGatt[i] != null) {
                                mBluetoothGatt[i].close();
                            }
                            device_name[i] = mBluetoothGatt[i].getDevice().getName();
                        }
                    }
                }
            }
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt gatt, int status) {
            // Only a successful discovery fills the slot's lists and enables notifications; the
            // command post below runs whatever the status is.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                if (mBluetoothGatt[show_ble] == gatt) {

                    if (USE_SPECIFIC_UUID) {
                        BluetoothGattService service = gatt.getService(mServiceUUID);
                        if (service != null) {
                            BluetoothGattCharacteristic characteristic = service.getCharacteristic(mCharacteristicUUID);
                            if (characteristic != null) {
                                fourReadCharacteristicArrayList.get(show_ble).add(characteristic);
                                fourWriteCharacteristicArrayList.get(show_ble).add(characteristic);
                                fourNotifyCharacteristicArrayList.get(show_ble).add(characteristic);
                            }
                        }
                    } else {
                        List<BluetoothGattService> services = gatt.getServices();
                        for (BluetoothGattService service : services) {
                            List<BluetoothGattCharacteristic> gattCharacteristics = service.getCharacteristics();
                            for (BluetoothGattCharacteristic characteristic : gattCharacteristics) {
                                int charaProp = characteristic.getProperties();
                                // Property bits are tested separately, so one characteristic can
                                // land in several lists; for example, properties READ (2), WRITE
                                // (8) and NOTIFY (16) put it in all three.
                                if ((charaProp & BluetoothGattCharacteristic.PROPERTY_READ) > 0) {
                                    fourReadCharacteristicArrayList.get(show_ble).add(characteristic);
                                }
                                if ((charaProp & (BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) > 0) {
                                    fourWriteCharacteristicArrayList.get(show_ble).add(characteristic);
                                }
                                if ((charaProp & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {
                                    fourNotifyCharacteristicArrayList.get(show_ble).add(characteristic);
                                }
                            }
                        }
                    }

                    // Notifications are enabled before the command is written, because the door's
                    // reply arrives through onCharacteristicChanged.
                    setmBluetoothGattNotification(show_ble);

                } else { //多连接
                    for (int i = 0; i < 4; i++) {
                        if (mBluetoothGatt[i] == gatt) {
                            if (USE_SPECIFIC_UUID) {
                                BluetoothGattService service = gatt.getService(mServiceUUID);
                                if (service != null) {
                                    BluetoothGattCharacteristic characteristic = service.getCharacteristic(mCharacteristicUUID);
                                    if (characteristic != null) {
                                        fourReadCharacteristicArrayList.get(i).add(characteristic);
                                        fourWriteCharacteristicArrayList.get(i).add(characteristic);
                                        fourNotifyCharacteristicArrayList.get(i).add(characteristic);
                                    }
                                }
                            } else {
                                List<BluetoothGattService> services = gatt.getServices();
                                for (BluetoothGattService service : services) {
                                    List<BluetoothGattCharacteristic> gattCharacteristics = service.getCharacteristics();
                                    for (BluetoothGattCharacteristic characteristic : gattCharacteristics) {
                                        int charaProp = characteristic.getProperties();
                                        if ((charaProp & BluetoothGattCharacteristic.PROPERTY_READ) > 0) {
                                            fourReadCharacteristicArrayList.get(i).add(characteristic);
                                        }
                                        if ((charaProp & (BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) > 0) {
                                            fourWriteCharacteristicArrayList.get(i).add(characteristic);
                                        }
                                        if ((charaProp & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {
                                            fourNotifyCharacteristicArrayList.get(i).add(characteristic);
                                        }
                                    }
                                }
                            }

                            setmBluetoothGattNotification(i);
                        }
                    }
                }

            } else {
                Log.i(TAG, "onServicesDiscovered received: " + status);
            }

            // 发送开门指令
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!TextUtils.isEmpty(openDoorPwd)) {
                        String pwd = openDoorPwd.replace(",", "");
                        sendLeData(hexToByteArray("a707" + pwd + openTime), show_ble);
                    }
                }
            });
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt,
                                         BluetoothGattCharacteristic characteristic,
                                         int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                characteristic.getValue();
            }
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
        }

        @Override
        public void onCharacteristicChanged(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic) {
            final byte[] desData = characteristic.getValue();
            isOpen = true;

            if (mBluetoothGatt[show_ble] == gatt) {
                final BluetoothDevice device = gatt.getDevice();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Log.e(TAG, "run22: " + bytesToHex(desData) );
                        // bytesToHex produces upper-case digits, so the comparison uses upper
                        // case.
                        if (bytesToHex(desData).equals("A70D")) { // 成功
                        	LogUtil.e("onCharacteristicChanged:" + device.getName());
                        	// After the switch clears the adapter there is no row to read ids
                        	// from, so the reply is dropped without a log.
                        	if (mBlueToothDoorAdapter.getData().size() < 1) {
                        		return;
                        	}
                        	if (autoBluetoothDeviceRecord != null && device.getName().equals(autoBluetoothDeviceRecord.getDevice().getName())) {
                        		// Reached when the auto-chosen device has already used all its
                        		// automatic opens, so the success is counted against the manual
                        		// record and handIndex instead.
                        		if (autoBluetoothDeviceRecord.getAutoDoorCount() >= doorCount) { // 自动开门次数达到上限
                        			LogUtil.e("handBluetoothDeviceRecord");
                        			int handCount = handBluetoothDeviceRecord.getHandDoorCount();
                        			handCount = handCount + 1;
                        			handBluetoothDeviceRecord.setHandDoorCount(handCount);

                        			estateids = mBlueToothDoorAdapter.getItem(handIndex).getEstateid();
                        			rids = mBlueToothDoorAdapter.getItem(handIndex).getRid();
                        		} else {
                        			LogUtil.e("autoBluetoothDeviceRecord");
                        			int autoCount = autoBluetoothDeviceRecord.getAutoDoorCount();
                        			autoCount = autoCount + 1;
                        			autoBluetoothDeviceRecord.setAutoDoorCount(autoCount);
                        			// Clearing the auto record means a later reply from the same
                        			// device is counted as manual only if it matches the hand
                        			// record.
                        			autoBluetoothDeviceRecord = null;

                        			estateids = mBlueToothDoorAdapter.getItem(randomIndex).getEstateid();
                        			rids = mBlueToothDoorAdapter.getItem(randomIndex).getRid();
                        		}
                        	} else if (handBluetoothDeviceRecord != null && device.getName().equals(handBluetoothDeviceRecord.getDevice().getName())) {
                    			LogUtil.e("handBluetoothDeviceRecord");
                    			int handCount = handBluetoothDeviceRecord.getHandDoorCount();
                    			handCount = handCount + 1;
                    			handBluetoothDeviceRecord.setHandDoorCount(handCount);

                    			estateids = mBlueToothDoorAdapter.getItem(handIndex).getEstateid();
                    			rids = mBlueToothDoorAdapter.getItem(handIndex).getRid();
                    		}
                        	LogUtil.e(bluetoothDeviceArrayList.toString());

                        	// If neither record matched, the log is sent with the ids left by the
                        	// last connect or earlier count.
                        	OpenDoorLogEntity request = new OpenDoorLogEntity();
                            request.setRid(rids);
                            request.setEstateid(estateids);
                            request.setStatus("1");
                            Request serverRequest = mDataModel.openDoorLogApi(BlueToothDoorActivity.this, request, new GSonRequest.Callback<Object>() {
                                @Override
                                public void onErrorResponse(VolleyError error) {

                                }
                                @Override
                                public void onResponse(Object response) {

                                }
                            });

                            performRequest(serverRequest);
                        }
                        else {
                        	// Same counting as the success branch; only the status and the
                        	// attached reply content differ in the log.
                        	LogUtil.e("onCharacteristicChanged:" + device.getName());
                        	if (mBlueToothDoorAdapter.getData().size() < 1) {
                        		return;
                        	}
                        	if (autoBluetoothDeviceRecord != null && device.getName().equals(autoBluetoothDeviceRecord.getDevice().getName())) {
                        		if (autoBluetoothDeviceRecord.getAutoDoorCount() >= doorCount) { // 自动开门次数达到上限
                        			LogUtil.e("handBluetoothDeviceRecord");
                        			int handCount = handBluetoothDeviceRecord.getHandDoorCount();
                        			handCount = handCount + 1;
                        			handBluetoothDeviceRecord.setHandDoorCount(handCount);

                        			estateids = mBlueToothDoorAdapter.getItem(handIndex).getEstateid();
                        			rids = mBlueToothDoorAdapter.getItem(handIndex).getRid();
                        		} else {
                        			LogUtil.e("autoBluetoothDeviceRecord");
                        			int autoCount = autoBluetoothDeviceRecord.getAutoDoorCount();
                        			autoCount = autoCount + 1;
                        			autoBluetoothDeviceRecord.setAutoDoorCount(autoCount);
                        			autoBluetoothDeviceRecord = null;

                        			estateids = mBlueToothDoorAdapter.getItem(randomIndex).getEstateid();
                        			rids = mBlueToothDoorAdapter.getItem(randomIndex).getRid();
                        		}
                        	} else if (handBluetoothDeviceRecord != null && device.getName().equals(handBluetoothDeviceRecord.getDevice().getName())) {
                    			LogUtil.e("handBluetoothDeviceRecord");
                    			int handCount = handBluetoothDeviceRecord.getHandDoorCount();
                    			handCount = handCount + 1;
                    			handBluetoothDeviceRecord.setHandDoorCount(handCount);

                    			estateids = mBlueToothDoorAdapter.getItem(handIndex).getEstateid();
                    			rids = mBlueToothDoorAdapter.getItem(handIndex).getRid();
                    		}
                        	OpenDoorLogEntity request = new OpenDoorLogEntity();
                            request.setRid(rids);
                            request.setEstateid(estateids);
                            request.setStatus("0");
                            request.setContent(bytesToHex(desData));
                            Request serverRequest = mDataModel.openDoorLogApi(BlueToothDoorActivity.this, request, new GSonRequest.Callback<Object>() {
                                @Override
                                public void onErrorResponse(VolleyError error) {

                                }
                                @Override
                                public void onResponse(Object response) {

                                }
                            });

                            performRequest(serverRequest);
                        }
                    }
                });
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic
                characteristic, int status) {
            System.out.println("--------write success----- status:" + status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor desc, int status) {
        }
    };

    /**
     * 设置通知
     */
    private void setmBluetoothGattNotification(int position) {
        List<BluetoothGattCharacteristic> gattCharacteristics =
                fourNotifyCharacteristicArrayList.get(position);
        for (int i = 0; i < gattCharacteristics.size(); i++) {
            BluetoothGattCharacteristic characteristic = gattCharacteristics.get(i);
            mBluetoothGatt[position].setCharacteristicNotification(characteristic, true);
            for (BluetoothGattDescriptor dp : characteristic.getDescriptors()) {
                dp.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                mBluetoothGatt[position].writeDescriptor(dp);
            }
        }
    }

    /**
     * Writes the same bytes to every write-capable characteristic of the slot; if the slot has
     * none, nothing is sent and the timeout check reports the attempt.
     */
    private void sendLeData(byte[] hex, int position) {
        List<BluetoothGattCharacteristic> gattCharacteristics = fourWriteCharacteristicArrayList.get(position);
        for (int i = 0; i < gattCharacteristics.size(); i++) {
            BluetoothGattCharacteristic localBluetoothGattCharacteristic = gattCharacteristics.get(i);
            localBluetoothGattCharacteristic.setValue(hex);
            mBluetoothGatt[position].writeCharacteristic(localBluetoothGattCharacteristic);
        }
    }

    //字节转换成字符串
    public static String bytesToHex(byte[] bytes) {
        char[] hexArray = "0123456789ABCDEF".toCharArray();
        char[] hexChars = new char[bytes.length * 2];
        for ( int j = 0; j < bytes.length; j++ ) {
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }

    //字符串转字节数组
    public static byte[] hexToByteArray(String hex){
        int m = 0, n = 0;
        int byteLen = hex.length() / 2; // 每两个字符描述一个字节
        if (hex.length() % 2 == 1) {
            byteLen = hex.length() / 2 + 1;
            hex = "0" + hex;
        }
        byte[] ret = new byte[byteLen];
        for (int i = 0; i < byteLen; i++) {
            m = i * 2 + 1;
            n = m + 1;
            // The two substrings together are the two characters at positions i*2 and i*2+1.
            ret[i] = (byte)Integer.parseInt(hex.substring(i * 2, m) + hex.substring(m, n), 16);
        }
        return ret;
    }

    /**
     * Runs SCAN_TIME ms after each connect. If no notification has set isOpen by then, it shows a
     * toast and logs status "0" with the timeout text, using the ids current at that moment.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Log.i(TAG, "handleMessage: 结束" + String.valueOf(isOpen));
            if (!isOpen) {
                Toast.makeText(BlueToothDoorActivity.this, "蓝牙响应超时", Toast.LENGTH_SHORT).show();
                OpenDoorLogEntity request = new OpenDoorLogEntity();
                request.setRid(rids);
                request.setEstateid(estateids);
                request.setContent("蓝牙响应超时");
                request.setStatus("0");
                Request serverRequest = mDataModel.openDoorLogApi(BlueToothDoorActivity.this, request, new GSonRequest.Callback<Object>() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                    @Override
                    public void onResponse(Object response) {

                    }
                });

                performRequest(serverRequest);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        housePurchasingBanner.stopAutoCycle();

        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
            mTimerTask = null;
            Log.e(TAG, "onDestroy取消定时器");
        }

        mHandler.removeCallbacksAndMessages(null);
        handler.removeCallbacksAndMessages(null);
        for (int i = 0; i < mBluetoothGatt.length; i++) {
            if (mBluetoothGatt[i] != null) {
                mBluetoothGatt[i].close();
                mBluetoothGatt[i] = null;
            }
        }

        // 停止扫描蓝牙
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mScanning = false;
            if (mBLEScanner != null && mBluetoothAdapter.getState() == BluetoothAdapter.STATE_ON) {
                mBLEScanner.stopScan(mScanCallback);
            }
        } else {
            mScanning = false;
            if (mBluetoothAdapter != null && mBluetoothAdapter.getState() == BluetoothAdapter.STATE_ON) {
                mBluetoothAdapter.stopLeScan(mLeScanCallback);
            }
        }

        EventBus.getDefault().unregister(this);
        // 注销蓝牙状态广播
        unregisterBluetoothReceiver();
    }

    // 请求广告信息
    private void requestBanner() {
        onShowLoadingView();
        performRequest(mDataModel.getRotationQuery(this, new GSonRequest.Callback<ShareParkCountResponse>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onLoadingComplete();
                showErrorMsg(error);
            }

            @Override
            public void onResponse(ShareParkCountResponse response) {
                onLoadingComplete();
                if (response != null) {
                    List<ShareParkCountResponse.BannerlistBean> mBannerlistBeans = response.getBannerlist();
                    unitBean = response.getUnit();
                    gateBean = response.getGate();
                    response.getGate();
                    openDoorPwd = response.getPwd();
                    if (unitBean != null) {
                        // The seconds from the server are converted to ms; the period of a timer
                        // already running does not change.
                        intervalTime = response.getUnit().intervaltime * 1000;
                        // Zero-pads to two digits, so 7 becomes "07" and 12 stays "12"; a value of
                        // 100 or more gives three or more digits.
                        openTime = String.format("%02d", Integer.valueOf(response.getUnit().opentime));
                        delayTime = response.getUnit().waittime * 1000;
                        doorCount = response.getUnit().times;
                        signalValue = response.getUnit().threshold;
                    }
                    // An empty banner list hides the slider instead of leaving a blank area.
                    if (mBannerlistBeans.size() == 0) {
                        housePurchasingBanner.setVisibility(View.GONE);
                    } else {
                        for (ShareParkCountResponse.BannerlistBean bean : mBannerlistBeans) {
                            DefaultSliderView textSliderView = new DefaultSliderView(BlueToothDoorActivity.this);
                            textSliderView
                                    .image(API.API_OSS_BASE_URL + bean.getBannerphoto())
                                    .empty(R.drawable.img_banner_normal)
                                    .error(R.drawable.img_banner_normal)
                                    .setScaleType(BaseSliderView.ScaleType.Fit)
                                    .setOnSliderClickListener(BlueToothDoorActivity.this);
                            // Each slide carries its bean under "extra:data" so that onSliderClick
                            // can read it back.
                            textSliderView.bundle(new Bundle());
                            textSliderView.getBundle().putParcelable("extra:data", bean);
                            housePurchasingBanner.addSlider(textSliderView);
                        }
                        housePurchasingBanner.startAutoCycle();
                    }
                }
            }
        }));
    }

    /**
     * Clears old slides and sets the transition, indicator and 5000 ms cycle; initView calls this
     * before requestBanner adds slides in onCreate.
     */
    private void initSlider() {
        housePurchasingBanner.removeAllSliders();
        housePurchasingBanner.setPresetTransformer(SliderLayout.Transformer.Default);
        housePurchasingBanner.setPresetIndicator(SliderLayout.PresetIndicators.ZhiYe_Center_Bottom);
        housePurchasingBanner.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Visible);
        housePurchasingBanner.setDuration(5000);
        PagerIndicator pagerIndicator = housePurchasingBanner.getPagerIndicator();
        if (pagerIndicator != null) {
            pagerIndicator.setDefaultIndicatorColor((getResources().getColor(R.color.red_F94F56)),
                    (getResources().getColor(R.color.white)));
        }
    }

    @Override
    public Intent makeDrillIntent(String drillType, String drillKind) {
        return new Intent();
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {
        Bundle bundle = slider.getBundle();
        if (bundle != null) {
            ShareParkCountResponse.BannerlistBean bean = bundle.getParcelable("extra:data");
            if ((bean != null) && ("Y".equals(bean.getIsdrill()))) {
                try {
                    DrillUtil.handleDrill(BlueToothDoorActivity.this, bean
                            .getBannertype(), bean.getBannerkind(), bean.getBannerid(), bean.getIsvalidate(),
                            "banner");
                    // 通知服务器点击信息
                    bannerClickThroughCount(bean.getRid());
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage(), e);
                }
            }
        }
    }

    /**
     * The click count is sent without handling the response; both callbacks are empty.
     */
    private void bannerClickThroughCount(String rid) {
        final HomePageBannerClickRequestEntity resRequest = new HomePageBannerClickRequestEntity();
        resRequest.setRid(rid);

        Request serverRequest = mBannerDataModel.bannerClickThroughCount(this, resRequest, new GSonRequest.Callback<BaseResponseWrapper.EmptyEntity>() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }

            @Override
            public void onResponse(BaseResponseWrapper.EmptyEntity response) {

            }
        });

        performRequest(serverRequest);
    }

    /**
     * Finds the views, wires the auto-open switch, reads the community name from the launch
     * intent, sets up the slider, and binds an initially empty adapter whose row buttons start
     * manual opens.
     */
    private void initView() {
        housePurchasingBanner = findViewById(R.id.house_purchasing_banner);

        tvErrorImg = findViewById(R.id.tv_error_img);
        tvErrorText = findViewById(R.id.tv_error_text);

        tvAutoDoor = findViewById(R.id.tv_auto_door);
        ivAutoDoor = findViewById(R.id.iv_auto_door);
        mName = findViewById(R.id.tv_name);

        rvDoorInfo = findViewById(R.id.rv_door_info);

        ivAutoDoor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turning auto-open off while the timer runs clears both device lists together
                // with the adapter, so indexes stay aligned. Because scanning continues, doors are
                // looked up and listed again as results arrive.
                if (isAutoDoor) {
                // 关闭自动开门
                    if (isTimerOpen) {
                        bluetoothDeviceArrayList.clear();
                        bluetoothDeviceName.clear();
                        mBlueToothDoorAdapter.getData().clear();
                        mBlueToothDoorAdapter.notifyDataSetChanged();

                        isTimerOpen = false;
                        mTimer.cancel();
                        mTimer = null;
                        mTimerTask = null;
                        Log.e(TAG, "取消自动开门");
                    }
                    // The icon changes even when the timer was not running.
                    ivAutoDoor.setBackground(ContextCompat.getDrawable(BlueToothDoorActivity.this, R.drawable.ic_close));
                } else {
                // 重新启动自动开门
                    bluetoothDeviceArrayList.clear();
                    bluetoothDeviceName.clear();
                    mBlueToothDoorAdapter.getData().clear();
                    mBlueToothDoorAdapter.notifyDataSetChanged();

                    if (!isTimerOpen) {
                        isTimerOpen = true;
                        setUpTimer();
                    }
                    ivAutoDoor.setBackground(ContextCompat.getDrawable(BlueToothDoorActivity.this, R.drawable.ic_open));
                }
                // 切换自动和手动
                 isAutoDoor = !isAutoDoor;
                 LogUtil.e("isAutoDoor:" + isAutoDoor);
            }
        });

        Intent intent = getIntent();
        if (intent != null) {
            communityName = intent.getStringExtra("communityName");
            mName.setText(communityName + ",欢迎使用");
        }

        initSlider();

        rvDoorInfo.setLayoutManager(new LinearLayoutManager(this));
        // Starts empty; rows are added only by requestDoorInfo, together with the device bean at
        // the same index.
        mBlueToothDoorAdapter = new BlueToothDoorAdapter(new ArrayList<OpenDoorInfoResponse>(0));
        mBlueToothDoorAdapter.bindToRecyclerView(rvDoorInfo);
        mBlueToothDoorAdapter.setOnOpenDoorClickListener(new BlueToothDoorAdapter.OnItemClickListener() {
            @Override
            public void onButtonClicked(int position, String rid, String deviceId) {
                Log.i(TAG, "onButtonClicked: " + deviceId);

                isOpen = false;
                BluetoothDeviceBean bluetoothDeviceBean = bluetoothDeviceArrayList.get(position);

                handBluetoothDeviceRecord = bluetoothDeviceBean;
                handIndex = position;
                rids = rid;

                LogUtil.e("手动开门连接：" + bluetoothDeviceBean.getDevice().getName());
                String estateId = mBlueToothDoorAdapter.getItem(position).getEstateid();
                connectLeDevice(bluetoothDeviceBean.getDevice().getAddress(), estateId);
            }
        });
    }
}
