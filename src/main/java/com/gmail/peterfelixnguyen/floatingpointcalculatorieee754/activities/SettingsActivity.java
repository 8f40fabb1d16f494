/*
 * Hosts the settings fragment under an action bar whose colors depend on an int extra read from
 * the launching intent. onCreate must look up the action bar, the loading indicator and the dark
 * blue color before calling either theme method, because both read those fields. The value 1 picks
 * the black theme. Any other value, including the default 2 when the extra is absent, picks the
 * blue theme.
 */
package com.gmail.peterfelixnguyen.floatingpointcalculatorieee754.activities;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import app.ieee754.fragment.SettingsFragment;
import app.ui.style.DrawableUtil;

import com.gmail.peterfelixnguyen.floatingpointcalculatorieee754.R;

public class SettingsActivity extends AppCompatActivity
{
    private androidx.appcompat.app.ActionBar actionBar;
    private TextView loadingIndicator;
    private int darkBlueColor;
    private int adState;

    /**
     * Paints both system bars and the action bar black and sets the title in black over them; the
     * loading indicator keeps whatever visibility the layout gives it.
     */
    public void applyBlackTheme()
    {
        DrawableUtil.setBarColor(this.getWindow(), DrawableUtil.BarTarget.STATUS_AND_NAVIGATION_BAR, Color.BLACK);

        ForegroundColorSpan colorBlack;
        SpannableString title;

        colorBlack = new ForegroundColorSpan(Color.BLACK);
        title = new SpannableString("Calculator Settings");
        title.setSpan(colorBlack, 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        actionBar.setTitle(title);
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.BLACK));

    }

    /**
     * Uses dark blue bars with a white title, and hides the loading indicator with GONE so that it
     * takes no layout space.
     */
    public void applyBlueTheme()
    {
        DrawableUtil.setBarColor(this.getWindow(), DrawableUtil.BarTarget.STATUS_AND_NAVIGATION_BAR, darkBlueColor);

        ForegroundColorSpan colorWhite;
        SpannableString title;

        colorWhite = new ForegroundColorSpan(Color.WHITE);
        title = new SpannableString("Calculator Settings");
        title.setSpan(colorWhite, 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        actionBar.setTitle(title);
        actionBar.setBackgroundDrawable(new ColorDrawable(darkBlueColor));

        loadingIndicator.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Set up full-screen mode
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN |
                                                              View.SYSTEM_UI_FLAG_IMMERSIVE |
                                                              View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        setContentView(R.layout.activity_settings);

        // Get information about the advertising state
        adState = this.getIntent().getIntExtra("ad_ready", 2);

        actionBar = this.getSupportActionBar();

        loadingIndicator = findViewById(R.id.loading_indicator);

        darkBlueColor = this.getResources().getColor(R.color.dark_blue);

        if (adState == 1)
        {
            applyBlackTheme();
        }
        else
        {
            applyBlueTheme();
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        // replace removes whatever sits in the container before adding the new fragment, and the
        // tag lets the fragment be found again by the name settings.
        transaction.replace(R.id.settings_container, new SettingsFragment(), "settings");
        // commit only schedules the transaction, so the fragment attaches after this method
        // returns.
        transaction.commit();

        setTheme(R.style.PreferenceTheme);
    }
}
