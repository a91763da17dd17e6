/*
 * Tests the notice board: the list order and the unseen markers, opening a notice, downloading its
 * image to external storage, sharing it, and reopening it offline. A test opens the board through
 * board and a notice through open or download; download also waits for the file to be saved. The
 * last test sends a change interrupt to the portal and checks that a new main screen clears the
 * stored image so that it is downloaded again.
 */
package com.pelritec.studentportal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class NoticeTest extends PortalTest {

    /**
     * Builds the row afresh from the adapter, so it shows the current visited state.
     */
    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    static NoticeClass board() {
        MainActivity main = signIn("STUDENT", "Asha", "9100000001");
        main.onNotice(null);
        return next(main, NoticeClass.class);
    }

    static Notice_File open(NoticeClass board, int position) {
        board.listView.performItemClick(row(board.listView, position), position, position);
        return next(board, Notice_File.class);
    }

    /**
     * Opens the notice and waits until the file is saved and local_path is set.
     */
    static Notice_File download(NoticeClass board, int position) {
        Notice_File file = open(board, position);
        waitFor(() -> file.local_path != null);
        return file;
    }

    @Test
    public void boardListsNoticesNewestFirstMarksUnseenOnesAndOpensTheTappedOne() {
        NoticeClass board = board();
        assertEquals(2, board.listView.getCount());
        // The notice with id 2 is listed first, so the newest notices come first.
        assertEquals(2, ((Notice) board.listView.getItemAtPosition(0)).getId());
        assertEquals("Holiday list", ((android.widget.TextView) row(board.listView, 0).findViewById(R.id.subject_text)).getText().toString());
        // isvisited_text is visible on notices that have not been opened.
        assertEquals(View.VISIBLE, row(board.listView, 0).findViewById(R.id.isvisited_text).getVisibility());
        Notice_File file = open(board, 0);
        assertEquals("2", file.id);
        assertEquals("http://portal.example/a/holidays.png", file.server_path);
        // onResume reloads the list, so the opened notice loses its marker and the other keeps it.
        board.onResume();
        assertEquals(View.GONE, row(board.listView, 0).findViewById(R.id.isvisited_text).getVisibility());
        assertEquals(View.VISIBLE, row(board.listView, 1).findViewById(R.id.isvisited_text).getVisibility());
    }

    @Test
    public void noticeImageIsDownloadedStoredRecordedAndShared() {
        NoticeClass board = board();
        Notice_File file = download(board, 0);
        // Saved in College_Notice under external storage, with the name taken from the server
        // path.
        File stored = new File(Environment.getExternalStorageDirectory(), "College_Notice/holidays.png");
        assertEquals(stored.getPath(), file.local_path);
        assertTrue(stored.length() > 0);
        // The local path is also recorded on the notice's stored row.
        assertEquals(stored.getPath(), new DatabaseHelper(board).getAllData().get(0).getPath_local());
        assertNotNull(file.imageView.getDrawable());
        shadowOf(file).clickMenuItem(R.id.share_btn);
        // Sharing starts a chooser that wraps an ACTION_SEND intent for the saved file.
        Intent chooser = shadowOf(file).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(Uri.fromFile(stored), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void storedNoticeOpensFromItsFileWithoutTheNetwork() {
        NoticeClass board = board();
        download(board, 1);
        // After the download the portal stops and toasts are cleared, so any error toast would
        // come from the reopen.
        portal.stop();
        ShadowToast.reset();
        Notice_File again = open(board, 1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNotNull(again.imageView.getDrawable());
        // No toast at all, so the image was read from the file.
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void changedNoticeInterruptClearsItsStoredImageAndMarksItUnseen() {
        NoticeClass board = board();
        download(board, 0);
        // A change_notice_image interrupt for notice 2, picked up by the next main screen's
        // refresh.
        portal.addInterrupt("change_notice_image", "2");
        ShadowToast.reset();
        Robolectric.buildActivity(MainActivity.class).setup();
        waitForToast("Notice Board Updated");
        Notice notice = new DatabaseHelper(board).getAllData().get(0);
        // The stored path is cleared, the notice is unseen again, and key 4 reads "1".
        assertNull(notice.getPath_local());
        assertEquals("false", notice.getIs_visited());
        assertEquals("1", new DatabaseLocal(board).GetMax("4"));
        board.onResume();
        Notice_File file = download(board, 0);
        // The "Downloading" toast shows that the image came from the portal again rather than from
        // the old file.
        assertTrue(ShadowToast.showedToast("Downloading"));
        assertFalse(file.local_path.isEmpty());
    }
}
