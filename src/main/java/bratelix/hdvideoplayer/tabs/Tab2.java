/*
 * Lists the videos from MainActivity.videos in a single RecyclerView and plays the one the user
 * taps. Every touch on the list goes through onInterceptTouchEvent to a gesture detector; its
 * confirmed single tap finds the row under the finger and passes it to onClick. onClick turns that
 * row into an adapter position, and playVideo opens VideoPlayerActivity with that index and the
 * full list. An interstitial is created and loaded with each view and shown right after a video
 * starts, if it has loaded by then.
 */
package bratelix.hdvideoplayer.tabs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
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

import bratelix.hdvideoplayer.MainActivity;
import bratelix.hdvideoplayer.R;
import bratelix.hdvideoplayer.VideoPlayerActivity;
import bratelix.hdvideoplayer.adapter.VideosAdapter;
import bratelix.hdvideoplayer.model.Video;

public class Tab2 extends Fragment implements RecyclerView.OnItemTouchListener {

    private GestureDetectorCompat gestureDetector;
    private Context context;
    private VideosAdapter videosAdapter;
    /**
     * Empty until onCreateView points it at the list object shared with MainActivity; positions in
     * rvVideos index this list directly.
     */
    private List<Video> videos;
    private RecyclerView rvVideos;
    /**
     * Adapter position of the last tapped row; -1 when the row has no bound position, which
     * playVideo skips.
     */
    int index;


    private InterstitialAd interstitialAd;


    public Tab2() {
        this.videos = new ArrayList<>();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout
        View view = inflater.inflate(R.layout.tab_2, container, false);






        // A new interstitial is created and loaded each time the view is built.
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







        // Shares the reference, so the adapter and playVideo read the same entries MainActivity
        // holds.
        videos = MainActivity.videos;

        context = getActivity();
        videosAdapter = new VideosAdapter(this.context, videos);
        rvVideos = view.findViewById(R.id.rv_videos);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvVideos.setLayoutManager(linearLayoutManager);
        rvVideos.setHasFixedSize(true);
        rvVideos.setAdapter(videosAdapter);

        // Replaces the layout manager set just above; a LinearLayoutManager is vertical by
        // default, so the layout stays a vertical list.
        rvVideos.setLayoutManager(new LinearLayoutManager(context));


        // Routes every touch on the list to onInterceptTouchEvent and from there to the gesture
        // detector.
        rvVideos.addOnItemTouchListener(this);

        this.gestureDetector = new GestureDetectorCompat(this.context, new RecyclerViewOnGestureListener());

        return view;
    }

    @Override
    public void onDestroyView() {
        // The interstitial is created with each view, so it is released with it.
        interstitialAd.destroy();
        super.onDestroyView();
    }



    /**
     * Gets the row view under a confirmed tap, or null when no row is there. Only video_item views
     * start playback.
     */
    private void onClick(View view) {
        if (view != null) {
            switch (view.getId()) {
                case R.id.video_item:
                    index = rvVideos.getChildAdapterPosition(view);

                    playVideo(index);
                    break;

            }
        }
    }


    /**
     * Negative positions and entries whose getData() is null are not played. Otherwise the index
     * and whole list go to the player in one bundle under "video_info", and the interstitial
     * appears only if it has loaded by then.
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
        // Returns false after feeding the detector, so scrolling stays with the RecyclerView.
        gestureDetector.onTouchEvent(motionEvent);
        return false;
    }

    /**
     * Never called, because this listener never intercepts a gesture.
     */
    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean b) {

    }




    /**
     * onSingleTapConfirmed waits until a double tap is ruled out before reporting the tap.
     */
    private class RecyclerViewOnGestureListener extends GestureDetector.SimpleOnGestureListener {
        private RecyclerViewOnGestureListener() {
        }

        public void onLongPress(MotionEvent motionEvent) {

        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // A tap outside every row yields null from findChildViewUnder, which onClick ignores.
            onClick(rvVideos.findChildViewUnder(e.getX(), e.getY()));
            return super.onSingleTapConfirmed(e);
        }


    }




}
