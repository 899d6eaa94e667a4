/*
 * Checks two things in one test. First, every concrete Activity class compiled under
 * target/classes in the app's package roots must resolve through the PackageManager. Second, every
 * activity the manifest declares (ReturnGoodsActivity excepted) must survive setup, 100 ms of
 * looper time and teardown. starters() supplies real intents for screens that need extras by
 * calling each starter and capturing what it sent; every other screen gets a bare intent naming
 * its class. Failures are collected as strings, so one assertion lists all of them.
 */
package com.jalsalia.vsdmj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import com.jalsalia.vsdmj.product.ui.activity.ProductDetailImageActivity;
import com.jalsalia.vsdmj.product.ui.activity.ProductSizesActivity;
import com.jalsalia.vsdmj.ui.activity.CMSDetailActivity;
import com.jalsalia.vsdmj.ui.activity.CustomerServiceActivity;
import com.jalsalia.vsdmj.ui.activity.WebViewActivity;
import com.synerel.sdk.address.ui.AddressActivity;
import com.synerel.sdk.custom.ISDKFragmentCreator;
import com.synerel.sdk.order.ui.OrderListActivity;
import com.synerel.sdk.returngoods.ui.ReturnGoodsActivity;
import java.io.File;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Every screen class is declared in the manifest, and each declared screen opens as its starter opens it. */
@RunWith(RobolectricTestRunner.class)
public class StartScreensTest {

    /** The intent the starter sends, for the screens whose starter adds extras. */
    static Map<String, Intent> starters() {
        // A running activity is needed because each starter calls startActivity on it and shadowOf
        // records what was sent.
        Activity from = Ui.start(CustomerServiceActivity.class); // the screen the starter runs in
        Map<String, Intent> out = new HashMap<>();
        Runnable[] calls = {
            () -> ProductDetailImageActivity.startMe(from, new ArrayList<>(List.of(Ui.server().baseUrl() + "/static/img/ad_603_3_720x1280_80.png")), 0),
            () -> AddressActivity.startMe(from, ISDKFragmentCreator.SDKFragmentType.SDK_AddressAdminFragment, null),
            () -> OrderListActivity.startMe(from, OrderListActivity.TYPE_ALL),
            () -> OrderListActivity.startMe(from, OrderListActivity.TYPE_UNPAID),
            () -> CMSDetailActivity.startMe(from, 3001),
            () -> WebViewActivity.startMe(from, Ui.server().baseUrl() + "/static/none.html"),
            () -> from.startActivity(new Intent(from, ProductSizesActivity.class)
                    .putExtra(ProductSizesActivity.TITLE, "尺码表").putExtra(ProductSizesActivity.HTML_CONTENT, "<table></table>")),
        };
        for (Runnable call : calls) {
            call.run();
            // getNextStartedActivity removes the recorded intent, so each call's intent is taken
            // before the next call. Results are keyed by class name, so the TYPE_UNPAID intent
            // replaces the TYPE_ALL one for OrderListActivity.
            Intent sent = shadowOf(from).getNextStartedActivity();
            out.put(sent.getComponent().getClassName(), sent);
        }
        return out;
    }

    @Test
    public void everyScreenIsDeclaredAndOpens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        List<String> undeclared = new ArrayList<>();
        // The path is relative to the working directory the tests run in.
        try (Stream<Path> files = Files.walk(new File("target/classes").toPath())) {
            for (Path f : (Iterable<Path>) files::iterator) {
                String name = new File("target/classes").toPath().relativize(f).toString();
                // Skips non-class files, nested and anonymous classes (names with $), and classes
                // outside the three package roots.
                if (!name.endsWith(".class") || name.contains("$") || !name.matches("com/(jalsalia|synerel|velrara)/.*")) continue;
                // initialize false loads the class without running its static initializers; only
                // its type and modifiers are needed.
                Class<?> c = Class.forName(name.replace(".class", "").replace(File.separatorChar, '.'), false, getClass().getClassLoader());
                // Only concrete Activity subclasses can be started, so only they must be declared.
                if (!Activity.class.isAssignableFrom(c) || Modifier.isAbstract(c.getModifiers())) continue;
                if (pm.resolveActivity(new Intent(app, c), 0) == null) undeclared.add(c.getName());
            }
        }
        assertEquals(List.of(), undeclared);

        Ui.server();
        Map<String, Intent> starters = starters();
        List<String> failed = new ArrayList<>();
        int opened = 0;
        for (ActivityInfo a : pm.getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
            // opened from an order's detail only, for the order it shows (OrderJobsTest)
            if (a.name.equals(ReturnGoodsActivity.class.getName())) continue;
            // Screens without a captured starter intent get one naming just their class.
            Intent intent = starters.getOrDefault(a.name, new Intent().setClassName(app, a.name));
            try {
                @SuppressWarnings("unchecked")
                ActivityController<Activity> screen = Robolectric.buildActivity((Class<Activity>) Class.forName(a.name), intent).setup();
                Ui.advance(100);
                // Each screen is torn down before the next opens, so its receivers do not see
                // later screens' broadcasts.
                screen.pause().stop().destroy(); // its receivers go, as they would when the user leaves it
                opened++;
            } catch (Throwable t) {
                failed.add(a.name + ": " + t);
            }
        }
        assertEquals(List.of(), failed);
        // Requiring more than 50 opened screens keeps the loop from passing when few activities
        // are read from the manifest.
        assertTrue(opened > 50);
    }
}
