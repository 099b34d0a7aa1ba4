/*
 * Lists font files from the assets "fonts" folder, each row a text view drawn in that font plus
 * two small icons, with sizes scaled from a 1080x1920 design. The row count is the length of the
 * name array passed to the constructor.
 */
package telmenix.photolyrical.videostatusmaker.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import telmenix.photolyrical.videostatusmaker.R;

public class TextAdapter extends BaseAdapter {
    /**
     * Holds the typeface made for the most recently bound row; each getView call overwrites it.
     */
    Typeface typeface;
    private Context mContext;
    private String[] fontNames;
    LayoutInflater inflater = null;

    /**
     * fontNames holds font file names under the assets "fonts" folder.
     */
    public TextAdapter(Context context, String[] fontNames) {
        this.mContext = context;
        this.fontNames = fontNames;
        inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return this.fontNames.length;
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
            view = inflater.inflate(R.layout.text_adapter, null);
        }

        LinearLayout mainlay = view.findViewById(R.id.mainlay);
        int w = mContext.getResources().getDisplayMetrics().widthPixels;
        int h = mContext.getResources().getDisplayMetrics().heightPixels;

        // Unlike the song and lyrics rows, this row's height scales with screen height: 136 units,
        // or 90 on a 1280-tall screen.
        RelativeLayout.LayoutParams lp_mainlay = new RelativeLayout.LayoutParams(w * 1024 / 1080, h * 136 / 1920);
        lp_mainlay.addRule(RelativeLayout.CENTER_HORIZONTAL);
        int m = h * 10 / 1920;
        // Only the last row also gets a bottom margin, so the list ends with the same gap that
        // separates rows.
        if (position == fontNames.length - 1) {
            lp_mainlay.setMargins(0, m, 0, m);
        } else {
            lp_mainlay.setMargins(0, m, 0, 0);
        }
        mainlay.setLayoutParams(lp_mainlay);

        ImageView arrow = view.findViewById(R.id.arrow);
        ImageView music_icon = view.findViewById(R.id.music_icon);

        int p = w * 40 / 1080;
        // The arrow is 40 design units each way, with its width scaled by screen width and its
        // height by screen height, so it is square only on a 9:16 screen.
        RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(p, h * 40 / 1920);
        lp3.addRule(RelativeLayout.CENTER_IN_PARENT);
        arrow.setLayoutParams(lp3);
        int cir = w * 30 / 1080;
        RelativeLayout.LayoutParams lp4 = new RelativeLayout.LayoutParams(cir, h * 30 / 1920);
        lp4.addRule(RelativeLayout.CENTER_IN_PARENT);
        music_icon.setLayoutParams(lp4);


        TextView textView = view.findViewById(R.id.t);
        // A new Typeface is read from assets on every bind, recycled rows included.
        typeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/" + fontNames[position]);
        // Only the typeface is set here; this adapter never changes the row's text.
        textView.setTypeface(typeface);

        return view;
    }

}
