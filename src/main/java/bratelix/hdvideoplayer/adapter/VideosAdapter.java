/*
 * Binds a list of videos, kept by reference rather than copied, to rows inflated from video_item;
 * each row's root view receives the video's title.
 */
package bratelix.hdvideoplayer.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import bratelix.hdvideoplayer.R;
import bratelix.hdvideoplayer.model.Video;

/**
 * One row a video, showing its title. The row view's id is video_item.
 */
public class VideosAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final List<Video> videos;

    public VideosAdapter(Context context, List<Video> videos) {
        this.context = context;
        this.videos = videos;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; parent only supplies
        // the layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.video_item, parent, false);
        // Anonymous subclass because RecyclerView.ViewHolder is abstract; itemView is all the
        // binding needs.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    /**
     * The cast requires video_item's root to be a TextView; any other root throws
     * ClassCastException here.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(videos.get(position).getTitle());
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }
}
