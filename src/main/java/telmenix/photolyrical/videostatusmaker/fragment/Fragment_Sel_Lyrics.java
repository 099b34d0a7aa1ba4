/*
 * Lists lyric songs from a server and downloads the one the user taps. When a network is
 * available, onCreateView gets a Firebase instance token, and OkHttpAync posts it with the package
 * name through fetchPosts. The returned post file names fill lyricTitles and lyricFilePaths in
 * step. A tap maps its title back to a path; TxtDownloader then fetches the matching lyrics text
 * and MusicDownloader the mp3 into fixed temp files, and Sel_Lyrics.play_popup is called when both
 * succeed. Shared state sits in static Sel_Lyrics fields (the progress dialog, the temp paths, the
 * main view) and in lyricDownloaded, which the music task reads after the text task has set it.
 */
package telmenix.photolyrical.videostatusmaker.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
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
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static telmenix.photolyrical.videostatusmaker.Sel_Lyrics.image_load;
import static telmenix.photolyrical.videostatusmaker.Sel_Lyrics.main;
import static telmenix.photolyrical.videostatusmaker.Sel_Lyrics.music_path;
import static telmenix.photolyrical.videostatusmaker.Sel_Lyrics.play_popup;
import static telmenix.photolyrical.videostatusmaker.Sel_Lyrics.progress;
import static telmenix.photolyrical.videostatusmaker.Sel_Lyrics.txt_path;

public class Fragment_Sel_Lyrics extends Fragment {
    ListView lyricList;
    Lyrics_Adapter lyricsAdapter;
    Snackbar snackbar;
    String packageName;
    EditText searchBox;
    Context context;
    int selectedPosition;
    boolean lyricDownloaded;

    /**
     * Sent as the "password" form field on every fetchPosts call, next to the package name and the
     * token.
     */
    String serverPassword = "YOUR_SERVER_PASSWORD";

    // Posts package name, instance token and password to the server and returns the JSON reply
    String fetchPosts(String token) {
        // A new client is built on each call, and the three fields go as a url-encoded POST form
        // body.
        OkHttpClient client = new OkHttpClient();
        FormBody formBody = new FormBody.Builder()
                .add("package", packageName)
                .add("token", token)
                .add("password", serverPassword)
                .build();
        Request request = new Request.Builder()
                .url("https://lyrics-server.example/getvideostatus.php")
                .post(formBody)
                .build();
        // execute() blocks until the reply arrives, so this must run off the main thread;
        // OkHttpAync calls it from doInBackground. A non-2xx status is thrown as an IOException
        // and caught just below, so every failure returns null, which OkHttpAync reports as a
        // network error.
        try {
            Response response = client.newCall(request).execute();
            if (!response.isSuccessful()) {
                throw new IOException("Unexpected code " + response);
            }
            return response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * lyricTitles is the list handed to Lyrics_Adapter. lyricFilePaths holds the full server file
     * name for each title, appended in the same order by OkHttpAync.
     */
    ArrayList<String> lyricTitles = new ArrayList<>();
    ArrayList<String> lyricFilePaths = new ArrayList<String>();


    /////////////////////////
    //////CHECK NETWORK/////
    ///////////////////////
    private boolean isNetworkAvailable() {
        // Returns false when getActiveNetworkInfo gives null (no active network) or the network is
        // not connected. This gates both the initial list fetch and every download started by a
        // tap.
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.song_list_fragment, container, false);

        //RECEIVE PACKAGE NAME
        Bundle arguments = getArguments();
        // The fragment must be created with arguments holding the key "message". That value
        // becomes packageName, which is sent to the server and used to rewrite a song path into
        // its lyrics path at tap time.
        packageName = arguments.getString("message");

        lyricList = root.findViewById(R.id.lyric_list);
        searchBox = root.findViewById(R.id.search);

        // Cleared because the fragment object and its lists can outlive its view; without this, a
        // re-created view would append every title a second time.
        lyricTitles.clear();
        lyricFilePaths.clear();
        try {
            lyricsAdapter = new Lyrics_Adapter(getActivity(), lyricTitles);
            lyricList.setAdapter(lyricsAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }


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
                lyricsAdapter.filter(txt);
            }
        });


        lyricList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stays disabled until MusicDownloader's onPostExecute, or the no-network branch
                // below, re-enables it. This keeps a second tap from starting downloads into the
                // same temp files while one is still running.
                lyricList.setEnabled(false);
                selectedPosition = position;
                if (snackbar != null) {
                    snackbar.dismiss();
                }
                // A new dialog replaces the shared Sel_Lyrics.progress. MusicDownloader shows it
                // in onPreExecute and dismisses it in onPostExecute.
                progress = new ProgressDialog(getActivity());
                progress.setCancelable(false);
                progress.setMessage("Fetching...");
                // Both downloads target fixed file names in the app's temp folder, so each tap
                // overwrites the previous song and lyrics. The static music_path and txt_path tell
                // Sel_Lyrics where those files are.
                String root = Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name);
                music_path = root + "/" + getString(R.string.temp_folder) + "/mysong.mp3";
                txt_path = root + "/" + getString(R.string.temp_folder) + "/mytxt.txt";
                File tempFolder = new File(root + "/" + getString(R.string.temp_folder));
                // The result of mkdir is ignored; a folder that already exists simply stays as it
                // is.
                tempFolder.mkdir();
                // Finds the path whose file name, without folder or extension, is the tapped title,
                // as OkHttpAync cut it. With no match, pathIndex stays 0 and the first file is used.
                int pathIndex = 0;
                // The loop has no break, so when two paths cut down to the same title, the last
                // one wins.
                for (int k = 0; k < lyricFilePaths.size(); k++) {
                    String path = lyricFilePaths.get(k);
                    if (path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf(".")).equals(lyricTitles.get(position))) {
                        pathIndex = k;
                    }
                }
                // Example: "/pkg/Song.mp3" becomes "/pkg/lyrics/Song.txt". Only the "/pkg/" folder
                // is renamed; every ".mp3" in the path is replaced.
                String txtPath = lyricFilePaths.get(pathIndex).replace("/" + packageName + "/", "/" + packageName + "/lyrics/").replace(".mp3", ".txt");
                if (isNetworkAvailable()) {
                    // The text task must be queued before the music task, because
                    // MusicDownloader's onPostExecute reads lyricDownloaded, which TxtDownloader's
                    // onPostExecute sets.
                    new TxtDownloader().execute(new String[]{txtPath, txt_path});
                    new MusicDownloader().execute(new String[]{lyricFilePaths.get(pathIndex), music_path});
                } else {

                    // Snackbar
                    Snackbar snackbar = Snackbar
                            .make(main, "No Internet Connection", Snackbar.LENGTH_INDEFINITE)
                            .setAction("Retry", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                }
                            });

                    // Changing action button text color
                    snackbar.setActionTextColor(Color.RED);

                    snackbar.show();
                    // Kept in the field so the next tap dismisses this indefinite snackbar before
                    // it starts again.
                    Fragment_Sel_Lyrics.this.snackbar = snackbar;
                    // Re-enabled here because no download task will run to do it.
                    lyricList.setEnabled(true);
                }
            }
        });


        //VALUES COMMING INTO LIST
        context = getActivity();
        // For the initial load, the dialog shown is the one Sel_Lyrics.progress already holds. It
        // is dismissed when the token request fails, or by OkHttpAync once the reply is handled.
        if (isNetworkAvailable()) {
            progress.show();

            // FirebaseApp is initialized before FirebaseInstanceId.getInstance() is used. The
            // token then arrives asynchronously and is passed straight to a new OkHttpAync.
            FirebaseApp.initializeApp(context);
            FirebaseInstanceId.getInstance().getInstanceId()
                    .addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
                        @Override
                        public void onSuccess(InstanceIdResult instanceIdResult) {
                            new OkHttpAync().execute(instanceIdResult.getToken());
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            // Without a token no list request is made, so the dialog is closed and
                            // the user is left with an indefinite snackbar.
                            progress.dismiss();
                            Snackbar.make(main, "No Internet Connection", Snackbar.LENGTH_INDEFINITE).show();
                        }
                    });
        } else {
            // Stored in the field below, so a later tap dismisses it first.
            Snackbar snackbar = Snackbar
                    .make(main, "No Internet Connection", Snackbar.LENGTH_INDEFINITE);
            snackbar.show();
            progress.dismiss();
            Fragment_Sel_Lyrics.this.snackbar = snackbar;

        }
        return root;
    }


    ///MUSIC ASYNC
    class MusicDownloader extends AsyncTask<String, Long, Boolean> {

        private File mediaFile;


        /**
         * strings[0] is the source URL and strings[1] the local file to write. Returns true only
         * for a 200 or 201 response whose byte count matches Content-Length, or for any byte count
         * when no length is sent.
         */
        @Override
        protected Boolean doInBackground(String... strings) {
            OkHttpClient okHttpClient = new OkHttpClient();

            // we are using get request
            Request request = new Request.Builder()
                    .url(strings[0])
                    .get()
                    .build();

            Call call = okHttpClient.newCall(request);
            InputStream inputStream = null;
            OutputStream output = null;

            try {
                Response response = call.execute();
                // check if request was successful
                if (response.code() != 200 && response.code() != 201)
                    return false;

                Headers responseHeaders = response.headers();
                for (int i = 0; i < responseHeaders.size(); i++) {

                }

                try {
                    inputStream = response.body().byteStream();
                    // buffer
                    byte[] buffer = new byte[4096];


                    long total = 0;
                    long fileSizeInBytes = response.body().contentLength();

                    // write the downloaded data to file
                    mediaFile = new File(strings[1]);
                    // FileOutputStream truncates any existing file at strings[1], so a new
                    // download never appends to the previous one.
                    output = new FileOutputStream(mediaFile);
                    publishProgress(0L, fileSizeInBytes);
                    while (true) {
                        int read = inputStream.read(buffer);

                        if (read == -1) {
                            break;
                        }

                        output.write(buffer, 0, read);

                        total += read;
                        publishProgress(total, fileSizeInBytes);

                        // Cancellation is checked after each chunk of up to 4096 bytes; a
                        // cancelled download returns false and leaves the partial file where it
                        // is.
                        if (isCancelled())
                            return false;
                    }

                    output.flush();
                    output.close();
                    // contentLength() is -1 when the server sends no length; the download then
                    // counts as complete once the stream ends.
                    return fileSizeInBytes == -1 || total == fileSizeInBytes;
                } catch (IOException ignore) {
                    return false;
                } finally {
                    // These closes run on every exit. An IOException thrown here replaces the
                    // pending return and falls to the outer catch, which returns false.
                    if (inputStream != null)
                        inputStream.close();
                    if (output != null)
                        output.close();
                }


            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }


        }

        /**
         * Runs on the main thread once the download ends. Whatever the result, the list is
         * re-enabled at the end so the user can tap again.
         */
        @Override
        protected void onPostExecute(Boolean b) {
            super.onPostExecute(b);
            try {

                // Any failure to dismiss the dialog is only logged, so the result handling below
                // still runs.
                progress.dismiss();
            } catch (Exception e) {
                Log.e("Fragment_Sel_Lyrics", e.toString());
            }
            String title = "";
            // The lyric's download ended first (both tasks run on the serial executor).
            if (b && lyricDownloaded) {
                try {
                    // selectedPosition was stored at tap time. If it no longer indexes
                    // lyricTitles, the popup still opens, with an empty title.
                    title = lyricTitles.get(selectedPosition);
                } catch (Exception e) {
                    String error = e.toString();
                    title = "";
                }
                play_popup(title);
            } else
                Snackbar.make(main, "Network Error", Snackbar.LENGTH_SHORT).show();
            lyricList.setEnabled(true);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs when execute() is called, so the dialog appears as soon as the tap
            // queues the tasks, even while the text download still runs ahead of this one.
            progress.show();

        }
    }


    ///TXT ASYNC
    class TxtDownloader extends AsyncTask<String, Long, Boolean> {

        private File mediaFile;

        /**
         * Performs the same transfer as MusicDownloader: strings[0] is the lyrics URL and
         * strings[1] the local text path, and the same 200/201 and length checks decide the
         * result.
         */
        @Override
        protected Boolean doInBackground(String... strings) {
            OkHttpClient okHttpClient = new OkHttpClient();

            // we are using get request
            Request request = new Request.Builder()
                    .url(strings[0])
                    .get()
                    .build();

            Call call = okHttpClient.newCall(request);
            InputStream inputStream = null;
            OutputStream output = null;

            try {
                Response response = call.execute();
                // check if request was successful
                if (response.code() != 200 && response.code() != 201)
                    return false;

                Headers responseHeaders = response.headers();
                for (int i = 0; i < responseHeaders.size(); i++) {

                }

                try {
                    inputStream = response.body().byteStream();

                    byte[] buffer = new byte[4096];
                    long total = 0;
                    long fileSizeInBytes = response.body().contentLength();

                    // write the downloaded data to file
                    mediaFile = new File(strings[1]);
                    output = new FileOutputStream(mediaFile);
                    publishProgress(0L, fileSizeInBytes);
                    while (true) {
                        int read = inputStream.read(buffer);

                        if (read == -1) {
                            break;
                        }

                        output.write(buffer, 0, read);

                        total += read;
                        publishProgress(total, fileSizeInBytes);

                        if (isCancelled())
                            return false;
                    }

                    output.flush();
                    output.close();
                    return fileSizeInBytes == -1 || total == fileSizeInBytes;
                } catch (IOException ignore) {
                    return false;
                } finally {
                    if (inputStream != null)
                        inputStream.close();
                    if (output != null)
                        output.close();
                }


            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }


        }

        @Override
        protected void onPostExecute(Boolean b) {
            super.onPostExecute(b);
            // Stored for MusicDownloader's onPostExecute. The field starts false and keeps the
            // last text result until the next tap's text task finishes.
            lyricDownloaded = b;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }


    /**
     * Fetches the post list in the background and appends each post to the title and path lists;
     * onCreateView starts one of these for each token it receives.
     */
    private class OkHttpAync extends AsyncTask<Object, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Object... value) {
            // The token is turned into a String by concatenation, so a null token would be sent as
            // the text "null".
            return fetchPosts("" + value[0]);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                //s == Result in the Strings that was return by doInBackground.
                if (s != null) {
                    try {
                        // Expects a reply shaped
                        // {"data":{"posts":[{"file_name":...,"filesize":...}, ...]}}. Any missing
                        // key throws JSONException, which shows "Network Error" and closes the
                        // dialog.
                        JSONObject obj = new JSONObject(s);
                        JSONObject data = obj.getJSONObject("data");
                        ArrayList<String> newTitles = new ArrayList<>();
                        if (data != null) {
                            JSONArray posts = data.getJSONArray("posts");
                            for (int i = 0; i < posts.length(); i++) {
                                JSONObject c = posts.getJSONObject(i);
                                String file_name = c.getString("file_name");
                                // The size is read only to require the key. A post without
                                // "filesize" throws and ends the parse, and the earlier posts of
                                // this reply stay in lyricTitles and lyricFilePaths.
                                c.getString("filesize");
                                // Example: "/pkg/Song.mp3" gives "Song". A file name with no "."
                                // makes substring throw; the outer catch then reports it as
                                // "Network Error".
                                String title = file_name.substring(file_name.lastIndexOf("/") + 1, file_name.lastIndexOf("."));
                                // lyricTitles is the adapter's own list, while newTitles goes through
                                // addITEMS. lyricFilePaths must grow in step with them for the
                                // lookup at tap time.
                                lyricTitles.add(title);
                                newTitles.add(title);
                                lyricFilePaths.add(file_name);
                            }
                            lyricsAdapter.addITEMS(newTitles);
                            lyricsAdapter.notifyDataSetChanged();
                        } else {
                            Snackbar.make(main, "Network Error", Snackbar.LENGTH_SHORT).show();
                            progress.dismiss();
                        }
                    } catch (JSONException e) {
                        Snackbar.make(main, "Network Error", Snackbar.LENGTH_SHORT).show();
                        progress.dismiss();
                    }
                } else {
                    Snackbar.make(main, "Network Error", Snackbar.LENGTH_SHORT).show();
                    progress.dismiss();
                }
                // After a successful parse, the dialog is closed here only when
                // Sel_Lyrics.image_load is true; otherwise it stays up.
                if (image_load == true) {
                    progress.dismiss();
                }
            } catch (Exception e) {
                // Runtime errors, such as the substring failure above, end here as a "Network
                // Error" snackbar with the dialog dismissed.
                String str = e.toString();
                Snackbar.make(main, "Network Error", Snackbar.LENGTH_SHORT).show();
                progress.dismiss();
            }
        }
    }
}
