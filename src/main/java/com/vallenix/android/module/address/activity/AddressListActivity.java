/*
 * Lists the user's addresses in one of two modes. In mode 1 (manage), tapping an item opens the
 * editor on it in mode 2, a long press offers delete, and the add item opens the editor in mode 1.
 * In mode 2 (pick), tapping an item marks it and leaves with it as the result. The list is
 * reloaded from AddressListApi on each onResume. originalMode keeps the mode the screen was opened
 * with, so the title-bar button can switch from pick to manage and back only when the screen began
 * in pick mode. Selection is kept as an id in selectedAddressId and copied into each item's
 * selected flag.
 */
package com.vallenix.android.module.address.activity;

import unnamed.R;



import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.common.fragment.dialog.FbProgressDialogFragment;
import com.vallenix.android.common.ui.ProfileItem;
import com.vallenix.android.module.address.api.AddressListApi;
import com.vallenix.android.module.address.data.Address;
import com.vallenix.android.module.address.view.AddressItemView;
import com.vallenix.android.router.annotation.RequestParam;
import com.vallenix.android.router.annotation.Route;
import com.vallenix.android.ui.bar.BackAndFinishBar;
import com.vallenix.android.ui.bar.NavigationBar;

import java.util.ArrayList;

import unnamed.BaseListAdapter;
import unnamed.Analytics;
import unnamed.AddressDeleteApi;
import unnamed.NetworkException;
import unnamed.RouteRequest;
import unnamed.Router;

@Route("/user/address/list")
public class AddressListActivity extends BaseActivity {
    /**
     * Menu item id of the delete entry in the context menu.
     */
    private static final int ITEM_DELETE = 6;

    private int currentMode = 1;
    private int originalMode = 1;
    /**
     * Value that onBackPressed compares item ids against when it chooses the result code.
     */
    private int initialSelectedId = -1;
    private int selectedAddressId = initialSelectedId;

    @RequestParam
    private int mode;
    @RequestParam
    private int addressId;

    @BindView(R.id.title_bar)
    BackAndFinishBar titleBar;
    @BindView(R.id.address_list)
    ListView listView;
    @BindView(R.id.address_list_add)
    ProfileItem addAdressView;

    private AddressAdapter addressAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The request parameters set both the starting mode and the mode to return to, plus the
        // preselected address id.
        currentMode = mode;
        originalMode = mode;
        selectedAddressId = addressId;

        initViews();
    }

    @Override
    protected void onResume() {
        // Reloading here also picks up changes made in the editor when the user comes back to this
        // screen.
        super.onResume();
        updateTitle();
        loadAddresses();
    }

    private void initViews() {
        // A screen opened in manage mode has no pick mode to switch to, so its right button is
        // hidden.
        if (originalMode == 1) {
            titleBar.getRightView().setVisibility(View.GONE);
        }
        addressAdapter = new AddressAdapter(getBaseContext());
        addressAdapter.setItems(new ArrayList<Address>());
        listView.setAdapter(addressAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Address address = addressAdapter.getItem(position);
                // In manage mode a tap opens the editor on that address in mode 2. In pick mode it
                // records the id, marks it, and goes through onBackPressed, which puts that
                // address in the result.
                if (1 == currentMode) {
                    Router.getInstance().navigate(asBaseActivity(), new RouteRequest.Builder()
                            .setUrl("/user/address/edit")
                            .addParam("address", address)
                            .addParam("mode", 2)
                            .setRequestCode(10)
                            .build());
                    Analytics.getInstance().trackEvent(getBaseContext(), "fb_address_edit");
                } else {
                    selectedAddressId = address.getId();
                    updateSelection();
                    onBackPressed();
                }
            }
        });
        listView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
            @Override
            public void onCreateContextMenu(ContextMenu contextMenu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // Delete is offered only in manage mode.
                if (1 == currentMode) {
                    contextMenu.add(Menu.NONE, ITEM_DELETE, Menu.NONE, R.string.delete);
                }
            }
        });
        titleBar.setListener(new NavigationBar.DefaultListener() {
            @Override
            public void onRightClick() {
                if (currentMode == 2) {
                    currentMode = 1;
                    refreshUi();
                    Analytics.getInstance().trackEvent(getBaseContext(), "address_manage");
                } else if (2 == originalMode && 1 == currentMode) {
                    currentMode = 2;
                    refreshUi();
                    Analytics.getInstance().trackEvent(getBaseContext(), "fb_address_manage_select");
                }
            }
        });
        addAdressView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Router.getInstance().navigate(asBaseActivity(), new RouteRequest.Builder()
                        .setUrl("/user/address/edit")
                        .addParam("mode", 1)
                        .setRequestCode(10)
                        .build());
                Analytics.getInstance().trackEvent(getBaseContext(), "fb_address_manage_new");
            }
        });
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Takes the list position from the menu info and ignores positions past the current item
        // count.
        int index = ((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position;
        if (index >= listView.getCount()) {
            return false;
        }

        final Address address = addressAdapter.getItem(index);
        switch (item.getItemId()) {
            case ITEM_DELETE:
                delete(address.getId());
                return true;

            default:
                return super.onContextItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // Only pick mode sets a result. A matching id returns that address with RESULT_OK. If
        // nothing matches and no item has id -1, the result is 1000; otherwise it is
        // RESULT_CANCELED. For example, if the selected address was deleted while managing, no
        // item matches and 1000 is returned.
        if (2 == currentMode) {
            Address selected = null;
            boolean selectBtnAsCancel = true;
            for (Address address : addressAdapter.getItems()) {
                if (selectedAddressId == address.getId()) {
                    selected = address;
                }
                if (initialSelectedId == address.getId()) {
                    selectBtnAsCancel = false;
                }
            }
            if (selected != null) {
                Intent intent = new Intent();
                intent.putExtra("address", selected);
                setResult(RESULT_OK, intent);
            } else if (selectBtnAsCancel) {
                setResult(1000);
            } else {
                setResult(RESULT_CANCELED);
            }
            finish();
        }
        super.onBackPressed();
    }

    private void refreshUi() {
        updateTitle();
        updateSelection();
    }

    /**
     * In manage mode the back arrow is hidden only while the right button is visible, which is
     * only when the screen began in pick mode; a screen opened in manage mode keeps its back
     * arrow.
     */
    private void updateTitle() {
        if (2 == currentMode) {
            titleBar.setTitleText(getString(R.string.address_select_title));
            titleBar.setRightText(getString(R.string.address_manager));
            titleBar.setLeftVisible(true);
        } else {
            titleBar.setTitleText(getString(R.string.address_manager_title));
            titleBar.setRightText(getString(R.string.address_manager_cancel));
            if (titleBar.getRightView().getVisibility() == View.VISIBLE) {
                titleBar.setLeftVisible(false);
            }
        }
    }

    /**
     * Passes the current mode to the adapter as well, so each row is drawn for that mode when the
     * list is told it changed.
     */
    private void updateSelection() {
        addressAdapter.setMode(currentMode);
        for (int i = 0; i < addressAdapter.getItemCount(); i++) {
            if (addressAdapter.getItem(i).getId() == selectedAddressId) {
                addressAdapter.getItem(i).setIsSelected(true);
            } else {
                addressAdapter.getItem(i).setIsSelected(false);
            }
        }
        addressAdapter.notifyDataSetChanged();
    }

    /**
     * Replaces the whole list with the server's addresses, then marks the selected id again. The
     * loading dialog is dismissed in onFinish rather than in onSuccess.
     */
    private void loadAddresses() {
        activityHelper.showDialog(LoadingDataDialog.class);

        new AddressListApi() {
            @Override
            protected void onSuccess(AddressListApi.ApiResult result) {
                super.onSuccess(result);
                addressAdapter.clearItems();
                addressAdapter.addItems(result.getAddresses());
                updateSelection();
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                activityHelper.dismissDialog(LoadingDataDialog.class);
            }
        }.call(asBaseActivity());
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.address_list;
    }

    /**
     * On success it removes the first local item with that id instead of reloading, then updates
     * the selection marks. On failure it keeps the list and shows a toast.
     */
    private void delete(final int id) {
        activityHelper.showDialog(DeleteDialog.class);

        new AddressDeleteApi(id) {
            @Override
            protected void onSuccess(Void result) {
                super.onSuccess(result);
                activityHelper.dismissDialog(DeleteDialog.class);
                for (Address add : addressAdapter.getItems()) {
                    if (add.getId() == id) {
                        addressAdapter.removeItem(add);
                        break;
                    }
                }
                updateSelection();
            }

            @Override
            protected void onFailed(NetworkException e) {
                super.onFailed(e);
                activityHelper.dismissDialog(DeleteDialog.class);
                Toast.makeText(asBaseActivity(), R.string.delete_fail, Toast.LENGTH_SHORT).show();
            }
        }.call(asBaseActivity());
    }

    public static class DeleteDialog extends FbProgressDialogFragment {
        @Override
        protected String getLoadingMessage() {
            return getString(R.string.deleting);
        }
    }

    /**
     * Adapter with one view type: each row is an AddressItemView, bound to its address together
     * with the adapter's current mode.
     */
    public static class AddressAdapter extends BaseListAdapter<Address> {
        private int mode;

        public AddressAdapter(Context context) {
            super(context);
        }

        public void setMode(int mode) {
            this.mode = mode;
        }

        @Override
        protected int getItemViewType() {
            return 0;
        }

        @Override
        protected View createView(LayoutInflater layoutInflater, View currentView, ViewGroup parent) {
            return new AddressItemView(context);
        }

        @Override
        protected void bindView(int index, View view) {
            ((AddressItemView) view).bindAddress(getItem(index), mode);
        }
    }
}
