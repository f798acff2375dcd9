// Stand-in for the Weibo SDK's com.sina.weibo.sdk.api.ImageObject (no registry serves the SDK).
package com.sina.weibo.sdk.api;

public class ImageObject extends BaseMediaObject {

    public String imagePath;
}
