/*
 * Shows a three-tab pager of status images, status videos and download history, with a how-to
 * overlay that takes turns with the main layout. onCreate wires the views, builds the pager
 * through setupPager, tints the tab icons and picks the visible layout from the "firstwhatsapp"
 * preference. onResume then sets that visibility again from the separate "firstWhatsapp" key. Back
 * navigation closes the overlay first. Otherwise it may show the shared interstitial from
 * AppHelper when enough seconds have passed since the stored "mytime", finishing the activity once
 * the ad closes.
 */
package vide.xplayer.videoplayer.mediaplayer.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdListener;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.Lifecycle;

import app.instagram.WhatsAppHistoryFragment;
import app.instagram.StatusImagesFragment;
import app.instagram.StatusVideosFragment;
import app.prefs.SharedPrefsHelper;
import app.ui.clicks.WhatsappTabListener;
import app.util.AppHelper;
import app.util.AppPrefs;

import vide.xplayer.videoplayer.mediaplayer.R;

/**
 * Hosts the Images, Videos and Download tabs plus a how-to overlay. Every path sets
 * howToWorkLayout and mainLayout as a pair, one VISIBLE and the other GONE.
 */
public class WhatsappActivity extends AppCompatActivity {
    /**
     * AppPrefs singleton fetched in onCreate and read by onResume and the open-app click, so
     * onCreate must run before either.
     */
    public AppPrefs prefs;
    public ImageView mainImage;
    public ViewPager pager;
    public TabLayout tabLayout;
    public LinearLayout howToWorkLayout;
    public LinearLayout mainLayout;
    public TextView openOkView;
    public TextView openWhatsappView;

    /**
     * fragments and titles are parallel lists that must be added to together and in the same
     * order. getCount() counts only fragments, so a missing title makes getPageTitle(i) throw
     * IndexOutOfBoundsException.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {
        public final List<Fragment> fragments = new ArrayList<>();
        public final List<String> titles = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fragmentManager, int behavior) {
            super(fragmentManager, behavior);
        }

        public int getCount() {
            return this.fragments.size();
        }

        public CharSequence getPageTitle(int i) {
            return this.titles.get(i);
        }

        public Fragment getItem(int i) {
            return this.fragments.get(i);
        }
    }

    /**
     * Checks run in order: an open overlay is closed and nothing else happens. Only with a
     * connection does the activity finish, with or without an ad. Offline it shows the no-internet
     * dialog and stays open. The img_back click also ends up here.
     */
    public void onBackPressed() {
        if (this.howToWorkLayout.getVisibility() == View.VISIBLE) {
            this.howToWorkLayout.setVisibility(View.GONE);
            this.mainLayout.setVisibility(View.VISIBLE);
            return;
        }
        SharedPrefsHelper prefsHelper = new SharedPrefsHelper(this);
        // Seconds elapsed since the stored "mytime" timestamp
        int seconds = (int) TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()) - prefsHelper.getInt("mytime");
        if (AppHelper.isConnected(this)) {
            // Example: with a current time of 10,000 s and "mytime" at 9,940 s, seconds is 60, so
            // the ad path runs only if AppHelper.timeoutSeconds is 60 or less.
            if (AppHelper.showAds && seconds >= AppHelper.timeoutSeconds) {
                if (AppHelper.interstitialAd != null && AppHelper.interstitialAd.isLoaded()) {
                    // Shows the ad only while the activity is at least STARTED. Otherwise it
                    // finishes at once, yet the listener below is still attached and the method
                    // returns.
                    if (getLifecycle().getCurrentState().compareTo(Lifecycle.State.STARTED) >= 0) {
                        // AppOpenManager.onStart reads this flag and skips its app-open ad while
                        // it is set. The close listener clears it.
                        AppHelper.interstitialLoading = true;
                        AppHelper.interstitialAd.show();
                    } else {
                        finish();
                    }
                    // Attached after show(). On close it loads the next ad, clears the flag and
                    // resets "mytime" to now so the timeout counts from this ad, then finishes.
                    AppHelper.interstitialAd.setAdListener(new AdListener() {
                        public void onAdClosed() {
                            super.onAdClosed();
                            AppHelper.loadInterstitialAd(WhatsappActivity.this);
                            AppHelper.interstitialLoading = false;
                            prefsHelper.putInt("mytime", (int) TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()));
                            WhatsappActivity.this.finish();
                        }
                    });
                    return;
                }
                // No ad is ready, so a load is started for a later back press and the code falls
                // through to finish without an ad.
                AppHelper.loadInterstitialAd(this);
            }
            finish();
            return;
        }
        AppHelper.showNoInternetDialog(this);
    }

    /**
     * Views the click listeners touch are looked up later in this method. The listeners only run
     * after onCreate returns, so those fields are set by then.
     */
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_whtsapp_video);
        AppHelper.setTransparentStatusBar(this);
        this.prefs = AppPrefs.getInstance(this);
        this.mainImage = findViewById(R.id.linear_main);
        AppHelper.setThemeImage(this.prefs, this.mainImage);
        // Repeats the overlay check so the back icon closes the overlay without reaching the ad
        // logic in onBackPressed.
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (WhatsappActivity.this.howToWorkLayout.getVisibility() == View.VISIBLE) {
                    WhatsappActivity.this.howToWorkLayout.setVisibility(View.GONE);
                    WhatsappActivity.this.mainLayout.setVisibility(View.VISIBLE);
                    return;
                }
                WhatsappActivity.this.onBackPressed();
            }
        });
        // Opens the overlay with its OK button visible. onResume hides that button again.
        findViewById(R.id.img_howto).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                WhatsappActivity.this.howToWorkLayout.setVisibility(View.VISIBLE);
                WhatsappActivity.this.mainLayout.setVisibility(View.GONE);
                WhatsappActivity.this.openOkView.setVisibility(View.VISIBLE);
            }
        });
        this.pager = findViewById(R.id.viewpager);
        this.tabLayout = findViewById(R.id.tabs);
        this.howToWorkLayout = findViewById(R.id.rltv_howtowork);
        this.mainLayout = findViewById(R.id.lnr_main);
        this.openOkView = findViewById(R.id.open_ok);
        AppHelper.createDirectories();
        setupPager(this.pager);
        // Keeps one page on each side of the current one, so from the middle tab all three
        // fragments stay alive.
        this.pager.setOffscreenPageLimit(1);
        this.tabLayout.setupWithViewPager(this.pager);
        // getTabAt(0..2) relies on setupWithViewPager having created exactly the three tabs added
        // in setupPager; any other count makes these calls return null and throw. The setText
        // calls replace the adapter titles.
        this.tabLayout.getTabAt(0).setIcon(R.drawable.image);
        this.tabLayout.getTabAt(1).setIcon(R.drawable.video);
        this.tabLayout.getTabAt(2).setIcon(R.drawable.download);
        this.tabLayout.getTabAt(0).setText("Images");
        this.tabLayout.getTabAt(1).setText("Videos");
        this.tabLayout.getTabAt(2).setText("Download");
        // The first tab gets the accent tint and the others the unselected tint, matching the
        // pager starting on page 0.
        this.tabLayout.getTabAt(0).getIcon().setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_IN);
        this.tabLayout.getTabAt(1).getIcon().setColorFilter(getResources().getColor(R.color.notselect), PorterDuff.Mode.SRC_IN);
        this.tabLayout.getTabAt(2).getIcon().setColorFilter(getResources().getColor(R.color.notselect), PorterDuff.Mode.SRC_IN);
        WhatsappTabListener tabListener = new WhatsappTabListener(this);

        tabLayout.addOnTabSelectedListener(tabListener);
        this.prefs = AppPrefs.getInstance(this);
        // The package lookup runs once here, and the click listener captures the result as a
        // final. An install made while this activity lives is not seen until it is recreated.
        final PackageManager packageManager = getPackageManager();
        boolean installed = false;
        try {
            packageManager.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        final boolean whatsappInstalled = installed;
        this.openWhatsappView = findViewById(R.id.open_wtsapp);
        this.openWhatsappView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (whatsappInstalled) {
                    Intent launchIntentForPackage = packageManager.getLaunchIntentForPackage("com.whatsapp");
                    WhatsappActivity.this.startActivity(launchIntentForPackage);
                    // Stores "firstWhatsapp" = "seen", which onResume reads to keep the overlay
                    // hidden when the user returns.
                    WhatsappActivity.this.prefs.putPreference("firstWhatsapp", "seen");
                    return;
                }
                AppHelper.showToast(WhatsappActivity.this.getApplicationContext(), "Please Install WhatsApp First");
            }
        });
        this.openOkView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                WhatsappActivity.this.howToWorkLayout.setVisibility(View.GONE);
                WhatsappActivity.this.mainLayout.setVisibility(View.VISIBLE);
            }
        });
        AppPrefs appPrefs = AppPrefs.getInstance(this);
        // matches() treats "Showdata" as a regex, which here means the literal text. On the first
        // run the overlay shows and "Showdata" is stored, so later creates start on the main
        // layout.
        if (appPrefs.getPreference("firstwhatsapp").matches("Showdata")) {
            this.howToWorkLayout.setVisibility(View.GONE);
            this.mainLayout.setVisibility(View.VISIBLE);
            return;
        }
        this.howToWorkLayout.setVisibility(View.VISIBLE);
        this.mainLayout.setVisibility(View.GONE);
        appPrefs.putPreference("firstwhatsapp", "Showdata");
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * Runs after onCreate on every resume, so this "firstWhatsapp" check sets the final
     * visibility. It also hides the OK button the how-to click shows.
     */
    public void onResume() {
        super.onResume();
        if (this.prefs.getPreference("firstWhatsapp").matches("seen")) {
            this.howToWorkLayout.setVisibility(View.GONE);
            this.mainLayout.setVisibility(View.VISIBLE);
        } else {
            this.howToWorkLayout.setVisibility(View.VISIBLE);
            this.mainLayout.setVisibility(View.GONE);
        }
        this.openOkView.setVisibility(View.GONE);
    }

    /**
     * The order of adding sets the tab indices: 0 images, 1 videos, 2 history, which the getTabAt
     * calls in onCreate depend on. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible
     * fragment reaches RESUMED.
     */
    public final void setupPager(ViewPager viewPager) {
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        StatusImagesFragment imagesFragment = new StatusImagesFragment();
        adapter.fragments.add(imagesFragment);
        adapter.titles.add(getResources().getString(R.string.images));
        StatusVideosFragment videosFragment = new StatusVideosFragment();
        adapter.fragments.add(videosFragment);
        adapter.titles.add(getResources().getString(R.string.videos));
        WhatsAppHistoryFragment historyFragment = new WhatsAppHistoryFragment();
        adapter.fragments.add(historyFragment);
        adapter.titles.add("Download");
        viewPager.setAdapter(adapter);
    }
}
