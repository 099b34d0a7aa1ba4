/*
 * Lists frame images from the app's image_frame asset folder with rounded corners. Tapping an item
 * calls setFrame on the Edit2 activity with that position, so the context must be an Edit2.
 */
package telmenix.photolyrical.videostatusmaker.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import telmenix.photolyrical.videostatusmaker.Edit2;
import telmenix.photolyrical.videostatusmaker.R;
import com.makeramen.roundedimageview.RoundedImageView;

import com.bumptech.glide.Glide;

public class ImageFrame_Adapter extends RecyclerView.Adapter<ImageFrame_Adapter.MyViewHolder> {

    String[] frameNames;
    Context context;

    public ImageFrame_Adapter(Context context, String[] frameNames){

        this.context = context;
        this.frameNames = frameNames;

    }
    @Override
    public int getItemCount() {
        return frameNames.length;
    }

    @Override
    public void onBindViewHolder(ImageFrame_Adapter.MyViewHolder holder, final int position) {

        // Each name is appended to the asset URI, so names must match files in that folder.
        Glide.with(context).load(Uri.parse("file:///android_asset/image_frame/"+frameNames[position])).into(holder.img);

        // The listener captures this bind's position and is replaced whenever the holder is bound
        // again.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ((Edit2)context).setFrame(position);

            }
        });

        int screen_w = context.getResources().getDisplayMetrics().widthPixels;

        // The radius scales with screen width: 10 pixels at 1080, 6 at 720.
        int r_value = 10*screen_w/1080;
        holder.img.setCornerRadius(r_value);

    }

    @Override
    public ImageFrame_Adapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v =  LayoutInflater.from(parent.getContext()).inflate(R.layout.frame_adapter,parent,false);
        return new ImageFrame_Adapter.MyViewHolder(v);
    }
    public static class MyViewHolder extends RecyclerView.ViewHolder{

        public RoundedImageView img;

        public MyViewHolder(View itemView) {
            super(itemView);
            img =  itemView.findViewById(R.id.img);

        }
    }
}
