/*
 * Lets the user create or edit a postal address made of a name, a phone, a street and a province,
 * city and county picked through three linked spinners filled from PlaceQueryManager. onCreate
 * finishes at once when DistrictDataLoader reports no version. Otherwise it builds the spinners,
 * then binds the address and walks the chain province, cities, counties. At each step it picks the
 * entry whose name matches the address and writes the chosen name back into it. The initializing
 * flag keeps the spinner listeners from reacting to these code-made selections. Saving validates
 * the input, calls AddressAddApi in mode 1 or AddressUpdateApi otherwise, and returns the saved
 * address as the result; mode 2 also offers delete, which returns result code 1000.
 */
package com.vallenix.android.module.address.activity;

import unnamed.R;



import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import butterknife.BindView;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.common.fragment.dialog.FbProgressDialogFragment;
import com.vallenix.android.module.address.api.AddressAddApi;
import com.vallenix.android.module.address.data.Address;
import com.vallenix.android.module.address.table.Place;
import com.vallenix.android.router.annotation.RequestParam;
import com.vallenix.android.router.annotation.Route;
import com.vallenix.android.ui.bar.BackAndFinishBar;
import com.vallenix.android.ui.bar.NavigationBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.Analytics;
import unnamed.InputChecker;
import unnamed.UiUtils;
import unnamed.AddressDeleteApi;
import unnamed.AddressUpdateApi;
import unnamed.DistrictDataLoader;
import unnamed.PlaceQueryManager;
import unnamed.ApiCallbackAdapter;
import unnamed.NetworkException;
import unnamed.StringUtils2;
import unnamed.NetworkUtils2;

@Route("/user/address/edit")
public class AddressEditActivity extends BaseActivity {
    /**
     * Address shown in the form. When the caller passes none, onCreate creates an empty one, so
     * later getters on it are never called on null.
     */
    @RequestParam
    private Address address;
    /**
     * 1 means a new address: the title-bar right view is hidden and save uses the add API. 2 means
     * an existing one: delete is offered and save uses the update API. Any other value shows the
     * right view and saves through the update API, but its click deletes nothing.
     */
    @RequestParam
    private int mode = 1;

    private ArrayAdapter<String> provinceAdapter;
    private ArrayAdapter<String> cityAdapter;
    private ArrayAdapter<String> countryAdapter;
    /**
     * Current choice of each spinner. fillAddressFromInput copies each one into the address only
     * when its Place type matches its level: 1 for province, 2 for city, 3 for county.
     */
    private Place selectedProvince;
    private Place selectedCity;
    private Place selectedCounty;

    @BindView(R.id.addressProvince)
    Spinner provinceSelectView;
    @BindView(R.id.addressCity)
    Spinner citySelectView;
    @BindView(R.id.addressCountry)
    Spinner countrySelectView;

    @BindView(R.id.address_item_street)
    EditText streetView;

    @BindView(R.id.address_submit)
    View saveBtn;
    @BindView(R.id.title_bar)
    BackAndFinishBar titleBar;
    @BindView(R.id.address_item_name)
    EditText nameView;
    @BindView(R.id.address_item_phone)
    EditText phoneView;

    /**
     * Each list is kept in the same order as its adapter's name entries, so a spinner position
     * indexes the list directly.
     */
    private List<Place> provinces = new ArrayList<Place>();
    private List<Place> cities = new ArrayList<Place>();
    private List<Place> counties = new ArrayList<Place>();
    /**
     * True until the county spinner reports its first selection. While it is true, all three
     * listeners ignore selections made by the code during setup.
     */
    private boolean initializing = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (address == null) {
            address = new Address();
        }
        // The region check must come before initViews, because the spinners query
        // PlaceQueryManager as soon as they are built.
        if (!hasRegionData()) {
            finish();
            return;
        }
        initViews();
        initContent();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.address_edit;
    }

    /**
     * Takes an empty version string from DistrictDataLoader to mean the region tables are not
     * available, and shows a toast before returning false.
     */
    private boolean hasRegionData() {
        if (StringUtils2.isEmpty(DistrictDataLoader.loadVersion())) {
            UiUtils.showToast(asBaseActivity(), "获取地区列表失败");
            return false;
        }
        return true;
    }

    private void initViews() {
        // Delete is only reachable here in mode 2. In that mode bindAddress later replaces this
        // listener with one that deletes without sending the analytics event.
        titleBar.setListener(new NavigationBar.DefaultListener() {
            @Override
            public void onRightClick() {
                if (2 == mode) {
                    delete();
                    Analytics.getInstance().trackEvent(getBaseContext(), "fb_address_edit_delete");
                }
            }
        });

        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAddress();
                Analytics.getInstance().trackEvent(getBaseContext(), "fb_address_edit_save");
                Analytics.getInstance().trackPageEvent("lecture_address_page", "save", "");
            }
        });
        // Order matters: refreshCities falls back to provinces.get(0), and the city and county
        // adapters must exist before bindAddress refreshes them.
        initProvinceSpinner();
        initCitySpinner();
        initCountrySpinner();
    }

    /**
     * Runs after initViews because bindAddress fills the adapters and spinners that initViews
     * creates.
     */
    private void initContent() {
        updateDeleteVisibility();
        bindAddress();
    }

    /**
     * The three calls depend on each other in turn: selectProvince writes the province name that
     * refreshCities looks up, and refreshCities writes the city name that refreshCounties looks
     * up.
     */
    private void bindAddress() {
        if (address == null) {
            return;
        }
        if (2 == mode) {
            titleBar.setRightText(getString(R.string.delete));
            titleBar.setListener(new NavigationBar.DefaultListener() {
                @Override
                public void onRightClick() {
                    delete();
                }
            });
        }
        nameView.setText(address.getName());
        phoneView.setText(address.getPhone());
        streetView.setText(address.getAddress());
        selectProvince();
        refreshCities();
        refreshCounties();
    }

    private void updateDeleteVisibility() {
        // Only mode 1 hides the right view; every other mode shows it.
        if (1 == mode) {
            titleBar.getRightView().setVisibility(View.GONE);
        } else {
            titleBar.getRightView().setVisibility(View.VISIBLE);
        }
    }

    private void initProvinceSpinner() {
        provinces = PlaceQueryManager.getInstance().queryProvinces();
        List<String> items = toNameList(provinces);
        provinceAdapter = new ArrayAdapter<String>(asBaseActivity(), android.R.layout.simple_spinner_item);
        provinceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        provinceAdapter.addAll(items);
        provinceSelectView.setAdapter(provinceAdapter);
        provinceSelectView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A province picked by the user reloads both lower levels. The old city name no
                // longer matches the new list, so indexOfPlace falls back to 0 and the first city,
                // then its first county, are chosen.
                if (!initializing) {
                    selectedProvince = provinces.get(position);
                    address.setProvince(selectedProvince.getName());
                    refreshCities();
                    refreshCounties();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });
    }

    private void initCitySpinner() {
        cities = new ArrayList<Place>();
        cityAdapter = new ArrayAdapter<String>(asBaseActivity(), android.R.layout.simple_spinner_item);
        cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        citySelectView.setAdapter(cityAdapter);
        citySelectView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Picking a city reloads only the counties; the province is left as it is.
                if (!initializing) {
                    selectedCity = cities.get(position);
                    address.setCity(selectedCity.getName());
                    refreshCounties();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });
    }

    private void initCountrySpinner() {
        counties = new ArrayList<Place>();
        countryAdapter = new ArrayAdapter<String>(asBaseActivity(), android.R.layout.simple_spinner_item);
        countryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        countrySelectView.setAdapter(countryAdapter);
        countrySelectView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (!initializing) {
                    // The position indexes counties, which refreshCounties keeps in step with
                    // countryAdapter.
                    selectedCounty = counties.get(position);
                    address.setCounty(selectedCounty.getName());
                }
                // the first callback comes from the initial setup; later ones are user choices
                initializing = false;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });
    }

    /**
     * Precondition: provinces must not be empty, since index 0 is read when no name matches. An
     * unknown or empty province name therefore becomes the first province.
     */
    private void selectProvince() {
        int index = indexOfPlace(provinces, address.getProvince());
        provinceSelectView.setSelection(index);
        selectedProvince = provinces.get(index);
        address.setProvince(selectedProvince.getName());
    }

    /**
     * Looks the province up by the name stored in the address, falling back to the first province
     * when the name is unknown. A null or empty city list is replaced by a list holding the
     * province itself, so the spinner is never empty. In that case the city spinner shows the
     * province's name, and fillAddressFromInput stores a null city unless that Place's type is 2.
     */
    private void refreshCities() {
        Place province = PlaceQueryManager.getInstance().searchProvince(address.getProvince());
        if (province == null) {
            province = provinces.get(0);
        }
        cities = PlaceQueryManager.getInstance().queryCities(province.getId());
        if (cities == null) {
            cities = new ArrayList<Place>();
        }
        if (cities.size() == 0) {
            cities.add(province);
        }
        cityAdapter.clear();
        cityAdapter.addAll(toNameList(cities));
        cityAdapter.notifyDataSetChanged();
        int index = indexOfPlace(cities, address.getCity());
        citySelectView.setSelection(index);
        selectedCity = cities.get(index);
        address.setCity(selectedCity.getName());
    }

    /**
     * Same scheme one level down: the city comes from the address name or else the first city. A
     * city without districts stands in as its own county, so at save time the county becomes null
     * unless its type is 3.
     */
    private void refreshCounties() {
        Place city = PlaceQueryManager.getInstance().searchCity(address.getCity());
        if (city == null) {
            city = cities.get(0);
        }
        counties = PlaceQueryManager.getInstance().queryDistricts(city.getId());
        if (counties == null) {
            counties = new ArrayList<Place>();
        }
        if (counties.size() == 0) {
            counties.add(city);
        }
        countryAdapter.clear();
        countryAdapter.addAll(toNameList(counties));
        countryAdapter.notifyDataSetChanged();
        int index = indexOfPlace(counties, address.getCounty());
        countrySelectView.setSelection(index);
        selectedCounty = counties.get(index);
        address.setCounty(selectedCounty.getName());
    }

    /**
     * Returns the first name that matches case-insensitively, or 0 when the name is empty or
     * absent. For the names A and B, the name "b" gives 1 and "C" gives 0.
     */
    private int indexOfPlace(List<Place> places, String placeName) {
        int index = 0;
        if (!StringUtils2.isEmpty(placeName)) {
            for (int i = 0; i < places.size(); i++) {
                if (places.get(i).getName().equalsIgnoreCase(placeName)) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    private ArrayList<String> toNameList(List<Place> places) {
        ArrayList<String> names = new ArrayList<String>();
        for (Place place : places) {
            names.add(place.getName());
        }
        return names;
    }

    /**
     * Checks the name, then the phone, then the street. On the first failure it focuses that field
     * and returns false before anything is written to the address. Once all three pass, it copies
     * the region levels, the current user id and the three text fields.
     */
    private boolean fillAddressFromInput() {
        if (!InputChecker.isFilled(nameView)) {
            nameView.requestFocus();
            return false;
        }
        if (!InputChecker.isValidPhone(phoneView)) {
            phoneView.requestFocus();
            return false;
        }
        if (!InputChecker.isFilled(streetView)) {
            streetView.requestFocus();
            return false;
        }

        if (address == null) {
            address = new Address();
        }
        // A selection of the wrong type clears its level instead of being saved; this happens, for
        // example, when a province stands in for a missing city.
        if (selectedProvince != null && selectedProvince.getType() == 1) {
            address.setProvince(selectedProvince.getName());
        } else {
            address.setProvince(null);
        }
        if (selectedCity != null && selectedCity.getType() == 2) {
            address.setCity(selectedCity.getName());
        } else {
            address.setCity(null);
        }
        if (selectedCounty != null && selectedCounty.getType() == 3) {
            address.setCounty(selectedCounty.getName());
        } else {
            address.setCounty(null);
        }

        address.setUserId(NetworkUtils2.getInstance().getUserId());
        address.setName(InputChecker.getText(nameView));
        address.setPhone(InputChecker.getText(phoneView));
        address.setAddress(InputChecker.getText(streetView));
        return true;
    }

    /**
     * Deletes by the bound address's id. On success it finishes with result code 1000; on failure
     * it shows a toast and leaves the screen open. The progress dialog is dismissed in both
     * callbacks.
     */
    private void delete() {
        activityHelper.showDialog(DeleteDialog.class);
        new AddressDeleteApi(address.getId()) {
            @Override
            protected void onSuccess(Void result) {
                super.onSuccess(result);
                activityHelper.dismissDialog(DeleteDialog.class);
                setResult(1000);
                finish();
            }

            @Override
            protected void onFailed(NetworkException e) {
                super.onFailed(e);
                activityHelper.dismissDialog(DeleteDialog.class);
                Toast.makeText(asBaseActivity(), R.string.delete_fail, Toast.LENGTH_SHORT).show();
            }
        }.call(asBaseActivity());
    }

    private void saveAddress() {
        // Invalid input shows a generic toast; the field that failed already has focus from
        // fillAddressFromInput.
        if (!fillAddressFromInput()) {
            Toast.makeText(asBaseActivity(), R.string.address_edit_illegal, Toast.LENGTH_SHORT).show();
            return;
        }
        // Every success and error callback below dismisses this dialog before it acts on the
        // outcome.
        activityHelper.showDialog(SaveDialog.class);

        ((1 == mode) ?
                new AddressAddApi(address, new ApiCallbackAdapter<AddressAddApi.ApiResult>() {
                    @Override
                    public void onSuccess(AddressAddApi.ApiResult result) {
                        super.onSuccess(result);
                        dismissSaveDialog();
                        // The add call can succeed at the network level but carry no data. The
                        // server's error message is then shown, or the generic save failure when
                        // that message is empty.
                        if (result.getData() != null) {
                            // Replaces the local address with the one the server returned, so the
                            // result intent carries the server's copy.
                            setAddress(result.getData());
                            onSaveSuccess();
                        } else {
                            showSaveError(result.getErrorMessage());
                        }
                    }

                    @Override
                    public void onError(NetworkException e) {
                        super.onError(e);
                        dismissSaveDialog();
                        onSaveFailed();
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                    }
                }) : new AddressUpdateApi(address, new ApiCallbackAdapter<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        super.onSuccess(aVoid);
                        dismissSaveDialog();
                        onSaveSuccess();
                    }

                    @Override
                    public void onError(NetworkException e) {
                        super.onError(e);
                        dismissSaveDialog();
                        onSaveFailed();
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                    }
                })).call(asBaseActivity());
    }

    private void setAddress(Address address) {
        this.address = address;
    }

    /**
     * Hands the saved address back under the key "address" with RESULT_OK and closes the screen.
     */
    private void onSaveSuccess() {
        Toast.makeText(asBaseActivity(), R.string.save_succ, Toast.LENGTH_SHORT).show();
        Intent intent = new Intent();
        intent.putExtra("address", address);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void onSaveFailed() {
        showSaveError(getString(R.string.save_fail));
    }

    /**
     * Falls back to the generic save-failed string when the given message is empty.
     */
    private void showSaveError(String error) {
        if (StringUtils2.isEmpty(error)) {
            error = getString(R.string.save_fail);
        }
        Toast.makeText(asBaseActivity(), error, Toast.LENGTH_SHORT).show();
    }

    private void dismissSaveDialog() {
        activityHelper.dismissDialog(SaveDialog.class);
    }

    /**
     * Progress dialog for saving. activityHelper shows and dismisses it by its class.
     */
    public static class SaveDialog extends FbProgressDialogFragment {
        @Override
        protected String getLoadingMessage() {
            return getString(R.string.saving);
        }
    }

    public static class DeleteDialog extends FbProgressDialogFragment {
        @Override
        protected String getLoadingMessage() {
            return getString(R.string.deleting);
        }
    }
}
