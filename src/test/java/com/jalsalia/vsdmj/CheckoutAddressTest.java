/*
 * Covers the address screens and the choice of address at checkout, all for a newly signed-in
 * user. openAdmin starts the address list from the intent the app's flow queues; pick, find, type
 * and confirm work the form and the dialogs it opens. Each saved result is checked twice: on
 * screen, and through the server's list from CartFixtures.addresses. The server-side test skips
 * the form and sends incomplete SaveAddressParam objects straight to the controller.
 */
package com.jalsalia.vsdmj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.synerel.sdk.address.AddressCreator;
import com.synerel.sdk.address.model.entity.AddressInfo;
import com.synerel.sdk.address.model.request.SaveAddressParam;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.address.ui.AddressActivity;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.customui.R;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Addresses: add (a required field left empty is refused, by the form and by the server), edit and
 * delete through the address screens, and choose one at checkout.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckoutAddressTest {
    @Before
    public void user() { CartFixtures.signIn(); }

    /** The address list, opened as the user centre opens it. */
    static Activity openAdmin() {
        // Under Robolectric this only records the started intent; the next two lines take that
        // intent and start AddressActivity with it.
        AddressCreator.getAddressFlow().enterManageAddress(BaseApplication.getAppContext());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity admin = Ui.start(AddressActivity.class, next);
        // Loading is over once no view shows the loading string.
        Ui.waitFor("address list", () -> !Ui.texts(admin).contains(admin.getString(R.string.sdk_loading)), 10_000);
        return admin;
    }

    /** Picks name in the list dialog the form opened. */
    static void pick(String name) {
        // Waits until the most recent dialog is showing and holds a ListView somewhere in its view
        // tree.
        Ui.waitFor("choices", () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && find(d.getWindow().getDecorView(), ListView.class) != null;
        }, 10_000);
        ListView list = (ListView) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Items are compared with String.equals, so an adapter item that is not that exact
            // string never matches.
            if (name.equals(list.getAdapter().getItem(i))) {
                // The click is made with a null view; advance(0) then runs the work it posted.
                list.performItemClick(null, i, i);
                Ui.advance(0);
                return;
            }
        }
        // Reached only when no item equals name.
        throw new AssertionError("no " + name);
    }

    static android.view.View find(android.view.View v, Class<?> type) {
        // Depth-first and pre-order: v itself is checked first, then each child in order, and the
        // first match wins.
        if (type.isInstance(v)) return v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                android.view.View f = find(g.getChildAt(i), type);
                if (f != null) return f;
            }
        }
        return null;
    }

    /**
     * Sets the text directly, with no key events.
     */
    static void type(Activity a, int id, String text) { ((EditText) a.findViewById(id)).setText(text); }

    /** The confirming button of the dialog shown last. */
    static void confirm(int label) {
        // Finds the button in the latest dialog by the text of label.
        Dialog d = ShadowDialog.getLatestDialog();
        Ui.tap(Ui.withText(d.getWindow().getDecorView(), RuntimeEnvironment.getApplication().getString(label)));
    }

    @Test
    public void anAddressWithAnEmptyFieldIsRefusedAndACompleteOneIsListed() {
        Activity admin = openAdmin();
        // The right title-bar button on the list opens an empty form.
        Ui.tap(admin, R.id.titlebar_right_tv);
        Activity form = Ui.follow(admin);
        type(form, R.id.sdk_address_name_et, "李四");
        type(form, R.id.sdk_address_mobile_et, "13912345678");
        // On this new form, the button with this id submits the form; without a province the form
        // shows a toast and stays open.
        Ui.tap(form, R.id.sdk_address_delete_bt);
        assertEquals(form.getString(R.string.address_edit_tip_no_province), ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        // The refusal came from the form, so nothing reached the server.
        assertTrue(CartFixtures.addresses().isEmpty());

        // Each area is picked in turn, from province down to street, each from the dialog its
        // field opens.
        Ui.tap(form, R.id.sdk_address_province_tv);
        pick("广东省");
        Ui.tap(form, R.id.sdk_address_city_tv);
        pick("广州市");
        Ui.tap(form, R.id.sdk_address_district_tv);
        pick("天河区");
        Ui.tap(form, R.id.sdk_address_street_tv);
        pick("五山街道");
        type(form, R.id.sdk_address_detail_et, "五山路1号");
        Ui.tap(form, R.id.sdk_address_delete_bt);
        Ui.waitFor("saved", form::isFinishing, 10_000);
        Ui.waitFor("listed", () -> Ui.texts(admin).contains("李四"), 10_000);
        // The list shows the area names and the detail joined with no separators.
        assertTrue(Ui.texts(admin).contains("广东省广州市天河区五山街道五山路1号"));
        List<AddressInfo> saved = CartFixtures.addresses();
        assertEquals(1, saved.size());
        assertEquals("五山路1号", saved.get(0).address);
        assertTrue("the only address is the default", saved.get(0).isDefault);
    }

    @Test
    public void editingAnAddressSavesItWithOneTap() {
        CartFixtures.addAddress("张三", true);
        Activity admin = openAdmin();
        // Opens the edit form of the only address.
        Ui.tap(admin, com.jalsalia.vsdmj.R.id.ivEdit);
        Activity form = Ui.follow(admin);
        // The form shows the mobile already masked.
        assertEquals("139****5678", ((TextView) form.findViewById(R.id.sdk_address_mobile_et)).getText().toString());
        long typed = System.currentTimeMillis() + 500;
        // Waits until at least 500 ms of real time have passed since the form opened, with a 2 s
        // limit.
        Ui.waitFor("typing", () -> System.currentTimeMillis() > typed, 2_000);
        type(form, R.id.sdk_address_name_et, "王五");
        // On the edit form the right title-bar button saves.
        Ui.tap(form, R.id.titlebar_right_tv);
        Ui.waitFor("saved", form::isFinishing, 10_000);
        Ui.waitFor("listed", () -> Ui.texts(admin).contains("王五"), 10_000);
        AddressInfo saved = CartFixtures.addresses().get(0);
        assertEquals("王五", saved.consignee);
        assertEquals("the masked mobile keeps the stored one", "139****5678", saved.mobile);
    }

    @Test
    public void deletingAnAddressAsksFirst() {
        CartFixtures.addAddress("张三", true);
        Activity admin = openAdmin();
        Ui.tap(admin, com.jalsalia.vsdmj.R.id.ivEdit);
        Activity form = Ui.follow(admin);
        // On the edit form this button deletes, and asks in a dialog first; confirm taps the
        // dialog's confirm label.
        Ui.tap(form, R.id.sdk_address_delete_bt);
        confirm(R.string.sdk_confirm);
        Ui.waitFor("deleted", form::isFinishing, 10_000);
        // The list shows its empty text once the only address is gone.
        Ui.waitFor("list empty", () -> Ui.texts(admin).contains(admin.getString(R.string.sdk_address_empty)), 10_000);
        assertTrue(CartFixtures.addresses().isEmpty());
    }

    @Test
    public void theServerRefusesAnAddressMissingARequiredField() {
        // A valid address is saved first, so its area ids are ones the server accepts.
        AddressInfo ok = CartFixtures.addAddress("张三", true);
        // Each pair is a field name and the exact message the server must give when that field is
        // empty.
        String[][] cases = {{"consignee", "请填写收货人姓名"}, {"address", "请填写详细地址"}, {"streetId", "请选择正确的所在地区"},
                {"transportDay", "请选择收货时间"}, {"mobile", "请填写正确的手机号码"}};
        for (String[] c : cases) {
            SaveAddressParam p = new SaveAddressParam();
            p.consignee = "李四";
            p.mobile = "13912345678";
            p.provinceId = ok.provinceId;
            p.cityId = ok.cityId;
            p.districtId = ok.districtId;
            p.streetId = ok.streetId;
            p.address = "五山路1号";
            p.transportDay = "1";
            try {
                // Sets the public field of that name to an empty string; a name that is not a
                // public field fails the test.
                SaveAddressParam.class.getField(c[0]).set(p, "");
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
            AtomicReference<String> msg = new AtomicReference<>();
            // Only onFailed is overridden, so a save that succeeds sets no message and this case's
            // wait does not end with one.
            AddressCreator.getAddressController().saveAddress(BaseApplication.getAppContext(), p, new VipAPICallback() {
                @Override public void onFailed(VipAPIStatus status) { msg.set(status.getMessage()); }
            });
            Ui.waitFor(c[0], () -> msg.get() != null, 10_000);
            assertEquals(c[1], msg.get());
        }
        // None of the refused saves added an address.
        assertEquals(1, CartFixtures.addresses().size());
    }

    @Test
    public void anotherAddressIsChosenAtCheckout() {
        // Two addresses, of which only the first is the default.
        CartFixtures.addAddress("张三", true);
        CartFixtures.addAddress("李四", false);
        CartFixtures.addToCart(CartFixtures.freshSize(1, 0, 200));
        Activity checkout = CartFixtures.openCheckout();
        // The checkout starts on the default address, shown as the name, two spaces and the masked
        // mobile.
        Ui.waitFor("default address", () -> Ui.texts(checkout).contains("张三  139****5678"), 10_000);
        assertFalse(Ui.texts(checkout).contains("李四  139****5678"));
        // Expands the address list so the other address can be tapped.
        Ui.tap(checkout, R.id.sdk_checkout_collapse_layout);
        Ui.tap(Ui.withText(checkout.getWindow().getDecorView(), "李四  139****5678"));
        // The amounts are waited for again after the address changes.
        Ui.waitFor("amounts", () -> checkout.findViewById(R.id.sdk_checkout_sum_layout).isShown(), 10_000);
        assertFalse(Ui.texts(checkout).contains("张三  139****5678"));
        Ui.tap(checkout, R.id.sdk_checkout_submit_bt);
        Ui.waitFor("order placed", checkout::isFinishing, 10_000);
        // The newest order must carry the address chosen at checkout.
        assertEquals("李四", CartFixtures.orders().get(0).consignee);
    }
}
