/*
 * Lets the user choose one of ten themes and shows a native ad under the picker. A tap on a theme
 * tile stores its key ("theme1" to "theme10") under the "settheme" preference, swaps the preview
 * image and moves the outline stroke onto that tile's container, clearing the other nine. onCreate
 * binds the views, outlines the tile for the stored key and only then attaches the shared click
 * listener. Each onResume calls loadNativeAd, which either reuses the ad cached in
 * AppHelper.nativeAd or requests a new one; populateAdView then fills the ad layout.
 */
package vide.xplayer.videoplayer.mediaplayer.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.material.imageview.ShapeableImageView;

import androidx.appcompat.app.AppCompatActivity;

import app.common.AdRequestHelper;
import app.util.AppHelper;
import app.util.AppPrefs;

import vide.xplayer.videoplayer.mediaplayer.R;

public class ThemeActivity extends AppCompatActivity {
    /**
     * Only the first six tiles are kept as fields; tiles seven to ten are looked up by id when the
     * listener is attached at the end of onCreate.
     */
    public com.google.android.material.imageview.ShapeableImageView themebtn1, themebtn2, themebtn3, themebtn4, themebtn5, themebtn6;
    public AppPrefs prefs;
    /**
     * Outline containers, one per theme tile; after any selectTheme call exactly one of them has
     * the stroke background and the other nine have none.
     */
    public RelativeLayout mthemelayout1, mthemelayout2, mthemelayout3, mthemelayout4, mthemelayout5, mthemelayout6, mthemelayout7, mthemelayout8,
    mthemelayout9, mthemelayout10;
    /**
     * Preview image; it is set from the stored preference in onCreate and from the chosen tile's
     * drawable on each click.
     */
    public ImageView mainImage;
    /**
     * One listener serves all ten tiles and dispatches on the clicked view's id; each case
     * persists the key, updates the preview and moves the outline, in that order.
     */
    View.OnClickListener buttonClick = new View.OnClickListener() {
        // Resource ids used as switch labels trigger this lint check, so it is suppressed here.
        @SuppressLint("NonConstantResourceId")
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.img_theme1:
                    // The key written here is the one onCreate compares against on the next
                    // launch; tapping img_theme3, for example, stores "theme3", and the next
                    // onCreate then calls selectTheme3.
                    prefs.putPreference("settheme", "theme1");
                    mainImage.setImageResource(R.drawable.theme1);
                    selectTheme1();
                    break;
                case R.id.img_theme2:
                    prefs.putPreference("settheme", "theme2");
                    mainImage.setImageResource(R.drawable.theme2);
                    selectTheme2();
                    break;
                case R.id.img_theme3:
                    prefs.putPreference("settheme", "theme3");
                    mainImage.setImageResource(R.drawable.theme3);
                    selectTheme3();
                    break;
                case R.id.img_theme4:
                    prefs.putPreference("settheme", "theme4");
                    mainImage.setImageResource(R.drawable.theme4);
                    selectTheme4();
                    break;
                case R.id.img_theme5:
                    prefs.putPreference("settheme", "theme5");
                    mainImage.setImageResource(R.drawable.theme5);
                    selectTheme5();
                    break;
                case R.id.img_theme6:
                    prefs.putPreference("settheme", "theme6");
                    mainImage.setImageResource(R.drawable.theme6);
                    selectTheme6();
                    break;
                case R.id.img_theme7:
                    prefs.putPreference("settheme", "theme7");
                    mainImage.setImageResource(R.drawable.theme7);
                    selectTheme7();
                    break;
                case R.id.img_theme8:
                    prefs.putPreference("settheme", "theme8");
                    mainImage.setImageResource(R.drawable.theme8);
                    selectTheme8();
                    break;
                case R.id.img_theme9:
                    prefs.putPreference("settheme", "theme9");
                    mainImage.setImageResource(R.drawable.theme9);
                    selectTheme9();
                    break;

                case R.id.img_theme10:
                    prefs.putPreference("settheme", "theme10");
                    mainImage.setImageResource(R.drawable.theme10);
                    selectTheme10();
                    break;

                // Clicks from any view whose id is not one of the ten tiles change nothing.
                default:
                    break;
            }
        }
    };

    /**
     * Container around the ad; it is hidden whenever loadNativeAd starts and is shown only once an
     * ad is available to display.
     */
    public LinearLayout adsContainer;
    /**
     * Ad layout that populateAdView fills; its child ids (ad_media, ad_headline, ad_body,
     * ad_call_to_action) are looked up there.
     */
    public UnifiedNativeAdView adView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before any of the findViewById calls below, or they would
        // find nothing.
        setContentView(R.layout.activity_theme);
        AppHelper.setTransparentStatusBar(this);
        // prefs must exist before the stored key is read below and before buttonClick can fire.
        prefs = new AppPrefs(this);

        adsContainer = findViewById(R.id.linear_ads_shows);
        adView = findViewById(R.id.ad_view);


        // Despite the id name, this view is held as an ImageView and used as the theme preview.
        mainImage = findViewById(R.id.linear_main);

        themebtn1 = findViewById(R.id.img_theme1);
        themebtn2 = findViewById(R.id.img_theme2);
        themebtn3 = findViewById(R.id.img_theme3);
        themebtn4 = findViewById(R.id.img_theme4);
        themebtn5 = findViewById(R.id.img_theme5);
        themebtn6 = findViewById(R.id.img_theme6);

        mthemelayout1 = findViewById(R.id.theme_1);
        mthemelayout2 = findViewById(R.id.theme_2);
        mthemelayout3 = findViewById(R.id.theme_3);
        mthemelayout4 = findViewById(R.id.theme_4);
        mthemelayout5 = findViewById(R.id.theme_5);
        mthemelayout6 = findViewById(R.id.theme_6);
        mthemelayout7 = findViewById(R.id.theme_7);
        mthemelayout8 = findViewById(R.id.theme_8);
        mthemelayout9 = findViewById(R.id.theme_9);
        mthemelayout10 = findViewById(R.id.theme_10);

        // The preview comes from the stored preference through AppHelper; the tile outline is set
        // separately by the chain below.
        AppHelper.setThemeImage(prefs, mainImage);

        // Each branch reads the preference again and compares it with one fixed key; any value
        // other than theme1 to theme10 falls through to the final else and outlines the first
        // tile.
        if (prefs.getPreference("settheme").equals("theme1"))

            selectTheme1();
        else if (prefs.getPreference("settheme").equals("theme2"))
            selectTheme2();
        else if (prefs.getPreference("settheme").equals("theme3"))
            selectTheme3();
        else if (prefs.getPreference("settheme").equals("theme4"))
            selectTheme4();
        else if (prefs.getPreference("settheme").equals("theme5"))
            selectTheme5();
        else if (prefs.getPreference("settheme").equals("theme6"))
            selectTheme6();
        else if (prefs.getPreference("settheme").equals("theme7"))
            selectTheme7();
        else if (prefs.getPreference("settheme").equals("theme8"))
            selectTheme8();
        else if (prefs.getPreference("settheme").equals("theme9"))
            selectTheme9();
        else if (prefs.getPreference("settheme").equals("theme10"))
            selectTheme10();
        else
            selectTheme1();


        // The listener is attached only after the initial outline is drawn. Tiles seven to ten
        // have no fields, so they are wired directly from their ids.
        themebtn1.setOnClickListener(buttonClick);
        themebtn2.setOnClickListener(buttonClick);
        themebtn3.setOnClickListener(buttonClick);
        themebtn4.setOnClickListener(buttonClick);
        themebtn5.setOnClickListener(buttonClick);
        themebtn6.setOnClickListener(buttonClick);
        findViewById(R.id.img_theme7).setOnClickListener(buttonClick);
        findViewById(R.id.img_theme8).setOnClickListener(buttonClick);
        findViewById(R.id.img_theme9).setOnClickListener(buttonClick);
        findViewById(R.id.img_theme10).setOnClickListener(buttonClick);
    }

    /**
     * Every selectTheme method follows the same pattern: clear the backgrounds of all ten
     * containers except the chosen one, which gets the stroke drawable. All ten containers must
     * have been bound in onCreate before any call.
     */
    public final void selectTheme6() {
        mthemelayout1.setBackground(null);
        mthemelayout2.setBackground(null);
        mthemelayout3.setBackground(null);
        mthemelayout4.setBackground(null);
        mthemelayout5.setBackground(null);
        // A fresh drawable is fetched from resources on each call instead of being shared between
        // containers.
        mthemelayout6.setBackground(getResources().getDrawable(R.drawable._ad_stroke));
        mthemelayout7.setBackground(null);
        mthemelayout8.setBackground(null);
        mthemelayout9.setBackground(null);
        mthemelayout10.setBackground(null);
    }

    /**
     * Outlines the tenth container; it is reached from the img_theme10 click or a stored
     * "theme10".
     */
    public final void selectTheme10() {
        mthemelayout1.setBackground(null);
        mthemelayout2.setBackground(null);
        mthemelayout3.setBackground(null);
        mthemelayout4.setBackground(null);
        mthemelayout5.setBackground(null);
        mthemelayout6.setBackground(null);
        mthemelayout7.setBackground(null);
        mthemelayout8.setBackground(null);
        mthemelayout9.setBackground(null);
        mthemelayout10.setBackground(getResources().getDrawable(R.drawable._ad_stroke));
    }

    public final void selectTheme3() {
        mthemelayout1.setBackground(null);
        mthemelayout2.setBackground(null);
        mthemelayout3.setBackground(getResources().getDrawable(R.drawable._ad_stroke));
        mthemelayout4.setBackground(null);
        mthemelayout5.setBackground(null);
        mthemelayout6.setBackground(null);
        mthemelayout7.setBackground(null);
        mthemelayout8.setBackground(null);
        mthemelayout9.setBackground(null);
        mthemelayout10.setBackground(null);
    }

    public final void selectTheme2() {
        mthemelayout1.setBackground(null);
        mthemelayout2.setBackground(getResources().getDrawable(R.drawable._ad_stroke));
        mthemelayout3.setBackground(null);
        mthemelayout4.setBackground(null);
        mthemelayout5.setBackground(null);
        mthemelayout6.setBackground(null);
        mthemelayout7.setBackground(null);
        mthemelayout8.setBackground(null);
        mthemelayout9.setBackground(null);
        mthemelayout10.setBackground(null);
    }

    /**
     * Nothing is added here; back press uses the default behaviour and simply closes the activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The ad is loaded on every resume, so coming back to this screen shows the cached ad again or
     * requests a new one when none is cached.
     */
    @Override
    public void onResume() {
        super.onResume();

        // The activity is passed as the context, and the click handler inside loadNativeAd reuses
        // it for its reload request.
        loadNativeAd(this);
    }

    /**
     * Hides the container first, then takes one of two branches. If no ad is cached, it builds an
     * AdLoader for AppHelper.nativeUnitId and makes a request; the container becomes visible only
     * when the load callback fires. If an ad is already cached, it shows the container at once and
     * fills the layout without a new request.
     */
    public final void loadNativeAd(final Activity context) {

        adsContainer.setVisibility(View.GONE);

        // The cache is a static field on AppHelper, so an ad loaded here outlives this activity
        // instance and is reused on the next resume.
        if (AppHelper.nativeAd == null) {
            AdLoader.Builder builder = new AdLoader.Builder(context, AppHelper.nativeUnitId);
            AdLoader adLoader = builder.forUnifiedNativeAd(
                    new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                        @Override
                        public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {

                            // Showing the container, caching the ad and filling the layout all
                            // happen in the load callback, so nothing appears until an ad has
                            // arrived.
                            adsContainer.setVisibility(View.VISIBLE);

                            AppHelper.nativeAd = unifiedNativeAd;
                            populateAdView(unifiedNativeAd, adView);
                        }
                    })
                    .withAdListener(new AdListener() {
                        @Override
                        public void onAdClicked() {
                            super.onAdClicked();
                            // The cache is cleared before calling loadNativeAd again, so that call
                            // takes the request branch instead of filling the layout with the ad
                            // that was just clicked.
                            AppHelper.nativeAd = null;
                            // reset the ad
                            adsContainer.setVisibility(View.GONE);
                            loadNativeAd(context);
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            super.onAdFailedToLoad(loadAdError);
                            // After a failure the cache stays empty and the container stays
                            // hidden; the next onResume tries again.
                            AppHelper.nativeAd = null;
                        }
                    }).build();


            // The request is sent through AdRequestHelper, and its results arrive only through the
            // callbacks registered above.
            AdRequestHelper.loadAd(adLoader);
        } else {

            adsContainer.setVisibility(View.VISIBLE);
            populateAdView(AppHelper.nativeAd, adView);
        }
    }

    /**
     * Registers the asset views with adView, copies the ad's headline, body and call-to-action
     * text into them, and binds the ad last. Calling setNativeAd after every asset view has been
     * registered and filled lets the SDK see the complete view.
     */
    public void populateAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {

        MediaView mediaView = adView.findViewById(R.id.ad_media);
        adView.setMediaView(mediaView);


        // Media content is assigned only when the layout provided a view with the ad_media id.
        if (adView.getMediaView() != null) {
            mediaView.setMediaContent(nativeAd.getMediaContent());
        }

        mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP);

        // These three ids must be TextViews in the layout, because the getters below are cast to
        // TextView before their text is set.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((TextView) adView.getCallToActionView()).setText(nativeAd.getCallToAction());


        adView.setNativeAd(nativeAd);
    }

    public final void selectTheme8() {
        mthemelayout1.setBackground(null);
        mthemelayout2.setBackground(null);
        mthemelayout3.setBackground(null);
        mthemelayout4.setBackground(null);
        mthemelayout5.setBackground(null);
        mthemelayout6.setBackground(null);
        mthemelayout7.setBackground(null);
        mthemelayout8.setBackground(getResources().getDrawable(R.drawable._ad_stroke));
        mthemelayout9.setBackground(null);
        mthemelayout10.setBackground(null);
    }

    public final void selectTheme5() {
        mthemelayout1.setBackground(null);
        mthemelayout2.setBackground(null);
        mthemelayout3.setBackground(null);
        mthemelayout4.setBackground(null);
        mthemelayout5.setBackground(getResources().getDrawable(R.drawable._ad_stroke));
        mthemelayout6.setBackground(null);
        mthemelayout7.setBackground(null);
        mthemelayout8.setBackground(null);
        mthemelayout9.setBackground(null);
        mthemelayout10.setBackground(null);
    }

    public final void selectTheme4() {
        mthemelayout1.setBackground(null);
        mthemelayout2.setBackground(null);
        mthemelayout3.setBackground(null);
        mthemelayout4.setBackground(getResources().getDrawable(R.drawable._ad_stroke));
        mthemelayout5.setBackground(null);
        mthemelayout6.setBackground(null);
        mthemelayout7.setBackground(null);
        mthemelayout8.setBackground(null);
        mthemelayout9.setBackground(null);
        mthemelayout10.setBackground(null);
    }

    public final void selectTheme9() {
        mthemelayout1.setBackground(null);
        mthemelayout2.setBackground(null);
        mthemelayout3.setBackground(null);
        mthemelayout4.setBackground(null);
        mthemelayout5.setBackground(null);
        mthemelayout6.setBackground(null);
        mthemelayout7.setBackground(null);
        mthemelayout8.setBackground(null);
        mthemelayout9.setBackground(getResources().getDrawable(R.drawable._ad_stroke));
        mthemelayout10.setBackground(null);

    }

    public void selectTheme1() {
        mthemelayout1.setBackground(getResources().getDrawable(R.drawable._ad_stroke));
        mthemelayout2.setBackground(null);
        mthemelayout3.setBackground(null);
        mthemelayout4.setBackground(null);
        mthemelayout5.setBackground(null);
        mthemelayout6.setBackground(null);
        mthemelayout7.setBackground(null);
        mthemelayout8.setBackground(null);
        mthemelayout9.setBackground(null);
        mthemelayout10.setBackground(null);
    }

    public final void selectTheme7() {
        mthemelayout1.setBackground(null);
        mthemelayout2.setBackground(null);
        mthemelayout3.setBackground(null);
        mthemelayout4.setBackground(null);
        mthemelayout5.setBackground(null);
        mthemelayout6.setBackground(null);
        mthemelayout7.setBackground(getResources().getDrawable(R.drawable._ad_stroke));
        mthemelayout8.setBackground(null);
        mthemelayout9.setBackground(null);
        mthemelayout10.setBackground(null);
    }

}
