// Stand-in for Umeng Push's com.umeng.message.UmengNotifyClickActivity: the activity a vendor
// channel opens when its notification is tapped. It hands the intent that started it (or a new one)
// to onMessage, which the app overrides.
package com.umeng.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UmengNotifyClickActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onMessage(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        onMessage(intent);
    }

    public void onMessage(Intent intent) {
    }
}
