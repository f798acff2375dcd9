/*
 * Runs downloads of video episodes as an Android service by passing each command to the shared
 * EpisodeDownloadManager singleton. Commands arrive through startService intents, as a "command"
 * string extra plus episode id, course set and flags, and are routed by onStartCommand to the
 * public methods. Two local broadcast receivers, registered in onCreate and removed in onDestroy,
 * pause or resume every download when the network or the login state changes. Binding returns an
 * empty binder, and every start request returns START_NOT_STICKY.
 */
package com.vallenix.android.module.video.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import com.vallenix.android.business.ke.data.Episode;

import unnamed.EpisodeDownloadManager;
import unnamed.NetworkUtils2;
import unnamed.StringUtils2;

public class DownloadService extends Service {

	/**
	 * Resumes without forcing only when the broadcast reports the network as on and NetworkUtils2
	 * says the connection is Wi-Fi; a network that is off, or on but not Wi-Fi, pauses everything.
	 */
	private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("network.status.change".equals(intent.getAction())) {
				boolean networkOn = intent.getBooleanExtra("network_status", false);
				if (networkOn && NetworkUtils2.getInstance().isWifi()) {
					resumeAll(false);
				} else {
					pauseAll();
				}
			}
		}
	};

	/**
	 * Registered for both the login and the "user.logout" actions, so any action other than login,
	 * that is a logout, pauses every download.
	 */
	private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("action.account.login".equals(intent.getAction())) {
				resumeAll(false);
			} else {
				pauseAll();
			}
		}
	};

    /**
     * Has no members, so a bound client gets nothing through it beyond the connection.
     */
    public class DownloadBinder extends Binder {
    }

	private DownloadBinder binder = new DownloadBinder();

	/**
	 * Fetched once when the service object is built; every command below goes to this one manager.
	 */
	private EpisodeDownloadManager downloadManager = EpisodeDownloadManager.getInstance();

	/**
	 * The id-only form asks the manager to start the download, while the Episode form below adds
	 * it with its full details.
	 */
	public void download(long episodeId, String courseSet, boolean forceNotWifi) {
		downloadManager.startDownload(episodeId, courseSet, forceNotWifi);
	}

	public void download(Episode episode, String courseSet, boolean forceNotWifi) {
		downloadManager.addDownload(episode, courseSet, forceNotWifi);
	}

	public void pause(long episodeId, String courseSet) {
		downloadManager.pauseDownload(episodeId, courseSet);
	}

	/**
	 * Resuming one episode is a fresh downloadEpisode call on the manager.
	 */
	public void resume(long episodeId, String courseSet) {
		downloadManager.downloadEpisode(episodeId, courseSet);
	}

	public void delete(long episodeId, String courseSet) {
		downloadManager.delete(episodeId, courseSet);
	}

	public void resumeAll(boolean force) {
		downloadManager.resumeAll(force);
	}

	/**
	 * Pausing everything is done by cancelling all running downloads in the manager.
	 */
	public void pauseAll() {
		downloadManager.cancelAll();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		// A null intent or an empty command does nothing.
		if (intent == null) {
			return START_NOT_STICKY;
		}

		String command = intent.getStringExtra("command");
		if (StringUtils2.isEmpty(command)) {
			return START_NOT_STICKY;
		}

		if (command.equals("resume.all")) {
            boolean force = intent.getBooleanExtra("resume_force", false);
            resumeAll(force);
		}
		else if (command.equals("kill")) {
            pauseAll();
            stopSelf();
        }
        else if (command.equals("download")) {
            // A parcelled episode takes precedence over an id; with neither, episode_id falls back
            // to 0, fails the > 0 check and the command is dropped.
            Episode episode = (Episode) intent.getParcelableExtra("episode_detail");
            long episodeId = intent.getLongExtra("episode_id", 0);
            String courseSet = intent.getStringExtra("course_set");
            boolean forceNotWifi = intent.getBooleanExtra("force_not_wifi", false);
            if (episode != null) {
            	download(episode, courseSet, forceNotWifi);
            } else if (episodeId > 0) {
            	download(episodeId, courseSet, forceNotWifi);
            }
        } else if (command.equals("resume")) {
            // A missing episode_id reads as 0, so resume, pause and delete all skip requests that
            // name no episode.
            long episodeId = intent.getLongExtra("episode_id", 0);
            String courseSet = intent.getStringExtra("course_set");
            if (episodeId > 0) {
            	resume(episodeId, courseSet);
            }
        } else if (command.equals("pause")) {
            long episodeId = intent.getLongExtra("episode_id", 0);
            String courseSet = intent.getStringExtra("course_set");
            if (episodeId > 0) {
            	pause(episodeId, courseSet);
            }
        } else if (command.equals("delete")) {
            long episodeId = intent.getLongExtra("episode_id", 0);
            String courseSet = intent.getStringExtra("course_set");
            if (episodeId > 0) {
            	delete(episodeId, courseSet);
            }
        }
		return START_NOT_STICKY;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The network and account receivers listen on the app's local broadcasts only, not
		// system-wide ones.
		IntentFilter filter = new IntentFilter("network.status.change");
		LocalBroadcastManager.getInstance(getBaseContext()).registerReceiver(networkReceiver, filter);

		filter = new IntentFilter("action.account.login");
		filter.addAction("user.logout");
		LocalBroadcastManager.getInstance(getBaseContext()).registerReceiver(loginReceiver, filter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Both receivers are removed here, matching their registration in onCreate.
		LocalBroadcastManager.getInstance(getBaseContext()).unregisterReceiver(networkReceiver);
		LocalBroadcastManager.getInstance(getBaseContext()).unregisterReceiver(loginReceiver);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

}
