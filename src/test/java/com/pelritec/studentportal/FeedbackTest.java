/*
 * Checks that grievances from Grivance and suggestions from Developers reach the portal with the
 * right sender, that empty text sends nothing, and how a failed send behaves. Both screens post to
 * the same endpoint, so every test reads portal.grievances. A test signs in, opens a screen, fills
 * its text field and sends, then waits for the toast or for the screen to finish before it
 * inspects the portal.
 */
package com.pelritec.studentportal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class FeedbackTest extends PortalTest {

    static Grivance grievanceScreen() {
        MainActivity main = signIn("STUDENT", "Asha", "9100000001");
        main.onGrivance(null);
        return next(main, Grivance.class);
    }

    /**
     * editText3 is the grievance screen's text field.
     */
    static void type(Grivance screen, String text) {
        ((EditText) screen.findViewById(R.id.editText3)).setText(text);
    }

    /**
     * Signs in as the given type, opens Developers from the options menu, and sends; the "Message
     * received" toast shows that the reply has been handled.
     */
    static Developers suggest(String type, String text) {
        MainActivity main = signIn(type, "Asha", "9100000001");
        choose(main, R.id.Developers);
        Developers screen = next(main, Developers.class);
        screen.message.setText(text);
        screen.onSendSuggestion(null);
        waitForToast("Message received");
        return screen;
    }

    @Test
    public void grievanceReachesThePortalWithTheUsersNumberAndTheScreenCloses() {
        Grivance screen = grievanceScreen();
        type(screen, "Fans broken in room 12");
        screen.onSend(null);
        // The grievance screen closes only after a successful send.
        waitFor(screen::isFinishing);
        assertEquals("Message received", ShadowToast.getTextOfLatestToast());
        assertEquals(1, portal.grievances.size());
        assertEquals("Fans broken in room 12", portal.grievances.get(0).get("message"));
        assertEquals("9100000001", portal.grievances.get(0).get("from"));
    }

    @Test
    public void suggestionIsSentAsTheUsersNumber() {
        Developers screen = suggest("STUDENT", "Add a timetable");
        assertEquals("", screen.message.getText().toString());
        assertEquals("Add a timetable", portal.grievances.get(0).get("message"));
        assertEquals("9100000001", portal.grievances.get(0).get("from"));
    }

    @Test
    public void guestsSuggestionIsSentAsGuest() {
        suggest("GUEST", "Dark mode");
        // A guest's suggestion goes out with "Guest" as the sender, even though signIn typed a
        // number.
        assertEquals("Guest", portal.grievances.get(0).get("from"));
    }

    @Test
    public void emptyGrievanceOrSuggestionSendsNothing() {
        MainActivity main = signIn("STUDENT", "Asha", "9100000001");
        main.onGrivance(null);
        Grivance grievance = next(main, Grivance.class);
        // Sends with the field still empty; nothing must be posted.
        grievance.onSend(null);
        type(grievance, "Library closes early");
        grievance.onSend(null);
        waitFor(grievance::isFinishing);
        choose(main, R.id.Developers);
        Developers developers = next(main, Developers.class);
        developers.onSendSuggestion(null);
        developers.message.setText("More buses");
        developers.onSendSuggestion(null);
        waitFor(() -> developers.message.getText().length() == 0);
        // Exactly two posts, so neither of the empty sends reached the portal.
        assertEquals(2, portal.grievances.size());
        assertEquals("Library closes early", portal.grievances.get(0).get("message"));
        assertEquals("More buses", portal.grievances.get(1).get("message"));
    }

    @Test
    public void grievanceIsNotSentWhenThePortalIsDown() {
        Grivance screen = grievanceScreen();
        // The portal stops after the screen opens, so only the send fails.
        portal.stop();
        type(screen, "Water cooler broken");
        screen.onSend(null);
        waitForToast("Message not sent to College");
        // A failed send leaves the screen open so the text can be sent again.
        assertFalse(screen.isFinishing());
    }
}
