/*
 * Mutable record pairing a scanned BluetoothDevice with its signal strength and two counters:
 * doors opened automatically and doors opened by hand. The device is fixed at construction, while
 * rssi and the counters change through setters; the counters start at 0. toString prints the
 * device name, or null when no device was given.
 */
package com.drarevia.property.activities.opendoor.bean;

import android.bluetooth.BluetoothDevice;

/**
 * 扫描到的门禁蓝牙设备：信号强度（rssi 绝对值，越小越强）及本页已自动、手动开门的次数
 */
public class BluetoothDeviceBean {
    private BluetoothDevice device;
    private int rssi;
    private int autoDoorCount;
    private int handDoorCount;

    public BluetoothDeviceBean(BluetoothDevice device, int rssi) {
        this.device = device;
        this.rssi = rssi;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public int getAutoDoorCount() {
        return autoDoorCount;
    }

    public void setAutoDoorCount(int autoDoorCount) {
        this.autoDoorCount = autoDoorCount;
    }

    public int getHandDoorCount() {
        return handDoorCount;
    }

    public void setHandDoorCount(int handDoorCount) {
        this.handDoorCount = handDoorCount;
    }

    @Override
    public String toString() {
        return "BluetoothDeviceBean{name=" + (device == null ? null : device.getName())
                + ", rssi=" + rssi + ", autoDoorCount=" + autoDoorCount
                + ", handDoorCount=" + handDoorCount + "}";
    }
}
