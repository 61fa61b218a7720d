/*
 * Fills two public static lists from the media store, with the folders derived from the videos,
 * and only then inflates the layout and gives the pager its adapter. Because of that order, the
 * pager's fragments are created after both lists are set. The page count and titles come from the
 * tab_titles array.
 */
package bratelix.hdvideoplayer;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import java.util.ArrayList;
import java.util.List;

import bratelix.hdvideoplayer.model.Folder;
import bratelix.hdvideoplayer.model.Video;
import bratelix.hdvideoplayer.other.VideosAndFoldersUtility;
import bratelix.hdvideoplayer.tabs.Tab1;
import bratelix.hdvideoplayer.tabs.Tab2;
import bratelix.hdvideoplayer.tabs.Tab3;

/**
 * Loads the videos of the media store and their folders, then shows the folder, video and history
 * tabs as the pages of one screen.
 */
public class MainActivity extends FragmentActivity {
    /**
     * Static and public, so every instance shares them and any code can read them without holding
     * the activity; each onCreate replaces both rather than clearing them.
     */
    public static List<Folder> folders = new ArrayList<>();
    public static List<Video> videos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VideosAndFoldersUtility videosAndFoldersUtility = new VideosAndFoldersUtility(this);
        videos = videosAndFoldersUtility.fetchAllVideos();
        // Runs after fetchAllVideos because the folders are computed from that list; with no
        // videos both lists are empty.
        folders = videosAndFoldersUtility.fetchFolders(videos);

        setContentView(R.layout.activity_main);
        final String[] titles = getResources().getStringArray(R.array.tab_titles);
        ViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Any position past 1 yields Tab3, so a fourth title would add a second Tab3 page.
                switch (position) {
                    case 0:
                        return new Tab1();
                    case 1:
                        return new Tab2();
                    default:
                        return new Tab3();
                }
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
    }
}
