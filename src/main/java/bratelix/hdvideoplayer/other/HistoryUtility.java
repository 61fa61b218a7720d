package bratelix.hdvideoplayer.other;

import android.content.Context;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import bratelix.hdvideoplayer.model.Video;

/**
 * The videos played, newest first, each once, kept in a file of the app's private storage.
 */
public class HistoryUtility {
    private static final String HISTORY_FILE = "history";

    /**
     * Returns null when nothing was ever recorded.
     */
    @SuppressWarnings("unchecked")
    public static List<Video> getHistory(Context context) {
        try (ObjectInputStream in = new ObjectInputStream(context.openFileInput(HISTORY_FILE))) {
            return (List<Video>) in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            return null;
        }
    }

    /**
     * Puts the video at the top; an earlier entry with the same data is dropped.
     */
    public static void addToHistory(Context context, Video video) {
        List<Video> history = getHistory(context);
        if (history == null) {
            history = new ArrayList<>();
        }
        for (int i = history.size() - 1; i >= 0; i--) {
            if (video.getData().equals(history.get(i).getData())) {
                history.remove(i);
            }
        }
        history.add(0, video);
        try (ObjectOutputStream out = new ObjectOutputStream(context.openFileOutput(HISTORY_FILE, Context.MODE_PRIVATE))) {
            out.writeObject(history);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
