/*
 * Registers one local-broadcast receiver for the whole application that listens for two actions.
 * When the favorite quiz list changes, it decodes the list from the intent's JSON extra, turns
 * each entry into a map of course set and quiz ids and names, and uploads the maps as user action
 * type 12. On logout it stops the audio player. Each call adds another receiver, and every added
 * receiver uploads each change.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.vallenix.android.business.tiku.common.model.FavoriteQuiz;
import com.vallenix.android.module.feed.model.UserAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserActionBroadcasts {

    public static void registerReceivers(Application context) {
        // One filter carries both actions, and onReceive tells them apart by the intent's action
        // string.
        IntentFilter intentFilter = new IntentFilter("favorite.quiz.list.changed");
        intentFilter.addAction("user.logout");

        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context,
                    Intent intent) {
                if ("favorite.quiz.list.changed".equals(intent.getAction())) {
                    String json = intent.getStringExtra("favorite.quiz.list");
                    // Uses JsonUtils.getDoubleGson() with a TypeToken so the JSON array becomes a
                    // typed List<FavoriteQuiz>.
                    List<FavoriteQuiz> quizList = (List<FavoriteQuiz>) JsonUtils.getDoubleGson().fromJson(json,
                            new TypeToken<List<FavoriteQuiz>>() {
                            }.getType());

                    Map<String, Object> extMap = new HashMap<String, Object>();
                    List<Map<String, Object>> mapList = new ArrayList<Map<String, Object>>();
                    for (FavoriteQuiz quiz : quizList) {
                        Map<String, Object> info = new HashMap<String, Object>();
                        // Ids are stored as strings by concatenating them with an empty string, so
                        // id 42 becomes "42".
                        info.put("courseSetId", "" + quiz.getCourseSet().getId());
                        info.put("courseSetName", quiz.getCourseSet().getName());
                        // Quiz id and name are added only when the entry has a quiz, but the
                        // course set is read for every entry, so each entry needs one.
                        if (quiz.getQuiz() != null) {
                            info.put("quizId", "" + quiz.getQuiz().getId());
                            info.put("quizName", quiz.getQuiz().getName());
                        }
                        mapList.add(info);
                    }
                    // The whole list goes under examInfos in the action payload.
                    extMap.put("examInfos", mapList);
                    UserAction userAction = new UserAction(12, extMap);
                    new UserActionUploadApi(userAction).call(null);
                } else if ("user.logout".equals(intent.getAction())) {
                    AudioPlayerManager.getInstance().stop();
                }
            }
        }, intentFilter);
    }
}
