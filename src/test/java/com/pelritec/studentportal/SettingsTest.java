/*
 * Tests the settings screen and the about screen. The logout test checks the profile name, the
 * switch toasts and the share link, then checks that logout resets every key of the local store,
 * clears notices and messages, and allows a new sign-in. The about tests sign in as a guest, then
 * check the college text and the slideshow's automatic paging, page dots and images, and that
 * paging stops once the screen is destroyed.
 */
package com.pelritec.studentportal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import java.time.Duration;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class SettingsTest extends PortalTest {

    @Test
    public void logoutResetsTheStoreAndOpensLogin() {
        message("Ravi", "9100000002", "hello", "Asha", "9100000001");
        MainActivity main = signIn("STUDENT", "Asha", "9100000001");
        choose(main, R.id.action_settings);
        Setings settings = next(main, Setings.class);
        // textView6 shows the signed-in name.
        assertEquals("Asha", ((TextView) settings.findViewById(R.id.textView6)).getText().toString());
        settings.aSwitch.setChecked(true);
        // Each switch change shows its own toast.
        assertEquals("On", ShadowToast.getTextOfLatestToast());
        settings.aSwitch.setChecked(false);
        assertEquals("Off", ShadowToast.getTextOfLatestToast());
        settings.shareApp(null);
        // The share chooser wraps a text intent that carries the app's store link.
        Intent share = shadowOf(settings).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=com.pelritec.studentportal", share.getStringExtra(Intent.EXTRA_TEXT));

        settings.onLogout(null);
        Login login = next(settings, Login.class);
        DatabaseLocal db = new DatabaseLocal(settings);
        // Keys 1, 4, 8, 9 and 10 reset to "0"; keys 2, 3, 5, 6 and 7 reset to "", as on a first
        // start.
        for (String key : new String[]{"1", "4", "8", "9", "10"})
            assertEquals("0", db.GetMax(key));
        for (String key : new String[]{"2", "3", "5", "6", "7"})
            assertEquals("", db.GetMax(key));
        assertEquals(0, new DatabaseHelper(settings).getAllData().size());
        // Table_name is a static that chooses which table DatabaseMessages reads; it is set before
        // checking that the inbox is empty.
        DatabaseMessages.Table_name = "Inbox";
        assertEquals(0, new DatabaseMessages(settings).getAllMessage().size());
        login.name.setText("Ravi");
        login.mobile.setText("9100000002");
        // A new sign-in after logout stores the new user's details.
        login.onStudent(null);
        next(login, MainActivity.class);
        assertEquals("Ravi", db.GetMax("3"));
    }

    @Test
    public void aboutShowsTheCollegeTextAndASlideshowWithItsDots() {
        // A guest may sign in with no name or number.
        MainActivity main = signIn("GUEST", "", "");
        main.onAbout(null);
        Home home = next(main, Home.class);
        assertTrue(((TextView) home.findViewById(R.id.textView2)).getText().toString().startsWith("Bhagalpur College"));
        // The slideshow moves to page 1 without any input.
        waitFor(() -> home.viewPager.getCurrentItem() == 1);
        // The dot switches only when the scroll's next frame runs.
        assertEquals(R.drawable.active_dot, dot(home, 0));
        // the next frame after the page's smooth scroll
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Runs that frame, which updates the dots to page 1.
        home.viewPager.computeScroll();
        // Seven dots, with only the current page's dot active.
        assertEquals(7, home.dotLayout.getChildCount());
        assertEquals(R.drawable.active_dot, dot(home, 1));
        assertEquals(R.drawable.inactive_dot, dot(home, 0));
        // The first three pages show these images in this order.
        int[] slides = {R.drawable.a, R.drawable.front, R.drawable.b};
        for (int i = 0; i < slides.length; i++) {
            ImageView slide = home.viewPager.getChildAt(i).findViewById(R.id.images_at_home);
            assertEquals(slides[i], shadowOf(slide.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void slideshowStopsWhenTheAboutScreenCloses() throws InterruptedException {
        MainActivity main = signIn("GUEST", "", "");
        main.onAbout(null);
        ActivityController<Home> about = Robolectric.buildActivity(Home.class, shadowOf(main).getNextStartedActivity()).setup();
        waitFor(() -> about.get().viewPager.getCurrentItem() == 1);
        // Destroying the activity stops the slideshow's timer.
        about.pause().stop().destroy();
        // longer than the slideshow's period
        Thread.sleep(2500);
        shadowOf(Looper.getMainLooper()).idle();
        // Still on page 1, so no page change ran after the screen closed.
        assertEquals(1, about.get().viewPager.getCurrentItem());
    }

    /**
     * The drawable resource that the i-th dot was created from.
     */
    static int dot(Home home, int i) {
        return shadowOf(((ImageView) home.dotLayout.getChildAt(i)).getDrawable()).getCreatedFromResId();
    }
}
