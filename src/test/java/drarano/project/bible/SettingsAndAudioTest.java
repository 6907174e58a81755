/*
 * Drives the reading screen through Robolectric: it opens the settings and audio dialogs by
 * clicking their buttons, acts on their views, and checks the verse list, the saved preferences
 * and the shared player PopupShowMedia.mp. Audio comes from ShadowMediaPlayer entries registered
 * per chapter under MEDIA. assertPlaying idles until the background start has settled. A second
 * BibleApp.start() in a test checks what the first start kept. The call test builds
 * PhoneCallListennerService from the intent the app started and feeds it call states through
 * ShadowTelephonyManager.
 */
package drarano.project.bible;

import static drarano.project.bible.BibleApp.address;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.telephony.TelephonyManager;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import drarano.project.bible.app.bible.PopupShowMedia;
import drarano.project.bible.app.navigate.NavigateMeterialActivity;
import drarano.project.bible.services.PhoneCallListennerService;
import drarano.project.bible.utils.AppStartUtils;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.InvalidStateBehavior;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * The reading settings popup (text size, low light), the chapter audio popup and the pause of its
 * player during a phone call.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsAndAudioTest {

    /**
     * Base of every chapter's audio source: mediaOf appends the chapter and ".mp3", so chapter 2
     * becomes MEDIA followed by "2.mp3", and the same value is used to register and to compare.
     */
    private static final String MEDIA = "http://media.example/Audio/VI1934/sa/";

    /**
     * The one application context: it records started and stopped services and gives the display
     * metrics and system services the tests read.
     */
    private final Application context = RuntimeEnvironment.getApplication();

    @Test
    public void textSizeFromTheSliderRedrawsTheVersesAndIsKeptForTheNextStart() {
        NavigateMeterialActivity activity = BibleApp.start().get();
        SeekBar slider = (SeekBar) openSettings(activity).findViewById(R.id.sbTextSize);
        // The slider holds the text size minus 10, so the default 20 sp reads as progress 10.
        assertEquals(20 - 10, slider.getProgress());

        slider.setProgress(16);
        // setProgress alone never calls onStopTrackingTouch, so the listener is called by hand as
        // a released touch would call it.
        shadowOf(slider).getOnSeekBarChangeListener().onStopTrackingTouch(slider);
        // Progress 16 plus 10 gives 26 sp, compared in pixels with a tolerance of 0.01.
        assertEquals(spToPx(26), shownRow(activity).getTextSize(), 0.01);

        // A fresh start must read the size kept by the slider, both in the rows and back on the
        // slider.
        activity = BibleApp.start().get();
        assertEquals(spToPx(26), shownRow(activity).getTextSize(), 0.01);
        assertEquals(16, ((SeekBar) openSettings(activity).findViewById(R.id.sbTextSize)).getProgress());
    }

    @Test
    public void lowLightGivesWhiteOnBlackIsKeptForTheNextStartAndTheRowTurnsItOff() {
        NavigateMeterialActivity activity = BibleApp.start().get();
        // Arguments are the background then the text colour: white list with black text by
        // default.
        assertColours(activity, Color.WHITE, Color.BLACK);
        openSettings(activity).findViewById(R.id.cbLowLight).performClick();
        assertColours(activity, Color.BLACK, Color.WHITE);

        activity = BibleApp.start().get();
        assertColours(activity, Color.BLACK, Color.WHITE);
        Dialog settings = openSettings(activity);
        assertTrue(((CheckBox) settings.findViewById(R.id.cbLowLight)).isChecked());
        // A click on the whole setting row must toggle the box as well, here turning low light off
        // again.
        settings.findViewById(R.id.layoutSettingText).performClick();
        assertFalse(((CheckBox) settings.findViewById(R.id.cbLowLight)).isChecked());
        assertColours(activity, Color.WHITE, Color.BLACK);
    }

    @Test
    public void audioPlaysTheChapterGoesOnIntoTheNextAndFollowsTheButtons() {
        // Chapter 2 is only 1000 ms long so it completes while assertPlaying idles, which moves
        // playback on into chapter 3; the 60000 ms chapters keep playing for the whole test.
        addMedia(1, 60000);
        addMedia(2, 1000);
        addMedia(3, 60000);
        NavigateMeterialActivity activity = BibleApp.start().get();
        Dialog media = openMedia(activity);
        // The dialog title joins the translation's full name with the book and chapter shown on
        // the screen.
        assertEquals("Kinh Thánh Bản Truyền Thống 1934 - Sáng-thế Ký 1", title(media));

        media.findViewById(R.id.iBtnPlay).performClick();
        assertPlaying(1);
        // The first play also starts the call listener service.
        assertEquals(PhoneCallListennerService.class.getName(),
                shadowOf(context).getNextStartedService().getComponent().getClassName());

        // Paused on chapter 1 and moved to chapter 2, play plays chapter 2.
        media.findViewById(R.id.iBtnPlay).performClick();
        assertFalse(PopupShowMedia.mp.isPlaying());
        media.findViewById(R.id.iBtnNext).performClick();
        // Next in the dialog moves the reading screen as well as the title.
        assertEquals("Sáng-thế Ký 2", address(activity));
        assertEquals("Kinh Thánh Bản Truyền Thống 1934 - Sáng-thế Ký 2", title(media));
        media.findViewById(R.id.iBtnPlay).performClick();
        // Chapter 2 must be prepared fresh, not chapter 1 resumed from its pause.
        assertPlaying(2);

        // Chapter 2 ends and playback goes on into chapter 3.
        assertPlaying(3);
        // The chapter that follows on by itself also moves the screen and the title.
        assertEquals("Sáng-thế Ký 3", address(activity));
        assertEquals("Kinh Thánh Bản Truyền Thống 1934 - Sáng-thế Ký 3", title(media));

        // Previous while playing plays the previous chapter.
        media.findViewById(R.id.iBtnPrevious).performClick();
        // Previous while playing goes back one chapter and starts it, with no play click.
        assertPlaying(2);
        assertEquals("Sáng-thế Ký 2", address(activity));
    }

    @Test
    public void aStopOrAFailedPrepareLeavesPlayToPrepareTheChapterAgain() {
        // A call the player doesn't allow in its state fails the test.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(InvalidStateBehavior.ASSERT));
        addMedia(1, 60000);
        // Preparing chapter 2's source now throws this IOException, on every try.
        ShadowMediaPlayer.addException(mediaOf(2), new IOException("no network"));
        Dialog media = openMedia(BibleApp.start().get());
        media.findViewById(R.id.iBtnPlay).performClick();
        assertPlaying(1);
        ((PopupShowMedia) media).stopChapterAudio();
        media.findViewById(R.id.iBtnPlay).performClick();
        assertPlaying(1);

        // Chapter 2's audio can't be had: the button shows play again, and play tries again.
        media.findViewById(R.id.iBtnNext).performClick();
        // Lets the failed background prepare finish before the button is checked.
        BibleApp.idle();
        assertFalse(PopupShowMedia.mp.isPlaying());
        // After the failure the button must show the play icon, compared by the resource it was
        // created from.
        assertEquals(R.mipmap.ic_media_play,
                shadowOf(((ImageButton) media.findViewById(R.id.iBtnPlay)).getDrawable()).getCreatedFromResId());
        media.findViewById(R.id.iBtnPlay).performClick();
        BibleApp.idle();
        // The exception stays registered, so the retry fails the same way and the player stays
        // idle.
        assertFalse(PopupShowMedia.mp.isPlaying());
    }

    @Test
    public void aCallPausesThePlayerAndTheIdleLinePlaysItAgain() {
        addMedia(1, 60000);
        Dialog media = openMedia(BibleApp.start().get());
        media.findViewById(R.id.iBtnPlay).performClick();
        assertPlaying(1);
        // The user pauses before the service gets its start: the idle line leaves the player paused.
        media.findViewById(R.id.iBtnPlay).performClick();
        // The intent the app sent when play started; the service is built from it so it receives
        // the same extras.
        Intent started = shadowOf(context).getNextStartedService();
        ServiceController<PhoneCallListennerService> service =
                Robolectric.buildService(PhoneCallListennerService.class, started).create().startCommand(0, 1);
        assertFalse(PopupShowMedia.mp.isPlaying());

        // Play again starts the service again; the phone has one listener.
        media.findViewById(R.id.iBtnPlay).performClick();
        // A second start command with start id 2 must not add a second listener: each state change
        // below flips the player once.
        service.startCommand(0, 2);
        ShadowTelephonyManager phone = shadowOf((TelephonyManager) context.getSystemService(TelephonyManager.class));
        // Ringing pauses the player; the idle line plays it again, and off-hook pauses it as
        // ringing does.
        phone.setCallState(TelephonyManager.CALL_STATE_RINGING, "0901234567");
        assertFalse(PopupShowMedia.mp.isPlaying());
        phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertTrue(PopupShowMedia.mp.isPlaying());
        phone.setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        assertFalse(PopupShowMedia.mp.isPlaying());
        phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertTrue(PopupShowMedia.mp.isPlaying());

        // Pausing stops the service, which no longer touches the player.
        media.findViewById(R.id.iBtnPlay).performClick();
        // The pause stops the same service that was started.
        assertEquals(started.getComponent(), shadowOf(context).getNextStoppedService().getComponent());
        // Destroying the service must drop its phone listener: after a new play, a ringing call
        // leaves the player playing.
        service.destroy();
        media.findViewById(R.id.iBtnPlay).performClick();
        phone.setCallState(TelephonyManager.CALL_STATE_RINGING, "0901234567");
        assertTrue(PopupShowMedia.mp.isPlaying());
    }

    @Test
    public void bd2011HasNoAudio() {
        // Saved as BiblePresenter.onDestroy saves it, to start in BD2011.
        AppStartUtils.saveStringPreferences(context, "KEY_TRANSLATION_SHORT_NAME", "BD2011");
        // Book "sa", chapter 1, in the translation kept just above.
        AppStartUtils.saveStringPreferences(context, "KEY_BOOK_ID", "sa");
        AppStartUtils.saveIntPreferences(context, "KEY_CHAPTER_NUMBER", 1);
        NavigateMeterialActivity activity = BibleApp.start().get();
        Dialog media = openMedia(activity);

        media.findViewById(R.id.iBtnNext).performClick();
        assertEquals("Sáng-thế Ký 2", address(activity));
        assertEquals("Kinh Thánh Bản Dịch 2011 - Sáng-thế Ký 2", title(media));
        // Moving to a chapter with no audio shows this toast instead of playing.
        assertEquals("Đoạn Kinh Thánh không hỗ trợ audio.", ShadowToast.getTextOfLatestToast());
    }

    private static Dialog openSettings(NavigateMeterialActivity activity) {
        activity.findViewById(R.id.btnSetting).performClick();
        // The settings dialog is the last one shown after the click.
        return ShadowDialog.getLatestDialog();
    }

    private static Dialog openMedia(NavigateMeterialActivity activity) {
        activity.findViewById(R.id.btnAudio).performClick();
        Dialog media = ShadowDialog.getLatestDialog();
        // Fails at once if the click shows some other dialog or none.
        assertTrue(media instanceof PopupShowMedia && media.isShowing());
        return media;
    }

    private static String title(Dialog media) {
        return ((TextView) media.findViewById(R.id.txtVersionTitle)).getText().toString();
    }

    private static DataSource mediaOf(int chapter) {
        return DataSource.toDataSource(MEDIA + chapter + ".mp3");
    }

    private static void addMedia(int chapter, int duration) {
        // Duration in ms, then a preparation delay of 0, so prepare completes without waiting on
        // the clock.
        ShadowMediaPlayer.addMediaInfo(mediaOf(chapter), new ShadowMediaPlayer.MediaInfo(duration, 0));
    }

    /**
     * Waits a bounded time for the player, which PlayMediaTask starts in the background, to play
     * this chapter of VI1934's Genesis.
     */
    private static void assertPlaying(int chapter) {
        // At most 30 idles, stopping early once the player holds this chapter's source and is
        // playing; the assertions after it give the precise failure.
        for (int i = 0; i < 30 && !(mediaOf(chapter).equals(shadowOf(PopupShowMedia.mp).getDataSource())
                && PopupShowMedia.mp.isPlaying()); i++) {
            BibleApp.idle();
        }
        assertEquals(mediaOf(chapter), shadowOf(PopupShowMedia.mp).getDataSource());
        // Checks the shadow state, so a player that is playing but was never properly started is
        // caught.
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(PopupShowMedia.mp).getState());
    }

    private void assertColours(NavigateMeterialActivity activity, int background, int text) {
        // The list background is read as a ColorDrawable; a background of another kind fails with
        // a ClassCastException.
        assertEquals(background, ((ColorDrawable) BibleApp.verses(activity).getBackground()).getColor());
        assertEquals(text, shownRow(activity).getCurrentTextColor());
    }

    /**
     * The first verse row on the screen, once the list has drawn its rows again.
     */
    private static TextView shownRow(NavigateMeterialActivity activity) {
        BibleApp.idle();
        // Child 0 is the first row laid out, not the first verse of the adapter.
        return (TextView) BibleApp.verses(activity).getChildAt(0).findViewById(R.id.tvVerseContent);
    }

    private float spToPx(int sp) {
        // Sp to pixels by the scaled density: 26 sp at a density of 2 would be 52 px.
        return sp * context.getResources().getDisplayMetrics().scaledDensity;
    }
}
