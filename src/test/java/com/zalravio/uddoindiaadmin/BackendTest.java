package com.zalravio.uddoindiaadmin;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.TextView;

import com.zalravio.backend.Backend;
import com.zalravio.uddoindiaadmin.sharedpref.SessionManagerSharedPref;
import com.zalravio.uddoindiaadmin.view.AdvertiseList;
import com.zalravio.uddoindiaadmin.view.Home;
import com.zalravio.uddoindiaadmin.view.SubCategoryActivity;
import com.zalravio.uddoindiaadmin.view.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Base of the tests: the replacement backend on this machine, with its seed data fresh. */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTest {

    protected static Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = Backend.forTests();
    }

    /**
     * Retrofit 2.9 picks its Android platform, which answers callbacks on the main thread, only
     * when java.vm.name is "Dalvik"; on the test JVM it would answer on OkHttp's thread, where
     * Slider's replies can't open dialogs. So its Platform is made once as on a phone.
     */
    @Before
    public void retrofitAsOnAPhone() throws Exception {
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, getClass().getClassLoader());
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    /**
     * Lets the screens finish the requests they chained (a reply starts the next request on the
     * main looper): waits until the backend has been quiet for 300 ms. After each test, so that
     * none of them reaches the next test's screens, which route replies through the same static
     * ACTION fields.
     */
    protected static void quiet() {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (backend.active.get() == 0 && System.currentTimeMillis() - backend.lastRequestAt > 300) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    @After
    public void finishChainedRequests() {
        quiet();
    }

    /** Runs the main looper until the condition holds, as replies arrive from the backend. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out");
    }

    /** Stores the seeded admin as signed in, as Login does. */
    protected static void signIn() {
        SessionManagerSharedPref.getInstance().login(RuntimeEnvironment.getApplication(), 1, "9876543210");
    }

    /** Signs in and starts the app from its launcher: Home, with its first replies arrived. */
    protected static Home home() throws ClassNotFoundException {
        signIn();
        quiet();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // screens started earlier in the test
        }
        Home home = next(Robolectric.buildActivity(SplashActivity.class).setup().get());
        RecyclerView grid = home.findViewById(R.id.gridView);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0);
        return home;
    }

    /** Taps an item of Home's drawer and starts the screen it opens. */
    protected static <T extends Activity> T fromDrawer(int itemId) throws ClassNotFoundException {
        Home home = home();
        NavigationView nav = home.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(itemId, 0);
        return next(home);
    }

    protected static int rows(RecyclerView rv) {
        return rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount();
    }

    /** Home, then Mobiles tapped on its grid: the sub-category screen with its rows. */
    protected static SubCategoryActivity mobiles() throws Exception {
        Home home = home();
        RecyclerView grid = home.findViewById(R.id.gridView);
        for (int i = 0; ; i++) {
            View r = row(grid, i);
            if (((TextView) r.findViewById(R.id.cetegoryID)).getText().toString().equals("1")) {
                r.findViewById(R.id.grid_image).performClick();
                break;
            }
        }
        SubCategoryActivity sub = next(home);
        RecyclerView list = sub.findViewById(R.id.sub_category_list);
        waitFor(() -> rows(list) > 0);
        return sub;
    }

    /** The advertisements of Mobiles > Smart phones, loaded with the spinner filled. */
    protected static AdvertiseList smartPhones() throws Exception {
        SubCategoryActivity sub = mobiles();
        row(sub.findViewById(R.id.sub_category_list), 0).findViewById(R.id.gridImageLYT).performClick();
        return loadedAdverts(next(sub));
    }

    protected static AdvertiseList loadedAdverts(AdvertiseList list) {
        View spinner = list.findViewById(R.id.subcetegorySpin1);
        waitFor(() -> spinner.getVisibility() == View.VISIBLE);
        return list;
    }

    /** A row of a list, laid out. */
    protected static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Taps yes on the latest dialog. */
    protected static void yes() {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The callback behind a list's drag, to drag as ItemTouchHelper would. */
    protected static ItemTouchHelper.Callback dragCallback(RecyclerView list) throws Exception {
        ItemTouchHelper helper = (ItemTouchHelper) list.getItemDecorationAt(0);
        Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
        callback.setAccessible(true);
        return (ItemTouchHelper.Callback) callback.get(helper);
    }

    /** What the list's ItemTouchHelper calls while its first row is dragged down two places and let go. */
    protected static void dragFirstRowDownTwo(RecyclerView list) throws Exception {
        row(list, 0);
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        ItemTouchHelper.Callback drag = dragCallback(list);
        drag.onSelectedChanged(first, ItemTouchHelper.ACTION_STATE_DRAG);
        drag.onMove(list, first, list.findViewHolderForAdapterPosition(1));
        drag.onMove(list, first, list.findViewHolderForAdapterPosition(2));
        drag.onSelectedChanged(null, ItemTouchHelper.ACTION_STATE_IDLE);
    }

    /** Starts the activity that the given one started last. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            fail("no activity started from " + from.getClass().getSimpleName());
        }
        return (T) Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent)
                .setup().get();
    }

    /**
     * Runs the steps, which send a request, with a script of the backend gone: it answers 404, as
     * a failing server does. Returns once the reply has been handled. That answer leaves the
     * request's body unread on its kept-alive connection, so the idle connections of the JSON
     * requests' shared pool are closed afterwards.
     */
    @SuppressWarnings("unchecked")
    protected static void withoutScript(String script, Steps steps) throws Exception {
        Field field = Backend.class.getDeclaredField("scripts");
        field.setAccessible(true);
        Map<String, Backend.Script> scripts = (Map<String, Backend.Script>) field.get(backend);
        Backend.Script saved = scripts.remove(script);
        long before = backend.lastRequestAt;
        try {
            steps.run();
            waitFor(() -> backend.lastRequestAt > before);
            quiet();
        } finally {
            scripts.put(script, saved);
            com.squareup.okhttp.ConnectionPool.getDefault().evictAll();
        }
    }

    protected interface Steps {
        void run() throws Exception;
    }
}
