// Stand-in for the NetEase IM SDK class SDKOptions: the options handed to NIMClient.init. The
// in-memory stand-in writes no files and makes no thumbnails, so it reads none of them.
package com.netease.nimlib.sdk;

public class SDKOptions {
    public boolean reducedIM;
    public boolean asyncInitSDK;
    public boolean checkManifestConfig;
    public String sdkStorageRootPath;
    public boolean preloadAttach = true;
    public int thumbnailSize;
}
