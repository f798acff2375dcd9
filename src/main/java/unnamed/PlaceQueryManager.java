/*
 * Reads provinces, cities and districts from the place table that DistrictDataLoader fills. Each
 * row carries a type (1 province, 2 city, 3 district) and an id from a running counter, so
 * children are found by an id range starting at the parent's id, combined with a type filter.
 * Every query logs an SQLException and returns null, so callers must handle null as well as an
 * empty list, and AddressDbHelper must already be initialized.
 */
package unnamed;

import com.vallenix.android.module.address.table.Place;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.sql.SQLException;
import java.util.List;

public class PlaceQueryManager {
    private static volatile PlaceQueryManager instance;

    public static PlaceQueryManager getInstance() {
        if (instance == null) {
            synchronized (PlaceQueryManager.class) {
                if (instance == null) {
                    instance = new PlaceQueryManager();
                }
            }
        }
        return instance;
    }

    public List<Place> queryProvinces() {
        RuntimeExceptionDao<Place, Integer> dao = AddressDbHelper.getInstance().getRuntimeDao(Place.class);
        try {
            return dao.queryBuilder().where().eq("type", 1).query();
        } catch (SQLException e) {
            LogUtils.logException(e);
        }
        return null;
    }

    public List<Place> queryCities(int provinceId) {
        RuntimeExceptionDao<Place, Integer> dao = AddressDbHelper.getInstance().getRuntimeDao(Place.class);
        try {
            // between is inclusive: for province 110000 it scans ids 110000 through 120000 and
            // keeps only type 2 rows.
            return dao.queryBuilder().where().between("id", provinceId, provinceId + 10000)
                    .and().eq("type", 2)
                    .query();
        } catch (SQLException e) {
            LogUtils.logException(e);
        }
        return null;
    }

    public List<Place> queryDistricts(int parentId) {
        RuntimeExceptionDao<Place, Integer> dao = AddressDbHelper.getInstance().getRuntimeDao(Place.class);
        try {
            // A province parent widens the range to 10000 so all of its districts match, while a
            // city parent uses 100; for example, city 110100 covers ids 110100 through 110200.
            int offset = Place.isProvince(parentId) ? 10000 : 100;
            return dao.queryBuilder().where().between("id", parentId, parentId + offset)
                    .and().eq("type", 3)
                    .query();
        } catch (SQLException e) {
            LogUtils.logException(e);
        }
        return null;
    }

    public Place searchPlace(int type, String name) {
        // A null or empty name returns null without querying.
        if (StringUtils2.isEmpty(name)) {
            return null;
        }
        RuntimeExceptionDao<Place, Integer> dao = AddressDbHelper.getInstance().getRuntimeDao(Place.class);
        try {
            // Matches any name that contains the text and returns the first row found, or null
            // when nothing matches.
            Place place = dao.queryBuilder().where()
                    .eq("type", type)
                    .and().like("name", "%" + name + "%")
                    .queryForFirst();
            return place;
        } catch (SQLException e) {
            LogUtils.logException(e);
        }
        return null;
    }

    public Place searchProvince(String name) {
        return searchPlace(1, name);
    }

    public Place searchCity(String name) {
        return searchPlace(2, name);
    }
}
