package com.vallenix.android.module.video.data;

import com.vallenix.android.common.data.BaseData;

import java.util.List;

/**
 * The live servers an episode's room may be entered through, as listed by the server.
 */
public class ServerConfig extends BaseData {

    private List<String> servers;
}
