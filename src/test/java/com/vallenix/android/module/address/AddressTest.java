/*
 * Exercises the address screens under Robolectric, logged in on the pay test server, with region
 * data loaded before each test. One test adds, edits, picks and deletes a single address, and
 * relaunches the list by route after each change so it reloads. The other tests check the
 * select-mode title switch and the edit screen's validation. Screens are opened with launch,
 * either from a route or from the intent the previous screen started. Results are read from the
 * shadow's result code and result intent.
 */
package com.vallenix.android.module.address;

import static com.vallenix.android.module.pay.PayTestSupport.launch;
import static com.vallenix.android.module.pay.PayTestSupport.nextStarted;
import static com.vallenix.android.module.pay.PayTestSupport.route;
import static com.vallenix.android.module.pay.PayTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.vallenix.android.kids.R;
import com.vallenix.android.module.address.activity.AddressEditActivity;
import com.vallenix.android.module.address.activity.AddressListActivity;
import com.vallenix.android.module.address.data.Address;
import com.vallenix.android.module.pay.PayTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import unnamed.DistrictDataLoader;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AddressTest {
    private final PayTestSupport support = new PayTestSupport();

    @Before
    public void start() {
        support.start();
        support.logIn("13800001717");
        // the region lists come from the stand-in's district tree, as at the app's start
        new DistrictDataLoader(RuntimeEnvironment.getApplication()).start();
        // Setup continues only once DistrictDataLoader.loadVersion() is non-empty, so each test
        // starts after a finished load.
        waitFor(() -> !DistrictDataLoader.loadVersion().isEmpty());
    }

    @After
    public void stop() {
        support.stop();
    }

    @Test
    public void addEditPickAndDeleteAnAddress() {
        // mode=1 opens the list for managing; the adapter is set asynchronously, so the count is
        // read only once it exists, and a new user starts with no addresses.
        AddressListActivity list = launch(AddressListActivity.class, route("/user/address/list?mode=1"));
        ListView rows = list.findViewById(R.id.address_list);
        waitFor(() -> rows.getAdapter() != null);
        assertEquals(0, rows.getAdapter().getCount());

        // add: the first address becomes the default
        list.findViewById(R.id.address_list_add).performClick();
        // The add button starts the edit screen, and launch builds that screen from the recorded
        // intent.
        AddressEditActivity add = launch(AddressEditActivity.class, nextStarted(list));
        // fill sets name, phone and street only; the region is not set here.
        fill(add, "李华", "13912345678", "中关村大街 1 号");
        add.findViewById(R.id.address_submit).performClick();
        waitFor(add::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());

        // The list is launched again so it shows the saved address; its detail text holds the
        // default marker, then the region, then the street.
        list = launch(AddressListActivity.class, route("/user/address/list?mode=1"));
        ListView shown = list.findViewById(R.id.address_list);
        waitFor(() -> shown.getAdapter().getCount() == 1);
        String detail = rowText(shown, 0, R.id.address_detail);
        assertTrue(detail, detail.startsWith("[默认]北京市"));
        assertTrue(detail, detail.endsWith("中关村大街 1 号"));

        // edit: tapping the row in manage mode opens it; a new street is kept
        shown.performItemClick(shown.getAdapter().getView(0, null, shown), 0, 0);
        AddressEditActivity edit = launch(AddressEditActivity.class, nextStarted(list));
        assertEquals("李华", ((EditText) edit.findViewById(R.id.address_item_name)).getText().toString());
        ((EditText) edit.findViewById(R.id.address_item_street)).setText("学院路 8 号");
        edit.findViewById(R.id.address_submit).performClick();
        waitFor(edit::isFinishing);
        // The edit result carries the saved Address, whose id is later compared with the picked
        // one.
        Address saved = shadowOf(edit).getResultIntent().getParcelableExtra("address");
        assertEquals("学院路 8 号", saved.getAddress());

        // pick: select mode returns the tapped address
        AddressListActivity pick = launch(AddressListActivity.class, route("/user/address/list?mode=2"));
        ListView choices = pick.findViewById(R.id.address_list);
        // In select mode, tapping a row finishes the list at once with that address in the result.
        waitFor(() -> choices.getAdapter().getCount() == 1);
        assertTrue(rowText(choices, 0, R.id.address_detail).endsWith("学院路 8 号"));
        choices.performItemClick(choices.getAdapter().getView(0, null, choices), 0, 0);
        assertTrue(pick.isFinishing());
        Intent picked = shadowOf(pick).getResultIntent();
        assertEquals(saved.getId(), ((Address) picked.getParcelableExtra("address")).getId());

        // delete from the edit screen: result 1000, and the list is empty again
        AddressEditActivity delete = launch(AddressEditActivity.class,
                route("/user/address/edit?mode=2&address=" + android.net.Uri.encode(saved.writeJson())));
        // The title bar's right-hand action deletes the address passed as JSON in the route; the
        // screen then finishes with result code 1000 rather than RESULT_OK.
        delete.findViewById(R.id.title_bar).findViewById(R.id.right_container).performClick();
        waitFor(delete::isFinishing);
        assertEquals(1000, shadowOf(delete).getResultCode());
        AddressListActivity empty = launch(AddressListActivity.class, route("/user/address/list?mode=1"));
        ListView none = empty.findViewById(R.id.address_list);
        // Two waits are needed: the adapter may still be null when the list opens, and the count
        // drops to zero only after the load.
        waitFor(() -> none.getAdapter() != null);
        waitFor(() -> none.getAdapter().getCount() == 0);
    }

    @Test
    public void selectModeOffersSwitchingToManage() {
        AddressListActivity pick = launch(AddressListActivity.class, route("/user/address/list?mode=2"));
        View bar = pick.findViewById(R.id.title_bar);
        // Select mode shows a right-hand action, and tapping it changes the title to the manage
        // title.
        assertTrue(bar.findViewById(R.id.right_text_view).isShown());
        bar.findViewById(R.id.right_container).performClick();
        assertEquals(pick.getString(R.string.address_manager_title),
                ((TextView) bar.findViewById(R.id.text_title)).getText().toString());
    }

    @Test
    public void missingNameBadPhoneOrMissingStreetIsNotSaved() {
        AddressEditActivity edit = launch(AddressEditActivity.class, route("/user/address/edit?mode=1"));
        // Each row breaks one field: an empty name, a seven-digit phone, or a street of only a
        // space. All three give the same toast and leave the screen open.
        String[][] wrong = {{"", "13912345678", "学院路 8 号"}, {"李华", "1391234", "学院路 8 号"}, {"李华", "13912345678", " "}};
        for (String[] fields : wrong) {
            fill(edit, fields[0], fields[1], fields[2]);
            edit.findViewById(R.id.address_submit).performClick();
            assertEquals("请填写正确的收货人、手机号码和详细地址", ShadowToast.getTextOfLatestToast());
            assertFalse(edit.isFinishing());
        }
    }

    /**
     * Sets the three text fields of the edit screen and leaves every other input as it is.
     */
    private static void fill(Activity edit, String name, String phone, String street) {
        ((EditText) edit.findViewById(R.id.address_item_name)).setText(name);
        ((EditText) edit.findViewById(R.id.address_item_phone)).setText(phone);
        ((EditText) edit.findViewById(R.id.address_item_street)).setText(street);
    }

    /**
     * Asks the adapter for a fresh row view (null convertView) and reads one TextView from it, so
     * the text does not depend on which rows the ListView has laid out.
     */
    private static String rowText(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }
}
