/*
 * Drives MainActivity against an in-memory SQLite media store registered under the "media"
 * authority. Taps are sent as real touch events, and each test checks the resulting lists, row
 * visibility, the intent sent to VideoPlayerActivity, or what deletion leaves on disk and in the
 * store. insertVideos runs before every test and creates both the files and the rows. The helpers
 * idle the main looper before reading rows so that layout has placed them.
 */
package bratelix.hdvideoplayer;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import bratelix.hdvideoplayer.model.Folder;
import bratelix.hdvideoplayer.model.Video;
import bratelix.hdvideoplayer.other.HistoryUtility;
import bratelix.hdvideoplayer.other.VideosAndFoldersUtility;
import bratelix.hdvideoplayer.tabs.Tab1;
import bratelix.hdvideoplayer.tabs.Tab2;
import bratelix.hdvideoplayer.tabs.Tab3;
import mediastore.MediaStoreProvider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app under Robolectric as a device would start it: three videos in the media store, two in
 * Movies and one in its subfolder Trips.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private File movies;
    private File trips;

    @Before
    public void insertVideos() throws IOException {
        // Registered before any insert or activity start, since
        // MediaStore.Video.Media.EXTERNAL_CONTENT_URI resolves to the "media" authority.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        movies = new File(Environment.getExternalStorageDirectory(), "Movies");
        trips = new File(movies, "Trips");
        // mkdirs on trips also creates Movies, so both parents exist before the files are created.
        trips.mkdirs();
        // The files are created on disk as well as in the store, so the deletion test's existence
        // checks mean something.
        for (File file : new File[]{new File(movies, "a.mp4"), new File(movies, "b.mp4"), new File(trips, "c.mp4")}) {
            file.createNewFile();
            ContentValues values = new ContentValues();
            values.put(MediaStore.Video.Media.DATA, file.getPath());
            // Each title is its file name, so a.mp4, b.mp4 and c.mp4 sort the same by title as by
            // insertion; the expected lists below rely on that order.
            values.put(MediaStore.Video.Media.TITLE, file.getName());
            RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        }
    }

    @Test
    public void startLoadsTheMediaStoreAndShowsTheThreeTabs() {
        MainActivity activity = start();
        assertEquals(3, MainActivity.videos.size());
        List<String> folders = new ArrayList<>();
        for (Folder folder : MainActivity.folders) {
            folders.add(folder.getName() + " " + folder.getPath());
        }
        // Two folders, not three: a and b share Movies, and Trips comes second because its only
        // video, c, is last.
        assertEquals(Arrays.asList("Movies " + movies.getPath(), "Trips " + trips.getPath()), folders);
        ViewPager pager = activity.findViewById(R.id.view_pager);
        assertEquals(3, pager.getAdapter().getCount());
        // Tab1 and its neighbour Tab2 exist from start. Moving to page 2 creates Tab3, and pages
        // that FragmentPagerAdapter leaves stay in the fragment manager, so all three are found.
        pager.setCurrentItem(2);
        idle();
        assertTrue(tab(activity, Tab1.class) != null && tab(activity, Tab2.class) != null && tab(activity, Tab3.class) != null);
    }

    @Test
    public void tab1OpensATappedFolderAndAnyKeyGoesBack() {
        MainActivity activity = start();
        RecyclerView rvFolders = activity.findViewById(R.id.rv_folders);
        RecyclerView rvFolderVideos = activity.findViewById(R.id.rv_folders_video);
        tapRow(rvFolders, 0);
        assertEquals(View.GONE, rvFolders.getVisibility());
        assertEquals(View.VISIBLE, rvFolderVideos.getVisibility());
        // Movies holds a and b directly; c lies in its subfolder Trips and is not counted, hence
        // 2.
        assertEquals(2, rvFolderVideos.getAdapter().getItemCount());

        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.VISIBLE, rvFolders.getVisibility());
        assertEquals(View.GONE, rvFolderVideos.getVisibility());
    }

    @Test
    public void tab1PlaysATappedVideoOfTheOpenedFolderOnce() {
        MainActivity activity = start();
        RecyclerView rvFolders = activity.findViewById(R.id.rv_folders);
        RecyclerView rvFolderVideos = activity.findViewById(R.id.rv_folders_video);
        // Opening Trips first and going back checks that the opened-folder list is replaced: row 1
        // of Movies must then be b, in a list of Movies' videos only.
        tapRow(rvFolders, 1);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        tapRow(rvFolders, 0);
        tapRow(rvFolderVideos, 1);
        assertPlayerStarted(activity, 1, movies + "/a.mp4", movies + "/b.mp4");
        // Null here shows the tap started exactly one activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void tab2PlaysATappedRowAndNothingBelowTheLast() {
        MainActivity activity = start();
        RecyclerView rvVideos = (RecyclerView) tab(activity, Tab2.class).getView();
        tapRow(rvVideos, 2);
        // The whole list goes with the tapped index, so the player can go on from c through the
        // list.
        assertPlayerStarted(activity, 2, movies + "/a.mp4", movies + "/b.mp4", trips + "/c.mp4");
        View last = rvVideos.getLayoutManager().findViewByPosition(2);
        // One row height below the last row's bottom lies on no child, so nothing must start.
        tap(rvVideos, last.getBottom() + last.getHeight());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void tab3ListsTheHistoryAndPlaysATappedRow() {
        MainActivity activity = start();
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(2);
        idle();
        // A fresh test has no history file yet, and Tab3 then shows no rows.
        assertEquals(0, ((RecyclerView) tab(activity, Tab3.class).getView()).getAdapter().getItemCount());

        HistoryUtility.addToHistory(activity, MainActivity.videos.get(0));
        HistoryUtility.addToHistory(activity, MainActivity.videos.get(1));
        // A new activity is started so that Tab3 shows the history written after the first start;
        // newest first, it reads b, a.
        activity = start();
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(2);
        idle();
        tapRow((RecyclerView) tab(activity, Tab3.class).getView(), 1);
        // Row 1 of b, a is a, and the list passed is the history in that order.
        assertPlayerStarted(activity, 1, movies + "/b.mp4", movies + "/a.mp4");
    }

    @Test
    public void deleteFoldersRemovesOnlyThoseFoldersVideos() throws Exception {
        MainActivity activity = start();
        Tab1 tab1 = tab(activity, Tab1.class);
        // AsyncDeleteFolders is an inner class of Tab1, so it is created on the tab instance;
        // get() waits for the deletion before the checks.
        tab1.new AsyncDeleteFolders().execute(Collections.singletonList(movies.getPath())).get();
        assertFalse(new File(movies, "a.mp4").exists() || new File(movies, "b.mp4").exists());
        // c survives although its path matches the Movies/% pattern, because only videos whose
        // parent is exactly Movies are deleted.
        assertTrue(new File(trips, "c.mp4").exists());
        List<Video> left = new VideosAndFoldersUtility(activity).fetchAllVideos();
        assertEquals(1, left.size());
        assertEquals(trips + "/c.mp4", left.get(0).getData());
    }

    private static MainActivity start() {
        // setup() takes the activity through create, start, resume and visible, so the pager's
        // first pages exist.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static <T extends Fragment> T tab(MainActivity activity, Class<T> tabClass) {
        // Returns the first fragment of the class, or null when none is attached yet.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (tabClass.isInstance(fragment)) {
                return tabClass.cast(fragment);
            }
        }
        return null;
    }

    private static void tapRow(RecyclerView recyclerView, int position) {
        // Idling first lets pending layout place the rows; findViewByPosition returns null for a
        // row not laid out, and the next line would then throw.
        idle();
        View row = recyclerView.getLayoutManager().findViewByPosition(position);
        // Taps the row's vertical centre, in RecyclerView coordinates, 20 px from the left edge.
        tap(recyclerView, row.getTop() + row.getHeight() / 2f);
    }

    /** A real down/up pair, then time past the double-tap timeout, so a single tap is confirmed. */
    private static void tap(RecyclerView recyclerView, float y) {
        long now = SystemClock.uptimeMillis();
        recyclerView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, y, 0));
        recyclerView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 20, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    private static void assertPlayerStarted(MainActivity activity, int index, String... data) {
        // getNextStartedActivity removes the intent it returns, so a later call sees only
        // activities started after it.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), intent.getComponent().getClassName());
        Bundle videoInfo = intent.getBundleExtra("video_info");
        assertEquals(index, videoInfo.getInt("video_index"));
        List<String> played = new ArrayList<>();
        for (Video video : (List<Video>) videoInfo.getSerializable("video_list")) {
            played.add(video.getData());
        }
        assertEquals(Arrays.asList(data), played);
    }
}
