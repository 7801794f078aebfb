/*
 * Tests the owners-manual flow under Robolectric. Each test goes from the main screen through
 * Installation Tools to a manuals shelf, taps a cover and confirms the download dialog, then
 * checks the saved file and the viewer intent that follows. A StubServer serves the files under
 * stubs/server as the manuals site. It is started before each test and stopped after it, and its
 * address is written into ManualView's static manualsaddress so the app downloads from it. The
 * last test calls GetHTTP directly to see how it reports a failed address and a download to a
 * file.
 */
package com.telvalio.TelvaLio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.content.FileProvider;

import com.norledex.net.GetHTTP;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import stubserver.StubServer;

/**
 * Installation Tools > All Owners Manuals: covers download from the manuals site and open in a PDF
 * viewer. The site is the stub server on 127.0.0.1.
 */
public class ManualsTest extends AppTest {
    private static final File SERVED = new File("stubs/server");
    private StubServer server;

    @Before
    public void manualsSite() throws Exception {
        server = new StubServer(0, SERVED);
        // The address is built from server.port() rather than a fixed number, so it follows
        // whatever port this server reports; the trailing "/pdf/" is the folder that manual names
        // are resolved against.
        ManualView.manualsaddress = "http://127.0.0.1:" + server.port() + "/pdf/";
        // The provider keeps the files folder it first saw; each test here has a new one.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Main-menu entry 1 is Installation Tools and its entry 0 is All Owners Manuals; the final
     * entry picks the shelf, 0 for current product manuals and 1 for retired ones.
     */
    private ManualActivity shelves(int entry) throws Exception {
        BaseActivity tools = openMenuEntry(start(TelvaLioActivity.class, null), 1);
        return openMenuEntry(openMenuEntry(tools, 0), entry);
    }

    private static void tapCover(ManualActivity shelves, int i) {
        // Covers sit in a grid three wide, so cover i is at row i / 3 and column i % 3; cover 4,
        // for example, is row 1, column 1.
        child(shelves.screen, 0, 0, i / 3, i % 3).performClick();
    }

    private static String message() {
        return shadowOf(dialog()).getMessage().toString();
    }

    private void download(ManualActivity shelves, int i) throws Exception {
        tapCover(shelves, i);
        assertEquals("Would you like to download this manual?", message());
        press(DialogInterface.BUTTON_POSITIVE);
        // Returns once a viewer has been started or the shown dialog is no longer the progress
        // dialog, which covers both a finished download and a failure alert.
        waitFor(() -> shadowOf(shelves).peekNextStartedActivity() != null || !(dialog() instanceof ProgressDialog));
    }

    /** The name and size the viewer is given for the manual. */
    private String shown(Intent viewer) {
        // With a null projection FileProvider returns the display name and then the size, so the
        // result reads as the file name, a space and its byte count.
        try (Cursor cursor = app.getContentResolver().query(viewer.getData(), null, null, null, null)) {
            cursor.moveToFirst();
            return cursor.getString(0) + " " + cursor.getLong(1);
        }
    }

    @Test
    public void downloadsThenOpensAndKeepsTheManual() throws Exception {
        ManualActivity current = shelves(0);
        download(current, 1);
        // The manual is kept in the app's private files folder under its own name, and its bytes
        // must match the served file under pdf/manuals.
        File kept = app.getFileStreamPath("manual-alexx.pdf");
        assertArrayEquals(Files.readAllBytes(new File(SERVED, "pdf/manuals/manual-alexx.pdf").toPath()), Files.readAllBytes(kept.toPath()));
        Intent viewer = next(current);
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("application/pdf", viewer.getType());
        // The viewer, another app, reads the kept file through the content Uri it is granted.
        assertEquals("content", viewer.getData().getScheme());
        assertEquals("manual-alexx.pdf " + kept.length(), shown(viewer));

        // Kept: opens at once, without asking.
        AlertDialog progress = dialog();
        // A kept manual skips both the question and the download, so no new dialog appears and
        // dialog() still returns the one captured before the tap.
        tapCover(current, 1);
        assertSame(progress, dialog());
        assertEquals("manual-alexx.pdf " + kept.length(), shown(next(current)));

        // Retired manuals are served straight from pdf/ rather than pdf/manuals.
        ManualActivity retired = shelves(1);
        download(retired, 0);
        assertEquals("manual_alex1.pdf " + new File(SERVED, "pdf/manual_alex1.pdf").length(), shown(next(retired)));
    }

    @Test
    public void failedDownloadAndMissingViewerAlert() throws Exception {
        ManualActivity current = shelves(0);
        // With the server stopped the download fails: the app must show the retry alert and must
        // not leave a partial file behind.
        server.stop();
        download(current, 0);
        assertEquals("Can't download manual at this time.  Try again later", message());
        assertFalse(app.getFileStreamPath("manual_xlf.pdf").exists());

        // The server restarts on the same port so the address already stored in manualsaddress
        // reaches it again.
        server = new StubServer(server.port(), SERVED);
        // When no activity resolves an intent, checkActivities(true) makes startActivity throw, so
        // with no PDF viewer installed the app must answer with its install-a-reader alert.
        shadowOf(app).checkActivities(true);
        download(current, 0);
        assertEquals("You need to install a PDF reader app to read manuals", message());
    }

    @Test
    public void getHTTPReportsAnyFailedAddress() throws Exception {
        String site = "http://127.0.0.1:" + server.port() + "/pdf/";
        // Starts at 1, which the listener does not report in these cases, so waitFor can tell when
        // the callback has run.
        int[] error = {1};
        String[] page = {"unset"};
        GetHTTP.OnLoadedPageListener listener = (status, result) -> {
            error[0] = status;
            page[0] = result;
        };
        // The first address is missing and the second exists. The listener still gets status -1
        // for the failure, while the page text is the loaded file with its line breaks removed.
        new GetHTTP(listener).execute(site + "missing.pdf", site + "manual_xlf.pdf");
        waitFor(() -> error[0] != 1);
        assertEquals(-1, error[0]);
        assertEquals(new String(Files.readAllBytes(new File(SERVED, "pdf/manual_xlf.pdf").toPath())).replace("\n", ""), page[0]);

        File file = new File(app.getFilesDir(), "x.pdf");
        error[0] = 1;
        // Given a file path, GetHTTP writes the body to that file and reports status 0 with a null
        // page. The written file must be as long as the served one.
        new GetHTTP(listener, file.getPath()).execute(site + "manual_xlf.pdf");
        waitFor(() -> error[0] != 1);
        assertEquals(0, error[0]);
        assertNull(page[0]);
        assertEquals(new File(SERVED, "pdf/manual_xlf.pdf").length(), file.length());
    }
}
