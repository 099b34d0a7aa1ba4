/*
 * Fills a grid or list with cards for saved items, given as paths, with each card sized from a
 * 1080x1920 design. Glide loads each card's image from its path, and a tap reports the card's
 * position to the MyWork activity. The path list is kept by reference, so the caller's changes
 * show once the adapter is notified.
 */
package telmenix.photolyrical.videostatusmaker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import telmenix.photolyrical.videostatusmaker.MyWork;
import telmenix.photolyrical.videostatusmaker.R;
import com.makeramen.roundedimageview.RoundedImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class MyWorkGalleryAdapter extends BaseAdapter {
    LayoutInflater inflater = null;
    private Context mContext;
    /**
     * Paths handed straight to Glide; getCount reads this list on each call.
     */
    private ArrayList<String> image;

    public MyWorkGalleryAdapter(Context mContext, ArrayList<String> image) {
        this.mContext = mContext;
        this.image = image;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return this.image.size();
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
            view = this.inflater.inflate(R.layout.mywork_adapter, null);
        }

        // find the image view in the grid view item view
        RelativeLayout mainLay = view.findViewById(R.id.mainLay);
        RoundedImageView imageView = view.findViewById(R.id.image);
        ImageView bg_img = view.findViewById(R.id.bg_img);
        ImageView play_icon = view.findViewById(R.id.play_icon);

        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        int w = mContext.getResources().getDisplayMetrics().widthPixels;
        int h = mContext.getResources().getDisplayMetrics().heightPixels;
        // Card width scales with screen width and height with screen height, so the card's aspect
        // follows the screen's: 913x845 on 1080x1920, and 608x563 on 720x1280.
        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(w * 913 / 1080, h * 845 / 1920);
        lp1.addRule(RelativeLayout.CENTER_HORIZONTAL);
        int mx = h * 10 / 1920;
        lp1.setMargins(0, mx, 0, mx);
        mainLay.setLayoutParams(lp1);


        // The background gets a width of 969 units, more than the card's 913, and no layout rule.
        bg_img.setLayoutParams(new RelativeLayout.LayoutParams(w * 969 / 1080, h * 845 / 1920));

        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(w * 805 / 1080, h * 800 / 1920);
        lp2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        int mx2 = h * 5 / 1920;
        lp2.setMargins(0, mx2, 0, 0);
        imageView.setLayoutParams(lp2);

        RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(w * 150 / 1080, h * 150 / 1920);
        lp3.addRule(RelativeLayout.CENTER_IN_PARENT);
        play_icon.setLayoutParams(lp3);

        // Radius scales by width only: 35 on a 1080-wide screen, 23 on a 720-wide one.
        imageView.setCornerRadius(w * 35 / 1080);
        // load the image, falling back to the default background on error
        final String path = image.get(position);

        Glide.with(mContext).load(path).crossFade().error(R.drawable.mywork_bg).into(imageView);

        // The listener is set on every bind and captures this call's position, so a recycled row
        // reports its current item. The context must be a MyWork activity because of the cast.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MyWork) mContext).preview(position);
            }
        });

        return view;
    }

}
