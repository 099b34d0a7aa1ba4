/*
 * Shows sticker images from one assets folder in a grid, one cell per file name, and Glide loads
 * each one from an android_asset file URI. Cell and image sizes scale from a 1080x1920 design.
 */
package telmenix.photolyrical.videostatusmaker.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import telmenix.photolyrical.videostatusmaker.R;

import com.bumptech.glide.Glide;

public class StickerAdapter extends BaseAdapter {
    private Context mContext;
    private String[] stickerNames;
    /**
     * Folder under assets; it is joined with a sticker name to form the asset path.
     */
    String folder;
    LayoutInflater inflater = null;

    /**
     * stickerNames holds file names inside the assets folder given by folder.
     */
    public StickerAdapter(Context context, String[] stickerNames, String folder) {
        this.mContext = context;
        this.stickerNames = stickerNames;
        this.folder = folder;
        inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return this.stickerNames.length;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        if (view == null) {
            view = inflater.inflate(R.layout.sticker_adapter, null);
        }

        ImageView img = view.findViewById(R.id.img);
        ImageView bg_img = view.findViewById(R.id.bg_img);

        int w = mContext.getResources().getDisplayMetrics().widthPixels;
        int h = mContext.getResources().getDisplayMetrics().heightPixels;

        // The background is 327 by 348 units, its width scaled by screen width and its height by
        // screen height, e.g. 218 by 232 on 720x1280.
        bg_img.setLayoutParams(new RelativeLayout.LayoutParams(w * 327 / 1080, h * 348 / 1920));

        // Image width and height scale on different axes, so the image is square only when the
        // screen's aspect matches 1080x1920.
        RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(w * 275 / 1080, h * 275 / 1920);
        lp3.addRule(RelativeLayout.CENTER_IN_PARENT);
        img.setLayoutParams(lp3);

        Glide.with(mContext).load(Uri.parse("file:///android_asset/" + folder + "/" + stickerNames[position])).into(img);

        return view;
    }

}
