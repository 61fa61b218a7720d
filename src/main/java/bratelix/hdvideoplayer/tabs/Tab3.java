/*
 * Shows the saved viewing history as a vertical list and opens the player for a tapped entry.
 * Every touch on the list passes through the intercept hook into a gesture detector. A confirmed
 * single tap is mapped to the row under the finger and then to its adapter position. That position
 * and the whole history list go to the player in one bundle. The ad preference value is read but
 * not used further here.
 */
package bratelix.hdvideoplayer.tabs;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import bratelix.hdvideoplayer.R;
import bratelix.hdvideoplayer.VideoPlayerActivity;
import bratelix.hdvideoplayer.adapter.VideosAdapter;
import bratelix.hdvideoplayer.model.Video;
import bratelix.hdvideoplayer.other.HistoryUtility;

public class Tab3 extends Fragment implements RecyclerView.OnItemTouchListener {
    private RecyclerView rvVideos;
    private GestureDetectorCompat gestureDetector;
    private Context context;

    private VideosAdapter videosAdapter;
    /**
     * Starts as an empty list, so the adapter and playVideo still have a list when no history is
     * returned.
     */
    private List<Video> videos = new ArrayList<>();
    private Bundle fragArgs;
    /**
     * index keeps the adapter position of the most recently tapped row.
     */
    int index,ads_const,ad_code;
    SharedPreferences spref;
    /**
     * Each call builds a new Bundle that holds only the string extra npa set to "1".
     */
    public Bundle getNonPersonalizedAdsBundle() {
        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        return extras;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_3, container, false);
        // Reads ads_const from the private pref_ads file, or 0 if it has never been stored.
        spref = getActivity().getSharedPreferences("pref_ads", Context.MODE_PRIVATE);
        ads_const = spref.getInt("ads_const", 0);
        context = getActivity();
        List<Video> tempVideos = HistoryUtility.getHistory(context);
        if (tempVideos != null) {
            videos = tempVideos;
        }
        videosAdapter = new VideosAdapter(context, videos);
        rvVideos = view.findViewById(R.id.rv_videos);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvVideos.setLayoutManager(linearLayoutManager);
        rvVideos.setHasFixedSize(true);
        rvVideos.setAdapter(videosAdapter);
        // This replaces the layout manager set above with a default LinearLayoutManager, which is
        // also vertical.
        rvVideos.setLayoutManager(new LinearLayoutManager(context));
        rvVideos.addOnItemTouchListener(this);
        gestureDetector = new GestureDetectorCompat(context, new RecyclerViewOnGestureListener());
        return view;
    }

    private void onClick(View view) {
        if (view != null) {
            switch (view.getId()) {
                case R.id.video_item:
                    // A view that is no longer bound gives RecyclerView.NO_POSITION (-1), and
                    // playVideo ignores it.
                    index = rvVideos.getChildAdapterPosition(view);
                    playVideo(index);
                    break;
            }
        }
    }

    private class RecyclerViewOnGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public void onLongPress(MotionEvent e) {
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // A tap on empty space finds no child and passes null, which onClick ignores.
            onClick(rvVideos.findChildViewUnder(e.getX(), e.getY()));
            return super.onSingleTapConfirmed(e);
        }
    }

    // Feeds touches to the gesture detector without consuming them
    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
        // Returning false leaves scrolling and the rows' own touch handling unchanged.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    /**
     * Entries whose data is null start nothing. The player gets the full list plus the position,
     * e.g. pos 2 of 5, so it can start at that entry.
     */
    private void playVideo(int pos) {
        if (pos >= 0) {
            Intent intent = new Intent(getActivity(), VideoPlayerActivity.class);
            if (videos.get(pos).getData() != null) {
                Bundle bundle = new Bundle();
                bundle.putInt("video_index", pos);
                bundle.putSerializable("video_list", (Serializable) videos);
                intent.putExtra("video_info", bundle);
                startActivity(intent);
            }
        }
    }

}
