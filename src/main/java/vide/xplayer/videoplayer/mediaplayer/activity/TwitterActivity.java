/*
 * Hosts a two-page pager with a URL-entry fragment and a download-history fragment, plus a how-to
 * panel that replaces the main layout. The panel shows on the first creation (tracked by the
 * "firstTwitter" preference) and whenever the help icon is tapped. Back and the back icon first
 * close an open panel. Otherwise back passes through an ad gate: it needs a connection, ads
 * enabled and enough seconds since the stored "mytime". A loaded interstitial is shown and the
 * activity finishes when it closes; in other cases the ad is reloaded and the activity finishes at
 * once.
 */
package vide.xplayer.videoplayer.mediaplayer.activity;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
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

import app.util.AppHelper;
import app.util.AppPrefs;
import app.prefs.SharedPrefsHelper;
import app.ui.clicks.TwitterTabListener;
import app.instagram.TwitterHistoryFragment;
import app.instagram.TwitterFragment;

import vide.xplayer.videoplayer.mediaplayer.R;

@SuppressWarnings("FieldCanBeLocal")
public class TwitterActivity extends AppCompatActivity {

    public ViewPager viewPager;
    public TabLayout tabLayout;
    public ScrollView howToScroll;
    public LinearLayout mainLayout;
    public ImageView mainImage;
    public TextView openDoneText;
    public AppPrefs prefs;

    @Override
    public void onBackPressed() {
        if (howToScroll.getVisibility() == View.VISIBLE) {
            howToScroll.setVisibility(View.GONE);
            mainLayout.setVisibility(View.VISIBLE);
        } else {

            SharedPrefsHelper prefsHelper = new SharedPrefsHelper(TwitterActivity.this);

            // Times are whole seconds since the epoch, cast to int. If the stored "mytime" is 1000
            // and the current time is 1040, time is 40, and the ad path runs only if 40 is at
            // least AppHelper.timeoutSeconds.
            int currentTime = (int) TimeUnit.SECONDS.convert(System.currentTimeMillis(), TimeUnit.MILLISECONDS);
            int previousTime = prefsHelper.getInt("mytime");
            int time = currentTime - previousTime;

            // Without a connection the activity does not finish; a dialog is shown instead and the
            // user stays on this screen.
            if (AppHelper.isConnected(TwitterActivity.this)) {

                if (AppHelper.showAds) {

                    if (time >= AppHelper.timeoutSeconds) {

                        if (null != AppHelper.interstitialAd) {
                            // checking if ad is loaded
                            if (AppHelper.interstitialAd.isLoaded()) {
                                // checking if activity is in running state

                                if ((getLifecycle().getCurrentState().compareTo(Lifecycle.State.STARTED) >= 0)) {
                                    AppHelper.interstitialLoading = true;
                                    AppHelper.interstitialAd.show();
                                } else
                                    finish();
                                // listener to determine when ad is closed
                                AppHelper.interstitialAd.setAdListener(new AdListener() {
                                    @Override
                                    public void onAdClosed() {
                                        super.onAdClosed();
                                        AppHelper.loadInterstitialAd(TwitterActivity.this);
                                        AppHelper.interstitialLoading = false;

                                        int currentTime = (int) TimeUnit.SECONDS.convert(System.currentTimeMillis(), TimeUnit.MILLISECONDS);
                                        prefsHelper.putInt("mytime", currentTime);

                                        finish();
                                    }
                                });


                            } else {
                                // reload the ad and perform opeeration
                                AppHelper.loadInterstitialAd(TwitterActivity.this);

                                finish();
                            }
                        } else {
                            // load the interstitial ad
                            AppHelper.loadInterstitialAd(TwitterActivity.this);
                            finish();
                        }

                    } else
                        finish();
                } else
                    finish();
            } else
                AppHelper.showNoInternetDialog(TwitterActivity.this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_twitter_video);
        AppHelper.setTransparentStatusBar(this);
        prefs = AppPrefs.getInstance(this);

        mainImage = findViewById(R.id.linear_main);

        AppHelper.setThemeImage(prefs, mainImage);


        // The back icon repeats onBackPressed's first step itself, closing an open how-to panel
        // before falling through to the full back handling.
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (howToScroll.getVisibility() == View.VISIBLE) {
                    howToScroll.setVisibility(View.GONE);
                    mainLayout.setVisibility(View.VISIBLE);

                } else {
                    onBackPressed();
                }
            }
        });
        findViewById(R.id.img_howto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                howToScroll.setVisibility(View.VISIBLE);
                mainLayout.setVisibility(View.GONE);

            }
        });


        // The click listeners above read these fields only when clicked, so binding them after the
        // listeners are registered still works.
        viewPager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.tabs);
        howToScroll = findViewById(R.id.rltv_howtowork);
        mainLayout = findViewById(R.id.lnr_main);
        openDoneText = findViewById(R.id.open_done);

        // fragments and titles are read by the same index in getItem and getPageTitle, so they must be added in
        // matching pairs.
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        adapter.fragments.add(new TwitterFragment());
        adapter.titles.add("URL");

        adapter.fragments.add(new TwitterHistoryFragment());
        adapter.titles.add("Download");

        viewPager.setAdapter(adapter);
        // With only two pages, a limit of 4 keeps both fragments alive when the user switches
        // tabs.
        viewPager.setOffscreenPageLimit(4);
        tabLayout.setupWithViewPager(viewPager);

        // Tabs were created from the adapter's titles, so indices 0 and 1 exist only because
        // exactly two pages were added.
        tabLayout.getTabAt(0).setIcon(R.drawable.url);
        tabLayout.getTabAt(1).setIcon(R.drawable.download);


        tabLayout.getTabAt(0).setText("URL");
        tabLayout.getTabAt(1).setText("Download");


        // The first tab starts selected and gets the accent tint; the second gets white.
        tabLayout.getTabAt(0).getIcon().setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_IN);
        tabLayout.getTabAt(1).getIcon().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);
        TwitterTabListener tabListener = new TwitterTabListener(TwitterActivity.this);
        // register the tab listener only once
        tabLayout.addOnTabSelectedListener(tabListener);
        AppHelper.createDirectories();

        AppPrefs appPrefs = AppPrefs.getInstance(TwitterActivity.this);
        // The how-to panel shows only when the flag is not yet "Showdata". The flag is written
        // right after this check on every creation, so only the first creation shows the panel
        // automatically.
        if (appPrefs.getPreference("firstTwitter").matches("Showdata")) {
            howToScroll.setVisibility(View.GONE);
            mainLayout.setVisibility(View.VISIBLE);
        } else {
            howToScroll.setVisibility(View.VISIBLE);
            mainLayout.setVisibility(View.GONE);
        }
        appPrefs.putPreference("firstTwitter", "Showdata");

        openDoneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                howToScroll.setVisibility(View.GONE);
                mainLayout.setVisibility(View.VISIBLE);
            }
        });

    }


    /**
     * Pages are served from the two parallel lists; getCount returns the page count, getPageTitle a
     * page's title and getItem a page's fragment.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {

        /**
         * Parallel lists: entry i of fragments is page i, and entry i of titles is that page's
         * title.
         */
        public final List<Fragment> fragments = new ArrayList<>();
        public final List<String> titles = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fm, int behavior) {
            super(fm, behavior);
        }

        @Override
        public int getCount() {
            // The page count comes from fragments alone, so a fragment added without a matching
            // title would make getPageTitle fail for that index.
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }


}
