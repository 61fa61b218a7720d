/*
 * Starts VideoPlayerActivity on three videos, the middle one without data, and fires its
 * completion listener by hand to walk the list. It checks the path played at each step, when the
 * activity finishes, and the history written, including that replaying a video moves it rather
 * than duplicating it.
 */
package bratelix.hdvideoplayer;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import bratelix.hdvideoplayer.model.Video;
import bratelix.hdvideoplayer.other.HistoryUtility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {

    @Test
    public void playsTheListInOrderRecordsEachOnceAndFinishesAfterTheLast() {
        ArrayList<Video> videos = new ArrayList<>(Arrays.asList(
                new Video("a", "/videos/a.mp4"), new Video("no data", null), new Video("b", "/videos/b.mp4")));
        VideoPlayerActivity player = start(videos);
        ShadowVideoView videoView = shadowOf((VideoView) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0));
        assertEquals("/videos/a.mp4", videoView.getVideoPath());
        assertEquals(ShadowVideoView.START, videoView.getCurrentVideoState());

        // onCompletion ignores its MediaPlayer, so null is enough; index goes 0, then 1, which has
        // no data and is skipped, then 2.
        videoView.getOnCompletionListener().onCompletion(null);
        assertEquals("/videos/b.mp4", videoView.getVideoPath());
        assertFalse(player.isFinishing());
        // index goes to 3, past the end of the list, so finish is called instead of play.
        videoView.getOnCompletionListener().onCompletion(null);
        assertTrue(player.isFinishing());
        // Newest first: b was played last, and the skipped entry never reached play, so it is
        // absent.
        assertEquals(Arrays.asList("/videos/b.mp4", "/videos/a.mp4"), history());

        start(videos);
        // Playing a again drops its earlier entry and puts it on top, so the history stays two
        // long.
        assertEquals(Arrays.asList("/videos/a.mp4", "/videos/b.mp4"), history());
    }

    private static VideoPlayerActivity start(ArrayList<Video> videos) {
        Bundle videoInfo = new Bundle();
        // Index 0, so playback starts at a.
        videoInfo.putInt("video_index", 0);
        videoInfo.putSerializable("video_list", videos);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class).putExtra("video_info", videoInfo);
        return Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
    }

    private static List<String> history() {
        List<String> data = new ArrayList<>();
        for (Video video : HistoryUtility.getHistory(RuntimeEnvironment.getApplication())) {
            data.add(video.getData());
        }
        return data;
    }
}
