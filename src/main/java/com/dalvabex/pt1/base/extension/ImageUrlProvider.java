/*
 * Lets any implementing type expose an image URL as a String.
 */
package com.dalvabex.pt1.base.extension;

public interface ImageUrlProvider {
    String getImageUrl();
}
