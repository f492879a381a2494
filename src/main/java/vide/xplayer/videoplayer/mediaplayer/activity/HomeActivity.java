/*
 * Runs a three-tab home screen with video, download and settings tabs, each held in its own
 * fragment container and shown by toggling visibility, with a bottom bar of label and icon pairs
 * tinted to mark the selected tab. onCreate chooses the starting tab from the "val" intent extra
 * and gives this activity to the tab button listeners. onResume places the banner AdView kept in
 * AppHelper into the bottom layout. onBackPressed steps back through MainVideoFragment's folder
 * views, then returns to the video tab, and finishes only when the video tab is already showing.
 */
package vide.xplayer.videoplayer.mediaplayer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.ui.clicks.HomeAdListener;
import app.ui.clicks.ShowVideoTabListener;
import app.ui.clicks.ShowDownloadTabListener;
import app.ui.clicks.ShowSettingTabListener;
import app.folder.ui.FolderAdapter;
import app.instagram.FolderContentFragment;
import app.instagram.FolderListFragment;
import app.util.AppHelper;
import app.util.AppPrefs;

import vide.xplayer.videoplayer.mediaplayer.R;
import vide.xplayer.videoplayer.mediaplayer.fragment.MainVideoFragment;
import vide.xplayer.videoplayer.mediaplayer.fragment.SettingFragment;
import vide.xplayer.videoplayer.mediaplayer.fragment.VideoDownloadFragment;

/**
 * The view fields are public, and onBackPressed reaches them through the fragment's host activity
 * instead of using this activity directly.
 */
public class HomeActivity extends AppCompatActivity {

    public TextView videoLabel;
    public ImageView videoIcon;
    public TextView downloadLabel;
    public ImageView downloadIcon;
    public LinearLayout videoDownloadButton;
    public RelativeLayout bottomLayout;
    /**
     * Looked up from the layout in onCreate; if it is null, onBackPressed does nothing at all.
     */
    public MainVideoFragment mainVideoFragment;
    public FrameLayout videoContainer;
    public FrameLayout downloadContainer;
    public FrameLayout settingContainer;
    public LinearLayout settingButton;
    public TextView settingLabel;
    /**
     * themeImage is the view that AppHelper.setThemeImage fills on every resume.
     */
    public ImageView themeImage,settingIcon;
    public AppPrefs prefs;
    public LinearLayout localButton;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_home);
        AppHelper.setTransparentStatusBar(this);
        prefs = new AppPrefs(this);

        // 0 = video tab, 1 = download tab, anything else = settings tab
        int startTab = getIntent().getIntExtra("val", 0);

        bottomLayout = findViewById(R.id.relative_bottom);
        themeImage = findViewById(R.id.drawer_layout);
        videoContainer = findViewById(R.id.fragment_video);
        downloadContainer = findViewById(R.id.fragment_download_video);
        settingContainer = findViewById(R.id.fragment_setting);
        mainVideoFragment = (MainVideoFragment) getSupportFragmentManager().findFragmentById(R.id.frag_video);
        VideoDownloadFragment videoDownloadFragment = (VideoDownloadFragment) getSupportFragmentManager().findFragmentById(R.id.frag_download_video);
        SettingFragment settingFragment = (SettingFragment) getSupportFragmentManager().findFragmentById(R.id.frag_setting);
        // The video tab is the default state; the branches below override it for any other "val".
        videoContainer.setVisibility(View.VISIBLE);
        downloadContainer.setVisibility(View.GONE);
        settingContainer.setVisibility(View.GONE);



        localButton = findViewById(R.id.lil_local);
        videoLabel = findViewById(R.id.txt_video);
        videoIcon = findViewById(R.id.img_video);
        downloadLabel = findViewById(R.id.txt_download);
        downloadIcon = findViewById(R.id.img_download);
        videoDownloadButton = findViewById(R.id.img_video_download);
        settingIcon = findViewById(R.id.img_setting);
        settingLabel = findViewById(R.id.txt_setting);
        settingButton = findViewById(R.id.lil_setting);

        localButton.setOnClickListener(new ShowVideoTabListener(this));
        videoDownloadButton.setOnClickListener(new ShowDownloadTabListener(this));
        settingButton.setOnClickListener(new ShowSettingTabListener(this));





        // For example, "val" = 1 shows the download container and tints only the download pair,
        // and "val" = 2 or -1 shows settings. A value of 0 skips both branches, so the bar keeps
        // the colours it already has.
        if(startTab == 1)
        {
            videoLabel.setTextColor(getResources().getColor(R.color.notselect));
            videoIcon.setColorFilter(getResources().getColor(R.color.notselect));
            downloadLabel.setTextColor(getResources().getColor(R.color.selected_color));
            downloadIcon.setColorFilter(getResources().getColor(R.color.selected_color));
            settingLabel.setTextColor(getResources().getColor(R.color.notselect));
            settingIcon.setColorFilter(getResources().getColor(R.color.notselect));
            videoContainer.setVisibility(View.GONE);
            settingContainer.setVisibility(View.GONE);
            downloadContainer.setVisibility(View.VISIBLE);
        }
        else if(startTab != 0)
        {
            videoLabel.setTextColor(getResources().getColor(R.color.notselect));
            videoIcon.setColorFilter(getResources().getColor(R.color.notselect));
            downloadLabel.setTextColor(getResources().getColor(R.color.notselect));
            downloadIcon.setColorFilter(getResources().getColor(R.color.notselect));
            settingLabel.setTextColor(getResources().getColor(R.color.selected_color));
            settingIcon.setColorFilter(getResources().getColor(R.color.selected_color));
            videoContainer.setVisibility(View.GONE);
            settingContainer.setVisibility(View.VISIBLE);
            downloadContainer.setVisibility(View.GONE);
        }


    }

    @Override
    public void onResume() {
        super.onResume();

        // A new banner is built and attached to bottomLayout on every resume while this flag is
        // false; the one it replaces is detached first.
        if (!AppHelper.bannerLoaded) {
            // A View can have only one parent, and addView throws IllegalStateException on a child
            // that is still attached, so the old banner is removed from whatever layout holds it
            // first.
            if (AppHelper.adView != null && AppHelper.adView.getParent() != null) {
                ((ViewGroup) AppHelper.adView.getParent()).removeView(AppHelper.adView);
            }
            AppHelper.adView = new AdView(this);
            AppHelper.adView.setAdUnitId(AppHelper.bannerAdUnitId);
            AdRequest adRequest = new AdRequest.Builder().build();
            // Adaptive banner sized to the screen width in dp
            Display defaultDisplay = getWindowManager().getDefaultDisplay();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            defaultDisplay.getMetrics(displayMetrics);
            // The adaptive size takes the width in dp, so pixels are divided by density; for
            // example, 1080 px at density 2.625 gives 411 dp.
            AppHelper.adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this,
                    (int) (displayMetrics.widthPixels / displayMetrics.density)));
            this.bottomLayout.addView(AppHelper.adView);
            AppHelper.adView.loadAd(adRequest);
            AppHelper.adView.setAdListener(new HomeAdListener(this));
        } else if (AppHelper.adView != null) {
            if (AppHelper.adView.getParent() != null) {
                ((ViewGroup) AppHelper.adView.getParent()).removeView(AppHelper.adView);
            }
            this.bottomLayout.addView(AppHelper.adView);
        }

        // This runs on every resume, not only in onCreate, so the image follows the prefs as they
        // are when the activity comes back to the foreground.
        AppHelper.setThemeImage(prefs, themeImage);
    }

    @Override
    public void onBackPressed() {
        // The default back behaviour is never called, so the activity closes only through the
        // finish() below. When mainVideoFragment is null, back is consumed and nothing happens.
        if (mainVideoFragment != null) {
            if(mainVideoFragment.viewPager.getCurrentItem() == 1)
            {
                // The container holds a FolderContentFragment, so the pager page 1 folder list is
                // showing one folder's contents.
                if(mainVideoFragment.getActivity().getSupportFragmentManager().findFragmentById(R.id.MainContainer) instanceof FolderContentFragment) {
                    // This cast assumes pager page 1 is a FolderListFragment; any other fragment
                    // there throws ClassCastException.
                    FolderListFragment folderListFragment = ((FolderListFragment) mainVideoFragment.pagerAdapter.getFragment(1));

                    // A fresh FolderAdapter over the same folderList goes to setupRecyclerView
                    // before adShown is checked, so the list is rebuilt on both paths.
                    folderListFragment.adapter = new FolderAdapter(folderListFragment, folderListFragment.folderList);
                    folderListFragment.setupRecyclerView();

                    if(folderListFragment.adShown)
                    {
                        if(mainVideoFragment.getActivity() instanceof HomeActivity) {
                            FragmentManager supportFragmentManager = ((HomeActivity)mainVideoFragment.getActivity()).getSupportFragmentManager();
                            FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                            mainVideoFragment.viewPager.setVisibility(View.VISIBLE);
                            mainVideoFragment.tabLayout.setVisibility(View.VISIBLE);
                            mainVideoFragment.folderNameText.setVisibility(View.GONE);
                            // adShown is reset only when there is a detail fragment to remove;
                            // with a null detailFragment, the views are restored but the flag
                            // stays true.
                            if (folderListFragment.detailFragment != null) {
                                folderListFragment.adShown = false;
                                transaction.remove(folderListFragment.detailFragment);
                                // The commit goes through even after the state has been saved, but
                                // the removal can be lost if the activity is then recreated from
                                // that state.
                                transaction.commitAllowingStateLoss();
                            }
                        }
                    }
                    else{
                        // The folder content shows without the adShown flag, so back just moves
                        // the pager to page 0.
                        mainVideoFragment.viewPager.setCurrentItem(0);
                    }


                }else{
                    mainVideoFragment.viewPager.setCurrentItem(0);
                }

            }
            else{

                // When the pager is hidden, back is consumed without effect.
                if(mainVideoFragment.viewPager.getVisibility() == View.VISIBLE) {
                    if (mainVideoFragment.getActivity() instanceof HomeActivity) {
                        HomeActivity homeActivity = (HomeActivity) mainVideoFragment.getActivity();
                        // For example, back pressed on the settings tab hides settings and
                        // download, shows video and retints the bar; pressed again on the video
                        // tab, it finishes the activity.
                        if (homeActivity.settingContainer.getVisibility() == View.VISIBLE || homeActivity.downloadContainer.getVisibility() == View.VISIBLE) {
                            homeActivity.settingContainer.setVisibility(View.GONE);
                            homeActivity.downloadContainer.setVisibility(View.GONE);
                            homeActivity.videoContainer.setVisibility(View.VISIBLE);

                            homeActivity.videoLabel.setTextColor(mainVideoFragment.getResources().getColor(R.color.selected_color));
                            homeActivity.videoIcon.setColorFilter(mainVideoFragment.getResources().getColor(R.color.selected_color));
                            homeActivity.downloadLabel.setTextColor(mainVideoFragment.getResources().getColor(R.color.notselect));
                            homeActivity.downloadIcon.setColorFilter(mainVideoFragment.getResources().getColor(R.color.notselect));
                            homeActivity.settingLabel.setTextColor(mainVideoFragment.getResources().getColor(R.color.notselect));
                            homeActivity.settingIcon.setColorFilter(mainVideoFragment.getResources().getColor(R.color.notselect));
                        } else {
                            mainVideoFragment.getActivity().finish();
                        }
                    }
                }
            }


        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only forwards to super, which lets FragmentActivity deliver results for requests started
        // from its fragments.
        super.onActivityResult(requestCode, resultCode, data);
    }


}
