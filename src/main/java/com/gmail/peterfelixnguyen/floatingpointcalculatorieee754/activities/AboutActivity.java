/*
 * Shows an about screen whose three text views open a store page, a web page and an email composer
 * through ACTION_VIEW intents, each with haptic and sound feedback. onCreate reads the saved sound
 * and vibration levels once and turns them into a volume and a duration through lookup arrays. It
 * keeps both in fields that every listener closure reads. Each link gets a touch listener that
 * vibrates on ACTION_DOWN and a click listener that plays the key click and then starts its
 * intent. The HTML description is set in onStart, after onCreate has looked up its view.
 */
package com.gmail.peterfelixnguyen.floatingpointcalculatorieee754.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.style.DrawableUtil;
import app.ui.style.SoundVolumes;
import app.ui.style.VibrationHelper;

import com.gmail.peterfelixnguyen.floatingpointcalculatorieee754.R;

public class AboutActivity extends AppCompatActivity
{
    /**
     * Stored sound level, where 0 turns the click sound off and any other value also indexes
     * SoundVolumes.volumes.
     */
    private int soundOption;
    /**
     * Stored vibration level, where 0 turns vibration off and any other value also indexes
     * VibrationHelper.vibrationDurations.
     */
    private int vibrationOption;
    /**
     * Derived only in onCreate, so a changed preference is seen only once the activity is created
     * again.
     */
    private float soundEffectVolume;
    private int vibrationDuration;
    private AudioManager audioManager;
    private Vibrator vibrator;
    private TextView websiteLink;
    private TextView appStoreLink;
    private TextView contactLink;
    /**
     * Filled with text in onStart, not in onCreate.
     */
    private TextView appDescription;

    /**
     * The touch listeners never call performClick, so the lint warning is suppressed; each one
     * returns false, so the view's own handling still fires the click listener.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Set up full-screen mode
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Immersive sticky mode hides the system bars; a swipe shows them for a moment and they
        // hide again on their own.
        this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN |
                                                              View.SYSTEM_UI_FLAG_IMMERSIVE |
                                                              View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        // Set the navigation bar color
        int darkBlue = this.getResources().getColor(R.color.dark_blue);
        DrawableUtil.setBarColor(this.getWindow(), DrawableUtil.BarTarget.NAVIGATION_BAR, darkBlue);

        setContentView(R.layout.activity_about);

        // Read the settings from last session
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefs.edit().apply();

        final Resources res = getResources();

        final String soundKey = res.getString(R.string.option_sound_volume_on_click_key);
        final String vibrationKey = res.getString(R.string.option_vibration_feedback_on_touch_key);

        final int soundDefaultLevel = res.getInteger(R.integer.option_sound_volume_on_click_default);
        final int vibrationDefaultIntensity = res.getInteger(R.integer.option_vibration_feedback_on_touch_default);

        // Both stored values must be valid indexes into the lookup arrays below, otherwise the
        // indexing throws ArrayIndexOutOfBoundsException.
        soundOption = prefs.getInt(soundKey, soundDefaultLevel);
        vibrationOption = prefs.getInt(vibrationKey, vibrationDefaultIntensity);

        // For example, a stored sound level of 2 makes SoundVolumes.volumes[2] the volume passed
        // to every playSoundEffect call.
        soundEffectVolume = SoundVolumes.volumes[soundOption];
        vibrationDuration = VibrationHelper.vibrationDurations[vibrationOption];

        audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        vibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);

        appStoreLink = findViewById(R.id.link_app_store);
        websiteLink = findViewById(R.id.link_website);
        contactLink = findViewById(R.id.contact);

        appStoreLink.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View view, MotionEvent event)
            {
                // Vibrating only on ACTION_DOWN gives one pulse per tap, not one per move or up
                // event.
                if ((event.getAction() == MotionEvent.ACTION_DOWN) && (vibrationOption > 0))
                {
                    VibrationHelper.vibrate(vibrator, vibrationDuration);
                }

                // Returning false leaves the event unconsumed, so the view still recognizes the
                // tap and runs the click listener set below.
                return false;
            }
        });

        appStoreLink.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The click sound is requested before the intent starts, and level 0 skips it.
                if (soundOption > 0)
                {
                    audioManager.playSoundEffect(AudioManager.FX_KEY_CLICK, soundEffectVolume);
                }

                // Whatever app handles the URI opens the page; if no app can, startActivity throws
                // ActivityNotFoundException.
                AboutActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID")));
            }
        });

        websiteLink.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View view, MotionEvent event)
            {
                if ((event.getAction() == MotionEvent.ACTION_DOWN) && (vibrationOption > 0))
                {
                    VibrationHelper.vibrate(vibrator, vibrationDuration);
                }

                return false;
            }
        });

        websiteLink.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (soundOption > 0)
                {
                    audioManager.playSoundEffect(AudioManager.FX_KEY_CLICK, soundEffectVolume);
                }

                Intent i = new Intent(Intent.ACTION_VIEW);
                // Same pattern as the store link, but the URI is set on an intent built without
                // data.
                i.setData(Uri.parse("https://calculator-developer.example/portfolio#floating-point-calculator-android"));
                AboutActivity.this.startActivity(i);
            }
        });

        contactLink.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View view, MotionEvent event)
            {
                if ((event.getAction() == MotionEvent.ACTION_DOWN) && (vibrationOption > 0))
                {
                    VibrationHelper.vibrate(vibrator, vibrationDuration);
                }

                return false;
            }
        });

        contactLink.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (soundOption > 0)
                {
                    audioManager.playSoundEffect(AudioManager.FX_KEY_CLICK, soundEffectVolume);
                }

                Intent i = new Intent(Intent.ACTION_VIEW);
                // A mailto URI makes an email app open a new message addressed to it.
                i.setData(Uri.parse("mailto:developer@calculator-developer.example"));
                AboutActivity.this.startActivity(i);
            }
        });

        // Looked up here, after setContentView, so that onStart can fill it.
        appDescription = findViewById(R.id.app_description);
    }

    @Override
    protected void onStart()
    {
        // onStart runs each time the activity comes to the foreground, so the text is set again
        // each time.
        super.onStart();

        if (appDescription != null)
        {
            // API 24 and up use the two-argument fromHtml with FROM_HTML_MODE_LEGACY; older
            // releases have only the one-argument form, which the else branch uses with the same
            // text, where the font tags color the words sign, exponent and mantissa.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            {
                appDescription.setText(Html.fromHtml("My floating point calculator performs two-way conversions between binary and floating point values."
                                                     + " It supports 32-bit and 64-bit conversions."
                                                     + " The bits are color coded to help you differentiate between the <font color=#cc0029>sign</font>,"
                                                     + " <font color=#00cc55>exponent</font>, and <font color=#0099ff>mantissa</font>."
                                                     + " The binary string can be converted into its hexadecimal and octal representations."
                                                     + " The bits can also be converted into signed and unsigned integers (or signed and unsigned long"
                                                     + " integers in 64-bit mode).", Html.FROM_HTML_MODE_LEGACY));
            }
            else
            {
                appDescription.setText(Html.fromHtml("My floating point calculator performs two-way conversions between binary and floating point values."
                                                     + " It supports 32-bit and 64-bit conversions."
                                                     + " The bits are color coded to help you differentiate between the <font color=#cc0029>sign</font>,"
                                                     + " <font color=#00cc55>exponent</font>, and <font color=#0099ff>mantissa</font>."
                                                     + " The binary string can be converted into its hexadecimal and octal representations."
                                                     + " The bits can also be converted into signed and unsigned integers (or signed and unsigned long"
                                                     + " integers in 64-bit mode)."));
            }

        }
    }
}
