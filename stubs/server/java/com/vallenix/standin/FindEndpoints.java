/*
 * Stand-in for the app server's recommendation lists of the find tab (育儿课堂): the groups of one
 * list type, from find.json key "recommendInfoList<type>". Single groups by type are answered by
 * PostEndpoints' /recommend/info (find.json key "recommendInfo<type>").
 */
package com.vallenix.standin;

class FindEndpoints implements StandInServer.Endpoints {

    @Override
    public void register(StandInServer server) {
        server.route("/android/shaoer/v1/recommend/info/list",
                c -> c.ok(server.content("recommendInfoList" + c.param("type"))));
    }
}
