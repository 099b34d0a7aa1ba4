/*
 * Collects one processed image for each image slot of the chosen template, then runs FFmpeg to
 * render the final video. onCreate starts decrypting the template file in the background and loops
 * the preview video. Each add goes from the gallery to CropPage and then to onActivityResult,
 * which scales the crop to the first free slot's size, saves it under filesDir/Images, and inserts
 * it into allimages and slots at that slot. Next, reached from btnnext, btndone or layphotocount,
 * waits on decryption through the videodecrypt and callmain flags. callmaking then builds the
 * command with getcommand and opens VideoPreviewPage on success.
 */
package telmenix.photolyrical.videostatusmaker.videoeffecttemplate;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import telmenix.photolyrical.videostatusmaker.R;
import telmenix.photolyrical.videostatusmaker.appopenad.AppOpenManager;
import telmenix.photolyrical.videostatusmaker.videoeffecttemplate.AdFol.Ad_ImagePick;
import telmenix.photolyrical.videostatusmaker.videoeffecttemplate.InterfaceFol.OnMyItemClick;
import telmenix.photolyrical.videostatusmaker.videoeffecttemplate.ModelFol.Image;
import telmenix.photolyrical.videostatusmaker.videoeffecttemplate.ModelFol.ModelOnlineData;
import telmenix.photolyrical.videostatusmaker.videoeffecttemplate.UtilsFol.ScalingUtilities;

import com.netcompss.ffmpeg4android.CommandExecutor;
import com.netcompss.ffmpeg4android.FfResponse;

import java.io.File;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.Security;
import java.util.ArrayList;
import java.util.List;

import org.encryptor4j.util.FileEncryptor;
import org.spongycastle.jce.provider.BouncyCastleProvider;

@Keep
public class ImagePickPage extends AppCompatActivity {
    Context context = this;
    RecyclerView recyclerView;
    ImageView btnadd, btnnext, btnplaypause, btnback, btndone;
    Ad_ImagePick ad_imagePick;
    ArrayList<String> allimages = new ArrayList<>();
    /**
     * The slot each entry of allimages was sized for, in ascending order, so when all are picked
     * entry i is slot i.
     */
    ArrayList<Integer> slots = new ArrayList<>();
    private static final int REQ_IMAGE = 10, REQ_CROP = 11;
    File basfile;
    /**
     * CropPage writes this just before it finishes with RESULT_OK, and onActivityResult reads it
     * for REQ_CROP.
     */
    public static Bitmap cropBit;
    int cursel = -1, pos = -1;
    VideoView setvideo;
    ModelOnlineData modelOnlineData;
    LinearLayout laybottom, layplay, layprogress, layphotocount;
    TextView settitle, setcount;
    File opfile;
    /**
     * This is the number of images the template needs. It is read from the static
     * VideoSelectPage.model when this activity object is built, so that model must already be set.
     * Adding stops at this count, and next requires exactly this count.
     */
    int limit = VideoSelectPage.model.getImages().size();
    MediaPlayer mediaPlayer;
    Dialog dialog;

    /**
     * Both flags are only touched on the main thread, in the AsyncTask pre and post callbacks and
     * in click handlers. So a next tap either sees decryption finished or sets callmain for
     * onPostExecute to act on.
     */
    Boolean videodecrypt = false, callmain = false;

    /**
     * Decrypts the template off the main thread and points modelOnlineData's template path at the
     * plain copy, which getcommand later adds as the last -i input.
     */
    private void asyncdec() {
        class DecryptTask extends AsyncTask<Void, Void, Void> {

            @Override
            protected Void doInBackground(Void... voids) {
                Log.e("PPP", "getting file======================");
                File file = new File(modelOnlineData.getTemplate());
                Log.e("PPP", "file found======================");
                Log.e("PPP", "file decrypting======================");
                File dec_file = decrypt(context, file);
                // From here on, getTemplate returns the decrypted file under VideoTmp.
                // onBackPressed and a successful render delete that folder.
                modelOnlineData.setTemplate(dec_file.getAbsolutePath());
                return null;
            }

            @Override
            protected void onPostExecute(Void unused) {
                super.onPostExecute(unused);
                Log.e("PPP", "end=========================");
                videodecrypt = true;
                // Next was tapped before decryption ended, so rendering starts here instead of in
                // the click handler.
                if (callmain) {
                    callmaking();
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                videodecrypt = false;
                Log.e("PPP", "start======================");
            }
        }
        new DecryptTask().execute();
    }

    /**
     * Renders the video. It runs only after decryption is done and after the next handler has
     * created and shown dialog, because resizedialog and setprogress both read from dialog.
     */
    private void callmaking() {
        resizedialog();
        TextView setprogress = dialog.findViewById(R.id.setprogress);
        // Output goes to the app_name folder under external storage, then its Videos subfolder,
        // which is the folder MyVideoList lists. mkdirs is called for each level.
        opfile = new File(Environment.getExternalStorageDirectory(), context.getResources().getString(R.string.app_name));
        opfile.mkdirs();
        opfile = new File(opfile, "Videos");
        opfile.mkdirs();
        // The file name is VDO_ plus the current time formatted by MyUtils.gettimestring with the
        // pattern hh_mm_ss_dd_MM, then .mp4.
        String name = "VDO_" + MyUtils.gettimestring(System.currentTimeMillis(), "hh_mm_ss_dd_MM") + ".mp4";
        opfile = new File(opfile, name);
        // opfile must be set before this call, because getcommand adds its path as the last
        // argument.
        ArrayList<String> command = getcommand();
        // CommandExecutor takes a String array, so the list is copied over element by element.
        String[] strings = new String[command.size()];
        for (int j = 0; j < command.size(); j++) {
            strings[j] = command.get(j);
        }
        new CommandExecutor(context, strings, new FfResponse() {
            @Override
            public void onStart() {
                Log.e("FFmpeg", "Add Music Start");
                setprogress.setText("");

            }

            @Override
            public void onStop() {
            }

            @Override
            public void onSuccess() {
                // After a success, the decrypted template in VideoTmp is no longer needed and is
                // deleted. This screen is then replaced by the preview of the new file.
                layprogress.setVisibility(View.GONE);
                File tmp = new File(context.getFilesDir(), "VideoTmp");
                MyUtils.deleteRecursive(tmp);
                startActivity(new Intent(context, VideoPreviewPage.class).putExtra("path", opfile.getAbsolutePath()));
                finish();
                dialog.dismiss();
            }

            @Override
            public void onError(String message) {
                // On failure only the dialog goes away. The picked images stay, and since
                // videodecrypt is still true, the next tap calls callmaking directly.
                Log.e("FFmpeg", "Add Music Failed" + message);
                dialog.dismiss();
            }
        }).execute();
    }

    private void click() {
        btnadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // allimages stays at or below limit, because a pick only starts while it is below
                // limit.
                if (allimages.size() < limit) {
                    // The overlay covers the screen while the gallery is open, and
                    // onActivityResult hides it whatever the result.
                    layprogress.setVisibility(View.VISIBLE);
                    MyUtils.pickImagefromGallery(ImagePickPage.this, REQ_IMAGE);
                } else {
                    MyUtils.Toast(context, "You can select max " + limit + " images");
                }
            }
        });
        layplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mediaPlayer is assigned only in onPrepared of the preview video, so a tap before
                // that does nothing.
                if (mediaPlayer == null) {
                    return;
                }
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    setplaypause(false);
                } else {
                    mediaPlayer.start();
                    setplaypause(true);
                }
            }
        });
        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Done and the photo-count area both end in btnnext's handler: layphotocount clicks
        // btndone, which clicks btnnext.
        btndone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnnext.performClick();
            }
        });
        layphotocount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btndone.performClick();
            }
        });
        btnnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppOpenManager.isShowArea = false;
                // getcommand reads allimages by slot index up to the model's image count, so every
                // slot must be filled first.
                if (allimages.size() != limit) {
                    MyUtils.Toast(context, "Please Select " + limit + " Image");
                    return;
                }
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    setplaypause(false);
                }
                // The dialog can't be cancelled. It stays up until callmaking's render succeeds or
                // fails.
                dialog = new Dialog(context);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_video_create);
                dialog.setCancelable(false);
                dialog.show();
                resizedialog();
                // If decryption is still running, callmain makes onPostExecute start rendering.
                // Otherwise rendering starts now.
                if (!videodecrypt) {
                    callmain = true;

                } else {
                    callmaking();
                }

            }
        });
        // The empty listener lets the overlay take taps while a pick is in progress.
        layprogress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    /**
     * Builds the FFmpeg arguments in input order: one -i per image in slot order, so image k is
     * input k, then the template as the final input (input 3 when there are 3 images). After that
     * come -filter_complex with the model's B strings after placeholder replacement, the C and D
     * lists as given, the encoder options, and the output path last.
     */
    private ArrayList<String> getcommand() {
        ArrayList<String> comm = new ArrayList<>();
        try {
            List<Image> images = VideoSelectPage.model.getImages();
            comm.add("ffmpeg");
            // This loops to the model's image count. Next has already checked that allimages has
            // exactly that many, and entry i there is slot i.
            for (int i = 0; i < images.size(); i++) {
                comm.add("-i");
                comm.add(allimages.get(i));
            }
            String videopath = modelOnlineData.getTemplate();
            comm.add("-i");
            comm.add(videopath);
            comm.add("-filter_complex");
            for (String a : VideoSelectPage.model.getB()) {
                comm.add(filterCommand(a));
            }
            comm.addAll(VideoSelectPage.model.getC());
            comm.addAll(VideoSelectPage.model.getD());
            comm.add("-strict");
            comm.add("-2");
            comm.add("-preset");
            comm.add("ultrafast");
            comm.add(opfile.getAbsolutePath());

            Log.e("AAA", "cmd : " + comm);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return comm;
    }

    private void init() {
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        btnback = findViewById(R.id.btnback);
        btnnext = findViewById(R.id.btnnext);
        btndone = findViewById(R.id.btndone);
        layprogress = findViewById(R.id.layprogress);
        // Hidden at start. btnadd shows it while a pick is in progress.
        layprogress.setVisibility(View.GONE);
        settitle = findViewById(R.id.settitle);
        settitle.setText("Select Images");
        setvideo = findViewById(R.id.setvideo);
        layplay = findViewById(R.id.layplay);
        btnplaypause = findViewById(R.id.btnplaypuase);
        laybottom = findViewById(R.id.laybottom);
        btnadd = findViewById(R.id.btnadd);
        setcount = findViewById(R.id.setcount);
        layphotocount = findViewById(R.id.layphotocount);
    }

    private void resize() {
        LinearLayout.LayoutParams paramsbackbtn = MyUtils.getParamsLSquare(context, 70);
        btnback.setLayoutParams(paramsbackbtn);
        btnnext.setLayoutParams(paramsbackbtn);

        LinearLayout.LayoutParams paramslaybottom = MyUtils.getParamsL(context, 1080, 265);
        laybottom.setLayoutParams(paramslaybottom);
        LinearLayout.LayoutParams paramsbtndone = MyUtils.getParamsLSquare(context, 75);
        btndone.setLayoutParams(paramsbtndone);
        LinearLayout.LayoutParams paramsbtnadd = MyUtils.getParamsLSquare(context, 200);
        btnadd.setLayoutParams(paramsbtnadd);
        LinearLayout.LayoutParams paramsbtnplay = MyUtils.getParamsLSquare(context, 141);
        btnplaypause.setLayoutParams(paramsbtnplay);
        LinearLayout.LayoutParams paramslayphotocount = MyUtils.getParamsL(context, 158, 290);
        layphotocount.setLayoutParams(paramslayphotocount);
    }

    private void setplaypause(boolean playing) {
        if (playing) {
            btnplaypause.setImageResource(R.drawable.pauseprev);
        } else {
            btnplaypause.setImageResource(R.drawable.playprev);
        }
    }

    /**
     * Plays the template preview from modelOnlineData on a loop by restarting it in onCompletion.
     * Once the video is prepared, it starts playback and shows the pause icon.
     */
    private void setvideoview(int i) {
        String path = modelOnlineData.getPreview();
        setvideo.setVideoURI(Uri.parse(path));
        setvideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                mediaPlayer.start();
            }
        });
        setvideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                ImagePickPage.this.mediaPlayer = mediaPlayer;
                setvideo.start();
                setplaypause(true);
            }
        });
    }

    /**
     * Writes the decrypted template to filesDir/VideoTmp/video.mp4 and returns that path. Errors
     * from FileEncryptor are only logged, and the same path is returned in every case.
     */
    File decrypt(Context context, File encryptedFile) {
        File tmpFile = new File(context.getFilesDir(), "VideoTmp");
        tmpFile.mkdirs();
        File outputFile = new File(tmpFile, "video.mp4");
        FileEncryptor fileEncryptor = new FileEncryptor("TEMPLATE_KEY_PLACEHOLDER");
        try {
            fileEncryptor.decrypt(encryptedFile, outputFile);
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
            Log.e("AAA", "encrypt: ", e);
        } catch (IOException e) {
            Log.e("AAA", "encrypt: ", e);
            e.printStackTrace();
        }
        Log.e("AAA", "decrypt done");
        return outputFile;
    }

    /**
     * Turns the model's placeholder tokens into FFmpeg filter names and options by plain text
     * replacement. For example, "[0]{pythono}" becomes "[0]overlay" and "{dashcode}" becomes
     * "-map". Some tokens give the same result, such as {pythonf} and {scancode}, which both
     * become fade. Each token includes its braces, so {system} does not match inside {systembeta}.
     */
    public String filterCommand(String s) {
        return s.replace("{pythoncomplex}", "filter_complex").replace("{pythonmerge}", "alphamerge").replace("{pythono}", "overlay").replace("{pythonz}", "zoom").replace("{pythonf}", "fade").replace("{system}", "-filter_complex").replace("{systembeta}", "alphamerge").replace("{sarlog}", "setsar").replace("{alphaversion}", "zoompan").replace("{scancode}", "fade").replace("{syscon}", "concat").replace("{logdash}", "overlay").replace("{dashcode}", "-map");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The overlay is hidden for any result, including a cancelled gallery or crop.
        layprogress.setVisibility(View.GONE);
        if (requestCode == REQ_IMAGE && resultCode == RESULT_OK && data != null) {
            Uri imgUri = data.getData();
            // A picked image goes to CropPage first, and its crop comes back later as REQ_CROP.
            startActivityForResult(new Intent(context, CropPage.class).putExtra("uri", imgUri.toString()), REQ_CROP);
        } else if (requestCode == REQ_CROP && resultCode == RESULT_OK && cropBit != null) {
            // The new image fills the first free slot and is sized to that slot's W and H. With
            // slots 0 and 2 picked, it takes the size of model image 1 and goes between them.
            cursel = 0;
            while (cursel < slots.size() && slots.get(cursel) == cursel) {
                cursel++;
            }
            // A pick only starts while fewer than limit images are held, so cursel is a valid
            // index into the model's images.
            Image imageSelected = VideoSelectPage.model.getImages().get(cursel);
            int newWidth = imageSelected.getW();
            int newHeight = imageSelected.getH();
            // The crop is scaled to the slot's W by H, then fitOverBlur combines it with cropBit
            // at that same size. The result is saved under basfile with the prefix IMG_.
            Bitmap scaledBitmap = ScalingUtilities.scaleCenterCrop(cropBit, newWidth, newHeight);
            Bitmap finalBitmapCrop = ScalingUtilities.fitOverBlur(context, cropBit, scaledBitmap, newWidth, newHeight);
            String saveFilePath = MyUtils.saveBitmap(context, finalBitmapCrop, basfile, "IMG_");
            if (saveFilePath != null) {
                allimages.add(cursel, saveFilePath);
                // Both lists get the new entry at the same index. This keeps them aligned for the
                // delete handler, which uses a path's index in allimages to remove its slot.
                slots.add(cursel, cursel);
                ad_imagePick.notifyDataSetChanged();
                // The counter shows how many images are picked, for example (2).
                setcount.setText("(" + allimages.size() + ")");
            } else {
                MyUtils.Toast(context, "Image is not saved");
            }
            Log.e("AAA", "");
        }
    }

    @Override
    public void onBackPressed() {
        // Leaving this screen deletes the decrypted template copy in VideoTmp.
        File tmp = new File(context.getFilesDir(), "VideoTmp");
        MyUtils.deleteRecursive(tmp);
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            setplaypause(false);
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.image_pick_page);
        // pos defaults to 0 and is passed to setvideoview. The template record arrives in the
        // "model" extra as a Serializable.
        pos = getIntent().getIntExtra("pos", 0);
        modelOnlineData = (ModelOnlineData) getIntent().getSerializableExtra("model");
        // Registers the BouncyCastle provider at first preference before asyncdec starts
        // decryption on the next line.
        Security.insertProviderAt(new BouncyCastleProvider(), 1);
        asyncdec();
        init();
        resize();
        click();
        // Image files saved in an earlier run are deleted, so basfile holds only this session's
        // picks.
        basfile = new File(getFilesDir(), "Images");
        MyUtils.deleteRecursive(basfile);
        basfile.mkdirs();
        ad_imagePick = new Ad_ImagePick(context, allimages, new OnMyItemClick() {
            @Override
            public void OnMyClick(String path, int selpos) {
                // Deletes the file and removes it by path. Every later image moves down one list
                // position but keeps its slot, and the freed slot takes the next image.
                MyUtils.deleteFile(path);
                // indexOf has to run before the remove by path, while the path is still in
                // allimages.
                slots.remove(allimages.indexOf(path));
                allimages.remove(path);
                ad_imagePick.notifyDataSetChanged();
                setcount.setText("(" + allimages.size() + ")");
            }
        });
        recyclerView.setAdapter(ad_imagePick);
        setvideoview(pos);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // mediaPlayer is null until the preview is prepared, and the empty catch covers that case.
        try {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                setplaypause(false);
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On return, the preview is paused if it is playing, and the play icon is shown.
        try {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                setplaypause(false);
            }
        } catch (Exception e) {
        }
    }

    /**
     * dialog must already be created with its content view set, as the next handler does before
     * calling this. The sizes come from MyUtils.
     */
    void resizedialog() {
        LinearLayout laymain = dialog.findViewById(R.id.laymain);
        RelativeLayout laygif = dialog.findViewById(R.id.laygif);
        ImageView setText = dialog.findViewById(R.id.settext);
        laymain.setLayoutParams(MyUtils.getParamsL(context, 868, 511));
        laygif.setLayoutParams(MyUtils.getParamsLSquare(context, 350));
        setText.setLayoutParams(MyUtils.getParamsL(context, 531, 70));
    }
}
