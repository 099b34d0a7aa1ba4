/*
 * Lets the user write song lyrics as eight one-line parts and save them as a text file. The parts
 * live in lyricParts and the part being edited is picked by the static c_pos. Next, previous and
 * thumbnail taps first store the edited text into the current slot, then move c_pos, and showPart
 * loads the new slot and stops any playback. Play starts the song at Custom_Lyric.music_path at
 * the current part's share of the first 30 seconds, and seekUpdation polls every 10 ms until that
 * share ends. Save joins the parts with newlines and writes a .txt file under the app's custom
 * lyric folder. It then finishes with RESULT_OK.
 */
package telmenix.photolyrical.videostatusmaker;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.text.InputFilter;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import telmenix.photolyrical.videostatusmaker.adapter.Image_Adapter;
import telmenix.photolyrical.videostatusmaker.adapter.LanguageAdapter;
import telmenix.photolyrical.videostatusmaker.adapter.LanguageDetailsChecker;

import com.glidebitmappool.GlideBitmapFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CreateLyricActivity extends AppCompatActivity {

   ImageView backButton;
    ImageView saveButton;
    ImageView playPauseButton;
    ImageView nextButton;
    ImageView prevButton;
    ImageView voiceButton;
    ImageView languageButton;
    TextView titleView;
   TextView partTitleView;
    SeekBar seekBar;
    EditText editText;
   RecyclerView imageList;
   MediaPlayer mediaPlayer;
    Handler playbackHandler = new Handler();
    ArrayList<String> lyricParts = new ArrayList<>();
   Typeface typeface;
    int screenWidth;
    int screenHeight;
    AppPreferences preferences;
    /**
     * Static, so it outlives the activity and holds the index of the part being edited. Next and
     * previous keep it within 0..7, and onCreate resets it to 0 once its views are ready.
     */
    public static int c_pos;
    /**
     * Length of one part's slice of the song in milliseconds. startPlayback sets it to 3750, and
     * seekUpdation reads it to know where the current part ends.
     */
    int partDuration;
    /**
     * Request code matched in onActivityResult, so only speech results started by the voice button
     * are read.
     */
    int speechRequestCode = 100;
    File[] files = null;
    /**
     * Scaled thumbnails, in the same sorted order as thumbPaths, handed to Image_Adapter by
     * getFromSdcard.
     */
    ArrayList<Bitmap> thumbnails = new ArrayList<>();
    ArrayList<String> thumbPaths = new ArrayList<String>();
   String filePath;
    String appName;
    File lyricFile;
    Image_Adapter imageAdapter;
    ImageLoader imageLoader;

    /**
     * Sets up the global ImageLoader singleton with memory and disc caching. Views are reset
     * before each load, so a reused view never shows a stale image.
     */
    private void initImageLoader() {
        imageLoader = ImageLoader.getInstance();

        final DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).resetViewBeforeLoading(true).build();
        ImageLoaderConfiguration imageLoaderConfiguration = new ImageLoaderConfiguration.Builder(this).defaultDisplayImageOptions(options).build();

        imageLoader.init(imageLoaderConfiguration);
    }


    /**
     * Overwrites the edit box with the stored text of part c_pos. Callers must store the edited
     * text into lyricParts before changing c_pos, or the typing is lost. The cursor goes to the
     * end, and playback stops because its range belonged to the previous part.
     */
    void showPart() {
        partTitleView.setText("Part " + (c_pos + 1));
        editText.setText(lyricParts.get(c_pos));
        editText.setSelection(editText.getText().length());
        imageAdapter.notifyDataSetChanged();
        stopPlayback();
    }

    /**
     * reset returns the player to idle without freeing it; startPlayback or onDestroy releases it
     * later. Removing all handler callbacks ends the seekUpdation loop, so no poll runs against
     * the reset player.
     */
    void stopPlayback() {
        if (mediaPlayer != null)
            mediaPlayer.reset();
        playbackHandler.removeCallbacksAndMessages(null);
        playPauseButton.setImageResource(R.drawable.play3_click);
        seekBar.setVisibility(View.GONE);
    }

    /**
     * Scales to fit inside maxWidth by maxHeight while keeping the aspect ratio, with integer
     * division truncating. For example, 1000x500 into 300x300 fixes the width at 300 and gives a
     * height of 500*300/1000 = 150, so 300x150. Likewise 400x800 gives a width of 400*300/800 =
     * 150, so 150x300. The inner checks shrink the other side when the first fit still exceeds the
     * box.
     */
    public Bitmap bitmapResize(Bitmap image, int maxWidth, int maxHeight) {
        int width = image.getWidth();
        int height = image.getHeight();

        int finalWidth = maxWidth;
        int finalHeight = maxHeight;
        if (width >= height) {
            finalHeight = (height * finalWidth) / width;
            if (finalHeight > maxHeight) {
                finalWidth = (finalWidth * maxHeight) / finalHeight;
                finalHeight = maxHeight;
            }
        } else {
            finalWidth = (width * finalHeight) / height;
            if (finalWidth > maxWidth) {
                finalHeight = (finalHeight * maxWidth) / finalWidth;
                finalWidth = maxWidth;
            }
        }

        return Bitmap.createScaledBitmap(image, finalWidth, finalHeight, true);
    }

    void applyLayoutParams() {
        // Sizes are given for a 1080x1920 reference screen and scaled to the real one. A 70 px
        // button becomes 70*720/1080 = 46 px on a 720-wide screen.
        RelativeLayout.LayoutParams commonParams = new RelativeLayout.LayoutParams(70 * screenWidth / 1080, 70 * screenHeight / 1920);
        commonParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        backButton.setLayoutParams(commonParams);
        saveButton.setLayoutParams(commonParams);

        // Both sides use screenWidth, so these controls stay square whatever the screen height.
        LinearLayout.LayoutParams scrParams = new LinearLayout.LayoutParams(120 * screenWidth / 1080, 120 * screenWidth / 1080);
        nextButton.setLayoutParams(scrParams);
        prevButton.setLayoutParams(scrParams);
        playPauseButton.setLayoutParams(scrParams);

        // The language and voice buttons are 350x101 at the 1080 reference, each with 20 px side
        // margins.
        scrParams = new LinearLayout.LayoutParams(350 * screenWidth / 1080, 101 * screenWidth / 1080);
        scrParams.setMargins(20 * screenWidth / 1080, 0, 20 * screenWidth / 1080, 0);
        languageButton.setLayoutParams(scrParams);
        voiceButton.setLayoutParams(scrParams);
    }

    /**
     * Each call releases any old player and prepares a new one synchronously from
     * Custom_Lyric.music_path. Any failure here, such as a missing or unreadable file, shows a
     * toast instead of playing.
     */
    void startPlayback() {
        try {
            if (mediaPlayer != null)
                mediaPlayer.release();
            mediaPlayer = new MediaPlayer();
            mediaPlayer.reset();
            mediaPlayer.setDataSource(Custom_Lyric.music_path);
            mediaPlayer.prepare();

            // 30 seconds of music split evenly over the 8 lyric parts
            partDuration = 30000 / 8;
            // The bar spans the whole 30 s, so its progress shows the absolute song position, not
            // the position within the part.
            seekBar.setMax(30000 );
            // Playback starts at the current part's slice. With c_pos 2 it starts at 7500 ms, and
            // seekUpdation stops it at 11250 ms.
            mediaPlayer.seekTo(partDuration * c_pos);
            seekBar.setProgress(partDuration * c_pos);

            seekBar.setVisibility(View.VISIBLE);
            mediaPlayer.start();
            // Begins the 10 ms polling loop that moves the bar and ends the part.
            seekUpdation();
            playPauseButton.setImageResource(R.drawable.pause3_click);
        } catch (Exception e) {
            Toast.makeText(this, "Can't play this song", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Posted by seekUpdation and calling it again, which forms a loop until stopPlayback removes
     * the callbacks.
     */
    Runnable seekRunnable = new Runnable() {
        @Override
        public void run() {
            seekUpdation();
        }
    };

    void showInstructions() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Instruction !");
        builder.setMessage("Your lyrics must be divided into 8 part.\nYou can use next and previous to change lyrics part.");

        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // Stores the opt-out, so onCreate skips this dialog for new lyrics from then on.
        builder.setNegativeButton("Ok, Never Show", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                preferences.set_NEVER_SHOW(true);
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Rebuilds the thumbnail strip from the temp folder under the app's external storage
     * directory. Only files whose names contain "d" are kept, and they are sorted
     * case-insensitively so the strip follows name order. Each file is decoded and fitted into a
     * square of 150 px per 720 of screen width, which is 225 px on a 1080-wide screen. A new
     * Image_Adapter is created on every call.
     */
    public void getFromSdcard() {
        thumbnails.clear();
        thumbPaths.clear();
        File file = new File(Environment.getExternalStorageDirectory(), appName + "/" + getString(R.string.temp_folder));
        if (file.isDirectory()) {
            files = file.listFiles();
            for (int i = 0; i < files.length; i++) {
                if (files[i].getName().contains("d"))
                    thumbPaths.add(files[i].getAbsolutePath());
            }
        }

        Collections.sort(thumbPaths, new Comparator<String>() {
            public int compare(String lhs, String rhs) {
                return lhs.compareToIgnoreCase(rhs);
            }
        });

        for (int i = 0; i < thumbPaths.size(); i++) {
            Bitmap myBitmap = BitmapFactory.decodeFile(thumbPaths.get(i));
            myBitmap = bitmapResize(myBitmap, 150 * screenWidth / 720, 150 * screenWidth / 720);
            thumbnails.add(myBitmap);
        }
        imageAdapter = new Image_Adapter(this, thumbnails);
        imageList.setAdapter(imageAdapter);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false);
        imageList.setLayoutManager(layoutManager);

    }

    /**
     * Jumps straight to a part, like next and previous do but to any index. The current edit is
     * stored first, and position must be a valid index into lyricParts.
     */
    public void image_list_click(int position) {
        stopPlayback();
        // Newlines become spaces so each part stays on one line. Loading splits the file on
        // newlines, so an embedded newline would shift every later part.
        String part = editText.getText().toString().replace("\n", " ").replace("  ", " ");
        lyricParts.set(c_pos, part);
        c_pos = position;
        showPart();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for the voice request is used. The recognizer's first result is
        // appended after a space to the text already typed, and the cursor moves to the end.
        if (requestCode == speechRequestCode && resultCode == RESULT_OK) {
            String query = editText.getText().toString();

            List<String> voiceResults = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            editText.setText(query + " " + voiceResults.get(0));
            editText.setSelection(editText.getText().length());
        }
    }

    /**
     * Hides the keyboard and drops the thumbnail list before leaving, and also stops playback.
     */
    @Override
    public void onBackPressed() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        thumbnails.clear();
        super.onBackPressed();
        stopPlayback();

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_lyric_activity);
        initImageLoader();
        appName = getResources().getString(R.string.app_name);

        // Runs full screen with the keyboard hidden at start. The screen size read below drives
        // every scaled size in this class.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        preferences = new AppPreferences(this);
        partTitleView = findViewById(R.id.txt_part_title);
        titleView = findViewById(R.id.title);
        typeface = Typeface.createFromAsset(getAssets(), "Montserrat-Regular_0.otf");
        titleView.setTypeface(typeface);
        backButton = findViewById(R.id.back);
        saveButton = findViewById(R.id.save);
        playPauseButton = findViewById(R.id.play_pause);
        nextButton = findViewById(R.id.next);
        prevButton = findViewById(R.id.prev);
        voiceButton = findViewById(R.id.voice_type);
        languageButton = findViewById(R.id.language);
        imageList = findViewById(R.id.image_list);
        seekBar = findViewById(R.id.show_seek);
        // The seek thumb is a thin line, 3 px wide at the 1080 reference and screenWidth/8 tall.
        // The bar is disabled so it only shows progress and cannot be dragged.
        Bitmap seekBmp = GlideBitmapFactory.decodeResource(getResources(), R.drawable.line_thumb);
        Bitmap bitmap = Bitmap.createScaledBitmap(seekBmp, 3 * screenWidth / 1080, screenWidth / 8, true);
        Drawable thumb = new BitmapDrawable(getResources(), bitmap);
        seekBar.setThumb(thumb);
        seekBar.setEnabled(false);

        editText = findViewById(R.id.edittext);
        // Caps each part at 100 characters of typed input.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
        lyricParts.clear();

        // In edit mode, the existing lyric file named by the "file_path" extra is read line by
        // line into lyricParts. Its first part is shown in the edit box.
        if (Custom_Lyric.b_edit_lyric) {
            filePath = getIntent().getStringExtra("file_path");
            if (filePath != null)
                lyricFile = new File(filePath);

            if (lyricFile != null) {
                StringBuilder text = new StringBuilder();
                try {
                    BufferedReader br = new BufferedReader(new FileReader(lyricFile));
                    String line;
                    while ((line = br.readLine()) != null) {
                        text.append(line);
                        text.append('\n');
                    }
                    br.close();

                } catch (IOException ignored) {
                }
                // split drops trailing empty strings, so blank lines at the end of the file add no
                // parts. An empty, unreadable or short file is filled up with empty parts to the 8
                // parts that next and the thumbnails reach.
                String str[] = text.toString().split("\n");
                for (int i = 0; i < str.length; i++) {
                    lyricParts.add(str[i]);
                }
                while (lyricParts.size() < 8)
                    lyricParts.add("");

                editText.setText(lyricParts.get(0));
                editText.setSelection(editText.getText().length());
            }

        } else {
            // For new lyrics, the instructions appear unless the user opted out, and eight empty
            // parts are prepared.
            if (!preferences.get_NEVER_SHOW()) {
                showInstructions();
            }

            for (int i = 0; i < 8; i++) {
                lyricParts.add("");
            }

        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CreateLyricActivity.this.onBackPressed();
            }
        });
        // Stores the edited text and advances one part, staying at 7, the last part.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String part = editText.getText().toString().replace("\n", " ").replace("  ", " ");
                lyricParts.set(c_pos, part);
                if (c_pos != 7)
                    c_pos++;
                showPart();
            }
        });

        // Stores the edited text and goes back one part, staying at 0.
        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String part = editText.getText().toString().replace("\n", " ").replace("  ", " ");
                lyricParts.set(c_pos, part);
                if (c_pos != 0)
                    c_pos--;
                showPart();
            }
        });
        // Toggles playback. A player that is playing is stopped, and any other state starts a
        // fresh play of the current part.
        playPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A player that is missing or not playing is started again. startPlayback always
                // builds a fresh MediaPlayer, releasing the old one.
                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying()) {
                        stopPlayback();
                    } else {
                        startPlayback();
                    }
                } else {
                    startPlayback();
                }
            }
        });

        // Sends an ordered broadcast asking the installed recognizers for their language details.
        // LanguageDetailsChecker receives the final result, and its language lists are what
        // sel_lang_dialog shows.
        languageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent detailsIntent = new Intent(RecognizerIntent.ACTION_GET_LANGUAGE_DETAILS);
                LanguageDetailsChecker languageDetailsChecker = new LanguageDetailsChecker();
                sendOrderedBroadcast(detailsIntent, null, languageDetailsChecker, null, Activity.RESULT_OK, null, null);
            }
        });

        // Starts speech recognition in the language code stored in preferences.
        // ActivityNotFoundException means no recognizer handles the intent, and a toast reports
        // it.
        voiceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, preferences.get_VOICE_LANG());
                try {
                    startActivityForResult(intent, speechRequestCode);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getApplicationContext(), "Opps! Your device doesn't support Speech to Text", Toast.LENGTH_SHORT).show();
                }

            }
        });

        // Saving first stores the current edit, then finds the first empty part. If one exists, i
        // holds its index, so an empty index 2 shows "Part 3 Empty" and nothing is written.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                stopPlayback();
                String part = editText.getText().toString().replace("\n", " ").replace("  ", " ");
                lyricParts.set(c_pos, part);
                boolean hasEmptyPart = false;
                int i = 0;
                for (i = 0; i < lyricParts.size(); i++) {
                    if (lyricParts.get(i).equals("")) {
                        hasEmptyPart = true;
                        break;
                    }
                }

                if (!hasEmptyPart) {
                    String lyricText = "";

                    // Joins the parts with newlines between them and none at the end. Eight parts
                    // give seven newlines, which matches the line-by-line split used when editing.
                    for (int j = 0; j < lyricParts.size(); j++) {
                        if (j < lyricParts.size() - 1)
                            lyricText = lyricText + lyricParts.get(j) + "\n";
                        else
                            lyricText = lyricText + lyricParts.get(j);
                    }

                    File song = new File(Custom_Lyric.music_path);
                    String fileName = song.getName();
                    // Editing overwrites the file it came from under the same name. A new lyric
                    // takes the song's file name with ".mp3" removed, so "song.mp3" saves as
                    // "song.txt".
                    if (Custom_Lyric.b_edit_lyric) {
                        File editFile = new File(filePath);
                        fileName = editFile.getName().replace(".txt", "");
                    } else {
                        fileName = fileName.replace(".mp3", "");
                    }

                    saveTxtFile(fileName + ".txt", lyricText);
                } else {
                    Toast.makeText(CreateLyricActivity.this, "Part " + (i + 1) + " Empty", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // c_pos is static and may still hold an earlier index, so it is reset to match the edit
        // box, which shows part 0. getFromSdcard runs last to create imageAdapter, which showPart
        // needs.
        c_pos = 0;
        applyLayoutParams();
        getFromSdcard();
    }

    /**
     * Frees the player's native resources. stopPlayback only resets it.
     */
    @Override
    protected void onDestroy() {
        thumbnails.clear();
        if (mediaPlayer != null)
            mediaPlayer.release();
        super.onDestroy();
    }

    /**
     * Stops the music and the seek loop whenever the screen leaves the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        stopPlayback();
    }

    /**
     * Writes the lyrics to the custom lyric folder under the app's external storage directory,
     * creating the folders as needed. FileWriter replaces any file of the same name, and the
     * finally block closes it even if writing fails. Only a full write returns RESULT_OK and
     * closes the screen; an IOException keeps the user here.
     */
    public void saveTxtFile(String filename, String content) {
        try {
            String dirName = Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name);
            File dir = new File(dirName + "/" + getResources().getString(R.string.custom) + "/" + getResources().getString(R.string.lyric));
            dir.mkdirs();
            File file = new File(dir, filename);
            FileWriter writer = new FileWriter(file);
            try {
                writer.append(content);
                writer.flush();
            } finally {
                writer.close();
            }
            setResult(Activity.RESULT_OK);
            finish();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves the bar to the player's position, or stops once the end of the current part is
     * reached. With partDuration 3750 and c_pos 0, playback stops at 3750 ms or later; otherwise
     * the check runs again 10 ms later.
     */
    public void seekUpdation() {
        int currentPosition = mediaPlayer.getCurrentPosition();
        if (currentPosition >= partDuration * (c_pos + 1) ) {
            stopPlayback();
            return;
        } else {
            seekBar.setProgress(currentPosition);
        }
        playbackHandler.postDelayed(seekRunnable, 10);
    }

    /**
     * Finds the index of "en-US" in the supported languages, using 0 if it is absent, and passes
     * it to preferences.get_VOICE_POS. The index this returns is marked in the list and scrolled
     * into view.
     */
    public void sel_lang_dialog() {
        int temp_pos = 0;
        for (int i = 0; i < LanguageDetailsChecker.supportedLanguages.size(); i++) {
            if (LanguageDetailsChecker.supportedLanguages.get(i).equals("en-US")) {
                temp_pos = i;
                break;
            }
        }
        int position = preferences.get_VOICE_POS(temp_pos);

        final Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.sel_lang_popup);
        LinearLayout mainlay = dialog.findViewById(R.id.mainlay);
        // The dialog takes 1019/1080 of the screen width and 1274/1920 of its height.
        mainlay.setLayoutParams(new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 1019 / 1080, getResources().getDisplayMetrics().heightPixels * 1274 / 1920));

        final ListView languageList = dialog.findViewById(R.id.list);
        LanguageAdapter adapter = new LanguageAdapter(this, LanguageDetailsChecker.supportedLanguagesName, position);
        languageList.setAdapter(adapter);
        // A tap stores both the list index and the matching language code, keeping them in step,
        // and the voice button then uses that code.
        languageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                preferences.set_VOICE_POS(i);
                preferences.set_VOICE_LANG(LanguageDetailsChecker.supportedLanguages.get(i));
                dialog.cancel();

            }
        });
        languageList.setSelection(position);

        dialog.show();


    }
}
