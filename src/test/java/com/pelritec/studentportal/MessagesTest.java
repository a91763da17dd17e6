/*
 * Tests the inbox, conversations and the faculty directory. inbox seeds three messages involving
 * two partners, signs in and opens Inbox; the conversation tests then tap a row and build the next
 * activity with PortalTest.next. Sending a message stops the portal's plain http listener first,
 * so the send must succeed over https. The faculty tests drive the static dialogs Faculty keeps
 * (branch_selector, call_dialog, call_view) and run the main looper after each tap so that the
 * dialogs appear.
 */
package com.pelritec.studentportal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class MessagesTest extends PortalTest {
    static final String ME = "9100000001";

    /**
     * Three messages, two with Ravi (one each way) and one from Mira, so the inbox should show two
     * partners.
     */
    Inbox inbox() {
        message("Ravi", "9100000002", "hello", "Asha", ME);
        message("Asha", ME, "hi Ravi", "Ravi", "9100000002");
        message("Mira", "9100000003", "notes?", "Asha", ME);
        MainActivity main = signIn("STUDENT", "Asha", ME);
        main.onInbox(null);
        return next(main, Inbox.class);
    }

    @Test
    public void inboxListsOneRowPerPartnerAndOpensTheConversation() {
        Inbox inbox = inbox();
        // One row for each partner, not one for each message.
        assertEquals(2, inbox.message_list.getCount());
        View row = inbox.message_list.getAdapter().getView(0, null, inbox.message_list);
        assertEquals("Ravi", ((TextView) row.findViewById(R.id.partner_name)).getText().toString());
        inbox.message_list.performItemClick(row, 0, 0);
        individualMessage chat = next(inbox, individualMessage.class);
        assertEquals("Ravi", chat.heading.getText().toString());
        // The tapped partner's number is kept in the static message_OF.
        assertEquals("9100000002", individualMessage.message_OF);
    }

    @Test
    public void conversationShowsBothSidesAndASentMessageAfterTheSync() {
        Inbox inbox = inbox();
        inbox.message_list.performItemClick(null, 0, 0);
        individualMessage chat = next(inbox, individualMessage.class);
        // Both the received and the sent message with Ravi are shown.
        assertEquals(2, chat.listView_individ.getCount());
        View received = chat.listView_individ.getAdapter().getView(0, null, chat.listView_individ);
        assertEquals("hello", ((TextView) received.findViewById(R.id.left_msg)).getText().toString());
        // A received message fills the left bubble and hides the right one.
        assertEquals(View.GONE, received.findViewById(R.id.rit_msg).getVisibility());
        chat.editMessage.setText("see you at 5");
        // messages travel only over https
        portal.http.stop(0);
        chat.onSendMessage(null);
        // The sent message appears after the sync, as the third row.
        waitFor(() -> chat.listView_individ.getCount() == 3);
        assertEquals("", chat.editMessage.getText().toString());
        View sent = chat.listView_individ.getAdapter().getView(2, null, chat.listView_individ);
        assertEquals("see you at 5", ((TextView) sent.findViewById(R.id.rit_msg)).getText().toString());
        // Index 3 is the first post after the three seeded messages.
        Map<String, String> posted = portal.inbox.get(3);
        assertEquals(ME, posted.get("from_number"));
        assertEquals("Asha", posted.get("from_name"));
        assertEquals("9100000002", posted.get("to_number"));
    }

    @Test
    public void facultyDirectorySwitchesDepartmentAndCallsMailsAndMessagesStaff() {
        MainActivity main = signIn("STUDENT", "Asha", ME);
        main.onFaculty1(null);
        Faculty faculty = next(main, Faculty.class);
        // The department shown first lists six staff.
        assertEquals(6, faculty.listView.getCount());
        faculty.onChangeBranch(null);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // onChangeBranch shows the department picker, held in a static field.
        assertTrue(Faculty.branch_selector.isShowing());
        faculty.onECE(null);
        assertEquals("Electronics and Communication Engineering", faculty.department_name.getText().toString());
        // After switching to ECE, the first entry is "Dr. Faculty 07".
        assertEquals("Dr. Faculty 07", faculty.listView.getItemAtPosition(0));

        faculty.listView.performItemClick(null, 0, 0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        faculty.onCall(null);
        // Without the CALL_PHONE permission, tapping call only shows a toast.
        assertEquals("Direct calling is not supported on your device", ShadowToast.getTextOfLatestToast());
        shadowOf(faculty.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        faculty.onCall(null);
        Intent call = shadowOf(faculty).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // With the permission, the call intent targets the selected entry's number.
        assertEquals("tel:+919000000007", call.getDataString());
        faculty.onEmail(null);
        assertEquals("mailto:faculty07@mail.example", shadowOf(faculty).getNextStartedActivity().getDataString());

        // Selects the second ECE entry, so the message goes to its number.
        faculty.listView.performItemClick(null, 1, 1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        faculty.onMessage(null);
        // call_view is the static dialog layout; onMessage reveals its text field.
        EditText body = Faculty.call_view.findViewById(R.id.message_body);
        assertEquals(View.VISIBLE, body.getVisibility());
        body.setText("May I meet you?");
        portal.http.stop(0);
        faculty.onMessageSend(null);
        // The dialog closes once the message has been sent.
        waitFor(() -> !Faculty.call_dialog.isShowing());
        // Key 9 reaches "1" when the sent message has been stored locally.
        waitFor(() -> new DatabaseLocal(faculty).GetMax("9").equals("1"));
        assertEquals("9000000008", portal.inbox.get(0).get("to_number"));
        // The message is stored under the faculty member's number.
        assertEquals("May I meet you?", new DatabaseMessages(faculty).indevidualMessage("9000000008").get(0).getMessage());
    }

    @Test
    public void callAndEmailDialogComesBackAfterRotation() {
        MainActivity main = signIn("STUDENT", "Asha", ME);
        main.onFaculty1(null);
        // The controller is kept so the activity can be recreated.
        ActivityController<Faculty> screen = Robolectric.buildActivity(Faculty.class, shadowOf(main).getNextStartedActivity()).setup();
        screen.get().listView.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // Recreating the activity is how a rotation is simulated; the call dialog must show again
        // with the first entry's title.
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Faculty.call_dialog.isShowing());
        assertEquals("Proff. Faculty 01", shadowOf(Faculty.call_dialog).getTitle().toString());
    }
}
