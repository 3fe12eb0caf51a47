// Stand-in for the NetEase IM UI kit enum SessionMode (the app's own customisation of the kit):
// Simplify is the message screen inside the chat-room dialog, shown with the text input only and
// no actions panel.
package com.netease.nim.uikit.business.session.activity;

public enum SessionMode {
    Simplify
}
