// Stand-in for NetEase one-pass login's com.netease.nis.quicklogin.helper.UnifyUiConfig (one-pass
// login asks the carrier for the phone number, a host this build does not have). The Builder keeps
// every setting the app makes for the login screen; build(Context) makes the config holding them.
package com.netease.nis.quicklogin.helper;

import android.content.Context;

import com.netease.nis.quicklogin.listener.ClickEventListener;

/**
 * Keeps the one-pass login screen settings: each Builder setter stores its argument and returns
 * the same Builder, and build wraps that Builder in a config. Nothing in this stub reads the
 * settings back or draws a screen, unlike the one-pass login SDK, which lays out its login page
 * from them.
 */
public class UnifyUiConfig {
    /** The settings made on the Builder. */
    final Builder settings;

    private UnifyUiConfig(Builder settings) {
        this.settings = settings;
    }

    public static class Builder {
        private boolean hideNavigation;
        private android.graphics.drawable.Drawable navigationIconDrawable;
        private String logoIconName;
        private android.graphics.drawable.Drawable backgroundImageDrawable;
        private int logoWidth;
        private int logoHeight;
        private int logoXOffset;
        private int logoTopYOffset;
        private boolean hideLogo;
        private int maskNumberColor;
        private int maskNumberSize;
        private int maskNumberTopYOffset;
        private int maskNumberXOffset;
        private int sloganSize;
        private int sloganColor;
        private int sloganTopYOffset;
        private int sloganXOffset;
        private String loginBtnText;
        private int loginBtnTextColor;
        private String loginBtnBackgroundRes;
        private int loginBtnWidth;
        private int loginBtnHeight;
        private int loginBtnTextSize;
        private int loginBtnXOffset;
        private int loginBtnTopYOffset;
        private boolean hidePrivacyCheckBox;
        private boolean privacyState;
        private int privacyProtocolColor;
        private int privacyXOffset;
        private int privacyBottomYOffset;
        private boolean privacyTextGravityCenter;
        private ClickEventListener clickEventListener;
        private boolean dialogMode;
        private int dialogWidth;
        private int dialogHeight;
        private int dialogX;
        private int dialogY;
        private boolean bottomDialog;

        public Builder setHideNavigation(boolean hideNavigation) {
            this.hideNavigation = hideNavigation;
            return this;
        }

        public Builder setNavigationIconDrawable(android.graphics.drawable.Drawable navigationIconDrawable) {
            this.navigationIconDrawable = navigationIconDrawable;
            return this;
        }

        public Builder setLogoIconName(String logoIconName) {
            this.logoIconName = logoIconName;
            return this;
        }

        public Builder setBackgroundImageDrawable(android.graphics.drawable.Drawable backgroundImageDrawable) {
            this.backgroundImageDrawable = backgroundImageDrawable;
            return this;
        }

        public Builder setLogoWidth(int logoWidth) {
            this.logoWidth = logoWidth;
            return this;
        }

        public Builder setLogoHeight(int logoHeight) {
            this.logoHeight = logoHeight;
            return this;
        }

        public Builder setLogoXOffset(int logoXOffset) {
            this.logoXOffset = logoXOffset;
            return this;
        }

        public Builder setLogoTopYOffset(int logoTopYOffset) {
            this.logoTopYOffset = logoTopYOffset;
            return this;
        }

        public Builder setHideLogo(boolean hideLogo) {
            this.hideLogo = hideLogo;
            return this;
        }

        public Builder setMaskNumberColor(int maskNumberColor) {
            this.maskNumberColor = maskNumberColor;
            return this;
        }

        public Builder setMaskNumberSize(int maskNumberSize) {
            this.maskNumberSize = maskNumberSize;
            return this;
        }

        public Builder setMaskNumberTopYOffset(int maskNumberTopYOffset) {
            this.maskNumberTopYOffset = maskNumberTopYOffset;
            return this;
        }

        public Builder setMaskNumberXOffset(int maskNumberXOffset) {
            this.maskNumberXOffset = maskNumberXOffset;
            return this;
        }

        public Builder setSloganSize(int sloganSize) {
            this.sloganSize = sloganSize;
            return this;
        }

        public Builder setSloganColor(int sloganColor) {
            this.sloganColor = sloganColor;
            return this;
        }

        public Builder setSloganTopYOffset(int sloganTopYOffset) {
            this.sloganTopYOffset = sloganTopYOffset;
            return this;
        }

        public Builder setSloganXOffset(int sloganXOffset) {
            this.sloganXOffset = sloganXOffset;
            return this;
        }

        public Builder setLoginBtnText(String loginBtnText) {
            this.loginBtnText = loginBtnText;
            return this;
        }

        public Builder setLoginBtnTextColor(int loginBtnTextColor) {
            this.loginBtnTextColor = loginBtnTextColor;
            return this;
        }

        public Builder setLoginBtnBackgroundRes(String loginBtnBackgroundRes) {
            this.loginBtnBackgroundRes = loginBtnBackgroundRes;
            return this;
        }

        public Builder setLoginBtnWidth(int loginBtnWidth) {
            this.loginBtnWidth = loginBtnWidth;
            return this;
        }

        public Builder setLoginBtnHeight(int loginBtnHeight) {
            this.loginBtnHeight = loginBtnHeight;
            return this;
        }

        public Builder setLoginBtnTextSize(int loginBtnTextSize) {
            this.loginBtnTextSize = loginBtnTextSize;
            return this;
        }

        public Builder setLoginBtnXOffset(int loginBtnXOffset) {
            this.loginBtnXOffset = loginBtnXOffset;
            return this;
        }

        public Builder setLoginBtnTopYOffset(int loginBtnTopYOffset) {
            this.loginBtnTopYOffset = loginBtnTopYOffset;
            return this;
        }

        public Builder setHidePrivacyCheckBox(boolean hidePrivacyCheckBox) {
            this.hidePrivacyCheckBox = hidePrivacyCheckBox;
            return this;
        }

        public Builder setPrivacyState(boolean privacyState) {
            this.privacyState = privacyState;
            return this;
        }

        public Builder setPrivacyProtocolColor(int privacyProtocolColor) {
            this.privacyProtocolColor = privacyProtocolColor;
            return this;
        }

        public Builder setPrivacyXOffset(int privacyXOffset) {
            this.privacyXOffset = privacyXOffset;
            return this;
        }

        public Builder setPrivacyBottomYOffset(int privacyBottomYOffset) {
            this.privacyBottomYOffset = privacyBottomYOffset;
            return this;
        }

        public Builder setPrivacyTextGravityCenter(boolean privacyTextGravityCenter) {
            this.privacyTextGravityCenter = privacyTextGravityCenter;
            return this;
        }

        public Builder setClickEventListener(ClickEventListener clickEventListener) {
            this.clickEventListener = clickEventListener;
            return this;
        }

        public Builder setDialogMode(boolean dialogMode, int width, int height, int x, int y, boolean isBottomDialog) {
            this.dialogMode = dialogMode;
            this.dialogWidth = width;
            this.dialogHeight = height;
            this.dialogX = x;
            this.dialogY = y;
            this.bottomDialog = isBottomDialog;
            return this;
        }

        /**
         * The context is not used here, and the config keeps a reference to this Builder, not a
         * copy, so a setter called after build also changes the config already built.
         */
        public UnifyUiConfig build(Context context) {
            return new UnifyUiConfig(this);
        }
    }
}
