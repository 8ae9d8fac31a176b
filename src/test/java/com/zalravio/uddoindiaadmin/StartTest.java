/*
 * Checks where the splash screen leads: to sign-in on a fresh install, to a home grid of three
 * categories, and to a retry screen when no network is active, whose retry button starts the
 * splash again.
 */
package com.zalravio.uddoindiaadmin;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;

import com.zalravio.uddoindiaadmin.view.CheckInternetConnection;
import com.zalravio.uddoindiaadmin.view.Login;
import com.zalravio.uddoindiaadmin.view.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends BackendTest {

    private Object start() throws Exception {
        // Builds the splash screen, sets it up fully and returns the activity taken with next;
        // callers cast it to the screen they expect, so a wrong destination fails with a
        // ClassCastException.
        return next(Robolectric.buildActivity(SplashActivity.class).setup().get());
    }

    @Test
    public void freshInstallOpensLogin() throws Exception {
        Login login = (Login) start();
        assertEquals("Sign in", ((Button) login.findViewById(R.id.sign_btn)).getText().toString());
    }

    @Test
    public void storedAdminOpensHomeWithItsCategories() throws Exception {
        RecyclerView grid = home().findViewById(R.id.gridView);
        assertEquals(3, grid.getAdapter().getItemCount());
    }

    @Test
    public void noNetworkOpensTheRetryScreenWhichRestartsThroughSplash() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network stands for being offline; a connected Wi-Fi network is set before
        // retrying so the restarted splash would find one.
        shadowOf(cm).setActiveNetworkInfo(null);
        CheckInternetConnection retry = (CheckInternetConnection) start();
        shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                android.net.NetworkInfo.State.CONNECTED));
        retry.findViewById(R.id.retryBTN).performClick();
        assertEquals(SplashActivity.class.getName(),
                shadowOf(retry).getNextStartedActivity().getComponent().getClassName());
    }
}
