/*
 * Checks that announcements are filtered by the signed-in user's branch and year, fetched from the
 * portal, stored, and listed, and that a professor can post one. Each test seeds
 * portal.announcements through announce, signs in with PortalTest.signIn (branch "cse", year
 * "third"), and opens the screen from the main activity. Because fetching and posting run in
 * background tasks, each test waits with waitFor or waitForToast before it asserts.
 */
package com.pelritec.studentportal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.Method;
import java.util.Map;

import org.junit.Test;

import portal.PortalServer;

public class AnnouncementTest extends PortalTest {

    /**
     * Adds an announcement with the given body, branch and sem, and a fixed sender, mobile number
     * and date; "all" in branch or sem matches every user.
     */
    void announce(String message, String branch, String sem) {
        PortalServer.add(portal.announcements, "message_id", "message_body", message, "branch", branch, "sem", sem,
                "msg_from", "Proff Rao", "mob", "9100000009", "msg_date", "15/12/26 10:00");
    }

    /**
     * Reads the MessageClass behind a list position, so the order checks look at data rather than
     * drawn rows.
     */
    static String message(Announcement screen, int position) {
        return ((MessageClass) screen.message_list.getItemAtPosition(position)).getMessage();
    }

    @Test
    public void announcementsForTheUsersBranchAndYearAreFetchedStoredAndListed() {
        announce("Lab moved", "cse", "third");
        announce("College closed", "all", "all");
        MainActivity main = signIn("STUDENT", "Asha", "9100000001");
        main.onAnnouncement(null);
        Announcement screen = next(main, Announcement.class);
        waitFor(() -> screen.message_list.getCount() == 2);
        // The announcement added last comes first, so the list is newest first.
        assertEquals("College closed", message(screen, 0));
        assertEquals("Lab moved", message(screen, 1));
        // Key 8 of the local store must read "2" once both announcements have been fetched.
        assertEquals("2", new DatabaseLocal(main).GetMax("8"));
    }

    @Test
    public void pullingTheListDownFetchesNewAnnouncements() throws Exception {
        announce("Lab moved", "cse", "third");
        MainActivity main = signIn("STUDENT", "Asha", "9100000001");
        main.onAnnouncement(null);
        Announcement screen = next(main, Announcement.class);
        // Waits for the first load to end, so the pull below has to start a new refresh.
        waitFor(() -> screen.message_list.getCount() == 1 && !screen.swipeRefreshLayout.isRefreshing());
        // Added after the first load, so only the pull can bring it in.
        announce("College closed", "all", "all");
        long t = SystemClock.uptimeMillis();
        // A drag from y 10 down to y 400 in steps of 20, long enough for the layout to start
        // refreshing.
        screen.swipeRefreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 20; y <= 400; y += 20)
            screen.swipeRefreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        screen.swipeRefreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 400, 0));
        assertTrue(screen.swipeRefreshLayout.isRefreshing());
        // the frame that ends the spinner's animation (child 1; the list is 0), which Robolectric doesn't draw
        Method animationEnd = View.class.getDeclaredMethod("onAnimationEnd");
        animationEnd.setAccessible(true);
        animationEnd.invoke(screen.swipeRefreshLayout.getChildAt(1));
        waitFor(() -> screen.message_list.getCount() == 2 && !screen.swipeRefreshLayout.isRefreshing());
        assertEquals("College closed", message(screen, 0));
    }

    @Test
    public void announcementsForAnotherBranchOrYearAreNotShown() {
        // Only the third announcement matches cse/third: the first differs in branch and the
        // second in year.
        announce("For ECE", "ece", "third");
        announce("For first year", "cse", "first");
        announce("For all of CSE", "cse", "all");
        MainActivity main = signIn("STUDENT", "Asha", "9100000001");
        main.onAnnouncement(null);
        Announcement screen = next(main, Announcement.class);
        waitFor(() -> screen.message_list.getCount() > 0);
        // After waiting for the first row, checks that it is the only one.
        assertEquals(1, screen.message_list.getCount());
        assertEquals("For all of CSE", message(screen, 0));
    }

    @Test
    public void teachersAnnouncementFromTheMenuReachesThePortal() {
        MainActivity main = signIn("PROFESSOR", "Rao", "9100000009");
        choose(main, R.id.Anonsmnt_Faculty);
        Anonsmnt_Faculty send = next(main, Anonsmnt_Faculty.class);
        // Year position 1 and branch position 2 map to "second" and "ee"; the spinners' listeners
        // set those fields only when the looper runs.
        send.year.setSelection(1);
        send.branch.setSelection(2);
        send.message_body.setText("Quiz on Monday");
        waitFor(() -> send.student_branch.equals("ee") && send.student_year.equals("second"));
        send.onSend(null);
        waitForToast("Announcement Sent");
        assertEquals("", send.message_body.getText().toString());
        Map<String, String> sent = portal.announcements.get(0);
        assertEquals("Quiz on Monday", sent.get("message_body"));
        assertEquals("ee", sent.get("branch"));
        assertEquals("second", sent.get("sem"));
        // The sender is stored as "Proff " followed by the signed-in name.
        assertEquals("Proff Rao", sent.get("msg_from"));
        assertEquals("9100000009", sent.get("mob"));
        // The date sent is the one the screen shows.
        assertEquals(send.message_date.getText().toString(), sent.get("msg_date"));
    }
}
