// Stand-in for Matisse's com.zhihu.matisse.internal.entity.CaptureStrategy: where photos taken in
// the picker are saved (public storage or not) and the FileProvider authority that shares them.
package com.zhihu.matisse.internal.entity;

public class CaptureStrategy {
    public final boolean isPublic;
    public final String authority;

    public CaptureStrategy(boolean isPublic, String authority) {
        this.isPublic = isPublic;
        this.authority = authority;
    }
}
