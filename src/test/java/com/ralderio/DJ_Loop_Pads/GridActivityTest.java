/*
 * Drives the grid page hosted inside the launcher activity through Robolectric by tapping and
 * long-pressing pads, then checks the shadow MediaPlayer, dialogs, started intents, the copied
 * clip file and the media-store rows. The before-each method stores the launcher activity and its
 * grid page, and the helpers pad, longPress and choose build on each other so a test can pick a
 * context-menu item on a given pad. Player checks read the page's private m_player field by
 * reflection, so they depend on that field's name.
 */
package com.ralderio.DJ_Loop_Pads;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;
import android.provider.MediaStore;
import android.provider.Settings;
import android.widget.Button;
import android.widget.GridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GridActivityTest
{
    /**
     * The launcher activity returned by Host.start, which Host.grid casts to a TabActivity to
     * reach the page it hosts.
     */
    private Activity m_sbtabs;
    private GridActivity m_page;

    @Before
    public void start() throws Exception
    {
        // Host.start makes every clip prepare and registers the in-memory media store under
        // "media" before launching, so each test starts from that state.
        m_sbtabs = Host.start();
        m_page = Host.grid(m_sbtabs);
    }

    private Button pad(int index)
    {
        // getChildAt counts laid-out children, so this relies on the grid having laid out the
        // requested pad at the screen size set on the class.
        return (Button) ((GridView) m_page.findViewById(R.id.grid)).getChildAt(index);
    }

    private AlertDialog longPress(int index)
    {
        // Asserting that the long click was consumed makes sure the dialog read next was opened by
        // this press and is not an earlier one.
        assertTrue(pad(index).performLongClick());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private void choose(int index, int item)
    {
        // Picks the menu row at position item, then runs the main looper so work posted by the
        // click handler finishes before the caller asserts.
        longPress(index).getListView().performItemClick(null, item, 0);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void tappedPadLoopsItsClipTheNextPadTakesOverAndLeavingReleasesIt()
    {
        // Pad index 2 plays R.raw.s3, and index 3 plays s4.
        pad(2).performClick();
        MediaPlayer first = ReflectionHelpers.getField(m_page, "m_player");
        assertEquals(R.raw.s3, shadowOf(first).getSourceResId());
        assertTrue(first.isPlaying() && first.isLooping());
        pad(3).performClick();
        // Tapping another pad is expected to release the previous player (END) and store a new one
        // in m_player.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        MediaPlayer second = ReflectionHelpers.getField(m_page, "m_player");
        assertEquals(R.raw.s4, shadowOf(second).getSourceResId());
        assertTrue(second.isPlaying() && second.isLooping());
        // Destroys the host rather than the grid page; the assertion below expects that to reach
        // the page and release its player.
        new Instrumentation().callActivityOnDestroy(m_sbtabs);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(second).getState());
    }

    @Test
    public void padWhoseClipCannotBePreparedLeavesTheNextTapWorking()
    {
        // Makes preparing s3 throw, keyed by the data source the shadow records for that clip, so
        // tapping pad 2 fails and pad 3 must still play.
        ShadowMediaPlayer.addException(DataSource.toDataSource("android.resource://" + m_page.getPackageName() + "/" + R.raw.s3), new IOException("unreadable"));
        pad(2).performClick();
        pad(3).performClick();
        MediaPlayer next = ReflectionHelpers.getField(m_page, "m_player");
        assertTrue(next.isPlaying());
    }

    @Test
    public void longPressShowsTheThreeItemMenu()
    {
        assertEquals(3, longPress(0).getListView().getAdapter().getCount());
    }

    @Test
    public void withoutWriteSettingsGrantAllowOpensTheSystemScreen()
    {
        // Refuses the write-settings app op for this app, so choosing the first item asks for
        // permission instead of writing.
        shadowOf((AppOpsManager) m_page.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OP_WRITE_SETTINGS, Process.myUid(), m_page.getPackageName(), AppOpsManager.MODE_ERRORED);
        choose(0, 0);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Allow modify system setting for set as ringtones", shadowOf(ask).getMessage());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The settings screen is recorded as started for result by the host activity, not by the
        // grid page.
        ShadowActivity.IntentForResult started = shadowOf(m_sbtabs).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, started.intent.getAction());
        assertEquals(Uri.parse("package:com.ralderio.DJ_Loop_Pads"), started.intent.getData());
        assertEquals(200, started.requestCode);
    }

    @Test
    public void ringtoneThenAlarmSetThePadsClipKeepingEarlierFlags() throws Exception
    {
        choose(0, 0);
        // Item 0 on pad 0 copies clip s1 to ringtones/01.mp3, a name matching the pad's label.
        File copy = new File(Environment.getExternalStorageDirectory(), "media/audio/ringtones/01.mp3");
        assertArrayEquals(m_page.getResources().openRawResource(R.raw.s1).readAllBytes(), Files.readAllBytes(copy.toPath()));
        Uri ringtone = RingtoneManager.getActualDefaultRingtoneUri(m_page, RingtoneManager.TYPE_RINGTONE);
        assertEquals("1", flags(ringtone, copy)[0]);
        Dialog done = ShadowDialog.getLatestDialog();
        done.findViewById(R.id.btn_yes).performClick();
        assertFalse(done.isShowing());

        // Item 2 sets the alarm; its row is expected to keep the ringtone flag from the first step
        // and point at the same file.
        choose(0, 2);
        Uri alarm = RingtoneManager.getActualDefaultRingtoneUri(m_page, RingtoneManager.TYPE_ALARM);
        assertArrayEquals(new String[] {"1", "1"}, flags(alarm, copy));
    }

    /**
     * Returns the is_ringtone and is_alarm values of the row named by the URI, and asserts that
     * its data path is the copied file.
     */
    private String[] flags(Uri row, File copy)
    {
        ContentResolver resolver = m_page.getContentResolver();
        try (Cursor c = resolver.query(row, new String[] {MediaStore.MediaColumns.DATA, MediaStore.Audio.Media.IS_RINGTONE,
                MediaStore.Audio.Media.IS_ALARM}, "_id = ?", new String[] {String.valueOf(ContentUris.parseId(row))}, null))
        {
            assertTrue(c.moveToNext());
            assertEquals(copy.getAbsolutePath(), c.getString(0));
            return new String[] {c.getString(1), c.getString(2)};
        }
    }

    @Test
    public void unwritableStorageShowsTheMemoryCardMessage() throws Exception
    {
        File audio = new File(Environment.getExternalStorageDirectory(), "media/audio");
        // A plain file named ringtones takes the place of the directory the copy needs, so
        // choosing item 1 cannot write and shows the memory-card message.
        assertTrue(audio.mkdirs() && new File(audio, "ringtones").createNewFile());
        choose(0, 1);
        assertEquals("Could not write to the memory card!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }
}
