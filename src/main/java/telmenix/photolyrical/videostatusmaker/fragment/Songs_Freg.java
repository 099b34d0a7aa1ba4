/*
 * Finds mp3 files on external storage and lets the user pick one to work on. SongFinder walks the
 * storage tree off the main thread through scanSongs, then sorts the results with NameASS and
 * wires SongAdapter and the search filter. A tap opens Music_Edit for that song's path. A
 * RESULT_OK from Music_Edit starts CreateLyricActivity; its RESULT_OK tells the hosting
 * Custom_Lyric activity to reload, and any other result deletes the file at
 * Custom_Lyric.music_path.
 */
package telmenix.photolyrical.videostatusmaker.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import telmenix.photolyrical.videostatusmaker.CreateLyricActivity;
import telmenix.photolyrical.videostatusmaker.Custom_Lyric;
import telmenix.photolyrical.videostatusmaker.Music_Edit;
import telmenix.photolyrical.videostatusmaker.R;
import telmenix.photolyrical.videostatusmaker.Songs;
import telmenix.photolyrical.videostatusmaker.adapter.SongAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

public class Songs_Freg extends Fragment {
    private Typeface font1;
    ListView songList;
    EditText searchBox;
    ProgressDialog loadingDialog;
    SongAdapter songAdapter;
    /**
     * The two request codes tell onActivityResult which activity returned: 123 for Music_Edit and
     * 321 for CreateLyricActivity.
     */
    int musicEditRequestCode = 123;
    int createLyricRequestCode = 321;

    int screenHeight;
    int screenWidth;
    /**
     * Filled by scanSongs on the SongFinder background thread, then sorted and handed to
     * SongAdapter; tap positions are used as indexes into it.
     */
    ArrayList<Songs> songs = new ArrayList<>();

    //Scan Songs
    void scanSongs(File root) {
        // The walk is depth-first. An exception in a subtree, such as a null from listFiles on an
        // unreadable folder, is logged inside that recursive call, so only that folder is
        // abandoned and its parent keeps scanning.
        try {
            File[] fileList = root.listFiles();
            for (File inFile : fileList) {
                if (inFile.isDirectory()) {
                    scanSongs(inFile);
                } else if (inFile.isFile() || inFile.canRead() || inFile.getTotalSpace() > 0) {
                    // The match is case-sensitive: "Track.mp3" is kept, but "Track.MP3" is not.
                    if (inFile.getName().endsWith(".mp3")) {
                        String app_name = getResources().getString(R.string.app_name);
                        // Any path that contains the app name string is left out, including
                        // everything under a folder named after the app.
                        if (!inFile.getPath().contains(app_name)) {
                            songs.add(new Songs("" + inFile.getName(), "" + inFile.getAbsolutePath()));
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e("Songs_Freg", e.toString());
        }
    }


    //get Songs & Load it with AsyncTask
    class SongFinder extends AsyncTask<String, String, String> {
        /**
         * Scans from the external storage root on the background thread. It returns nothing; the
         * result is the filled songs list.
         */
        @Override
        protected String doInBackground(String... strings) {
            File rootFile = new File(Environment.getExternalStorageDirectory() + "");
            scanSongs(rootFile);
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // The sort and the adapter are set up on the main thread after the scan. The search
            // listener is attached only here, so filtering works once songs are listed.
            Collections.sort(songs, new NameASS());
            loadingDialog.dismiss();
            songAdapter = new SongAdapter(getActivity(), songs);
            songList.setAdapter(songAdapter);

            //BOX FILTER
            searchBox.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // filter your list from your input
                    String txt = searchBox.getText().toString().toLowerCase(Locale.getDefault());
                    songAdapter.filter(txt);
                }
            });
            loadingDialog.dismiss();
            super.onPostExecute(s);
        }

        @Override
        protected void onPreExecute() {
            // The list is cleared before every scan, so running the task again does not add
            // duplicates.
            songs.clear();
            loadingDialog.show();
            super.onPreExecute();
        }
    }

    /**
     * Sets the sort order NameASS uses: digits first, then capitals, then lower-case letters.
     */
    String alphabet = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";

    //Compare srting
    class NameASS implements Comparator<Songs> {
        /**
         * Example: comparing "b1" with "B2" sets 'b' (index 37) against 'B' (index 11) and returns
         * 26, so "B2" sorts first.
         */
        public int compare(Songs left, Songs right) {
            int ls = 0;
            int rs = 0;
            int i = 0;
            // Stops at the first position where the two characters' indexes differ. Any character
            // missing from alphabet gets -1, so it sorts before digits, and all such characters
            // compare as equal to each other.
            while ((i < Math.min(left.getTitle().length(), right.getTitle().length())) && (ls == rs)) {
                ls = alphabet.indexOf(left.getTitle().charAt(i));
                rs = alphabet.indexOf(right.getTitle().charAt(i));
                i++;
            }
            // When the titles are equal up to the shorter length, the shorter one comes first;
            // "Song" against "Song2" gives 4 - 5 = -1.
            if ((ls == rs) && (left.getTitle().length() != right.getTitle().length())) {
                return left.getTitle().length() - right.getTitle().length();
            }
            return ls - rs;
        }
    }


    ////////////////////////////////////
    //////////SCREEN SIZER////////////
    //////////////////////////////////
    void applyLayoutParams() {
        RelativeLayout.LayoutParams plus_lay_params = new RelativeLayout.LayoutParams(screenWidth * 60 / 1080, screenHeight * 60 / 1920);
        plus_lay_params.addRule(RelativeLayout.CENTER_VERTICAL);
        plus_lay_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        plus_lay_params.setMargins(0, 0, screenWidth * 40 / 1080, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Music_Edit returning RESULT_OK leads straight into CreateLyricActivity; any other result
        // ends the flow.
        if (requestCode == musicEditRequestCode) {
            if (resultCode == getActivity().RESULT_OK) {
                Intent createLyric = new Intent(getActivity(), CreateLyricActivity.class);
                startActivityForResult(createLyric, createLyricRequestCode);
            }
        }
        // On success, the host activity reloads, and it must be a Custom_Lyric for the cast to
        // hold; on any other result, the file at Custom_Lyric.music_path is deleted.
        if (requestCode == createLyricRequestCode) {
            if (resultCode == getActivity().RESULT_OK) {
                ((Custom_Lyric) getActivity()).getFromSdcard();
            } else {
                new File(Custom_Lyric.music_path).delete();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.song_list_fragment, container, false);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        //LOAD DIALOG FOR SONG LOAD
        loadingDialog = new ProgressDialog(getActivity());
        loadingDialog.setCancelable(false);
        loadingDialog.setMessage("Loading...");

        //Custom Typef
        font1 = Typeface.createFromAsset(getActivity().getAssets(), "Montserrat-Regular_0.otf");

        songList = root.findViewById(R.id.lyric_list);
        searchBox = root.findViewById(R.id.search);
        searchBox.setTypeface(font1);

        songs.clear();
        // The scan runs in the background while the non-cancelable dialog blocks input; songs is
        // cleared here as well as in onPreExecute.
        new SongFinder().execute(); // Find Songs
        songList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent musicEdit = new Intent(getActivity(), Music_Edit.class);
                // The song's full path goes to Music_Edit under the "mp" extra; position indexes
                // songs in the order SongFinder sorted it.
                musicEdit.putExtra("mp", songs.get(position).getPath());
                startActivityForResult(musicEdit, musicEditRequestCode);
            }
        });

        applyLayoutParams();

        return root;
    }

    @Override
    public void onPause() {
        super.onPause();
        // hide the keyboard
        InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);
    }
}
