/*
 * Robolectric tests that start the Home screen against seeded backend data and check what it shows
 * and where it leads. One test waits for the stored PDF text, then counts two slides in the pager
 * and three items in the grid. Another checks that destroying Home ends the slider's Timer thread.
 * The launch checks read the next started intent from Robolectric's shadow of Home, one intent per
 * click, and the last one checks that logout stores a reg id of 0.
 */
package com.zalravio.uddoindiaadmin;

import android.app.Instrumentation;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.zalravio.uddoindiaadmin.sharedpref.SessionManagerSharedPref;
import com.zalravio.uddoindiaadmin.view.AddUpdateProfile;
import com.zalravio.uddoindiaadmin.view.Cart_Text_Display;
import com.zalravio.uddoindiaadmin.view.Category;
import com.zalravio.uddoindiaadmin.view.ChangePassword;
import com.zalravio.uddoindiaadmin.view.DynamicLinkListActivity;
import com.zalravio.uddoindiaadmin.view.Home;
import com.zalravio.uddoindiaadmin.view.LockReport;
import com.zalravio.uddoindiaadmin.view.Login;
import com.zalravio.uddoindiaadmin.view.NewProductVisibility;
import com.zalravio.uddoindiaadmin.view.Pdf_Text;
import com.zalravio.uddoindiaadmin.view.PostAdvActivity;
import com.zalravio.uddoindiaadmin.view.PostAdvertiseStatus;
import com.zalravio.uddoindiaadmin.view.Slider;
import com.zalravio.uddoindiaadmin.view.UserList;
import com.zalravio.uddoindiaadmin.view.displaysetting;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends BackendTest {

    /**
     * getNextStartedActivity removes the intent it returns, so consecutive calls match launches in
     * the order they happened; if nothing was started it returns null and getComponent throws.
     */
    private static String nextName(Home home) {
        return shadowOf(home).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void showsTheStoredSlidesCategoriesAndPdfTextAndItsFabOpensPostAdv() throws Exception {
        Home home = home();
        SessionManagerSharedPref pref = SessionManagerSharedPref.getInstance();
        // The pref is filled only once Home's load has stored the text, so the adapter counts
        // below are read after the data has arrived rather than from empty adapters.
        waitFor(() -> "Our price list".equals(pref.getPdfText(RuntimeEnvironment.getApplication())));
        assertEquals(2, ((ViewPager) home.findViewById(R.id.pager)).getAdapter().getCount());
        assertEquals(3, ((RecyclerView) home.findViewById(R.id.gridView)).getAdapter().getItemCount());

        home.findViewById(R.id.fabtext).performClick();
        assertEquals(PostAdvActivity.class.getName(), nextName(home));
    }

    @Test
    public void theSliderStopsTurningWhenHomeIsDestroyed() throws Exception {
        // Taking the Timer threads alive before Home exists lets the set difference below isolate
        // the ones Home started; the test requires exactly one.
        Set<Thread> before = timers();
        Home home = home();
        Set<Thread> slider = timers();
        slider.removeAll(before);
        assertEquals(1, slider.size());
        // Destroying through Instrumentation runs Home's onDestroy the way the framework would,
        // without finishing it through the UI.
        new Instrumentation().callActivityOnDestroy(home);
        // The thread is the only element left after removeAll, and its death shows the timer
        // behind the slider was stopped rather than left running.
        waitFor(() -> !slider.iterator().next().isAlive());
    }

    /** The live threads of java.util.Timer. */
    private static Set<Thread> timers() {
        Set<Thread> timers = new HashSet<>();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // java.util.Timer names its default threads "Timer-" plus a serial number. Any other
            // live thread with that prefix would also be counted.
            if (t.getName().startsWith("Timer-") && t.isAlive()) {
                timers.add(t);
            }
        }
        return timers;
    }

    @Test
    public void eachDrawerItemOpensItsScreenAndLogoutForgetsTheAdmin() throws Exception {
        Home home = home();
        NavigationView nav = home.findViewById(R.id.nav_view);
        // Each row pairs a drawer item id with the activity it must start; Object[][] mixes
        // Integer and Class, hence the casts in the loop.
        Object[][] items = {{R.id.add_category, Category.class}, {R.id.add_dynamic_link, DynamicLinkListActivity.class},
                {R.id.add_slider, Slider.class}, {R.id.userlist, UserList.class},
                {R.id.nav_change_pass, ChangePassword.class}, {R.id.addUpdateProfile, AddUpdateProfile.class},
                {R.id.carttextval, Cart_Text_Display.class}, {R.id.lockreport, LockReport.class},
                {R.id.newproduct, NewProductVisibility.class}, {R.id.displaysetting, displaysetting.class},
                {R.id.pdftext, Pdf_Text.class}, {R.id.postadvstatus, PostAdvertiseStatus.class}};
        for (Object[] item : items) {
            // Flag 0 runs the item's action as a normal selection, calling the drawer's
            // item-selected listener.
            nav.getMenu().performIdentifierAction((Integer) item[0], 0);
            // Because nextName consumes the intent, each row checks only the launch caused by its
            // own item.
            assertEquals(((Class<?>) item[1]).getName(), nextName(home));
        }

        // Logout must do three things: start Login, finish Home, and leave the stored reg id at 0.
        nav.getMenu().performIdentifierAction(R.id.logout, 0);
        assertEquals(Login.class.getName(), nextName(home));
        assertTrue(home.isFinishing());
        assertEquals(0, SessionManagerSharedPref.getInstance().getRegId(RuntimeEnvironment.getApplication()));
    }
}
