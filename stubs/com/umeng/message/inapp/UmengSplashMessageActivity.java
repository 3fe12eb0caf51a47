// Stand-in for Umeng Push's com.umeng.message.inapp.UmengSplashMessageActivity: a splash activity
// that would show a full-screen in-app message first. There is no message here, so after
// onCustomPretreatment() (which returns false unless the subclass has handled the start itself) it
// opens the activity named by InAppMessageManager.setMainActivityPath and finishes.
package com.umeng.message.inapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UmengSplashMessageActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (onCustomPretreatment()) {
            return;
        }
        String path = InAppMessageManager.getInstance(this).getMainActivityPath();
        if (path != null) {
            startActivity(new Intent().setClassName(this, path));
        }
        finish();
    }

    public boolean onCustomPretreatment() {
        return false;
    }
}
