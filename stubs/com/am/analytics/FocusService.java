// Stand-in for the usage analytics service, which no registry serves: it can be bound and
// sends nothing anywhere.
package com.am.analytics;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

public class FocusService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return new Binder();
    }
}
