/*
 * RecyclerView adapter that shows one card per file path, with a thumbnail loaded by Glide and a
 * play icon. Tapping a card reports its path and position to the OnMYClick listener. Holder looks
 * up the three views once per inflated card. Each bind sets their sizes again and starts a new
 * thumbnail load.
 */
package telmenix.photolyrical.videostatusmaker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import telmenix.photolyrical.videostatusmaker.videoeffecttemplate.MyUtils;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Grid adapter over file paths. It keeps the caller's list, so changes to that list show after
 * notifyDataSetChanged.
 */
public class MyWorkAdapter extends RecyclerView.Adapter<MyWorkAdapter.Holder> {

    ArrayList<String> videoPaths;
    Context context;
    /**
     * Called for every tap without a null check, so it must be supplied.
     */
    OnMYClick listener;

    /**
     * Receives the tapped path together with its position in the list.
     */
    public interface OnMYClick {
        public void onClick(String path, int position);
    }

    public MyWorkAdapter(Context context, ArrayList<String> videoPaths, OnMYClick listener) {
        this.context = context;
        this.videoPaths = videoPaths;
        this.listener = listener;
    }

    /**
     * Sizes are applied again on every bind: the item gets 484x658 and the play button a 100
     * square, both through MyUtils.
     */
    private void resize(Holder holder) {
        LinearLayout.LayoutParams params = MyUtils.getParamsL(context,484, 658);
        holder.itemLayout.setLayoutParams(params);

        params = MyUtils.getParamsLSquare(context, 100);
        holder.playButton.setLayoutParams(params);
    }

    @Override
    public int getItemCount() {
        // The count is read from the caller's list each time, so it always matches that list's
        // current size.
        return videoPaths.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, final int position) {

        resize(holder);
        String file = videoPaths.get(position);
        // Glide loads the thumbnail from the file path. If loading fails, the mywork_bg drawable
        // is shown instead.
        Glide.with(context).load(file).crossFade().error(R.drawable.mywork_bg).into(holder.thumbnail);

        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is captured when the item is bound, so it refers to the list as it was
                // at that bind.
                listener.onClick(videoPaths.get(position), position);
            }
        });
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated against the parent for its layout params but not attached, because RecyclerView
        // adds the view itself.
        View v = LayoutInflater.from(context).inflate(R.layout.myworkerad_vc, viewGroup, false);
        return new Holder(v);
    }

    public class Holder extends RecyclerView.ViewHolder {
        LinearLayout itemLayout;
        RoundedImageView thumbnail;
        ImageView playButton;
        public Holder(@NonNull View itemView) {
            super(itemView);
            // laymain is the view that is resized to the card size and takes the click.
            itemLayout = itemView.findViewById(R.id.laymain);
            thumbnail = itemView.findViewById(R.id.setthumb);
            playButton = itemView.findViewById(R.id.btnplay);
        }
    }
}
