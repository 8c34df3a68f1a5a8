/*
 * Drives WhipActivity through its lifecycle and its buttons under Robolectric. It checks the
 * outcome on shadows: media player states, started intents, dialogs, the PlaySound log, the
 * interstitial and the AccelerometerManager listening flag. Private fields are read or replaced by
 * reflection. Tests that need shaking first register an accelerometer with the shadow sensor
 * manager before the activity starts.
 */
package com.elvatix.whipapp2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class WhipActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Persistence.instance = null;
        // Every data source gets a 1000 ms clip with no preparation delay, so shadow players can
        // be prepared and started at once.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    private WhipActivity start() {
        return Robolectric.buildActivity(WhipActivity.class).setup().get();
    }

    private static MediaPlayer player(WhipActivity activity) {
        // The activity can swap its player, so tests read this field again after a selection or a
        // lifecycle change instead of keeping the old reference.
        return ReflectionHelpers.getField(activity, "mPlayer");
    }

    private static void idle() {
        // Runs the tasks posted to the main looper, so dialog clicks and spinner callbacks take
        // effect before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void launcherStartsWhipActivityWithTheTenWhipSounds() {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(WhipActivity.class.getName(), launch.getComponent().getClassName());
        WhipActivity activity = Robolectric.buildActivity(WhipActivity.class, launch).setup().get();
        Spinner spinner = activity.findViewById(R.id.guns_spinner);
        assertEquals(10, spinner.getCount());
        assertEquals("whip 1", spinner.getSelectedItem());
    }

    @Test
    public void tapCracksTheWhipOnceStopStopsItAndAfterARestartItCracksAgain() {
        ActivityController<WhipActivity> controller = Robolectric.buildActivity(WhipActivity.class).setup().visible();
        MediaPlayer player = player(controller.get());
        assertTrue(controller.get().findViewById(R.id.whipImage).getHeight() > 0);
        controller.get().findViewById(R.id.whipImage).performClick();
        controller.get().findViewById(R.id.whipImage).performClick();
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
        // Two taps in a row must log exactly one PlaySound entry while the player stays STARTED.
        assertEquals(1, ShadowLog.getLogsForTag("PlaySound").size());
        // Pausing and stopping must release the player, which the shadow reports as END.
        controller.pause().stop();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        controller.restart().resume();
        // EMULATE makes a call in the wrong state behave as on a device instead of passing
        // unnoticed, so the STARTED check below proves the restarted activity plays on a usable
        // player.
        shadowOf(player(controller.get())).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        controller.get().findViewById(R.id.whipImage).performClick();
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player(controller.get())).getState());
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player(controller.get())).getState());
    }

    @Test
    public void pickedSoundPlaysAndIsKeptForTheNextStart() {
        WhipActivity activity = start();
        MediaPlayer first = player(activity);
        ((Spinner) activity.findViewById(R.id.guns_spinner)).setSelection(3);
        idle();
        // Choosing another sound must release the previous player and load the fourth resource
        // into a new one.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertEquals(WhipRes.WHIP_SOUNDS_ID[3], shadowOf(player(activity)).getSourceResId());
        // Clears the singleton so the check below relies on what the first activity saved, not on
        // the in-memory instance.
        Persistence.instance = null;
        assertEquals(3, ((Spinner) start().findViewById(R.id.guns_spinner)).getSelectedItemPosition());
    }

    @Test
    public void likeItOpensTheMarket() {
        WhipActivity activity = start();
        activity.findViewById(R.id.likeItButton).performClick();
        // Confirms the rate dialog; idle then lets the click handler start the market intent.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("market://details?id=com.elvatix.whipapp2",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void shareMailsTheAppLink() {
        WhipActivity activity = start();
        activity.findViewById(R.id.sharedButton).performClick();
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("text/plain", mail.getType());
        assertEquals(context.getString(R.string.app_name) + " " + context.getString(R.string.mail_subject),
                mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(context.getString(R.string.body_message) + " " + WhipActivity.APP_LINK,
                mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void helpShowsTheHelpText() {
        WhipActivity activity = start();
        activity.findViewById(R.id.helpButton).performClick();
        Intent help = shadowOf(activity).getNextStartedActivity();
        assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());
        HelpActivity helpActivity = Robolectric.buildActivity(HelpActivity.class, help).setup().get();
        // The help layout's text view is the first child of the content frame.
        TextView text = (TextView) ((ViewGroup) helpActivity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(context.getString(R.string.help_text), text.getText().toString());
    }

    /**
     * Sends a back key-down straight to onKeyDown with the given repeat count. It returns the
     * latest dialog, which is null if none has been shown in this test.
     */
    private AlertDialog pressBack(WhipActivity activity, int repeatCount) {
        activity.onKeyDown(KeyEvent.KEYCODE_BACK,
                new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, repeatCount));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void backAsksBeforeClosingAndOnARollOfOneShowsTheInterstitial() {
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // Without this sensor the activity would not listen, and the isListening checks at the end
        // would fail.
        shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        WhipActivity activity = start();
        final int[] rolls = {0, 1, 2};
        // Each call to nextInt returns the next of 0, 1 and 2, whatever bound is passed. The three
        // dialogs below therefore see rolls 0, 1 and 2 in order, and the test expects the roll of
        // 1 to show the interstitial.
        ReflectionHelpers.setField(activity, "random", new Random() {
            int roll;

            @Override
            public int nextInt(int bound) {
                return rolls[roll++];
            }
        });
        InterstitialAd interstitial = ReflectionHelpers.getField(activity, "mInterstitialAd");
        // Kept so identity checks can tell whether the interstitial was shown and loaded again.
        Object request = ReflectionHelpers.getField(interstitial, "request");

        // A repeated back press (repeat count 1) must not open the dialog.
        assertNull(pressBack(activity, 1));

        AlertDialog dialog = pressBack(activity, 0);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Same request object: the negative button with roll 0 neither showed nor reloaded the
        // interstitial.
        assertSame(request, ReflectionHelpers.getField(interstitial, "request"));

        pressBack(activity, 0).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertEquals("market://details?id=com.elvatix.whipapp2",
                shadowOf(activity).getNextStartedActivity().getDataString());
        // A new request that is loaded shows the interstitial was shown on roll 1 and a fresh one
        // was requested.
        assertNotSame(request, ReflectionHelpers.getField(interstitial, "request"));
        assertTrue(interstitial.isLoaded());

        assertFalse(activity.isFinishing());
        assertTrue(AccelerometerManager.isListening());
        // The positive button must finish the activity and stop the accelerometer.
        pressBack(activity, 0).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
        assertFalse(AccelerometerManager.isListening());
    }

    @Test
    public void shakeCracksTheWhipWhileResumed() {
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensorManager).addSensor(accelerometer);
        ActivityController<WhipActivity> controller = Robolectric.buildActivity(WhipActivity.class).setup();
        MediaPlayer player = player(controller.get());
        assertTrue(AccelerometerManager.isListening());

        // Gravity alone is 1 g, below the 2.5 g threshold, so nothing plays.
        shadowOf(sensorManager).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, new float[] {0, 0, SensorManager.GRAVITY_EARTH}).build());
        assertFalse(player.isPlaying());
        // 30 m/s² sideways gives about 3.22 g, above the threshold, so the shake starts the
        // player.
        shadowOf(sensorManager).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, new float[] {30, 0, SensorManager.GRAVITY_EARTH}).build());
        assertTrue(player.isPlaying());

        // Pausing must unregister the sensor listener.
        controller.pause();
        assertFalse(AccelerometerManager.isListening());
    }

    @Test
    public void withoutAnAccelerometerTheWhipDoesNotListen() {
        // No accelerometer was added here, so the activity must not be listening.
        start();
        assertFalse(AccelerometerManager.isListening());
    }
}
