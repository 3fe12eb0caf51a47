// Stand-in for Huawei HMS's com.huawei.hms.support.common.ActivityMgr (HMS Core is a device service
// this build does not have). INST.init(Application) keeps the application, the one thing the app
// hands it; no HMS screen is ever shown over it here.
package com.huawei.hms.support.common;

import android.app.Application;

public enum ActivityMgr {
    INST;

    private Application application;

    public void init(Application application) {
        this.application = application;
    }
}
