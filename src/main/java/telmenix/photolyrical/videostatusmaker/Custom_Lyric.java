/*
 * Lists the .txt lyric files in the app's custom lyric folder on external storage, and hosts
 * Songs_Freg on a second page. Each lyric is paired with an .mp3 of the same base name in that
 * folder. Tapping a lyric opens a popup. Use passes both paths through Sel_Lyrics' static fields
 * and finishes with RESULT_OK. Edit sets the statics here, starts CreateLyricActivity, and reloads
 * the list when it returns OK. LyricsPage takes its adapter straight from the host activity, so
 * that adapter must exist before the pager creates pages.
 */
package telmenix.photolyrical.videostatusmaker;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import telmenix.photolyrical.videostatusmaker.adapter.Custom_Lyrics_Adapter;
import telmenix.photolyrical.videostatusmaker.adapter.TabsPagerAdapter;
import telmenix.photolyrical.videostatusmaker.fragment.Songs_Freg;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * The user's lyrics: page 0 lists the lyrics CreateLyricActivity saved (each beside its song
 * "<name>.mp3"), page 1 is Songs_Freg for writing a new one.
 */
public class Custom_Lyric extends AppCompatActivity {
    /**
     * The song paired with the lyric being edited, set before CreateLyricActivity starts;
     * Music_Edit also writes a freshly cut song here.
     */
    public static String music_path;
    /**
     * True when an existing lyric is opened from this screen; Music_Edit sets it false after a new
     * cut.
     */
    public static boolean b_edit_lyric;
    /**
     * Bare file names, not paths, in sorted order; list_click resolves a position against this
     * list and lyricDir.
     */
    ArrayList<String> lyrics = new ArrayList<>();
    Custom_Lyrics_Adapter lyricsAdapter;
    ViewPager viewPager;
    TextView[] tabs;
    File lyricDir;
    int editRequestCode = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_lyric);
        // The folder is <external storage>/<app_name>/<custom>/<lyric> from string resources, the
        // same path Music_Edit writes songs to.
        lyricDir = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name) + "/" + getString(R.string.custom) + "/" + getString(R.string.lyric));
        // The adapter is created before the pager is set up because LyricsPage reads it from the
        // activity when it builds its view.
        lyricsAdapter = new Custom_Lyrics_Adapter(this, lyrics);
        TabsPagerAdapter pagerAdapter = new TabsPagerAdapter(getSupportFragmentManager());
        pagerAdapter.addFragment(new LyricsPage());
        pagerAdapter.addFragment(new Songs_Freg());
        viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(pagerAdapter);
        tabs = new TextView[]{findViewById(R.id.tab_lyrics), findViewById(R.id.tab_songs)};
        for (int i = 0; i < tabs.length; i++) {
            final int page = i;
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    viewPager.setCurrentItem(page);
                }
            });
        }
        // There are exactly two tabs, so 1 - position is the other one: the selected tab becomes
        // opaque and the other half transparent.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tabs[position].setAlpha(1f);
                tabs[1 - position].setAlpha(0.5f);
            }
        });
        getFromSdcard();
    }

    // Reloads the saved lyrics and shows their page.
    public void getFromSdcard() {
        // The list is rebuilt from scratch each time, so deleted files drop out.
        lyrics.clear();
        // list() returns null when the folder does not exist or cannot be read; the list then
        // stays empty.
        String[] names = lyricDir.list();
        if (names != null)
            for (String name : names)
                if (name.endsWith(".txt"))
                    lyrics.add(name);
        // Sorting by name gives a fixed alphabetical order whatever order the file system returns.
        Collections.sort(lyrics);
        lyricsAdapter.addITEMS(lyrics);
        lyricsAdapter.notifyDataSetChanged();
        viewPager.setCurrentItem(0);
    }

    /**
     * Builds a popup at anchor for the lyric at position in lyrics, with item ids 0, 1 and 2 for
     * Use, Edit and Delete.
     */
    public void list_click(int position, View anchor) {
        final File lyric = new File(lyricDir, lyrics.get(position));
        // Drops the four-character ".txt" and appends ".mp3", e.g. ".../love.txt" becomes
        // ".../love.mp3", the song stored beside it.
        final String song = lyric.getPath().substring(0, lyric.getPath().length() - 4) + ".mp3";
        PopupMenu menu = new PopupMenu(this, anchor);
        menu.getMenu().add(0, 0, 0, "Use");
        menu.getMenu().add(0, 1, 1, "Edit");
        menu.getMenu().add(0, 2, 2, "Delete");
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == 0) {
                    Sel_Lyrics.music_path = song;
                    Sel_Lyrics.txt_path = lyric.getPath();
                    setResult(RESULT_OK);
                    finish();
                } else if (item.getItemId() == 1) {
                    b_edit_lyric = true;
                    music_path = song;
                    // The song travels in the static music_path and the lyric path in extra
                    // file_path; the result comes back under editRequestCode.
                    startActivityForResult(new Intent(Custom_Lyric.this, CreateLyricActivity.class).putExtra("file_path", lyric.getPath()), editRequestCode);
                } else {
                    // Removes the lyric and its song, then reloads. The delete results are
                    // ignored, so a file that could not be deleted is listed again.
                    lyric.delete();
                    new File(song).delete();
                    getFromSdcard();
                }
                return true;
            }
        });
        menu.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super hands the results of Songs_Freg's requests to it.
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results of the edit request reload the list; everything else is left as it is.
        if (requestCode == editRequestCode && resultCode == RESULT_OK)
            getFromSdcard();
    }

    /**
     * Page 0: a list over the host's lyricsAdapter, with a search box above it. It casts
     * getActivity(), so it must be hosted by Custom_Lyric.
     */
    public static class LyricsPage extends Fragment {
        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View root = inflater.inflate(R.layout.song_list_fragment, container, false);
            final Custom_Lyric activity = (Custom_Lyric) getActivity();
            ((ListView) root.findViewById(R.id.lyric_list)).setAdapter(activity.lyricsAdapter);
            ((EditText) root.findViewById(R.id.search)).addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The whole current search text is passed on after every edit, so clearing the
                    // box passes an empty string.
                    activity.lyricsAdapter.filter(s.toString());
                }
            });
            return root;
        }
    }
}
