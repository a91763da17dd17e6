package com.pelritec.studentportal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import portal.PortalServer;

/** Runs the app against the portal stand-in, which serves on the names in the app's URLs. */
@RunWith(RobolectricTestRunner.class)
public abstract class PortalTest {
    PortalServer portal;

    @Before
    public void startPortal() throws Exception {
        // what a new process starts with
        MainActivity.user = "";
        individualMessage.indivdual = "";
        portal = new PortalServer();
        portal.start();
    }

    @After
    public void stopPortal() {
        portal.stop();
    }

    /** A message that a user sent through the portal. */
    void message(String fromName, String fromNumber, String text, String toName, String toNumber) {
        PortalServer.add(portal.inbox, "id1", "from_name", fromName, "from_number", fromNumber, "message", text,
                "to_name", toName, "to_number", toNumber, "date_time", "15/12/26 10:00");
    }

    /** Runs the main looper until cond holds, while the app's server tasks work in the background. */
    static void waitFor(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean())
                return;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out; last toast: " + ShadowToast.getTextOfLatestToast());
    }

    static void waitForToast(String text) {
        waitFor(() -> ShadowToast.showedToast(text));
    }

    /** The activity that from started, created as Android would. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Picks an item of the main screen's options menu, as the action bar shows it. */
    static void choose(MainActivity main, int item) {
        assertTrue(main.menu.performIdentifierAction(item, 0));
    }

    /** First start, then Login's sign-in, and the main screen's first refresh. */
    static MainActivity signIn(String type, String name, String number) {
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        Login login = next(first, Login.class);
        login.name.setText(name);
        login.mobile.setText(number);
        login.year.setSelection(2);
        login.branch.setSelection(0);
        if (type.equals("STUDENT"))
            login.onStudent(null);
        else if (type.equals("PROFESSOR"))
            login.onProfessor(null);
        else
            login.onGuest(null);
        assertTrue(login.isFinishing());
        MainActivity main = next(login, MainActivity.class);
        waitForToast("Notice Board Updated");
        return main;
    }
}
