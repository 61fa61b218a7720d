/*
 * Shows the video folders from MainActivity.folders in one list and, when a folder row is tapped,
 * swaps it for a second list of that folder's videos. Touches on the folder list go through
 * onInterceptTouchEvent to a gesture detector, whose confirmed single tap finds the row under the
 * finger and hands it to onClick. onClick builds the video list and adapter for that folder and
 * registers a click listener that passes the tapped position to playVideo. playVideo opens
 * VideoPlayerActivity with the index and the whole list, then shows an interstitial if one has
 * loaded. A key press switches the view back to the folder list.
 */
package bratelix.hdvideoplayer.tabs;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import bratelix.hdvideoplayer.ItemClickSupport;
import bratelix.hdvideoplayer.MainActivity;
import bratelix.hdvideoplayer.R;
import bratelix.hdvideoplayer.VideoPlayerActivity;
import bratelix.hdvideoplayer.adapter.FoldersAdapter;
import bratelix.hdvideoplayer.adapter.VideosAdapter;
import bratelix.hdvideoplayer.model.Folder;
import bratelix.hdvideoplayer.model.Video;
import bratelix.hdvideoplayer.other.VideosAndFoldersUtility;

/**
 * The fragment is its own item-touch listener, so taps on folder rows reach the gesture detector
 * without a listener on each row view.
 */
public class Tab1 extends Fragment implements RecyclerView.OnItemTouchListener {


    /**
     * Fed every touch on the folder list by onInterceptTouchEvent, and turns those touches into
     * confirmed single taps that drive onClick.
     */
    GestureDetectorCompat gestureDetector;
    private Context context;
    private FoldersAdapter foldersAdapter;
    /**
     * Starts as an empty list so it is not null before onCreateView, which then points it at the
     * list object shared with MainActivity; row positions in rvFolders index straight into it.
     */
    private List<Folder> folders;
    private RecyclerView rvFolders;
    private RecyclerView rvFolders_video;

    /**
     * Adapter position of the last tapped video; getChildAdapterPosition gives -1 when the view
     * has no bound position, and playVideo ignores negative values.
     */
    int index;
    /**
     * Replaced on each folder tap with that folder's videos; playVideo reads it, so an index is
     * only meaningful against the list from the most recent folder tap.
     */
    private List<Video> videos=new ArrayList<>();
    private VideosAdapter videosAdapter;

    private InterstitialAd interstitialAd;


    public Tab1() {
        this.folders = new ArrayList<>();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout
        View view = inflater.inflate(R.layout.tab_1, container, false);


        // A new interstitial is created and loaded each time the view is built, and destroyed with
        // it in onDestroyView. It is shown only after a video has started.
        interstitialAd= new InterstitialAd(getActivity(),getResources().getString(R.string.fb_interstitial_id));

        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });

        interstitialAd.loadAd();

        context = getActivity();
        // Assigns the reference rather than copying, so the adapter, onClick and MainActivity all
        // read the same folder entries.
        this.folders = MainActivity.folders;
        foldersAdapter = new FoldersAdapter(context, this.folders);
        this.rvFolders = view.findViewById(R.id.rv_folders);
        this.rvFolders_video = view.findViewById(R.id.rv_folders_video);

        // Both lists live in one layout and only their visibility is swapped; the folder list is
        // the one shown first.
        rvFolders.setVisibility(View.VISIBLE);
        rvFolders_video.setVisibility(View.GONE);


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvFolders.setLayoutManager(linearLayoutManager);
        rvFolders.setHasFixedSize(true);
        rvFolders.setAdapter(foldersAdapter);
        // Registers this fragment so every touch on the folder list is routed first to
        // onInterceptTouchEvent.
        rvFolders.addOnItemTouchListener(this);

        // onInterceptTouchEvent calls this detector without a null check, so it has to be set
        // before any touch can reach the folder list.
        this.gestureDetector = new GestureDetectorCompat(this.context, new RecyclerViewOnGestureListener());



        // Any key press returns from the folder's video list to the folder list
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Every key restores the folder list, and returning true marks the event as
                // handled so it goes no further.
                rvFolders.setVisibility(View.VISIBLE);
                rvFolders_video.setVisibility(View.GONE);
                return true;
            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        // Releases the interstitial created in onCreateView; the next view creates and loads a
        // fresh one.
        interstitialAd.destroy();
        super.onDestroyView();
    }






    /**
     * Receives the row view under a confirmed tap, or null when the tap lands between rows. Only
     * folder_item views are handled. The row position indexes folders, so tapping the third row
     * gives i = 2 and reads folders.get(2).
     */
    public void onClick(View view) {
        if (view != null) {
            switch (view.getId()) {
                case R.id.folder_item:
                    int i = this.rvFolders.getChildAdapterPosition(view);
                    Bundle bundle = new Bundle();
                    bundle.putString("folder_path", this.folders.get(i).getPath());
                    bundle.putString("folder_name", this.folders.get(i).getName());




                    // From here on the video list is shown in place of the folder list until a key
                    // press swaps them back.
                    rvFolders.setVisibility(View.GONE);
                    rvFolders_video.setVisibility(View.VISIBLE);

                    VideosAndFoldersUtility videosAndFoldersUtility = new
                            VideosAndFoldersUtility(getActivity());


                    // Replaces videos, so the adapter built next and playVideo both work from this
                    // folder's list.
                    videos=videosAndFoldersUtility.fetchVideosByFolder(folders.get(i).getPath());


                    videosAdapter = new VideosAdapter(getActivity(), videos);

                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                    linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    rvFolders_video.setLayoutManager(linearLayoutManager);
                    rvFolders_video.setHasFixedSize(true);
                    rvFolders_video.setAdapter(videosAdapter);






                    rvFolders_video.setLayoutManager(new LinearLayoutManager(context));
                    // Takes the position from the clicked child view rather than the position
                    // argument; the result is stored in index and passed to playVideo.
                    ItemClickSupport.addTo(rvFolders_video)
                            .setOnItemClickListener(
                                    new ItemClickSupport.OnItemClickListener() {
                                        @Override
                                        public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                                            index = rvFolders_video.getChildAdapterPosition(v);
                                            playVideo(index);
                                        }
                                    }
                            );




                    break;





            }
        }
    }


    /**
     * Skips negative positions and entries whose getData() is null. Otherwise it sends the index
     * and the whole list inside one bundle under "video_info", starts the player, and then shows
     * the interstitial only if its load has finished. Nothing is shown or retried if the ad is not
     * ready.
     */
    private void playVideo(int index) {
        if (index >= 0) {
            Intent videoPlayerIntent = new Intent(getActivity(), VideoPlayerActivity.class);
            if (videos.get(index).getData() != null) {
                Bundle bundle = new Bundle();
                bundle.putInt("video_index", index);
                bundle.putSerializable("video_list",(Serializable) videos);
                videoPlayerIntent.putExtra("video_info", bundle);
                startActivity(videoPlayerIntent);


                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                }



            }
        }
    }





    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        // Lets the detector see the event but returns false, so the RecyclerView keeps its own
        // scrolling and taps are detected without taking over the gesture.
        gestureDetector.onTouchEvent(motionEvent);
        return false;
    }

    /**
     * Left empty because onInterceptTouchEvent never returns true, and the RecyclerView only
     * routes events here after an interception.
     */
    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean b) {

    }







    /**
     * Uses onSingleTapConfirmed, which fires only once a double tap has been ruled out.
     */
    private class RecyclerViewOnGestureListener extends GestureDetector.SimpleOnGestureListener {
        private RecyclerViewOnGestureListener() {
        }

        public void onLongPress(MotionEvent motionEvent) {

        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // findChildViewUnder returns null when no row lies under the tap point, and onClick
            // ignores null.
            onClick(rvFolders.findChildViewUnder(e.getX(), e.getY()));
            return super.onSingleTapConfirmed(e);
        }


    }


    /**
     * Deletes the folders whose paths are in the first list argument on a background thread; any
     * further list arguments are ignored. The empty onPostExecute means nothing on screen is
     * refreshed after the delete.
     */
    public class AsyncDeleteFolders extends AsyncTask<List<String>, Void, Void> {
        @Override
        public void onPreExecute() {
        }

        @SafeVarargs
        @Override
        public final Void doInBackground(List<String>... list) {
            VideosAndFoldersUtility videosAndFoldersUtility = new VideosAndFoldersUtility(getActivity());
            videosAndFoldersUtility.deleteFolders(list[0]);
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {

        }
    }



}
