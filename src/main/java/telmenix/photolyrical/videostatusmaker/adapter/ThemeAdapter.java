package telmenix.photolyrical.videostatusmaker.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * One preview image per file of the assets "theme" folder, in the given order. The caller
 * initialises the ImageLoader.
 */
public class ThemeAdapter extends BaseAdapter {
    private Context mContext;
    private String[] themes;

    public ThemeAdapter(Context context, String[] themes) {
        this.mContext = context;
        this.themes = themes;
    }

    @Override
    public int getCount() {
        return themes.length;
    }

    @Override
    public Object getItem(int position) {
        // The item is just its position; callers use the index into themes.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ImageView image = (ImageView) view;
        if (image == null) {
            image = new ImageView(mContext);
            image.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            image.setAdjustViewBounds(true);
            // Padding is 15 px at a 1080-px width and scales from there, e.g. 720 * 15 / 1080 = 10
            // px.
            int p = mContext.getResources().getDisplayMetrics().widthPixels * 15 / 1080;
            image.setPadding(p, p, p, p);
        }
        // This is called for reused views too, so the loader replaces whatever image the view
        // showed for its previous position.
        ImageLoader.getInstance().displayImage("assets://theme/" + themes[position], image);
        return image;
    }
}
