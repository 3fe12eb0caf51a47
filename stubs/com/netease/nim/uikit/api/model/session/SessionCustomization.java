// Stand-in for the NetEase IM UI kit class SessionCustomization: how a chat screen looks and what
// it offers: the message list's background colour, the tool bar's option buttons and the actions
// of the input panel (photo, gift, ...).
package com.netease.nim.uikit.api.model.session;

import android.content.Context;
import android.view.View;

import com.netease.nim.uikit.business.session.actions.BaseAction;

import java.io.Serializable;
import java.util.ArrayList;

public class SessionCustomization implements Serializable {
    public abstract static class OptionsButton implements Serializable {
        public int iconId;

        public abstract void onClick(Context context, View view, String sessionId);
    }

    public int backgroundColor;
    public ArrayList<OptionsButton> buttons;
    public ArrayList<BaseAction> actions;
}
