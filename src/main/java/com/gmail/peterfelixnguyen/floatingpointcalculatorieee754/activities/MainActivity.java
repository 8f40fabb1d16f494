package com.gmail.peterfelixnguyen.floatingpointcalculatorieee754.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import app.ieee754.fragment.FloatFragment;

import com.gmail.peterfelixnguyen.floatingpointcalculatorieee754.R;
import com.google.android.gms.ads.InterstitialAd;

/**
 * The launcher: the 32-bit and 64-bit calculator tabs in a ViewPager, a splash over them until
 * they are laid out, and the hint overlay that the tabs ask for.
 */
public class MainActivity extends AppCompatActivity
{
    public static final int SETTINGS_REQUEST = 1;

    /** Delay before a bit hint shows when the "delay hints" option is on. */
    private static final int HINT_DELAY = 400;

    private static InterstitialAd interstitialAd;

    private SharedPreferences prefs;
    private ViewPager pager;
    private FloatFragment[] tabs;
    private View root;
    private View splash;
    private View bitHint;
    private TextView bitHintTitle;
    private TextView bitHintOn;
    private TextView bitHintOff;
    private TextView keyHint;
    private boolean hintsPinned;
    private boolean followHints;
    private boolean delayHints;
    private final Handler hintHandler = new Handler();
    private final Runnable showBitHint = new Runnable()
    {
        @Override
        public void run()
        {
            bitHint.setVisibility(View.VISIBLE);
        }
    };

    public static InterstitialAd getInterstitialAd()
    {
        if (interstitialAd == null)
        {
            interstitialAd = new InterstitialAd();
        }

        return interstitialAd;
    }

    /**
     * Shows the interstitial when one is loaded; otherwise loads one, which reports to the
     * listener whether it loaded.
     */
    public static void showInterstitialAd()
    {
        if (getInterstitialAd().isLoaded())
        {
            getInterstitialAd().show();
        }
        else
        {
            getInterstitialAd().loadAd();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The tabs are built below with this activity; FloatFragment's no-argument constructor
        // would leave it null, so the fragment manager must not re-create them from saved state.
        super.onCreate(null);
        setContentView(R.layout.activity_main);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        hintsPinned = prefs.getBoolean("option_pin_hints", false);

        root = findViewById(R.id.main_root);
        splash = findViewById(R.id.splash);
        bitHint = findViewById(R.id.bit_hint);
        bitHintTitle = findViewById(R.id.bit_hint_title);
        bitHintOn = findViewById(R.id.bit_hint_on);
        bitHintOff = findViewById(R.id.bit_hint_off);
        keyHint = findViewById(R.id.key_hint);

        FloatFragment singlePrecision = new FloatFragment(0, this);
        FloatFragment doublePrecision = new FloatFragment(1, this);
        singlePrecision.setPeer(doublePrecision);
        doublePrecision.setPeer(singlePrecision);
        tabs = new FloatFragment[] {singlePrecision, doublePrecision};

        TabFragmentAdapter adapter = new TabFragmentAdapter(getSupportFragmentManager());
        adapter.addFragment(singlePrecision, "32-bit");
        adapter.addFragment(doublePrecision, "64-bit");

        pager = findViewById(R.id.pager);
        pager.setAdapter(adapter);
        pager.setCurrentItem(prefs.getInt("session_last_active_tab", 0), false);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener()
        {
            @Override
            public void onPageSelected(int position)
            {
                prefs.edit().putInt("session_last_active_tab", position).apply();

                tabs[position].startBlinking();
                tabs[1 - position].stopBlinking();

                hideHints();
            }
        });
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        followHints = prefs.getBoolean("option_follow_hints", false);
        delayHints = prefs.getBoolean("option_delay_hints", false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Settings returns a result only when the layout or the button style changed; both tabs
        // are rebuilt so that onCreateView picks them up.
        if (requestCode == SETTINGS_REQUEST && resultCode == RESULT_OK)
        {
            FragmentManager fragmentManager = getSupportFragmentManager();

            tabs[0].stopBlinking();
            tabs[1].stopBlinking();
            fragmentManager.beginTransaction().detach(tabs[0]).detach(tabs[1]).commitNow();
            fragmentManager.beginTransaction().attach(tabs[0]).attach(tabs[1]).commitNow();
        }
    }

    public int getActiveTab()
    {
        return pager.getCurrentItem();
    }

    public FloatFragment getActiveFragment()
    {
        return tabs[getActiveTab()];
    }

    /**
     * The 32-bit tab passes "DoublePrecisionFragment" and the 64-bit tab "SinglePrecisionFragment".
     */
    public void togglePrecisionMode(String fragmentName)
    {
        pager.setCurrentItem(fragmentName.equals("DoublePrecisionFragment") ? 1 : 0);
    }

    public void fadeOutSplash()
    {
        splash.animate().alpha(0f).withEndAction(new Runnable()
        {
            @Override
            public void run()
            {
                splash.setVisibility(View.GONE);
            }
        });
    }

    public void showMessage(String message)
    {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * On a bit's press (show) the hint shows the title and the texts with the bit on and off, by
     * the touched row when hints follow, else at the top. On release it hides unless pinned.
     */
    public void showByteHint(int x, int y, int rowWidth, int height, boolean show, String rowTag, int pos,
                             String[] tagArray, Context context, int mantissaStart, int lastBitIndex,
                             String tagName, CharSequence title, CharSequence textOn, CharSequence textOff)
    {
        hintHandler.removeCallbacks(showBitHint);

        if (!show)
        {
            if (!hintsPinned)
            {
                bitHint.setVisibility(View.GONE);
            }

            return;
        }

        bitHintTitle.setText(title);
        bitHintOn.setText(textOn);
        bitHintOff.setText(textOff);

        int[] rootLocation = {0, 0};
        root.getLocationOnScreen(rootLocation);
        bitHint.setTranslationY(followHints ? y - rootLocation[1] + height : 0);

        if (delayHints)
        {
            hintHandler.postDelayed(showBitHint, HINT_DELAY);
        }
        else
        {
            showBitHint.run();
        }
    }

    /**
     * While backspace or delete (type 0) or a cursor key (type 1) is held, a short hint shows
     * above the key.
     */
    public void setHintVisible(int x, int y, int w, int h, boolean visible, int type)
    {
        if (!visible)
        {
            keyHint.setVisibility(View.GONE);
            return;
        }

        keyHint.setText((type == 0) ? "Hold to keep deleting" : "Hold to move faster");

        int[] rootLocation = {0, 0};
        root.getLocationOnScreen(rootLocation);
        keyHint.setTranslationX(x - rootLocation[0]);
        keyHint.setTranslationY(y - rootLocation[1] - h);
        keyHint.setVisibility(View.VISIBLE);
    }

    public void hideHints()
    {
        hintHandler.removeCallbacks(showBitHint);
        bitHint.setVisibility(View.GONE);
        keyHint.setVisibility(View.GONE);
    }

    /**
     * Toggles pinning: a pinned bit hint stays after release. Unpinning hides it.
     */
    public void pinBitHints(int x)
    {
        hintsPinned = !hintsPinned;

        if (!hintsPinned)
        {
            bitHint.setVisibility(View.GONE);
        }
    }

    /**
     * The bit hint already shows the value with the bit on and off, so a toggle changes nothing.
     */
    public void onBitToggled(String previousTag)
    {
    }
}
