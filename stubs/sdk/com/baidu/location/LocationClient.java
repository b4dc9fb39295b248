// Stand-in for the Baidu location SDK (no vendor code): a device position source. Once started
// it reports this machine's position to every registered listener on the main thread: type 61
// (GPS) when the option opens GPS, else 161 (network). The position is read from the system
// properties "location.lat" / "location.lng" (defaults 30.26 / 120.19).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        if (!started) {
            started = true;
            report();
        }
    }

    public void stop() {
        started = false;
        main.removeCallbacksAndMessages(null);
    }

    /** Asks for one more fix; ignored until start(). */
    public void requestLocation() {
        if (started) {
            report();
        }
    }

    /** Asks for one more fix from the offline source; the same position here. Ignored until start(). */
    public void requestOfflineLocation() {
        if (started) {
            report();
        }
    }

    private void report() {
        main.post(() -> {
            if (!started) {
                return;
            }
            BDLocation fix = new BDLocation(option.openGps ? BDLocation.TYPE_GPS : BDLocation.TYPE_NETWORK,
                    Double.parseDouble(System.getProperty("location.lat", "30.26")),
                    Double.parseDouble(System.getProperty("location.lng", "120.19")));
            for (BDLocationListener l : new ArrayList<>(listeners)) {
                l.onReceiveLocation(fix);
            }
        });
    }
}
