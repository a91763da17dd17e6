/*
 * Covers the main screen's start-up: redirecting to Login when no one has signed in, saving the
 * user at sign-in, and the first refresh that stores notices and messages and shows their counts.
 * Tests sign in through PortalTest.signIn, which waits for that refresh. The tests then check the
 * local stores (DatabaseLocal, DatabaseHelper, DatabaseMessages) and the count labels.
 */
package com.pelritec.studentportal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MainScreenTest extends PortalTest {
    /**
     * The signed-in user's number, reused as both sender and receiver in the seeded messages.
     */
    static final String ME = "9100000001";

    @Test
    public void firstStartShowsLoginAndSigningInAsStudentStoresTheUser() {
        MainActivity main = signIn("STUDENT", "Asha", ME);
        DatabaseLocal db = new DatabaseLocal(main);
        assertEquals("STUDENT", db.GetMax("2"));
        assertEquals("Asha", db.GetMax("3"));
        assertEquals(ME, db.GetMax("5"));
        // "cse" and "third" come from signIn's branch position 0 and year position 2.
        assertEquals("cse", db.GetMax("6"));
        assertEquals("third", db.GetMax("7"));
        assertFalse(main.isFinishing());
    }

    @Test
    public void refreshStoresNewNoticesAndMessagesAndCountsThem() {
        message("Ravi", "9100000002", "hello", "Asha", ME);
        message("Asha", ME, "hi Ravi", "Ravi", "9100000002");
        // Neither sent by nor addressed to the user, so it must not be counted or stored.
        message("Ravi", "9100000002", "not mine", "Mira", "9100000003");
        MainActivity main = signIn("STUDENT", "Asha", ME);
        assertEquals("2 new", main.notice_count.getText().toString());
        assertEquals(View.VISIBLE, main.notice_count.getVisibility());
        assertEquals("2 new", main.inbox_count.getText().toString());
        assertEquals(View.VISIBLE, main.inbox_count.getVisibility());
        assertEquals(2, new DatabaseHelper(main).getAllData().size());
        DatabaseLocal db = new DatabaseLocal(main);
        // Keys 1, 9 and 10 of the local store read "2" after this refresh.
        assertEquals("2", db.GetMax("1"));
        assertEquals("2", db.GetMax("9"));
        assertEquals("2", db.GetMax("10"));
        // The conversation with Ravi holds both the received and the sent message.
        assertEquals(2, new DatabaseMessages(main).indevidualMessage("9100000002").size());
    }

    @Test
    public void mainScreenSaysServerNotRespondingWhenThePortalIsDown() {
        MainActivity main = signIn("STUDENT", "Asha", ME);
        portal.stop();
        // Clears earlier toasts so that only the new start's toast can end the wait.
        ShadowToast.reset();
        Robolectric.buildActivity(MainActivity.class).setup();
        waitForToast("Server not responding");
        // The notices stored earlier are kept when the portal doesn't answer.
        assertEquals(2, new DatabaseHelper(main).getAllData().size());
    }

    @Test
    public void aUserWhoNeverSignedInIsSentBackToLogin() {
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        next(first, Login.class);
        // A second start still goes to Login, because the first start stored no user.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        next(again, Login.class);
    }

    @Test
    public void studentWithoutNameOrNumberIsNotSignedIn() {
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        Login login = next(first, Login.class);
        login.mobile.setText(ME);
        login.onStudent(null);
        assertEquals("Enter your name", ShadowToast.getTextOfLatestToast());
        login.name.setText("Asha");
        // With a name but no number, the professor button prompts for the number.
        login.mobile.setText("");
        login.onProfessor(null);
        assertEquals("Enter your mobile number", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        // Key 2 is still empty and no activity was started, so nothing was signed in.
        assertEquals("", new DatabaseLocal(login).GetMax("2"));
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
