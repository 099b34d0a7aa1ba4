/*
 * Shows a list of effect previews. Each item draws an effect image from assets over a small copy
 * of the user's photo, and tapping an item tells the Edit2 activity which effect index was chosen.
 * The photo is scaled down once in the constructor, and that one small bitmap is shown under every
 * item except the first.
 */
package telmenix.photolyrical.videostatusmaker.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import telmenix.photolyrical.videostatusmaker.Edit2;
import telmenix.photolyrical.videostatusmaker.R;
import com.makeramen.roundedimageview.RoundedImageView;

import com.bumptech.glide.Glide;

public class Effect_Adapter extends RecyclerView.Adapter<Effect_Adapter.MyViewHolder> {

    String[] effectNames;
    Context context;
    Bitmap resizedBitmap;

    public Effect_Adapter(Context context,String[] effectNames,Bitmap bitmap){

        this.context = context;
        this.effectNames = effectNames;
        resizedBitmap = bitmapResize(bitmap);
    }
    /**
     * Fits the bitmap into a 200-pixel box and keeps its aspect ratio, truncating by integer
     * division. For example, 400x300 becomes 200x150 and 300x600 becomes 100x200.
     */
    public Bitmap bitmapResize(Bitmap bitmap) {

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int image_size = 200;
        int rs_vid_wid = image_size;
        int rs_vid_hei = image_size;

        if (width >= height) {
            rs_vid_hei = image_size * height / width;
            if (rs_vid_hei > image_size) {
                rs_vid_wid = image_size * image_size / rs_vid_hei;
                rs_vid_hei = image_size;
            }
        } else {
            rs_vid_wid = image_size * width / height;
            if (rs_vid_wid > image_size) {
                rs_vid_hei = image_size * image_size / rs_vid_wid;
                rs_vid_wid = image_size;
            }
        }
        return Bitmap.createScaledBitmap(bitmap, rs_vid_wid, rs_vid_hei, true);
    }

    @Override
    public int getItemCount() {
        return effectNames.length;
    }

    @Override
    public void onBindViewHolder(Effect_Adapter.MyViewHolder holder, final int position) {

        Glide.with(context).load(Uri.parse("file:///android_asset/effect/"+effectNames[position])).into(holder.img);

        // Item 0 shows no photo underneath, only its effect image.
        if(position==0){
            holder.selimg.setImageDrawable(null);
        }else {
            holder.selimg.setImageBitmap(resizedBitmap);
            holder.selimg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }

        int screen_w = context.getResources().getDisplayMetrics().widthPixels;

        // The integer arithmetic runs before the result widens to float, so a 720-wide screen
        // gives 6.0, not 6.67.
        float r_value = 10*screen_w/1080;
        holder.selimg.setCornerRadius(r_value);
        holder.img.setCornerRadius(r_value);

        // The context must be an Edit2, since the click casts it.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Edit2)context).setEffect(position);
            }
        });

    }

    @Override
    public Effect_Adapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v =  LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter,parent,false);
        return new Effect_Adapter.MyViewHolder(v);
    }
    public static class MyViewHolder extends RecyclerView.ViewHolder{

        public RoundedImageView img,selimg;

        public MyViewHolder(View itemView) {
            super(itemView);
            img =  itemView.findViewById(R.id.img);
            selimg =  itemView.findViewById(R.id.selimg);
        }
    }
}
