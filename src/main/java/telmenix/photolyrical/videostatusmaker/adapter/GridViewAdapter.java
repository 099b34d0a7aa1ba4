/*
 * Shows the photos of one folder, chosen by folderIndex from the shared folder list, as square
 * thumbnails. Photos whose path is already in Utils.photos get a selection overlay. The item count
 * and view types come from that folder's path list, and any failure reading it, such as an index
 * outside the list, gives zero items. Each position has its own view type, so a cell is reused
 * only for the same position.
 */
package telmenix.photolyrical.videostatusmaker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import telmenix.photolyrical.videostatusmaker.R;
import telmenix.photolyrical.videostatusmaker.Utils;
import telmenix.photolyrical.videostatusmaker.gallery.Model_images;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class GridViewAdapter extends ArrayAdapter<Model_images> {

    ArrayList<Model_images> folders = new ArrayList<Model_images>();
    Context context;
    ViewHolder holder;
    int folderIndex;
    public GridViewAdapter(Context context, ArrayList<Model_images> folders,int folderIndex) {
        super(context, R.layout.sel_adapter_photosfolder, folders);
        this.folders = folders;
        this.context = context;
        this.folderIndex = folderIndex;
    }

    @Override
    public int getCount() {

        int c=0;
        try {
            // If folderIndex is out of range or the folder has no path list, the exception is
            // caught and the grid is empty.
            c =  folders.get(folderIndex).getAl_imagepath().size();
        }catch (Exception e){ c = 0; }

        return c;
    }

    @Override
    public View getView(final int position, View v, ViewGroup parent) {

        if (v == null) {
            holder = new ViewHolder();
            LayoutInflater ll = LayoutInflater.from(getContext());
            v = ll.inflate(R.layout.sel_adapter_photosfolder, parent, false);
            holder.image = v.findViewById(R.id.iv_image);
            holder.imageTop = v.findViewById(R.id.iv_image_top);
            holder.selectedImage = v.findViewById(R.id.selimg);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        int screen_w = context.getResources().getDisplayMetrics().widthPixels;

        // Sizes come from screen width only. At 1080 wide the top layer and the overlay are 340
        // square and the photo is 325, leaving a border of about 7 pixels.
        RelativeLayout.LayoutParams r = new RelativeLayout.LayoutParams(screen_w*340/1080, screen_w*340/1080);
        r.addRule(RelativeLayout.CENTER_IN_PARENT);
        holder.imageTop.setLayoutParams(r);
        RelativeLayout.LayoutParams r2 = new RelativeLayout.LayoutParams(screen_w*325/1080, screen_w*325/1080);
        r2.addRule(RelativeLayout.CENTER_IN_PARENT);
        holder.image.setLayoutParams(r2);

        RelativeLayout.LayoutParams r1 = new RelativeLayout.LayoutParams(screen_w*340/1080, screen_w*340/1080);
        r1.addRule(RelativeLayout.CENTER_IN_PARENT);
        holder.selectedImage.setLayoutParams(r1);

        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .build();

        // The path at this position in the chosen folder is loaded as a file URI.
        ImageLoader.getInstance().displayImage("file:///"+folders.get(folderIndex).getAl_imagepath().get(position),holder.image, options);

        boolean is_sel = false;

        // A linear scan with string equality on the exact path marks the photo as selected if any
        // entry matches, so duplicates in Utils.photos change nothing here. It runs on every bind,
        // so its cost grows with the number of selected photos.
        for(int i=0;i<Utils.photos.size();i++){
            if(Utils.photos.get(i).equals(folders.get(folderIndex).getAl_imagepath().get(position)))
                is_sel = true;
        }

        // Both branches set the visibility, which clears any overlay state left from a recycled
        // cell's earlier use.
        if(is_sel)
            holder.selectedImage.setVisibility(View.VISIBLE);
        else
            holder.selectedImage.setVisibility(View.GONE);

        holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);

        return v;
    }

    @Override
    public int getViewTypeCount() {

        // The default of 1 keeps the count at the framework's minimum for an empty or missing
        // folder.
        int count = 1;
        try {
            if(folders.get(folderIndex).getAl_imagepath().size()>0)
                count = folders.get(folderIndex).getAl_imagepath().size();
        }catch (Exception e){ }

        return count;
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

        ImageView image,selectedImage;
        ImageView imageTop;
    }



}
