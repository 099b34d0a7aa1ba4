/*
 * Shows the chosen bitmaps as small square thumbnails and highlights the one at
 * CreateLyricActivity.c_pos with an accent border. Each bind recomputes sizes, the border stroke
 * and which overlay is visible. A tap reports the position to the CreateLyricActivity, which must
 * be the context. The adapter keeps the caller's list, so changes to it appear once the caller
 * notifies the adapter.
 */
package telmenix.photolyrical.videostatusmaker.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import telmenix.photolyrical.videostatusmaker.CreateLyricActivity;
import telmenix.photolyrical.videostatusmaker.R;

import java.util.ArrayList;

public class Image_Adapter extends RecyclerView.Adapter<Image_Adapter.MyViewHolder> {

    ArrayList<Bitmap> bitmaps;
    Context context;

    public Image_Adapter(Context context, ArrayList<Bitmap> bitmaps){

        this.context = context;
        this.bitmaps = bitmaps;
    }
    @Override
    public int getItemCount() {
        return bitmaps.size();
    }

    @Override
    public void onBindViewHolder(Image_Adapter.MyViewHolder holder, final int position) {

        int screen_w = this.context.getResources().getDisplayMetrics().widthPixels;
        // Thumbnails are one eighth of the screen width, 135 pixels at 1080.
        RelativeLayout.LayoutParams rr = new RelativeLayout.LayoutParams( screen_w/8, screen_w/8);
        holder.top.setLayoutParams(rr);

        RelativeLayout.LayoutParams rr2 = new RelativeLayout.LayoutParams(screen_w/8, screen_w/8);
        holder.selimg.setLayoutParams(rr2);
        holder.img_black.setLayoutParams(rr2);

        int margin = 10;
        RelativeLayout.LayoutParams rr1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Negative top and bottom margins let the border view reach 10 pixels past its parent
        // vertically.
        rr1.setMargins(0,-margin,0,-margin);
        holder.img.setLayoutParams(rr1);

        holder.selimg.setImageBitmap(bitmaps.get(position));

        int s = 3 * screen_w / 1080;
        // The background must be a GradientDrawable, either directly or as the current drawable of
        // a container, or the cast fails. The stroke is 3 pixels wide at 1080 and 2 at 720.
        GradientDrawable gd = (GradientDrawable) holder.img.getBackground().getCurrent();
        gd.setStroke(s, this.context.getResources().getColor(R.color.colorAccent));

        // Only the item whose position equals c_pos shows the border; every other item shows the
        // dark overlay instead.
        if(CreateLyricActivity.c_pos==position) {
            holder.img.setVisibility(View.VISIBLE);
            holder.img_black.setVisibility(View.GONE);
        }
        else {
            holder.img.setVisibility(View.GONE);
            holder.img_black.setVisibility(View.VISIBLE);
        }

        // The position captured here is the one from this bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CreateLyricActivity)context).image_list_click(position);
            }
        });

    }

    @Override
    public Image_Adapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v =  LayoutInflater.from(parent.getContext()).inflate(R.layout.image_adapter,parent,false);
        return new Image_Adapter.MyViewHolder(v);
    }
    public static class MyViewHolder extends RecyclerView.ViewHolder{

        public RelativeLayout top;
        public ImageView img,selimg,img_black;

        public MyViewHolder(View itemView) {
            super(itemView);
            top =  itemView.findViewById(R.id.top);
            img =  itemView.findViewById(R.id.img);
            selimg =  itemView.findViewById(R.id.selimg);
            img_black =  itemView.findViewById(R.id.img_black);

        }
    }
}
