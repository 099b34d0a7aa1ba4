/*
 * Fills a list of song titles from a server and lets the user fetch one. On creation it gets a
 * Firebase instance token, and PostsLoader posts it with the category. The reply's file names
 * become titles in lyricTitles and URLs in songUrls. A tap checks the network, locks the list,
 * shows a new dialog and starts SongDownloader. SongDownloader saves the lyric text and the song
 * to paths held in Change_Lyrics' static fields, then calls play_popup. The progress dialog, the
 * main view and both paths are all statics of Change_Lyrics shared with this fragment.
 */
package telmenix.photolyrical.videostatusmaker.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import telmenix.photolyrical.videostatusmaker.R;
import telmenix.photolyrical.videostatusmaker.adapter.Lyrics_Adapter;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;

import org.json.JSONArray;
import org.json.JSONObject;

import static telmenix.photolyrical.videostatusmaker.Change_Lyrics.main;
import static telmenix.photolyrical.videostatusmaker.Change_Lyrics.music_path;
import static telmenix.photolyrical.videostatusmaker.Change_Lyrics.play_popup;
import static telmenix.photolyrical.videostatusmaker.Change_Lyrics.progress;
import static telmenix.photolyrical.videostatusmaker.Change_Lyrics.txt_path;

/**
 * Change_Lyrics' page: the songs of the category in "message" from the server. A tap downloads the
 * song's lyric and .mp3 into the temp folder and opens Change_Lyrics.play_popup.
 */
public class Fragment_Change_Lyrics extends Fragment {
    ListView lyricList;
    Lyrics_Adapter lyricsAdapter;
    String packageName;
    /**
     * Titles in server order; the adapter gets this same list, and each title is also the key into
     * songUrls.
     */
    ArrayList<String> lyricTitles = new ArrayList<>();
    /**
     * Maps a title to its full song URL. Two posts with the same file name share one key, so the
     * later URL is kept.
     */
    HashMap<String, String> songUrls = new HashMap<>();

    /**
     * Returns false when there is no active network; needs the fragment attached, since it goes
     * through getActivity().
     */
    boolean isNetworkAvailable() {
        NetworkInfo info = ((ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Blocking call, used only from SongDownloader's background thread. Returns false on a non-2xx
     * reply or on any exception.
     */
    static boolean download(String url, String path) {
        try {
            Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
            if (!response.isSuccessful())
                return false;
            // Okio.sink replaces any existing file at path, so each download overwrites the
            // previous one.
            BufferedSink sink = Okio.buffer(Okio.sink(new File(path)));
            sink.writeAll(response.body().source());
            sink.close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.song_list_fragment, container, false);
        // The category is read from the fragment's arguments under "message", so the arguments
        // must be set when the fragment is created.
        packageName = getArguments().getString("message");
        lyricList = root.findViewById(R.id.lyric_list);
        final EditText searchBox = root.findViewById(R.id.search);
        // The fragment keeps its fields when its view is recreated, and PostsLoader appends, so
        // the old titles are dropped first.
        lyricTitles.clear();
        lyricsAdapter = new Lyrics_Adapter(getActivity(), lyricTitles);
        lyricList.setAdapter(lyricsAdapter);
        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Filtering is left to Lyrics_Adapter, which received lyricTitles here and the
                // full list again in addITEMS.
                lyricsAdapter.filter(s.toString());
            }
        });
        lyricList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!isNetworkAvailable()) {
                    Snackbar.make(main, "No Internet Connection", Snackbar.LENGTH_SHORT).show();
                    return;
                }
                // Disabling the list stops a second tap from starting a parallel download into the
                // same two files; SongDownloader enables it again when done.
                lyricList.setEnabled(false);
                // A fresh dialog replaces the shared Change_Lyrics.progress, and SongDownloader
                // later dismisses this one.
                progress = new ProgressDialog(getActivity());
                progress.setCancelable(false);
                progress.setMessage("Fetching...");
                progress.show();
                File temp = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name) + "/" + getString(R.string.temp_folder));
                // mkdir creates only the last folder, so the app folder above it must already
                // exist.
                temp.mkdir();
                // The names are fixed, so each fetch overwrites the previous song and lyric.
                music_path = temp + "/mysong.mp3";
                txt_path = temp + "/mytxt.txt";
                String title = lyricTitles.get(position);
                // Passes the song URL and the title; doInBackground derives the lyric URL from the
                // first.
                new SongDownloader().execute(songUrls.get(title), title);
            }
        });
        if (isNetworkAvailable()) {
            // The dialog here is the one Change_Lyrics already holds, so it must be non-null
            // before this view is created.
            progress.show();
            // Firebase is initialized before the instance ID is requested; the resulting token is
            // sent with the post.
            FirebaseApp.initializeApp(getActivity());
            FirebaseInstanceId.getInstance().getInstanceId()
                    .addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
                        @Override
                        public void onSuccess(InstanceIdResult instanceIdResult) {
                            // The token arrives on the main thread, and PostsLoader moves the HTTP
                            // post off it.
                            new PostsLoader().execute(instanceIdResult.getToken());
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            progress.dismiss();
                            Snackbar.make(main, "No Internet Connection", Snackbar.LENGTH_INDEFINITE).show();
                        }
                    });
        } else {
            Snackbar.make(main, "No Internet Connection", Snackbar.LENGTH_INDEFINITE).show();
            progress.dismiss();
        }
        return root;
    }

    // Posts the category, token and password; answers the server's JSON or null.
    class PostsLoader extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... token) {
            // The "" + prefix makes the token a string even when it is null.
            FormBody formBody = new FormBody.Builder()
                    .add("package", packageName)
                    .add("token", "" + token[0])
                    .add("password", "YOUR_SERVER_PASSWORD")
                    .build();
            try {
                Response response = new OkHttpClient().newCall(new Request.Builder()
                        .url("https://lyrics-server.example/getvideostatus.php").post(formBody).build()).execute();
                // Any failure, including a non-2xx status, yields null. onPostExecute then falls
                // into its catch, because JSONObject fails on null.
                return response.isSuccessful() ? response.body().string() : null;
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(String s) {
            progress.dismiss();
            try {
                // Expects data.posts as an array of objects with file_name. A null or malformed
                // reply shows the Network Error snackbar instead.
                JSONArray posts = new JSONObject(s).getJSONObject("data").getJSONArray("posts");
                for (int i = 0; i < posts.length(); i++) {
                    String url = posts.getJSONObject(i).getString("file_name");
                    // The title is the file name without folder or extension: .../songs/Hello.mp3
                    // gives Hello. A URL whose last dot comes before its last slash throws here
                    // and reaches the catch.
                    String title = url.substring(url.lastIndexOf("/") + 1, url.lastIndexOf("."));
                    lyricTitles.add(title);
                    songUrls.put(title, url);
                }
                // The full list is handed over after the loop, then notifyDataSetChanged redraws
                // the rows.
                lyricsAdapter.addITEMS(lyricTitles);
                lyricsAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                Snackbar.make(main, "Network Error", Snackbar.LENGTH_SHORT).show();
            }
        }
    }

    // Downloads ".../<category>/lyrics/<song>.txt" to txt_path, then the song to music_path.
    class SongDownloader extends AsyncTask<String, Void, Boolean> {
        /**
         * Saved in doInBackground so onPostExecute can pass it to play_popup.
         */
        String title;

        @Override
        protected Boolean doInBackground(String... song) {
            title = song[1];
            int slash = song[0].lastIndexOf("/");
            // Inserts a lyrics folder and swaps the extension: .../cat/Hello.mp3 becomes
            // .../cat/lyrics/Hello.txt.
            String lyricUrl = song[0].substring(0, slash) + "/lyrics" + song[0].substring(slash, song[0].lastIndexOf(".")) + ".txt";
            // && short-circuits, so the song is fetched only after the lyric succeeded.
            return download(lyricUrl, txt_path) && download(song[0], music_path);
        }

        @Override
        protected void onPostExecute(Boolean ok) {
            // Runs on the main thread, so the dialog and the list can be touched here.
            progress.dismiss();
            lyricList.setEnabled(true);
            if (ok)
                play_popup(title);
            else
                Snackbar.make(main, "Network Error", Snackbar.LENGTH_SHORT).show();
        }
    }
}
