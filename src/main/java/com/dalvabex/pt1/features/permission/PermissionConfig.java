/*
 * Fixed settings for a permission request screen: an enabled flag that is always true and a list
 * of five Permission entries. Each entry pairs a title, a reason text, the Android permission
 * strings it covers and a boolean flag.
 */
package com.dalvabex.pt1.features.permission;

import android.Manifest;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;

public final class PermissionConfig {
  public final boolean isEnabled() {
    return enabled;
  }

  /**
   * Returns the field itself rather than a copy, so changes a caller makes to the list are seen by
   * every later caller.
   */
  public final ArrayList<Permission> getPermissionItems() {
    return permissionItems;
  }

  private final boolean enabled = true;

  private final String[] storagePermissions = {
      Manifest.permission.WRITE_EXTERNAL_STORAGE,
      Manifest.permission.READ_EXTERNAL_STORAGE
  };

  private final String[] phonePermissions = {
      Manifest.permission.READ_PHONE_STATE
  };

  private final String[] cameraPermissions = {
      Manifest.permission.CAMERA
  };

  private final String[] audioPermissions = {
      Manifest.permission.RECORD_AUDIO
  };

  private final String[] locationPermissions = {
      Manifest.permission.ACCESS_COARSE_LOCATION,
      Manifest.permission.ACCESS_FINE_LOCATION
  };

  /**
   * The arrays above must stay declared before this field, because instance fields initialize in
   * order and moving them below would pass null arrays. The last argument is true for storage,
   * phone and location and false for camera and audio.
   */
  private ArrayList<Permission> permissionItems = CollectionsKt.arrayListOf(new Permission("文件读取，存储", "实现图片和视频的缓存和使用，降低流量消耗", storagePermissions, true), new Permission("手机状态", "为了正常识别手机设备，保证账号安全", phonePermissions, true), new Permission("相机", "发布动态，上传照片时将会用到该权限",cameraPermissions, false),
          new Permission("音频录制", "发布动态，聊天室，连麦，语音消息将会用到该权限", audioPermissions, false), new Permission("位置权限", "获取您的当前位置，根据此定位匹配用户", locationPermissions, true));
}
