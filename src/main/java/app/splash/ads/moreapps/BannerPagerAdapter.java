/*
 * Supplies one fragment per banner page. getItem passes only the page index through the fragment's
 * arguments, and each BannerFragment looks up its app in the shared AppHelper.moreApps list when
 * its view is created, so the list must still hold that index at that point.
 */
package app.splash.ads.moreapps;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.util.AppHelper;
import vide.xplayer.videoplayer.mediaplayer.R;

/**
 * Banner pages for the first four apps of AppHelper.moreApps (the list below shows the rest).
 */
public class BannerPagerAdapter extends FragmentStatePagerAdapter {
    public static final int BANNERS = 4;

    public BannerPagerAdapter(FragmentManager fm) {
        // With this behaviour only the current page's fragment is resumed, and the others stay
        // started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @Override
    public Fragment getItem(int position) {
        BannerFragment fragment = new BannerFragment();
        Bundle args = new Bundle();
        // The index goes into the arguments rather than a field, so it survives when the fragment
        // is recreated from saved state.
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        // Caps the page count at four: ten apps give four pages, two apps give two, and an empty
        // list gives none.
        return Math.min(BANNERS, AppHelper.moreApps.size());
    }

    /**
     * One banner: the app's name on a coloured panel; a tap opens its store page.
     */
    public static class BannerFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            final AppItem item = AppHelper.moreApps.get(getArguments().getInt("position"));
            TextView banner = new TextView(getActivity());
            banner.setGravity(Gravity.CENTER);
            banner.setTextSize(22);
            banner.setTextColor(Color.WHITE);
            banner.setBackgroundResource(R.color.colorAccent);
            banner.setText(item.name);
            banner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MoreAppsAdapter.openStore(getActivity(), item);
                }
            });
            return banner;
        }
    }
}
