// Stand-in for the NetEase IM UI kit class ToolBarOptions: how P2PMessageActivity.setToolBar
// dresses the tool bar (title, logo, back navigation icon).
package com.netease.nim.uikit.common.activity;

public class ToolBarOptions {
    public String titleString;
    public int logoId;
    public int navigateId;
    public boolean isNeedNavigate = true;
}
