/*
 * Shows one grid cell per photo folder, with the folder name, its image count and its first image
 * as a rounded cover. The constructor keeps the caller's list and loads one typeface that every
 * bound cell reuses. getView inflates a cell only when no recycled view is passed in, and caches
 * the cell's child views in a ViewHolder stored as the view's tag. On every bind it recomputes
 * sizes from the screen size, so cells scale from a 1080x1920 design. Each position reports its
 * own view type, so a recycled cell is handed back only to the same position.
 */
package telmenix.photolyrical.videostatusmaker.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import telmenix.photolyrical.videostatusmaker.R;
import telmenix.photolyrical.videostatusmaker.gallery.Model_images;
import com.makeramen.roundedimageview.RoundedImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class Adapter_PhotosFolder extends ArrayAdapter<Model_images> {

    ArrayList<Model_images> folders = new ArrayList<Model_images>();
    Context context;
    ViewHolder holder;
    private final Typeface font;
    public Adapter_PhotosFolder(Context context, ArrayList<Model_images> folders) {
        super(context, R.layout.adapter_photosfolder, folders);
        this.folders = folders;
        this.context = context;
        // The typeface is read from assets once here rather than on every bind.
        font = Typeface.createFromAsset(
                context.getAssets(), "Montserrat-Light_0.otf");
    }

    @Override
    public int getCount() {

        // Logs the size at error level on each call, and the list calls this often.
        Log.e("ADAPTER LIST SIZE", "" + folders.size());
        return folders.size();
    }

    @Override
    public View getView(final int position, View v, ViewGroup parent) {

        // A fresh holder is built only for a newly inflated cell; a recycled cell brings its
        // holder back through the tag.
        if (v == null) {
            holder = new ViewHolder();
            LayoutInflater ll = LayoutInflater.from(getContext());
            v = ll.inflate(R.layout.adapter_photosfolder, parent, false);
            holder.titleText = v.findViewById(R.id.tv_folder);
            holder.countText = v.findViewById(R.id.tv_folder2);
            holder.folderImage = v.findViewById(R.id.iv_image);
            holder.mainLayout = v.findViewById(R.id.mainLay);
            holder.bottomLayout = v.findViewById(R.id.bot_lay);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        holder.titleText.setText(folders.get(position).getStr_folder());
        int count = folders.get(position).getAl_imagepath().size();
        holder.countText.setText("" + count);

        int screen_w = context.getResources().getDisplayMetrics().widthPixels;
        int screen_h = context.getResources().getDisplayMetrics().heightPixels;

        // Sizes scale from a 1080x1920 reference, multiplying before the integer division. On a
        // 720x1280 screen the card is 720*301/1080 = 200 by 1280*301/1920 = 200 pixels, and the
        // margin is 10*720/1080 = 6.
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(screen_w * 301/1080, screen_h*301/1920);
        rl.addRule(RelativeLayout.CENTER_IN_PARENT);
        int margin = 10*screen_w/1080;
        rl.setMargins(margin,margin,margin,margin);
        holder.mainLayout.setLayoutParams(rl);

        // The bottom strip holding the name and count is pinned to the card's bottom edge, lifted
        // by the same scaled margin.
        RelativeLayout.LayoutParams bl = new RelativeLayout.LayoutParams(screen_w * 274/1080, screen_h*63/1920);
        bl.addRule(RelativeLayout.CENTER_HORIZONTAL);
        bl.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bl.setMargins(0,0,0,margin);
        holder.bottomLayout.setLayoutParams(bl);

        holder.titleText.setTypeface(font);
        holder.countText.setTypeface(font);

        RelativeLayout.LayoutParams ll = new RelativeLayout.LayoutParams(screen_w * 275/1080, screen_h*275/1920);
        ll.addRule(RelativeLayout.CENTER_IN_PARENT);
        holder.folderImage.setLayoutParams(ll);
        holder.folderImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .build();
        ImageLoader.getInstance().displayImage("file:///"+folders.get(position).getAl_imagepath().get(0),holder.folderImage, options);

        // The corner radius scales with width: 12 pixels at 1080 wide, 8 at 720.
        int r_value = 12*screen_w/1080;
        holder.folderImage.setCornerRadius(r_value);

        return v;
    }

    @Override
    public int getViewTypeCount() {

        // The framework needs at least one view type, so an empty list reports 1. Otherwise there
        // is one type per folder, which pairs with getItemViewType returning the position.
        if(folders.size()>0)
            return folders.size();
        else
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private static class ViewHolder {

        TextView titleText , countText;
        RoundedImageView folderImage;
        RelativeLayout mainLayout ;
        LinearLayout bottomLayout;
    }



}
