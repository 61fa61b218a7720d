package bratelix.hdvideoplayer;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import java.util.List;

import bratelix.hdvideoplayer.model.Video;
import bratelix.hdvideoplayer.other.HistoryUtility;

/**
 * Plays the video at video_index of video_list, both read from the video_info bundle, then the next
 * ones of the list that have data, in order, and finishes after the last. Each video played goes
 * into the history.
 */
public class VideoPlayerActivity extends Activity implements MediaPlayer.OnCompletionListener {
    private VideoView videoView;
    private List<Video> videos;
    private int index;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle videoInfo = getIntent().getBundleExtra("video_info");
        index = videoInfo.getInt("video_index");
        videos = (List<Video>) videoInfo.getSerializable("video_list");

        videoView = new VideoView(this);
        videoView.setMediaController(new MediaController(this));
        videoView.setOnCompletionListener(this);
        setContentView(videoView);
        play();
    }

    private void play() {
        Video video = videos.get(index);
        HistoryUtility.addToHistory(this, video);
        videoView.setVideoPath(video.getData());
        videoView.start();
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        do {
            index++;
        } while (index < videos.size() && videos.get(index).getData() == null);
        if (index < videos.size()) {
            play();
        } else {
            finish();
        }
    }
}
