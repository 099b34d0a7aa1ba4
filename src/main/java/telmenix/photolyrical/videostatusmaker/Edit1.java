/*
 * Shows the photos of Utils.photos in a pager. The current photo can be sent to Edit2 through the
 * static Utils.selected_Bitmap, and Edit2's result is read back from Utils.save into the edited
 * slot for that page. Pages display an edited bitmap in place of the file when one exists. Done
 * writes every photo, edited or not, as a full-quality JPEG named zim1..zimN in the temp folder,
 * then opens Arrange_Image.
 */
package telmenix.photolyrical.videostatusmaker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import telmenix.photolyrical.videostatusmaker.adapter.PagerAdapter;
import telmenix.photolyrical.videostatusmaker.gallery.FolderActivity;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The 8 picked photos page by page; a page can be edited in Edit2 (square mode). Done writes
 * zim1.jpg..zim8.jpg in page order for Arrange_Image.
 */
public class Edit1 extends Activity {
    public static Activity mActivity;
    ViewPager pager;
    /**
     * One slot per photo, indexed like Utils.photos, and null until that photo has been edited.
     */
    Bitmap[] edited;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit1);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mActivity = this;
        FolderActivity.initImageLoader(this);
        edited = new Bitmap[Utils.photos.size()];
        pager = findViewById(R.id.pager);
        pager.setAdapter(new PagerAdapter(this, Utils.photos) {
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = (View) super.instantiateItem(container, position);
                // The position tag lets onActivityResult find the live page with findViewWithTag.
                page.setTag(position);
                // The pager recreates pages as they scroll back into range, so an edit is applied
                // again here each time.
                if (edited[position] != null) showEdited(page, position);
                return page;
            }
        });
        findViewById(R.id.done).setOnClickListener(v -> done());
    }

    void showEdited(View page, int position) {
        ImageView image = page.findViewById(R.id.imageView);
        // Cancels any pending image load for this view so it cannot later overwrite the edited
        // bitmap.
        ImageLoader.getInstance().cancelDisplayTask(image);
        image.setImageBitmap(edited[position]);
    }

    Bitmap photo(int position) {
        // Unedited photos are decoded from their file on every call.
        return edited[position] != null ? edited[position] : BitmapFactory.decodeFile(Utils.photos.get(position));
    }

    public void click_edit() {
        // The result is stored against whichever page is current when Edit2 returns.
        Utils.selected_Bitmap = photo(pager.getCurrentItem());
        startActivityForResult(new Intent(this, Edit2.class), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            int position = pager.getCurrentItem();
            // Utils.save is Edit2's drawing cache, recycled when Edit2 goes, so it is copied now.
            edited[position] = Utils.save.copy(Bitmap.Config.ARGB_8888, false);
            showEdited(pager.findViewWithTag(position), position);
        }
    }

    void done() {
        File dir = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name) + "/" + getString(R.string.temp_folder));
        dir.mkdirs();
        try {
            for (int i = 0; i < edited.length; i++) {
                // Files are numbered from 1, e.g. position 0 becomes zim1.jpg.
                FileOutputStream out = new FileOutputStream(new File(dir, "zim" + (i + 1) + ".jpg"));
                photo(i).compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.close();
            }
        } catch (Exception e) {
            Log.e("Edit1", e.toString());
        }
        startActivity(new Intent(this, Arrange_Image.class));
    }
}
