/*
 * Opens the SQLite database "video.db" at schema version 1 through ORMLite and creates one table
 * for each of the three bean classes. A single process-wide instance is built by init(context);
 * until init runs, getInstance returns null and createDao fails on the null instance. The static
 * encode and decode methods turn objects into JSON and back with the shared Gson, which the beans
 * use to keep nested objects in string columns.
 */
package com.vallenix.android.module.video.table;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

import unnamed.JsonUtils;
import unnamed.LogUtils;

public class DbHelper extends OrmLiteSqliteOpenHelper {

	private static final String DB_NAME = "video.db";
	private static final int VERSION = 1;

	private static DbHelper instance;
	/**
	 * Every class listed here gets a table in onCreate; a new bean needs an entry here to get its
	 * table.
	 */
	private static Class[] classes = new Class[]{
			EpisodeBean.class,
			EpisodeDownloadBean.class,
			PlayProgressBean.class
	};

	public static DbHelper getInstance() {
		return instance;
	}

	public static void init(Context context) {
		// Only the first call builds the helper; later calls, even with another context, keep it.
		if (instance == null) {
			instance = new DbHelper(context);
		}
	}

	private DbHelper(Context context) {
		super(context, DB_NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		// Each table is created on its own, so a failure is logged and the remaining classes are
		// still tried.
		for (Class clazz: classes) {
			try {
				TableUtils.createTableIfNotExists(connectionSource, clazz);
			} catch (SQLException e) {
				LogUtils.printStackTrace(e);
			}
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
	}

	/**
	 * The DAO is typed by the caller's type arguments without a check against clazz.
	 */
	public static <T, ID> RuntimeExceptionDao<T, ID> createDao(Class clazz) {
		return instance.getRuntimeExceptionDao(clazz);
	}

	public static String encode(Object obj) {
		return JsonUtils.getGson().toJson(obj);
	}

	public static <T> T decode(String json, Class<T> classOfT) {
		return JsonUtils.getGson().fromJson(json, classOfT);
	}
}
