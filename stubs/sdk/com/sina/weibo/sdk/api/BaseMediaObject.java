// Stand-in for the Weibo SDK's com.sina.weibo.sdk.api.BaseMediaObject (no registry serves the
// SDK).
package com.sina.weibo.sdk.api;

public abstract class BaseMediaObject {

    public String actionUrl;
    public String title;
    public String description;
}
