package bratelix.hdvideoplayer.model;

/**
 * A directory that holds videos, named after the directory.
 */
public class Folder {
    private final String name;
    private final String path;

    public Folder(String name, String path) {
        this.name = name;
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }
}
