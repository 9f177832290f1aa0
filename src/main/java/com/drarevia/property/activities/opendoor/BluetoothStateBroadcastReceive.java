/*
 * Turns system Bluetooth broadcasts into log lines and EventBus posts. Connection and
 * disconnection of a remote device are only logged. An adapter state change that reaches fully on
 * or fully off posts a BlutoothStateEvent on the default EventBus, with 0 for on and 1 for off,
 * for subscribers elsewhere to react to.
 */
package com.drarevia.property.activities.opendoor;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.drarevia.property.activities.opendoor.event.BlutoothStateEvent;

import org.greenrobot.eventbus.EventBus;

public class  BluetoothStateBroadcastReceive extends BroadcastReceiver {
    public static final String TAG="BlueToothDoorActivity";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // The device extra is read for every action but used only in the two ACL branches, where
        // the broadcast carries it.
        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        switch (action) {
            case BluetoothDevice.ACTION_ACL_CONNECTED:
                Log.e(TAG,"蓝牙设备:"+device.getName()+"已链接");
                break;
            case BluetoothDevice.ACTION_ACL_DISCONNECTED:
                Log.e(TAG,"蓝牙设备:"+device.getName()+"已断开");
                break;
            case BluetoothAdapter.ACTION_STATE_CHANGED:
                // If EXTRA_STATE is missing the value is 0, which matches no adapter state
                // constant, so nothing is logged or posted.
                int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                switch (blueState) {
                    // The transitional states are ignored, so subscribers see one event per
                    // completed change rather than two.
                    case BluetoothAdapter.STATE_TURNING_ON:
                        break;
                    case BluetoothAdapter.STATE_ON:
                        Log.e(TAG,"蓝牙已开启");
                        //发送蓝牙开启事件
                        EventBus.getDefault().post(new BlutoothStateEvent(0));
                        break;
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        break;
                    case BluetoothAdapter.STATE_OFF:
                        Log.e(TAG,"蓝牙已关闭");
                        //发送蓝牙关闭事件
                        EventBus.getDefault().post(new BlutoothStateEvent(1));
                        break;
                }
                break;
            default:
                break;
        }
    }
}
