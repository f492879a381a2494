/*
 * Saves online videos as .mp4 files in a local folder and lists them. onCreate picks or creates
 * that folder, loads saved download entries into the adapter, builds the Fetch client, and shows
 * the web fragment, or the downloads fragment when the intent asks for it. startDownload queues
 * one request per new file name. The listener added in onResume and removed in onPause puts each
 * new download at the top of both the adapter list and the persisted session, and refreshes its
 * row on later events. A how-to panel and the main layout are switched together, so one is shown
 * while the other is hidden.
 */
package vide.xplayer.videoplayer.mediaplayer.facebook.view;

import com.tonyodev.fetch2.AbstractFetchListener;
import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Error;
import com.tonyodev.fetch2.Fetch;
import com.tonyodev.fetch2.FetchConfiguration;
import com.tonyodev.fetch2.FetchListener;
import com.tonyodev.fetch2.NetworkType;
import com.tonyodev.fetch2.Priority;
import com.tonyodev.fetch2.Request;
import com.tonyodev.fetch2core.Func;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.download.list.DownloadAdapter;
import app.download.list.FacebookVideoHost;
import app.download.model.DownloadEntry;
import app.download.model.DownloadSession;
import app.download.model.SessionStore;
import app.url.state.DownloadFolder;
import app.download.ui.DismissClickListener;
import app.download.ui.DownloadFragment;
import app.download.ui.FacebookNotificationManager;
import app.download.ui.FacebookWebFragment;
import app.download.ui.NavigationListener;
import app.download.ui.OpenDownloadsListener;
import app.download.ui.UrlInputFragment;
import app.util.AppHelper;
import app.util.AppPrefs;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.io.File;

import vide.xplayer.videoplayer.mediaplayer.R;

/**
 * Hosts the web, URL-input and downloads fragments in R.id.frameLayout, runs downloads through the
 * shared Fetch instance, and mirrors each download both in the adapter list and in the persisted
 * session.
 */
public class FacebookVideoActivity extends AppCompatActivity implements FacebookVideoHost {
    public static final int DEFAULT_ID = 0;

    /**
     * Asked for together in onCreate; onRequestPermissionsResult reads the three grant results in
     * this same order.
     */
    public String[] permissions = {
            Manifest.permission.INTERNET,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    /**
     * onRequestPermissionsResult ignores any result whose request code differs from this one.
     */
    public int permissionRequestCode = 1;
    /**
     * Becomes true when all three permissions are already held in onCreate or are granted later.
     * The enqueue error callback reads it to choose between the two failure toasts.
     */
    public boolean permissionGranted = false;
    /**
     * Its items follow session.downloads. onCreate loads them in saved order, and onAdded inserts
     * new ones at index 0, so the newest download is shown first in both.
     */
    public DownloadAdapter adapter;
    public SessionStore sessionStore;

    public BottomNavigationView bottomNavigation;

    /**
     * Progress rows only update while downloadListener is attached, which is between onResume and
     * onPause.
     */
    public Fetch fetch;
    public AppPrefs appPrefs;

    /**
     * Shown or hidden as the opposite of rltv_howtowork by every toggle in this class.
     */
    public LinearLayout lnr_main;
    public ImageView themeImage;
    public ScrollView rltv_howtowork;

    public TextView open_done;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_home);

        AppHelper.setTransparentStatusBar(FacebookVideoActivity.this);
        appPrefs = new AppPrefs(FacebookVideoActivity.this);
        themeImage = findViewById(R.id.linear_main);
        AppHelper.setThemeImage(appPrefs,themeImage);
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });

        rltv_howtowork = findViewById(R.id.rltv_howtowork);
        lnr_main = findViewById(R.id.lnr_main);
        open_done = findViewById(R.id.open_done);

        // The back arrow first closes the how-to panel if it is open. Otherwise it goes back in
        // the same way as the system back button.
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if (rltv_howtowork.getVisibility() == View.VISIBLE) {
                    rltv_howtowork.setVisibility(View.GONE);
                    lnr_main.setVisibility(View.VISIBLE);
                }else{
                    FacebookVideoActivity.this.onBackPressed();
                }
            }
        });


        // Opens the how-to panel over the main layout. The back arrow, the back button or
        // open_done closes it again.
        findViewById(R.id.img_howto).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                rltv_howtowork.setVisibility(View.VISIBLE);
                lnr_main.setVisibility(View.GONE);
            }
        });


        // On first run there is no session yet. A folder named after the app is created, and a
        // session pointing at it is saved. Later runs reuse the folder stored in session.url, so
        // DownloadFolder.path always names the download folder that startDownload writes into.
        SessionStore store = SessionStore.getInstance(this);
        if (store.session == null) {
            File dir;
            // Uses the data directory when no external storage state is reported. Otherwise the
            // folder sits at the root of external storage under the app's name.
            if (Environment.getExternalStorageState() == null) {
                dir = new File(Environment.getDataDirectory() + "/" + getString(R.string.app_name));
            } else {
                dir = new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name));
            }
            // The folder is only created when it is missing, so a folder from an earlier run is
            // reused.
            if (!dir.exists())
                dir.mkdir();
            store.session = new DownloadSession(dir.getAbsolutePath());
            DownloadFolder.path = dir.getAbsolutePath();
            store.save();
        } else {
            DownloadFolder.path = store.session.url;
        }

        bottomNavigation = findViewById(R.id.bottom_navigation);

        sessionStore = SessionStore.getInstance(this);

        // Fetch with namespace "HomeActivity", three parallel downloads, progress every two seconds and
        // its notifications shown through FacebookNotificationManager.
        FetchConfiguration fetchConfiguration = new FetchConfiguration.Builder(this)
                .setNamespace("HomeActivity")
                .setDownloadConcurrentLimit(3)
                .setProgressReportingInterval(2000L)
                .enableLogging(false)
                .setGlobalNetworkType(NetworkType.GLOBAL_OFF)
                .enableAutoStart(true)
                .enableRetryOnNetworkGain(true)
                .enableHashCheck(false)
                .enableFileExistChecks(true)
                .setNotificationManager(new FacebookNotificationManager(this, this))
                .setHasActiveDownloadsCheckInterval(300000L)
                .createDownloadFileOnEnqueue(true)
                .preAllocateFileOnCreation(true)
                .build();
        // Every Fetch call in this class, such as enqueue, remove and add or remove listener, goes
        // through this instance.
        fetch = Fetch.Impl.getInstance(fetchConfiguration);

        adapter = new DownloadAdapter(FacebookVideoActivity.this,this);


        // Each saved entry becomes a row with the same id. This lets onAdded later find the row by
        // id and replace it instead of adding a duplicate.
        for (DownloadEntry downloadEntry : sessionStore.session.downloads) {
            DownloadAdapter.DownloadItem it = new DownloadAdapter.DownloadItem();
            it.id = downloadEntry.id;
            it.info = downloadEntry;
            adapter.items. add(it);
            int position = adapter.items.size() - 1;
            adapter.notifyItemRangeInserted(position, 1);
        }



        bottomNavigation.setOnNavigationItemSelectedListener(
                new NavigationListener(this));



        // Stops at the first missing permission. If any one is missing, all three are requested
        // again, and the answer arrives in onRequestPermissionsResult.
        boolean allGranted=true;
        if (permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    allGranted=false;
                    break;
                }
            }
        }
        if(!allGranted) {
            ActivityCompat.requestPermissions(this, permissions, permissionRequestCode);
        }else
        {
            permissionGranted=true;
        }



        // A true "started_from" extra opens the downloads list. Menu item 2 is then checked so the
        // bottom bar matches.
        boolean isDownloadsView = getIntent().getBooleanExtra("started_from", false);

        // The web fragment is always committed first. When the downloads view is asked for, a
        // second transaction replaces it.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frameLayout, new FacebookWebFragment());
        transaction.commit();


        if (isDownloadsView) {
            replaceFragment(new DownloadFragment());
            bottomNavigation.getMenu().getItem(2).setChecked(true);
        }


        // On the first visit "firstFb" is not yet "Showdata", so the how-to panel opens. The value
        // is stored straight after, so every later visit starts on the main layout.
        AppPrefs prefs = AppPrefs.getInstance(FacebookVideoActivity.this);
        String show_screen = prefs.getPreference("firstFb");
        if (show_screen.matches("Showdata")){
            rltv_howtowork.setVisibility(View.GONE);
            lnr_main.setVisibility(View.VISIBLE);
        }else{
            rltv_howtowork.setVisibility(View.VISIBLE);
            lnr_main.setVisibility(View.GONE);
        }

        prefs.putPreference("firstFb", "Showdata");

        // The done button on the how-to panel returns to the main layout.
        open_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rltv_howtowork.setVisibility(View.GONE);
                lnr_main.setVisibility(View.VISIBLE);
            }
        });





    }

    /**
     * Only swaps in the downloads list when the web or URL-input fragment is showing, so an open
     * downloads list is left as it is. commitAllowingStateLoss lets the swap go through even after
     * the state has been saved, where commit would throw.
     */
    @Override
    public void onNewIntent(Intent intent) {
        boolean isDownloadsView = intent.getBooleanExtra("started_from", false);
        if (isDownloadsView) {
            Fragment webFrag = getSupportFragmentManager().findFragmentById(R.id.frameLayout);
            if (webFrag instanceof FacebookWebFragment || webFrag instanceof UrlInputFragment) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.frameLayout, new DownloadFragment());
                transaction.commitAllowingStateLoss();
                bottomNavigation.getMenu().getItem(2).setChecked(true);
            }
        }
        super.onNewIntent(intent);
    }

    /**
     * Each call swaps whatever fills frameLayout. No back-stack entry is added, so onBackPressed
     * decides where back leads.
     */
    public final void replaceFragment(Fragment toInsert) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frameLayout, toInsert);
        transaction.commit();
    }


    /**
     * Removes the download from Fetch first. It then finds the first session entry with the same
     * id, deletes its file if that file exists, and drops the entry. The session is saved even
     * when no entry matched.
     */
    public void removeDownload(int id) {
        fetch.remove(id);
        DownloadSession downloadSession = sessionStore.session;

        boolean found = false;
        int position = 0;

        for (int j = 0; j < downloadSession.downloads.size(); j++) {
            if (downloadSession.downloads.get(j).id == id) {
                position = j;
                found = true;
                break;
            }

        }
        if (found) {
            File file = new File(downloadSession.downloads.get(position).path);
            if (file.exists()) {
                file.delete();
            }
            downloadSession.downloads.remove(position);
        }
        sessionStore.save();
    }

    public void startDownload(final String fileName, final String videoUrl, final String thumbnailUrl) {
        // Marks the session as busy before the new current entry is set.
        sessionStore.session.isReady = false;

        // For example, DownloadFolder.path "/sdcard/dir" and fileName "clip" give "/sdcard/dir/clip.mp4".
        String path = DownloadFolder.path + "/" + fileName + ".mp4";

        File file = new File(path);
        // The placeholder entry has id -1 and zero progress and status. onAdded builds the saved
        // entry's last field from current.sourceUrl, so the last argument given here is the value
        // that reaches the stored download.
        sessionStore.session.current = new DownloadEntry(-1, videoUrl, path, 0, 0, thumbnailUrl);
        // createDownloadFileOnEnqueue makes Fetch create the file when the download is queued.
        // Calling again with the same fileName therefore finds the file and only shows "Already
        // Downloaded".
        if (!file.exists()) {
            final Request request = new Request(videoUrl, path);
            request.setPriority(Priority.HIGH);
            // Overrides the global NetworkType.GLOBAL_OFF from the configuration, so this request
            // may use any network.
            request.setNetworkType(NetworkType.ALL);

            // Runs once Fetch has accepted the request. It shows a toast and a bottom sheet titled
            // with the file name; the download itself is tracked by downloadListener.
            fetch.enqueue(request, new OptionsSheet() {
                @Override
                public void call(Request enqueued) {

                    AppHelper.showToast(FacebookVideoActivity.this, "Download Started");

                    BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(FacebookVideoActivity.this,
                            R.style.TransparentDialog);
                    View sheetView = FacebookVideoActivity.this
                            .getLayoutInflater().inflate(R.layout.view_dlg, null);
                    mBottomSheetDialog.setContentView(sheetView);

                    TextView txtTitle = mBottomSheetDialog.findViewById(R.id.txt_title);
                    txtTitle.setText(fileName + ".mp4");


                    // Both listeners receive the OptionsSheet instance rather than the activity.
                    // They can reach the activity through its activity field.
                    mBottomSheetDialog.findViewById(R.id.img_close).setOnClickListener(new DismissClickListener(this, mBottomSheetDialog));
                    mBottomSheetDialog.findViewById(R.id.txt_view).setOnClickListener(new OpenDownloadsListener(this, mBottomSheetDialog));

                    mBottomSheetDialog.show();


                }
            }, new Func<Error>() {
                // When permissions were refused, the failure is reported as a permission problem
                // instead of a general failure.
                @Override
                public void call(Error error) {
                    if (!permissionGranted) {
                        AppHelper.showToast(FacebookVideoActivity.this, "Permission Not Granted");
                    } else {
                        AppHelper.showToast(FacebookVideoActivity.this, "Download Failed");
                    }
                }
            });
        } else {
            AppHelper.showToast(getApplicationContext(), "Already Downloaded");
        }
    }

   /**
    * Back has three outcomes. It closes an open how-to panel, returns from the URL-input or
    * downloads fragment to the web fragment and checks menu item 0, or leaves the activity.
    */
   @Override
    public void onBackPressed() {
       if (rltv_howtowork.getVisibility() == View.VISIBLE) {
           rltv_howtowork.setVisibility(View.GONE);
           lnr_main.setVisibility(View.VISIBLE);
       }else {

           Fragment frag = getSupportFragmentManager().findFragmentById(R.id.frameLayout);

           if (frag instanceof UrlInputFragment || frag instanceof DownloadFragment) {
               replaceFragment(new FacebookWebFragment());
               bottomNavigation.getMenu().getItem(0).setChecked(true);
           } else {
               // finish() follows so the activity also closes when super.onBackPressed() does not
               // end it.
               super.onBackPressed();
               finish();
           }
       }
    }



    /**
     * Saves the session before the listener is detached, so entries added while in the foreground
     * are on disk when the activity leaves it.
     */
    @Override
    public void onPause() {
        super.onPause();
        sessionStore.save();
        fetch.removeListener(downloadListener);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != permissionRequestCode) {
            return;
        }
        // Indexes 0 to 2 match the order of the permissions array, so all three must be granted to
        // set permissionGranted.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
            permissionGranted = true;
        } else {
            AppHelper.showToast(FacebookVideoActivity.this, "Permission Not Granted");
            permissionGranted = false;
        }
    }

    /**
     * Creates the session store again if it is null, then adds the listener that onPause removes.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (sessionStore == null) {
            sessionStore = SessionStore.getInstance(this);
        }
        fetch.addListener(downloadListener);
    }


    /**
     * Most callbacks only refresh the matching row, passing -1 and 0 for the time and speed
     * values. Only onProgress forwards real figures.
     */
    public final FetchListener downloadListener = new AbstractFetchListener() {

        @Override
        public void onCancelled(Download download) {
            adapter.updateDownload(download, -1, 0);
        }

        @Override
        public void onCompleted(Download download) {
            adapter.updateDownload(download, -1, 0);
        }

        @Override
        public void onAdded(Download download) {

            // The row and the saved entry are rebuilt from Fetch's view of the download: id, URL,
            // file path, progress and numeric status.
            DownloadEntry entry = new DownloadEntry(download.getId(),
                    download.getUrl(),
                    download.getFile(),
                    download.getProgress(),
                    download.getStatus().getValue(),
                    sessionStore.session.current.sourceUrl);


            // Matches rows by Fetch id, so a download that is reported again updates its row
            // instead of adding a second one.
            DownloadAdapter.DownloadItem existing = null;
            int position = 0;
            boolean found = false;
            for (int i = 0; i < adapter.items.size(); i++) {
                DownloadAdapter.DownloadItem item = adapter.items.get(i);
                if (item.id == entry.id) {
                    found = true;
                    position = i;
                    existing = item;
                    break;
                }
            }
            // A new row goes to index 0. add(0, x) on an empty list puts it in the same place as
            // add(x), so the notification at position 0 is right in both branches.
            if (!found) {
                DownloadAdapter.DownloadItem newItem = new DownloadAdapter.DownloadItem();
                newItem.id = download.getId();
                newItem.info = entry;
                if (adapter.items.size() > 0) {
                    adapter.items.add(0, newItem);
                } else {
                    adapter.items.add(newItem);
                }
                adapter.notifyItemRangeInserted(0, 1);

            } else {
                // The existing row keeps its place, and only its info is replaced.
                existing.info = entry;
                adapter.notifyItemChanged(position);
            }


            // The session also drops entries whose id is already saved. New entries go to the
            // front, in step with the adapter.
            boolean isSameEntry = false;
            DownloadSession downloadSession = sessionStore.session;
            for (DownloadEntry saved : downloadSession.downloads) {
                if (saved.id == entry.id) {
                    isSameEntry = true;
                    break;
                }
            }
            if (!isSameEntry) {
                if (downloadSession.downloads.size() > 0) {
                    downloadSession.downloads.add(0, entry);
                } else {
                    downloadSession.downloads.add(entry);
                }
            }
            // Saved on every onAdded call, even when nothing changed, so a new download is on disk
            // before onPause runs.
            sessionStore.save();
        }


        @Override
        public void onPaused(Download download) {
            adapter.updateDownload(download, -1, 0);
        }

        @Override
        public void onQueued(Download download, boolean b) {
            adapter.updateDownload(download, -1, 0);
        }

        @Override
        public void onResumed(Download download) {
            adapter.updateDownload(download, -1, 0);
        }


        @Override
        public void onRemoved(Download download) {
            adapter.updateDownload(download, -1, 0);
        }



        @Override
        public void onDeleted(Download download) {
            adapter.updateDownload(download, -1, 0);
        }

        @Override
        public void onError(Download download, Error error, Throwable throwable) {
            adapter.updateDownload(download, -1, 0);
        }

        // Fetch calls this about every 2000 ms, as set in the configuration. Only here are the
        // real ETA in milliseconds and the speed in bytes per second passed on.
        @Override
        public void onProgress(Download download, long etaInMilliSeconds, long downloadedBytesPerSecond) {
            adapter.updateDownload(download, etaInMilliSeconds, downloadedBytesPerSecond);
        }


    };


    /**
     * The extension runs from the last '.' to the end; for example "/dir/clip.mp4" gives ".mp4".
     * Paths with any other extension are not opened.
     */
    public void openVideo(String filepath) {
        String extension = filepath.substring(filepath.lastIndexOf('.'));

        if (extension.equals(".mp4")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(filepath));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // setDataAndType replaces the file-path URI given to the constructor with this content
            // URI. The read-grant flag lets the receiving player open it. The authority must match
            // the provider declared for the app.
            Uri uriFile = FileProvider.getUriForFile(this,
                    "vide.xplayer.videoplayer.mediaplayer.provider", new File(filepath));
            intent.setDataAndType(uriFile, "video/*");
            startActivity(intent);

        }
    }


    /**
     * The enqueue-success callback; the download sheet's buttons reach the activity through it.
     */
    public abstract class OptionsSheet implements Func<Request> {
        /**
         * Refers to the outer activity, so code holding only the sheet callback can still call
         * back into this activity.
         */
        public final FacebookVideoActivity activity = FacebookVideoActivity.this;
    }

}
