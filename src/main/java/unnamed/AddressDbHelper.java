/*
 * ORMLite SQLite helper for the address database, held as a process-wide instance that init
 * creates and getInstance returns. When the database is first created, it makes a table for each
 * class in entityClasses, and it hands out runtime DAOs for those entities.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.vallenix.android.module.address.table.Place;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class AddressDbHelper extends OrmLiteSqliteOpenHelper {
    /**
     * Null until init runs, so getInstance returns null before then.
     */
    private static AddressDbHelper instance;

    public static AddressDbHelper getInstance() {
        return instance;
    }

    /**
     * Creates the helper only on the first call; later calls keep the existing instance and ignore
     * the new context.
     */
    public static void init(Context context) {
        if (instance == null) {
            instance = new AddressDbHelper(context);
        }
    }

    private static final int DATABASE_VERSION = 1;

    private static final String DATABASE_NAME = "address.db";

    private static Class[] entityClasses = new Class[]{
            Place.class
    };

    private AddressDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        // A table that fails to create is logged and skipped, so the remaining classes still get
        // their tables.
        for(Class klass : entityClasses) {
            try {
                TableUtils.createTableIfNotExists(connectionSource, klass);
            } catch (SQLException e) {
                LogUtils.logException(e);
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource,
                          int oldVersion, int newVersion) {
    }

    /**
     * Unchecked wrapper around getRuntimeExceptionDao, whose DAO methods throw runtime exceptions
     * instead of SQLException.
     */
    public <T, ID> RuntimeExceptionDao<T, ID> getRuntimeDao(Class klass) {
        return getRuntimeExceptionDao(klass);
    }
}
