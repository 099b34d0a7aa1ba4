/*
 * Lists video files as tappable thumbnails. Glide loads each File into the thumbnail view, and a
 * tap on the cell hands the file's absolute path and its position to the OnMyItemClick listener.
 * The adapter holds the caller's list, so the count and the click lookup read that list as it
 * stands when they run.
 */
package telmenix.photolyrical.videostatusmaker.videoeffecttemplate.AdFol;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import telmenix.photolyrical.videostatusmaker.R;
import telmenix.photolyrical.videostatusmaker.videoeffecttemplate.InterfaceFol.OnMyItemClick;
import telmenix.photolyrical.videostatusmaker.videoeffecttemplate.MyUtils;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

public class Ad_MyVideoList extends RecyclerView.Adapter<Ad_MyVideoList.Holder> {
    Context context;
    /**
     * Replaced by the constructor's argument, so this empty list is never the one the adapter
     * reads.
     */
    ArrayList<File>videoFiles=new ArrayList<>();
    OnMyItemClick itemClickListener;

    public Ad_MyVideoList(Context context,ArrayList<File>videoFiles,OnMyItemClick itemClickListener)
    {
        this.context=context;
        this.videoFiles=videoFiles;
        this.itemClickListener=itemClickListener;
    }
    @NonNull
    @Override
    public Ad_MyVideoList.Holder onCreateViewHolder(@NonNull ViewGroup parent, final int viewType) {
        android.view.View view= android.view.LayoutInflater.from(context).inflate(R.layout.ad_myvideolist, parent, false);
        return new Holder(view);
    }

    /**
     * Only the cell is sized, using LinearLayout params that MyUtils builds from 500 and 700.
     */
    private void resize(Holder holder) {
        LinearLayout.LayoutParams parmas =MyUtils.getParamsL(context, 500, 700);
        holder.mainLayout.setLayoutParams(parmas);


    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, final int position) {
        resize(holder);

        // Glide is given the File object itself rather than a path string.
        Glide.with(context).load(this.videoFiles.get(position)).into(holder.thumbnail);



        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // The absolute path is passed, so the receiver gets a full file location rather
                // than just the file name.
                itemClickListener.OnMyClick(videoFiles.get(position).getAbsolutePath(),position);
            }
        });



    }

    @Override
    public int getItemCount() {
        return videoFiles.size();
    }

    public class Holder extends RecyclerView.ViewHolder {
        LinearLayout mainLayout;
        ImageView thumbnail;

        public Holder(@NonNull android.view.View itemView) {
            super(itemView);
            mainLayout=itemView.findViewById(R.id.laymain);
            thumbnail=itemView.findViewById(R.id.setthumb);
        }
    }
}
