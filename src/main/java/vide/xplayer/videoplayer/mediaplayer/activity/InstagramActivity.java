/*
 * Hosts a three-page pager (Web, URL, Download) and a how-to overlay, howToWorkScroll, which is
 * swapped with mainLayout by visibility. The overlay opens by itself on the first visit, recorded
 * in the "firstInsta" preference, and also from the how-to button. Back closes the overlay first.
 * Otherwise, with a connection, it may show the shared AppHelper interstitial when ads are on and
 * enough seconds have passed since the "mytime" stamp, and the activity finishes when the ad
 * closes. Without a connection, back shows a dialog and the activity stays open.
 */
package vide.xplayer.videoplayer.mediaplayer.activity;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdListener;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.ui.clicks.InstagramTabListener;
import app.instagram.InstagramHistoryFragment;
import app.instagram.InstagramWebFragment;
import app.instagram.InstagramUrlFragment;
import app.prefs.SharedPrefsHelper;
import app.util.AppHelper;
import app.util.AppPrefs;

import vide.xplayer.videoplayer.mediaplayer.R;

public class InstagramActivity extends AppCompatActivity {

    /**
     * tabLayout and the other fields are public, and InstagramTabListener is built with this
     * activity.
     */
    public TabLayout tabLayout;
    public ScrollView howToWorkScroll;
    public LinearLayout mainLayout;
    public TextView openDoneLabel;
    public ViewPager viewPager;
    public AppPrefs prefs;
    public ImageView linearMain;

    @Override
    public void onBackPressed() {
        if (howToWorkScroll.getVisibility() == View.VISIBLE) {
            howToWorkScroll.setVisibility(View.GONE);
            mainLayout.setVisibility(View.VISIBLE);
        } else {
            SharedPrefsHelper sharedPrefs = new SharedPrefsHelper(this);
            // Seconds since the last interstitial was closed: for example, a stored "mytime" of
            // 1000 and a current 1090 give 90, which shows the ad when timeoutSeconds is 60.
            int elapsedSeconds = (int) TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()) - sharedPrefs.getInt("mytime");
            if (AppHelper.isConnected(this)) {
                // Interstitial only once the configured interval since the last one has passed
                if (AppHelper.showAds && elapsedSeconds >= AppHelper.timeoutSeconds) {
                    // When the ad is not loaded yet, a load is started for a later visit and the
                    // activity finishes at once below.
                    if (AppHelper.interstitialAd != null && AppHelper.interstitialAd.isLoaded()) {
                        // The ad is shown only while the activity is at least STARTED; otherwise
                        // the activity finishes straight away, and onAdClosed will not fire for
                        // this press.
                        if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                            // Set while the ad is on screen and cleared in onAdClosed.
                            AppHelper.interstitialLoading = true;

                            AppHelper.interstitialAd.show();
                        } else {
                            finish();
                        }

                        // Setting the listener replaces any earlier one on the shared ad, so only
                        // this activity reacts when it closes.
                        AppHelper.interstitialAd.setAdListener(new AdListener() {
                            public void onAdClosed() {
                                super.onAdClosed();
                                AppHelper.loadInterstitialAd(InstagramActivity.this);
                                AppHelper.interstitialLoading = false;
                                int closedSeconds = (int) TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
                                // The stamp is written when the ad closes, so the interval counts
                                // from the last ad the user dismissed.
                                sharedPrefs.putInt("mytime", closedSeconds);
                                InstagramActivity.this.finish();
                            }
                        });
                        // Returns so the finish() below is skipped; the activity finishes in
                        // onAdClosed instead.
                        return;
                    }
                    AppHelper.loadInterstitialAd(this);
                }
                // Reached when ads are off, the interval has not passed, or no ad was loaded.
                finish();
            } else {
                AppHelper.showNoInternetDialog(this);
            }
        }
    }


    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_insta_video);
        AppHelper.setTransparentStatusBar(this);
        prefs = AppPrefs.getInstance(InstagramActivity.this);

        linearMain = findViewById(R.id.linear_main);
        AppHelper.setThemeImage(prefs, linearMain);

        // The handler reads howToWorkScroll and mainLayout, which are assigned below before any
        // click can arrive.
        findViewById(R.id.img_howto).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                howToWorkScroll.setVisibility(View.VISIBLE);
                mainLayout.setVisibility(View.GONE);
            }
        });
        this.viewPager = findViewById(R.id.viewpager);
        this.tabLayout = findViewById(R.id.tabs);
        this.openDoneLabel = findViewById(R.id.open_done);
        this.howToWorkScroll = findViewById(R.id.rltv_howtowork);
        this.mainLayout = findViewById(R.id.lnr_main);
        // Only the page on screen reaches RESUMED; the other page fragments stop at STARTED.
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        adapter.addFragment(new InstagramWebFragment(), "Web");
        adapter.addFragment(new InstagramUrlFragment(), "URL");
        adapter.addFragment(new InstagramHistoryFragment(), "Download");
        this.viewPager.setAdapter(adapter);
        // A limit of 4 with three pages keeps every page fragment alive while moving between tabs.
        this.viewPager.setOffscreenPageLimit(4);
        this.tabLayout.setupWithViewPager(this.viewPager);
        // setupWithViewPager creates one tab per adapter page, so indexes 0 to 2 must follow the
        // addFragment order above.
        this.tabLayout.getTabAt(0).setIcon(R.drawable.web);
        this.tabLayout.getTabAt(1).setIcon(R.drawable.url);
        this.tabLayout.getTabAt(2).setIcon(R.drawable.download);
        this.tabLayout.getTabAt(0).setText("Web");
        this.tabLayout.getTabAt(1).setText("URL");
        this.tabLayout.getTabAt(2).setText("Download");
        // Page 0 is tinted with the accent colour and the others white, matching the page shown
        // first.
        this.tabLayout.getTabAt(0).getIcon().setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_IN);
        this.tabLayout.getTabAt(1).getIcon().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);
        this.tabLayout.getTabAt(2).getIcon().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);
        InstagramTabListener tabListener = new InstagramTabListener(this);
        this.tabLayout.addOnTabSelectedListener(tabListener);
        AppHelper.createDirectories();
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (howToWorkScroll.getVisibility() == View.VISIBLE) {
                    howToWorkScroll.setVisibility(View.GONE);
                    mainLayout.setVisibility(View.VISIBLE);
                } else {
                    // Goes through onBackPressed, so the back arrow runs the same ad and finish
                    // flow as the system back key.
                    onBackPressed();
                }
            }
        });

        // The how-to page is shown only on the first visit
        AppPrefs appPrefs = AppPrefs.getInstance(InstagramActivity.this);
        // matches tests the whole string as a regex; "Showdata" has no metacharacters, so this
        // acts as an exact comparison.
        if (appPrefs.getPreference("firstInsta").matches("Showdata")) {
            this.howToWorkScroll.setVisibility(View.GONE);
            this.mainLayout.setVisibility(View.VISIBLE);
        } else {
            this.howToWorkScroll.setVisibility(View.VISIBLE);
            this.mainLayout.setVisibility(View.GONE);
            // Written on the first visit, so later visits open straight to mainLayout.
            appPrefs.putPreference("firstInsta", "Showdata");
        }
        this.openDoneLabel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                howToWorkScroll.setVisibility(View.GONE);
                mainLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * The fragments and titles lists are filled only in pairs by addFragment, so index i always
     * gives a matching fragment and title. getCount returns the page count; an index outside it makes
     * getPageTitle and getItem throw IndexOutOfBoundsException.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {
        public final List<Fragment> fragments = new ArrayList();
        public final List<String> titles = new ArrayList();

        public TabPagerAdapter(FragmentManager fragmentManager, int behavior) {
            super(fragmentManager, behavior);
        }

        @Override
        public int getCount() {
            return this.fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int i) {
            return this.titles.get(i);
        }

        @Override
        public Fragment getItem(int i) {
            return this.fragments.get(i);
        }

        /**
         * Called here only before setAdapter; pages added after that would also need
         * notifyDataSetChanged before the pager and tabs show them.
         */
        void addFragment(Fragment fragment, String title) {
            this.fragments.add(fragment);
            this.titles.add(title);
        }
    }
}
