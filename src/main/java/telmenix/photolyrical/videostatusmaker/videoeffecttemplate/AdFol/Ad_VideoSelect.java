/*
 * Shows online template items as thumbnails, each with a download badge. Each bind loads the
 * item's thumb with Glide and picks the badge drawable from getIsonline. It also wires a tap on
 * the cell to send the whole ModelOnlineData and its position to OnMyModelClick. The list is the
 * caller's own, so count and lookups follow it as it stands when they run.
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
import telmenix.photolyrical.videostatusmaker.videoeffecttemplate.InterfaceFol.OnMyModelClick;
import telmenix.photolyrical.videostatusmaker.videoeffecttemplate.ModelFol.ModelOnlineData;
import telmenix.photolyrical.videostatusmaker.videoeffecttemplate.MyUtils;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class Ad_VideoSelect extends RecyclerView.Adapter<Ad_VideoSelect.Holder> {
    /**
     * Replaced by the constructor's argument; the adapter reads the caller's list.
     */
    ArrayList<ModelOnlineData>items=new ArrayList<>();
    Context context;
    OnMyModelClick listener;

    public Ad_VideoSelect(Context context,ArrayList<ModelOnlineData>items,OnMyModelClick listener)
    {
        this.context=context;
        this.items=items;
        this.listener=listener;
    }
    @NonNull
    @Override
    public Ad_VideoSelect.Holder onCreateViewHolder(@NonNull ViewGroup parent, final int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.ad_video_select, parent, false);
        return new Holder(view);
    }

    /**
     * Cell params come from MyUtils.getParamsLW with 509 and 661, and the badge from
     * getParamsLSquare with 91.
     */
    private void resize(Holder holder) {
        LinearLayout.LayoutParams parmas =MyUtils.getParamsLW(context, 509, 661);
        holder.mainLayout.setLayoutParams(parmas);


        LinearLayout.LayoutParams parmas1=MyUtils.getParamsLSquare(context,91);
        holder.downloadButton.setLayoutParams(parmas1);

    }
    @Override
    public void onBindViewHolder(@NonNull final Holder holder, final int position) {
        resize(holder);

        final ModelOnlineData data=items.get(position);

        final String imagePath=data.getThumb();
        Glide.with(context).load(imagePath).into(holder.thumbnail);

        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is fetched again from the list at click time rather than reusing the
                // data captured above.
                listener.OnMyClick(items.get(position),position);
            }
        });

        // Both branches set an image, so a recycled holder never keeps the badge of its earlier
        // item. An item still marked online shows downloadremain; otherwise it shows downloaddone.
        if(data.getIsonline())
        {
            holder.downloadButton.setImageResource(R.drawable.downloadremain);
        }
        else {
            holder.downloadButton.setImageResource(R.drawable.downloaddone);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class Holder extends RecyclerView.ViewHolder {
        LinearLayout mainLayout;
        ImageView thumbnail;
        ImageView downloadButton;

        public Holder(@NonNull View itemView) {
            super(itemView);
            mainLayout=itemView.findViewById(R.id.laymain);
            thumbnail=itemView.findViewById(R.id.setthumb);
            downloadButton=itemView.findViewById(R.id.btndownload);
        }
    }
}
