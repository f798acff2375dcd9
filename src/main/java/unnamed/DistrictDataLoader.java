/*
 * Background thread that keeps the local place table in step with the server's district list. It
 * asks GetDistrictUrlApi for the current list URL and compares it with the URL saved in
 * preferences as the list version. When they differ, it downloads the nested province, city and
 * district tree, wipes the place table and writes the flattened rows in batches. The version is
 * saved only after a full rebuild and is cleared on any failure or empty result, and
 * AddressDbHelper must be initialized before the thread starts.
 */
package unnamed;

import android.content.Context;

import com.vallenix.android.module.address.api.GetDistrictUrlApi;
import com.vallenix.android.module.address.data.District;
import com.vallenix.android.module.address.table.Place;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class DistrictDataLoader extends Thread {
	private Context context;
	private List<District> districts;
	private String districtUrl;

	public DistrictDataLoader(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		super.run();
		fetchDistrictUrl();
	}

	/**
	 * Deletes every row of the place table with raw SQL, so a rebuild never mixes old and new ids.
	 */
	private void clearPlaces() {
		RuntimeExceptionDao<Place, Integer> dao = AddressDbHelper.getInstance().getRuntimeDao(Place.class);
		dao.executeRawNoArgs(String.format("delete from %s", "place"));
	}

	private void fetchDistrictUrl() {
		new GetDistrictUrlApi() {
			@Override
			public void onSuccess(Object o) {
				handleResult((GetDistrictUrlApi.ApiResult) o);
			}

			protected void handleResult(GetDistrictUrlApi.ApiResult result) {
				super.onSuccess(result);
				districtUrl = result.getData();

				// An empty URL clears the saved version and leaves the existing places untouched.
				if (StringUtils2.isEmpty(districtUrl)) {
					saveVersion(null);
					return;
				}
				String districtVersion = loadVersion();
				// A missing or different saved version triggers a download; a matching URL means
				// the table already holds that list.
				if (StringUtils2.isEmpty(districtVersion) || !districtVersion.equals(districtUrl)) {
					loadDistricts(districtUrl);
				}
			}

			@Override
			public void onFailed(NetworkException e) {
				super.onFailed(e);
				saveVersion(null);
			}
		}.call(null);
	}

	private void loadDistricts(final String versionUrl) {
		new DistrictListApi(versionUrl) {
			@Override
			public void onSuccess(Object o) {
				handleDistricts((List<District>) o);
			}

			protected void handleDistricts(List<District> districts) {
				super.onSuccess(districts);
				// An empty list is not written: the old places stay, and the version is cleared so
				// a later run retries.
				if (CollectionUtils.isEmpty(districts)) {
					saveVersion(null);
					return;
				}
				// The table is cleared first because ids are assigned afresh on each build, and
				// rows whose ids are not reused would otherwise remain.
				clearPlaces();
				DistrictDataLoader.this.districts = districts;
				buildPlaces();
				// Saved only after all places are written, so a rebuild that is cut short never
				// records this URL as done.
				saveVersion(versionUrl);
			}

			@Override
			public void onFailed(NetworkException e) {
				super.onFailed(e);
				saveVersion(null);
			}
		}.call(null);
	}

	private void buildPlaces() {
		ArrayList<Place> places = new ArrayList<Place>();

		// ids come from one running counter: +10000 per province, +100 per city, +1 per district
		int id = 100000;
		// Example: the first province gets 110000, its first city 110100, and that city's
		// districts 110101 and 110102. The next city follows from the last id used, so after
		// 110102 it gets 110202, and the next province likewise adds 10000 to the last id.
		for (District province : districts) {
			id += 10000;
			String name = province.getValue().getName();
			addPlace(id, name, 1, places);

			for (District city : province.getChildren()) {
				id += 100;
				String cityName = city.getValue().getName();
				addPlace(id, cityName, 2, places);

				for (District district : city.getChildren()) {
					id++;
					String districtName = district.getValue().getName();
					addPlace(id, districtName, 3, places);
				}
			}
		}
		savePlaces(places);
	}

	private void addPlace(int id, String name, int type, ArrayList<Place> places) {
		Place place = new Place(id, name, type);
		places.add(place);
		// Every 1000 rows the list is written and emptied, which keeps memory bounded; buildPlaces
		// saves whatever is left at the end.
		if (places.size() == 1000) {
			savePlaces(places);
			places.clear();
		}
	}

	/**
	 * Writes all the places in one ORMLite batch, where createOrUpdate replaces any row with the
	 * same id. A null or empty list does nothing.
	 */
	public static void savePlaces(final ArrayList<Place> places) {
		if (places == null || places.size() == 0) {
			return;
		}

		final RuntimeExceptionDao<Place, Integer> dao = AddressDbHelper.getInstance().getRuntimeDao(Place.class);
		dao.callBatchTasks(new Callable<Object>() {
			@Override
			public Object call() throws Exception {
				for (Place place : places) {
					dao.createOrUpdate(place);
				}
				return null;
			}
		});
	}

	/**
	 * The version is the district list URL itself; passing null clears it.
	 */
	private static void saveVersion(String version) {
		PrefStore.put("module.address", "district.list.version", version);
	}

	public static String loadVersion() {
		// Returns an empty string when no version is saved.
		return PrefStore.get("module.address", "district.list.version", "");
	}

}
