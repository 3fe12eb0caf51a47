// Stand-in for the NetEase IM UI kit class P2PMessageActivity: the one-to-one chat screen
// (extras "account", "customization"). Built in code: a tool bar (setToolBar dresses it from
// ToolBarOptions and adds the customization's option buttons) above the container of the message
// fragment that fragment() makes. Activity results go on to that fragment.
package com.netease.nim.uikit.business.session.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toolbar;

import androidx.fragment.app.FragmentActivity;

import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.business.session.fragment.MessageFragment;
import com.netease.nim.uikit.common.activity.ToolBarOptions;

public class P2PMessageActivity extends FragmentActivity {
    protected String sessionId;
    protected SessionCustomization customization;
    private LinearLayout root;
    private MessageFragment messageFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sessionId = getIntent().getStringExtra("account");
        customization = (SessionCustomization) getIntent().getSerializableExtra("customization");
        root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        setContentView(root);
        initToolBar();
        messageFragment = fragment();
        FrameLayout container = new FrameLayout(this);
        container.setId(messageFragment.getContainerId() != 0 ? messageFragment.getContainerId() : View.generateViewId());
        root.addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        getSupportFragmentManager().beginTransaction().replace(container.getId(), messageFragment).commit();
    }

    protected MessageFragment fragment() {
        MessageFragment fragment = new MessageFragment();
        fragment.setArguments(getIntent().getExtras());
        fragment.setContainerId(View.generateViewId());
        return fragment;
    }

    protected void initToolBar() {
        setToolBar(View.generateViewId(), new ToolBarOptions());
    }

    /** Finds the tool bar by id (making it when the screen has none) and dresses it. */
    public void setToolBar(int toolBarId, ToolBarOptions options) {
        Toolbar toolbar = findViewById(toolBarId);
        if (toolbar == null) {
            toolbar = new Toolbar(this);
            toolbar.setId(toolBarId);
            root.addView(toolbar, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (options.titleString != null) toolbar.setTitle(options.titleString);
        if (options.logoId != 0) toolbar.setLogo(options.logoId);
        if (options.isNeedNavigate) {
            if (options.navigateId != 0) toolbar.setNavigationIcon(options.navigateId);
            toolbar.setNavigationOnClickListener(v -> onBackPressed());
        }
        if (customization != null && customization.buttons != null) {
            for (SessionCustomization.OptionsButton button : customization.buttons) {
                ImageView view = new ImageView(this);
                view.setImageResource(button.iconId);
                view.setOnClickListener(v -> button.onClick(this, v, sessionId));
                toolbar.addView(view);
            }
        }
        try {
            setActionBar(toolbar);
        } catch (IllegalStateException themeHasItsOwnActionBar) {
            // The options menu then stays in the theme's action bar.
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (messageFragment != null) messageFragment.onActivityResult(requestCode, resultCode, data);
    }
}
