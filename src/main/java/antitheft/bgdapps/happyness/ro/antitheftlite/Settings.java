/*
 * Settings screen for the alarm options: vibration on or off, maximum volume on or off, a volume
 * level, a delay between 0 and 60, and a button that opens the PIN screen. Each choice is written
 * at once to the shared preferences file under the keys "vibration", "maxVolume", "volume_value"
 * and "delayed_value". The static fields mirror the last value written and serve as defaults when
 * a key has not been stored yet. onCreate wires every listener first and only then reads the
 * stored values to restore button highlights, the delay text and the volume bar position.
 */
package antitheft.bgdapps.happyness.ro.antitheftlite;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class Settings extends AppCompatActivity {


    /**
     * Last volume level chosen on the bar and the fallback when "volume_value" is missing; being
     * static it starts at 0 in a new process.
     */
    public static int volume_value;                                                                 //used in trackingbar changed listener
    /**
     * Last delay picked and the fallback for "delayed_value"; starts at 0.
     */
    public static int delay_time;                                                                   //used in value selected listener
    /**
     * Fallback for the "vibration" key and mirror of the last ON/OFF click; starts false, so with
     * nothing stored vibration reads as off.
     */
    public static boolean isVibrOn;
    /**
     * Fallback for the "maxVolume" key, set by the max volume ON/OFF clicks before they write it;
     * starts false.
     */
    public static boolean maxVolume;

    /**
     * Every read and write of the choices passes this name, so they all share one file.
     */
    public static final String PREFS_NAME = "Prefs";
    /**
     * Stays null until onVolumeBarChanged assigns it, so that call must come before the
     * setProgress at the end of onCreate.
     */
    public SeekBar volumebar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        //calling fullscreen
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);


        // Must run before any findViewById below, or every lookup returns null.
        setContentView(R.layout.activity_settings);


        //ANUNT
        MobileAds.initialize(getApplicationContext(), "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
        AdView mAdView = (AdView) findViewById(R.id.adView);
        // A default request with no targeting options, loaded into the banner from the layout.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);


        //calling the vibOFF btn listener
        onVibOFFListener();

        //calling the vibON btn listener
        onVibONListener();

        //calling maxVol OFF btn listener
        onMaxVolOFFListener();

        //calling maxVol ON btn listener
        onMaxVolONListener();

        //calling setPIN btn
        onPinListener();

        //call the tracking bar (volume bar)
        onVolumeBarChanged();


        ///checks the background of the ON/OFF buttons
        //for vibrations and max volume start everytime the same
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // Read from storage rather than the static field so the highlight survives app restarts;
        // the field only matters when nothing is stored.
        boolean vibrationOn = settings.getBoolean("vibration", isVibrOn);                               //vibrations

        // Alpha 254 makes the chosen button nearly opaque and 64 leaves the other at about a
        // quarter, out of 255, so exactly one of the pair looks selected.
        if (vibrationOn) {
            Button vibON = (Button) findViewById(R.id.vibONbtn);
            vibON.getBackground().setAlpha(254);
            Button vibOFF = (Button) findViewById(R.id.vibOFFbtn);
            vibOFF.getBackground().setAlpha(64);
        } else {
            ((Button) findViewById(R.id.vibOFFbtn)).getBackground().setAlpha(254);
            ((Button) findViewById(R.id.vibONbtn)).getBackground().setAlpha(64);
        }

        // Same highlight rule as vibration, applied to the max volume ON/OFF pair.
        boolean maxVolumeOn = settings.getBoolean("maxVolume", maxVolume);                   //Max volume
        if (maxVolumeOn) {
            Button maxVolON = (Button) findViewById(R.id.maxvolbtn);
            maxVolON.getBackground().setAlpha(254);

            Button maxVolOFF = (Button) findViewById(R.id.maxvoloff);
            maxVolOFF.getBackground().setAlpha(64);

        } else {
            ((Button) findViewById(R.id.maxvolbtn)).getBackground().setAlpha(64);
            ((Button) findViewById(R.id.maxvoloff)).getBackground().setAlpha(254);
        }


        //call all layout to get the transparent background image
        LinearLayout settingsTopLayout = (LinearLayout) findViewById(R.id.settingsLayout);
        // Each panel background is dimmed to alpha 64 so the screen background shows through.
        settingsTopLayout.getBackground().setAlpha(64);

        LinearLayout volumeLayout = (LinearLayout) findViewById(R.id.volumeLayout);
        volumeLayout.getBackground().setAlpha(64);

        LinearLayout vibrationLayout = (LinearLayout) findViewById(R.id.vibONLayout);
        vibrationLayout.getBackground().setAlpha(64);

        LinearLayout maxVolLayout = (LinearLayout) findViewById(R.id.maxVolONLayout);
        maxVolLayout.getBackground().setAlpha(64);

        LinearLayout setPINLayout = (LinearLayout) findViewById(R.id.SetPinLayout);
        setPINLayout.getBackground().setAlpha(64);

        TextView currentDelayedTime = (TextView) findViewById(R.id.currentDelayedTime);

        SharedPreferences preferences;
        preferences = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // Shows the saved delay through the currentdelayedtime format string; with nothing saved
        // it shows delay_time, 0 in a fresh process.
        int delayed = preferences.getInt("delayed_value", delay_time);
        currentDelayedTime.setText(getString(R.string.currentdelayedtime, delayed));


        //delay time pick
        final TextView tv = (TextView) findViewById(R.id.delayedalarm);
        final NumberPicker np = (NumberPicker) findViewById(R.id.np);
        // Range 0 to 60, and wrapping means scrolling past 60 comes back to 0.
        np.setMinValue(0);
        np.setMaxValue(60);
        np.setWrapSelectorWheel(true);
        // The picker starts at its minimum, not at the saved value; the saved value appears only
        // in currentDelayedTime.
        np.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

                // Each step is saved immediately, so scrolling from 5 to 6 writes 6 and tv shows 6
                // through the selectednumber format string.
                delay_time = newVal;

                SharedPreferences preferences;

                preferences = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putInt("delayed_value", delay_time);
                // apply queues the write in the background instead of blocking the UI thread as
                // commit would.
                editor.apply();

                tv.setText(getString(R.string.selectednumber, newVal));

            }
        });


        // Falls back to volume_value when nothing is stored; the bar clamps to its range, so with
        // a max of 15 a saved 10 shows as 10.
        int volumebarprogress = preferences.getInt("volume_value", volume_value);
        // setProgress also fires onProgressChanged when the value differs, which writes the same
        // value back to storage.
        volumebar.setProgress(volumebarprogress);


    }


    //Vibration button ON listener
    public void onVibONListener() {


        final Button vibON = (Button) findViewById(R.id.vibONbtn);
        final Button vibOFF = (Button) findViewById(R.id.vibOFFbtn);
        vibON.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                SharedPreferences preferences;
                preferences = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
                // Reads the stored flag at click time, not the static field, so the check matches
                // what onCreate displayed.
                boolean vib = preferences.getBoolean("vibration", isVibrOn);


                // A second ON click changes nothing and only shows a toast.
                if (vib) {

                    Toast.makeText(Settings.this, "Vibrations are already ON...", Toast.LENGTH_SHORT).show();

                } else {


                    // The static field is updated before it is written, so both hold true
                    // afterwards.
                    isVibrOn = true;

                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putBoolean("vibration", isVibrOn);
                    editor.apply();


                    vibON.getBackground().setAlpha(254);               //background is not transparent
                    vibOFF.getBackground().setAlpha(64);                //background is transparent
                }
            }
        });
    }

    //Vibration button OFF listener
    public void onVibOFFListener() {


        final Button vibOFF = (Button) findViewById(R.id.vibOFFbtn);
        final Button vibON = (Button) findViewById(R.id.vibONbtn);
        vibOFF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                SharedPreferences preferences;
                preferences = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
                // Mirror of the ON handler: only a stored true leads to a write, otherwise a
                // toast.
                boolean vib = preferences.getBoolean("vibration", isVibrOn);


                if (vib) {

                    // Set false first so the static field and the stored value agree.
                    isVibrOn = false;

                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putBoolean("vibration", isVibrOn);
                    editor.apply();

                    vibOFF.getBackground().setAlpha(254);           //background is not transparent
                    vibON.getBackground().setAlpha(64);             //background is transparent


                } else {

                    Toast.makeText(Settings.this, "Vibrations are already OFF...", Toast.LENGTH_SHORT).show();
                }


            }
        });
    }

    //call max volume ON listener
    public void onMaxVolONListener() {

        final Button maxVolON = (Button) findViewById(R.id.maxvolbtn);
        final Button maxVolOFF = (Button) findViewById(R.id.maxvoloff);
        maxVolON.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                SharedPreferences preferences;
                preferences = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
                // The stored flag decides the branch; the static field is used only when nothing
                // is stored.
                boolean maxvol = preferences.getBoolean("maxVolume", maxVolume);

                if (maxvol) {

                    Toast.makeText(Settings.this, "Maximum volume already active...", Toast.LENGTH_SHORT).show();


                } else {

                    // Turns max volume on, saves it and swaps the highlight to the ON button.
                    maxVolume = true;
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putBoolean("maxVolume", maxVolume);
                    editor.apply();

                    maxVolON.getBackground().setAlpha(254);
                    maxVolOFF.getBackground().setAlpha(64);
                }

            }
        });


    }

    //call max volume OFF button
    public void onMaxVolOFFListener() {
        final Button maxVolOFF = (Button) findViewById(R.id.maxvoloff);
        final Button maxVolON = (Button) findViewById(R.id.maxvolbtn);
        maxVolOFF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                SharedPreferences preferences;
                preferences = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
                // Only a stored true is switched off; a stored or default false just shows a
                // toast.
                boolean maxvol = preferences.getBoolean("maxVolume", maxVolume);

                if (maxvol) {

                    // Clears the flag in both the static field and storage, then highlights OFF.
                    maxVolume = false;
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putBoolean("maxVolume", maxVolume);
                    editor.apply();

                    maxVolOFF.getBackground().setAlpha(254);
                    maxVolON.getBackground().setAlpha(64);

                } else {

                    Toast.makeText(Settings.this, "Maximum volume already off...", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    //start intent to enter PIN screen
    public void onPinListener() {

        Button pinbtn = (Button) findViewById(R.id.btnPIN);
        pinbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The target is found by its action string rather than by class, so an activity
                // must declare that action for startActivity to succeed.
                Intent pin = new Intent("antitheft.bgdapps.happyness.ro.Pin");
                startActivity(pin);

            }
        });
    }

    //call the tracking bar
    public void onVolumeBarChanged() {
        // Assigns the field that onCreate later uses to restore the saved position.
        volumebar = (SeekBar) findViewById(R.id.volumeBar);

        //start value of max volume
        AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);   //set audio manager for volume seekbar
        // The bar runs from 0 to the music stream's maximum, so the saved value is in stream
        // volume steps; a stream max of 15 gives a 0 to 15 bar.
        int sysVol = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        volumebar.setMax(sysVol);                                           //set max volume to tracking bar

        volumebar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // fromUser is ignored, so both dragging and the programmatic setProgress in
                // onCreate save the value.
                volume_value = progress;

                SharedPreferences preferences;

                preferences = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putInt("volume_value", volume_value);
                editor.apply();

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                // Saves the value again when the drag ends; it matches what the last
                // onProgressChanged already stored.
                SharedPreferences preferences;

                preferences = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putInt("volume_value", volume_value);
                editor.apply();

            }
        });
    }


}
