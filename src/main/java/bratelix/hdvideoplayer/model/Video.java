package bratelix.hdvideoplayer.model;

import java.io.Serializable;

/**
 * A video of the media store: its title and the path of its file. Serializable, since the tabs pass
 * lists of videos to the player in a Bundle and the history is stored as one.
 */
public class Video implements Serializable {
    private final String title;
    private final String data;

    public Video(String title, String data) {
        this.title = title;
        this.data = data;
    }

    public String getTitle() {
        return title;
    }

    public String getData() {
        return data;
    }
}
