package com.vallenix.android.module.video.data;

import com.vallenix.android.common.data.BaseData;

/**
 * Entry ticket for an episode's room: who enters (user id and type), what (episode id, type 0 live
 * or 1 replay), with which session cookie and client version. The live screen also puts the
 * server list and nickname on it before entering the room.
 */
public class Ticket extends BaseData {

    private long id;
    private int userId;
    private int type;
    private int userType;
    private String cookie;
    private String clientVersion;
    private String nickname;
    private ServerConfig serverConfig;

    public Ticket() {
    }

    public Ticket(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getCookie() {
        return cookie;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setServerConfig(ServerConfig serverConfig) {
        this.serverConfig = serverConfig;
    }
}
