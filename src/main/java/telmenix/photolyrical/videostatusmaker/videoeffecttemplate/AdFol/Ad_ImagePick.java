/*
 * Shows a list of picked image paths, each as a cell with the image loaded from the path's URI and
 * a close button. A tap on the close button hands that path and its position to the OnMyItemClick
 * listener. The adapter keeps the caller's list itself, so the item count and the click lookup
 * read whatever that list holds when they run. Sizes come from MyUtils and are set again on every
 * bind through resize.
 */
package telmenix.photolyrical.videostatusmaker.videoeffecttemplate.AdFol;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import telmenix.photolyrical.videostatusmaker.R;
import com.makeramen.roundedimageview.RoundedImageView;
import telmenix.photolyrical.videostatusmaker.videoeffecttemplate.InterfaceFol.OnMyItemClick;
import telmenix.photolyrical.videostatusmaker.videoeffecttemplate.MyUtils;

import java.util.ArrayList;

public class Ad_ImagePick extends RecyclerView.Adapter<Ad_ImagePick.Holder> {
    Context context;
    /**
     * The empty list set here is replaced by the constructor's argument, so the adapter shares the
     * caller's list rather than owning one.
     */
    ArrayList<String>imagePaths=new ArrayList<>();
    OnMyItemClick itemClickListener;

    public Ad_ImagePick(Context context, ArrayList<String> imagePaths, OnMyItemClick itemClickListener)
    {
        this.context=context;
        this.itemClickListener=itemClickListener;
        this.imagePaths=imagePaths;
    }
    @NonNull
    @Override
    public Ad_ImagePick.Holder onCreateViewHolder(@NonNull ViewGroup parent, final int viewType) {
        View view=LayoutInflater.from(context).inflate(R.layout.ad_image_pick, parent, false);
        return new Holder(view);
    }

    /**
     * Gives the outer cell, the image frame and the close button the square params MyUtils builds
     * for 230, 200 and 60. The frame also gets CENTER_IN_PARENT so it sits in the middle of the
     * larger cell.
     */
    private void resize(Holder holder) {
        RelativeLayout.LayoutParams parmas =MyUtils.getParamsRSquare(context, 230);
        holder.mainLayout.setLayoutParams(parmas);

        RelativeLayout.LayoutParams parmas1=MyUtils.getParamsRSquare(context, 200);
        parmas1.addRule(RelativeLayout.CENTER_IN_PARENT);
        holder.imageLayout.setLayoutParams(parmas1);

        RelativeLayout.LayoutParams parmas2=MyUtils.getParamsRSquare(context, 60);
        holder.closeButton.setLayoutParams(parmas2);

    }
    @Override
    public void onBindViewHolder(@NonNull Holder holder, final int position) {
        // Sizing runs on each bind, so holders recycled from other positions get the same sizes
        // too.
        resize(holder);
        String imgPath = this.imagePaths.get(position);

        // A null entry is skipped rather than parsed, leaving the image view as it was.
        if(imgPath!=null)
        {
            holder.image.setImageURI(Uri.parse(imgPath));

        }

        holder.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The path is read from the list at click time, using the position captured when
                // the holder was bound.
                itemClickListener.OnMyClick(imagePaths.get(position),position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.imagePaths.size();
    }

    public class Holder extends RecyclerView.ViewHolder {
        RelativeLayout mainLayout;
        RelativeLayout imageLayout;
        RoundedImageView image;
        ImageView closeButton;

        public Holder(@NonNull View itemView) {
            super(itemView);
            mainLayout=itemView.findViewById(R.id.laymain);
            imageLayout=itemView.findViewById(R.id.layimg);
            image=itemView.findViewById(R.id.setimage);
            closeButton=itemView.findViewById(R.id.btnclose);
        }
    }
}
