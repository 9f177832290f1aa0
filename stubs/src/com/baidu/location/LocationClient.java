// Stand-in for the Baidu location SDK's com.baidu.location.LocationClient (not served by any
// registry; the device's positioning can't be had here). start() hands the registered listeners,
// on the main thread, the location that the manifest's meta-data BAIDU_LOCATION sets:
// "latitude,longitude,city,district,street".
package com.baidu.location;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
        this.context = context;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void start() {
        started = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!started) {
                return;
            }
            BDLocation location = located();
            for (BDLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
        });
    }

    public void stop() {
        started = false;
    }

    private BDLocation located() {
        String setting = "";
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            setting = meta == null ? "" : meta.getString("BAIDU_LOCATION", "");
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        String[] parts = (setting + ",,,,").split(",", -1);
        BDLocation location = new BDLocation();
        location.latitude = parse(parts[0]);
        location.longitude = parse(parts[1]);
        if (option.isNeedAddress) {
            location.city = parts[2];
            location.district = parts[3];
            location.street = parts[4];
        }
        return location;
    }

    private static double parse(String value) {
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return Double.MIN_VALUE;
        }
    }
}
