/*
 * On start it prepares the app-private Templates folders, downloads the list JSON into them and
 * marks entries whose template file is already on the device. Tapping an entry either chains two
 * downloads, JSON then template, or parses the saved JSON into the static model and opens
 * ImagePickPage. The list lives in MyConstant.allonlinedata and the folders in MyConstant's static
 * Files, which this activity sets. Each entry's isonline flag chooses between the two paths.
 */
package telmenix.photolyrical.videostatusmaker.videoeffecttemplate;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import telmenix.photolyrical.videostatusmaker.R;
import telmenix.photolyrical.videostatusmaker.videoeffecttemplate.AdFol.Ad_VideoSelect;
import telmenix.photolyrical.videostatusmaker.videoeffecttemplate.AsyncFol.DownloadOnlineData.AsyncDownloadFile;
import telmenix.photolyrical.videostatusmaker.videoeffecttemplate.InterfaceFol.OnMyModelClick;
import telmenix.photolyrical.videostatusmaker.videoeffecttemplate.ModelFol.ModelOnlineData;
import telmenix.photolyrical.videostatusmaker.videoeffecttemplate.ModelFol.ModelTemplate;
import telmenix.photolyrical.videostatusmaker.videoeffecttemplate.UtilsFol.RVGridSpacing;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * Shows the server's template list in a 2-column grid. A tap downloads the template's JSON and
 * encrypted video, or, once they are on the device, opens ImagePickPage with the parsed JSON.
 * The header's "My videos" opens MyVideoList, the videos made from templates.
 */
public class VideoSelectPage extends AppCompatActivity {
    /**
     * Parsed template of the last opened entry, set before ImagePickPage starts; null if the JSON
     * file couldn't be read.
     */
    public static ModelTemplate model;
    Context context = this;
    RecyclerView recyclerView;
    TextView setprogress;
    Ad_VideoSelect adapter;

    /**
     * Base for every download callback here: each shows its percentage in setprogress and supplies
     * only finish.
     */
    abstract class Done implements AsyncDownloadFile.OnFinish {
        @Override
        public void onProgressUpdate(int progress) {
            setprogress.setText(progress + "%");
        }
    }

    /**
     * Only I/O errors become null; a JSON syntax error is not caught here.
     */
    static <T> T read(File file, Class<T> type) {
        try (FileReader reader = new FileReader(file)) {
            return new Gson().fromJson(reader, type);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Last path segment: .../json/t1.json gives t1.json, and a string without a slash is returned
     * whole.
     */
    static String name(String url) {
        return url.substring(url.lastIndexOf('/') + 1);
    }

    /**
     * Saves the file under its URL's last segment, the same name onCreate later checks for.
     */
    static void get(String url, File dir, Done done) {
        new AsyncDownloadFile(url, dir, name(url), done).execute();
    }

    /**
     * Swaps the entry's URLs for local paths; with isonline false, the next tap opens the template
     * instead of downloading.
     */
    static void downloaded(ModelOnlineData data, File json, File template) {
        data.setIsonline(false);
        data.setJsonfile(json.getAbsolutePath());
        data.setTemplate(template.getAbsolutePath());
    }

    /**
     * The template download starts only after the JSON succeeds. A success therefore always leaves
     * both files, and data still holds URLs when this starts.
     */
    private void download(final ModelOnlineData data) {
        setprogress.setText("0%");
        setprogress.setVisibility(View.VISIBLE);
        get(data.getJsonfile(), MyConstant.filejson, new Done() {
            @Override
            public void finish(Boolean flag, final File json) {
                // On failure the entry keeps its URLs, so another tap retries.
                if (!flag) {
                    setprogress.setVisibility(View.GONE);
                    return;
                }
                get(data.getTemplate(), MyConstant.filetemplate, new Done() {
                    @Override
                    public void finish(Boolean flag, File template) {
                        setprogress.setVisibility(View.GONE);
                        if (flag) {
                            // The entry is changed in place inside allonlinedata, and notifying
                            // redraws it as downloaded.
                            downloaded(data, json, template);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.video_select_page);
        setprogress = findViewById(R.id.setprogress);
        recyclerView = findViewById(R.id.recyclerView);
        // Spacing is 20px on a 1080-wide design scaled to the screen; 2 matches the grid's column
        // count.
        recyclerView.addItemDecoration(new RVGridSpacing(2, getResources().getDisplayMetrics().widthPixels * 20 / 1080, true));
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        // The click handler uses isonline to choose between downloading and opening.
        adapter = new Ad_VideoSelect(context, MyConstant.allonlinedata, new OnMyModelClick() {
            @Override
            public void OnMyClick(ModelOnlineData data, int pos) {
                if (data.getIsonline()) {
                    download(data);
                } else {
                    // Read on the main thread; the intent also carries the entry and its position.
                    model = read(new File(data.getJsonfile()), ModelTemplate.class);
                    startActivity(new Intent(context, ImagePickPage.class).putExtra("model", data).putExtra("pos", pos));
                }
            }
        });
        recyclerView.setAdapter(adapter);
        findViewById(R.id.my_videos).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, MyVideoList.class));
            }
        });
        // The folders are set before the list download below and before any tap can use them;
        // under getFilesDir they need no storage permission. The list itself is fetched again on
        // every start.
        MyConstant.fileVideoFolder = new File(getFilesDir(), "Templates");
        MyConstant.filejson = new File(MyConstant.fileVideoFolder, "Json");
        MyConstant.filetemplate = new File(MyConstant.fileVideoFolder, "Template");
        MyConstant.filejson.mkdirs();
        MyConstant.filetemplate.mkdirs();
        get("https://templates.example/list.json", MyConstant.fileVideoFolder, new Done() {
            @Override
            public void finish(Boolean flag, File file) {
                if (!flag) {
                    return;
                }
                // Cleared only after a successful download, so a failure keeps the list already in
                // memory.
                MyConstant.allonlinedata.clear();
                // Each entry arrives holding URLs for its JSON and its template.
                for (ModelOnlineData data : read(file, ModelOnlineData[].class)) {
                    // Local copies are looked for under each URL's last segment, matching where
                    // get saves them.
                    File json = new File(MyConstant.filejson, name(data.getJsonfile())), template = new File(MyConstant.filetemplate, name(data.getTemplate()));
                    data.setIsonline(true);
                    // The template file alone marks an entry downloaded; download saves the JSON
                    // first, so it is expected alongside.
                    if (template.exists()) {
                        downloaded(data, json, template);
                    }
                    MyConstant.allonlinedata.add(data);
                }
                // One redraw after the whole list is rebuilt.
                adapter.notifyDataSetChanged();
            }
        });
    }
}
