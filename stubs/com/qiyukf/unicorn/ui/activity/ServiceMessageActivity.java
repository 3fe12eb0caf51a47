// Stand-in for Qiyu customer service's chat screen (the SDK's own activity; this build has no
// customer-service host to connect to): a plain screen under the title the app passes, saying that
// no agent is reachable here, with the visitor's id when the app set one.
package com.qiyukf.unicorn.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ServiceMessageActivity extends Activity {
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_USER = "userId";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        String user = getIntent().getStringExtra(EXTRA_USER);
        setTitle(title);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView titleView = new TextView(this);
        titleView.setText(title);
        root.addView(titleView);
        TextView body = new TextView(this);
        body.setText("No customer service is connected in this build" + (user != null ? " (visitor " + user + ")" : ""));
        root.addView(body);
        setContentView(root);
    }
}
