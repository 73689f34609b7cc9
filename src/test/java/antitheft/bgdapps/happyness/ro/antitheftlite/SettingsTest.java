/*
 * Robolectric tests that drive the Settings activity. They check that each control writes to the
 * "Prefs" shared preferences file and that a reopened screen shows what was saved. Each test
 * builds a Settings screen, clicks views or calls their listeners, then reads the preferences and
 * view state back. freshProcess clears the static fields on Settings before each test, and again
 * mid-test before reopening, so restored values can only come from preferences. Selection is read
 * as background alpha: 254 for the chosen button and 64 for the other.
 */
package antitheft.bgdapps.happyness.ro.antitheftlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Robolectric gives each test a new application, so this file starts empty every time;
     * assertToggle relies on that when it expects the key to be absent.
     */
    private final SharedPreferences prefs =
            RuntimeEnvironment.getApplication().getSharedPreferences("Prefs", Context.MODE_PRIVATE);

    /** The statics are the fallbacks of a fresh process. */
    @Before
    public void freshProcess() {
        Settings.volume_value = 0;
        Settings.delay_time = 0;
        Settings.isVibrOn = false;
        Settings.maxVolume = false;
    }

    private static int alpha(Activity screen, int id) {
        return screen.findViewById(id).getBackground().getAlpha();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void assertHighlighted(Activity screen, int active, int inactive) {
        // Reads the background drawable's alpha, so a view without a background would throw a
        // NullPointerException here.
        assertEquals(254, alpha(screen, active));
        assertEquals(64, alpha(screen, inactive));
    }

    @Test
    public void opensFullScreenWithBannerDimmedSectionsAndOffSides() {
        Settings screen = Robolectric.setupActivity(Settings.class);

        // FLAG_FULLSCREEN is one bit among the window flags, so it is masked out rather than
        // compared for equality.
        assertTrue((screen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertTrue(screen.findViewById(R.id.adView).isShown());
        // Each of the five section containers opens at alpha 64, the same value as an unselected
        // button.
        for (int id : new int[] {R.id.settingsLayout, R.id.volumeLayout, R.id.vibONLayout, R.id.maxVolONLayout, R.id.SetPinLayout}) {
            assertEquals(64, alpha(screen, id));
        }
        assertHighlighted(screen, R.id.vibOFFbtn, R.id.vibONbtn);
        assertHighlighted(screen, R.id.maxvoloff, R.id.maxvolbtn);
    }

    @Test
    public void opensWithTheSavedChoices() {
        // commit writes synchronously, so the values are in place before the activity reads them
        // during setup.
        prefs.edit().putBoolean("vibration", true).putBoolean("maxVolume", true)
                .putInt("delayed_value", 12).putInt("volume_value", 5).commit();

        Settings screen = Robolectric.setupActivity(Settings.class);

        assertHighlighted(screen, R.id.vibONbtn, R.id.vibOFFbtn);
        assertHighlighted(screen, R.id.maxvolbtn, R.id.maxvoloff);
        assertEquals(screen.getString(R.string.currentdelayedtime, 12), text(screen, R.id.currentDelayedTime));
        assertEquals(5, screen.volumebar.getProgress());
    }

    /** A press that changes the state saves it and swaps the highlight; a repeated press only toasts. */
    private void assertToggle(int on, int off, String key, String alreadyOn, String alreadyOff) {
        Settings screen = Robolectric.setupActivity(Settings.class);

        // Pressing off first on a fresh screen covers the already-off branch: it must only toast
        // and must not write the key.
        screen.findViewById(off).performClick();
        assertEquals(alreadyOff, ShadowToast.getTextOfLatestToast());
        assertFalse(prefs.contains(key));

        screen.findViewById(on).performClick();
        // The default passed to getBoolean is the opposite of the expected value, so a missing key
        // also fails.
        assertTrue(prefs.getBoolean(key, false));
        assertHighlighted(screen, on, off);

        // A second press on the active button must only toast. The off press that follows shows
        // the state still flips back.
        screen.findViewById(on).performClick();
        assertEquals(alreadyOn, ShadowToast.getTextOfLatestToast());

        screen.findViewById(off).performClick();
        assertFalse(prefs.getBoolean(key, true));
        assertHighlighted(screen, off, on);
    }

    @Test
    public void vibrationOnAndOff() {
        assertToggle(R.id.vibONbtn, R.id.vibOFFbtn, "vibration", "Vibrations are already ON...", "Vibrations are already OFF...");
    }

    @Test
    public void maximumVolumeOnAndOff() {
        assertToggle(R.id.maxvolbtn, R.id.maxvoloff, "maxVolume", "Maximum volume already active...", "Maximum volume already off...");
    }

    @Test
    public void alarmDelayPickIsSavedAndShownOnReopening() {
        Settings screen = Robolectric.setupActivity(Settings.class);
        NumberPicker picker = screen.findViewById(R.id.np);
        assertEquals(0, picker.getMinValue());
        assertEquals(60, picker.getMaxValue());

        // The listener is taken from the shadow and called directly, simulating a change from 0 to
        // 7 without touch input.
        shadowOf(picker).getOnValueChangeListener().onValueChange(picker, 0, 7);

        assertEquals(7, prefs.getInt("delayed_value", -1));
        assertEquals(screen.getString(R.string.selectednumber, 7), text(screen, R.id.delayedalarm));
        // With the statics cleared, the 7 shown on reopening can only come from the saved
        // delayed_value.
        freshProcess();
        Settings reopened = Robolectric.setupActivity(Settings.class);
        assertEquals(screen.getString(R.string.currentdelayedtime, 7), text(reopened, R.id.currentDelayedTime));
    }

    @Test
    public void alarmVolumeRunsToTheMusicMaximumAndIsRestored() {
        Settings screen = Robolectric.setupActivity(Settings.class);
        AudioManager audio = (AudioManager) screen.getSystemService(Context.AUDIO_SERVICE);
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), screen.volumebar.getMax());

        // setProgress fires the bar's change listener, which is what saves volume_value.
        screen.volumebar.setProgress(4);

        assertEquals(4, prefs.getInt("volume_value", -1));
        freshProcess();
        assertEquals(4, Robolectric.setupActivity(Settings.class).volumebar.getProgress());
    }

    @Test
    public void setPinOpensThePinScreenWhichSavesTheLatestPinAndRefusesAnEmptyOne() {
        Settings screen = Robolectric.setupActivity(Settings.class);
        screen.findViewById(R.id.btnPIN).performClick();
        Intent started = shadowOf(screen).getNextStartedActivity();
        // The intent is resolved through the package manager, so the check passes only if it lands
        // on Pin.
        assertEquals(Pin.class.getName(), screen.getPackageManager().resolveActivity(started, 0).activityInfo.name);

        // Each pass builds a new Pin from the same intent. The empty entry comes last, so the
        // final toast is its refusal and the saved PIN stays 5678.
        for (String entered : new String[] {"1234", "5678", ""}) {
            Pin pin = Robolectric.buildActivity(Pin.class, started).setup().get();
            ((EditText) pin.findViewById(R.id.pinField)).setText(entered);
            pin.findViewById(R.id.btnSavePIN).performClick();
            // A non-empty entry must finish the screen and an empty one must leave it open.
            assertEquals(!entered.isEmpty(), pin.isFinishing());
        }
        // The second save overwrites the first, and the refused empty entry leaves it unchanged.
        assertEquals("5678", prefs.getString("pin", null));
        assertEquals("Please enter a PIN...", ShadowToast.getTextOfLatestToast());
    }
}
