package bratelix.hdvideoplayer.other;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import bratelix.hdvideoplayer.model.Folder;
import bratelix.hdvideoplayer.model.Video;

/**
 * Reads and deletes videos through the device's media store.
 */
public class VideosAndFoldersUtility {
    private final ContentResolver contentResolver;

    public VideosAndFoldersUtility(Context context) {
        this.contentResolver = context.getContentResolver();
    }

    public ArrayList<Video> fetchAllVideos() {
        return fetchVideos(null, null);
    }

    /**
     * The folders that hold the given videos, each once, in the order of their first video. A video
     * with no data has no folder.
     */
    public ArrayList<Folder> fetchFolders(List<Video> videos) {
        Map<String, Folder> folders = new LinkedHashMap<>();
        for (Video video : videos) {
            if (video.getData() == null) {
                continue;
            }
            File folder = new File(video.getData()).getParentFile();
            if (!folders.containsKey(folder.getPath())) {
                folders.put(folder.getPath(), new Folder(folder.getName(), folder.getPath()));
            }
        }
        return new ArrayList<>(folders.values());
    }

    /**
     * The videos whose files lie in the folder itself, not in one of its subfolders.
     */
    public ArrayList<Video> fetchVideosByFolder(String path) {
        ArrayList<Video> videos = fetchVideos(MediaStore.Video.Media.DATA + " LIKE ?", new String[]{path + "/%"});
        ArrayList<Video> inFolder = new ArrayList<>();
        for (Video video : videos) {
            if (path.equals(new File(video.getData()).getParent())) {
                inFolder.add(video);
            }
        }
        return inFolder;
    }

    /**
     * Deletes the videos of each folder from the disk and from the media store.
     */
    public void deleteFolders(List<String> paths) {
        for (String path : paths) {
            for (Video video : fetchVideosByFolder(path)) {
                new File(video.getData()).delete();
                contentResolver.delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        MediaStore.Video.Media.DATA + " = ?", new String[]{video.getData()});
            }
        }
    }

    private ArrayList<Video> fetchVideos(String selection, String[] selectionArgs) {
        ArrayList<Video> videos = new ArrayList<>();
        String[] projection = {MediaStore.Video.Media.TITLE, MediaStore.Video.Media.DATA};
        Cursor cursor = contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection,
                selection, selectionArgs, MediaStore.Video.Media.DEFAULT_SORT_ORDER);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                videos.add(new Video(cursor.getString(0), cursor.getString(1)));
            }
            cursor.close();
        }
        return videos;
    }
}
