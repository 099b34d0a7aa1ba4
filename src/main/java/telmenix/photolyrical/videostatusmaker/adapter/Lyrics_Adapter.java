/*
 * Backs a searchable list of lyric file names, showing each without its ".txt" text in a row sized
 * from a 1080x1920 design. It keeps two lists: the caller's own list, which it displays and
 * rewrites on every filter, and a private copy that serves as the full source. New items go only
 * into the copy, so they appear after the next filter call.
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

import java.util.ArrayList;
import java.util.Locale;

public class Lyrics_Adapter extends BaseAdapter {

    Context context;
    /**
     * The same list object the caller passed in, so filter changes the caller's list too.
     */
    ArrayList<String> filteredItems;
    /**
     * Copy that every filter pass reads from; clearing filteredItems leaves it intact.
     */
    ArrayList<String> allItems;
    LayoutInflater inflater = null;
    Typeface typeface;

    public Lyrics_Adapter(Context context, ArrayList<String> items) {
        this.context = context;
        this.filteredItems = items;
        allItems = new ArrayList<>();
        allItems.addAll(items);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        typeface = Typeface.createFromAsset(context.getAssets(), "Montserrat-Regular_0.otf");
    }

    /**
     * Adds only to the source copy; the visible rows stay the same until filter runs.
     */
    public void addITEMS(ArrayList<String> items) {
        this.allItems.addAll(items);
    }

    /**
     * Matches case-insensitively by substring in the default locale, and an empty search restores
     * every item. For example, the search "Love" keeps "My love.txt" but drops "Hello.txt".
     */
    public void filter(String search) {
        String charText = search.toLowerCase(Locale.getDefault());
        filteredItems.clear();
        if (charText.length() == 0) {
            filteredItems.addAll(allItems);
        } else {
            for (String item : allItems) {
                if (item.toLowerCase(Locale.getDefault()).contains(charText)) {
                    filteredItems.add(item);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return filteredItems.size();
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
            view = inflater.inflate(R.layout.lyrics_adapter, null);
        }

        LinearLayout mainlay = view.findViewById(R.id.mainlay);

        int w = context.getResources().getDisplayMetrics().widthPixels;
        int h = context.getResources().getDisplayMetrics().heightPixels;

        // Row height follows screen width, not height: a 1080-wide screen gives 1024 by 170, and a
        // 720-wide one gives 682 by 113.
        RelativeLayout.LayoutParams lp_mainlay = new RelativeLayout.LayoutParams(w * 1024 / 1080, w * 170 / 1080);
        lp_mainlay.addRule(RelativeLayout.CENTER_HORIZONTAL);
        int m = h * 15 / 1920;
        // Only the last row also gets a bottom margin, so the list ends with the same gap that
        // separates rows.
        if (position == filteredItems.size() - 1) {
            lp_mainlay.setMargins(0, m, 0, m);
        } else {
            lp_mainlay.setMargins(0, m, 0, 0);
        }
        mainlay.setLayoutParams(lp_mainlay);

        TextView song_name = view.findViewById(R.id.song_name);
        ImageView arrow = view.findViewById(R.id.arrow);
        ImageView music_icon = view.findViewById(R.id.music_icon);

        song_name.setTypeface(typeface);
        // replace removes every ".txt" in the name, not only a trailing one.
        String s_name = filteredItems.get(position).replace(".txt", "");
        song_name.setText(s_name);

        int p = w * 40 / 1080;
        RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(p, p);
        lp3.addRule(RelativeLayout.CENTER_IN_PARENT);
        arrow.setLayoutParams(lp3);
        // The icon box is 137 by 131 design units, with both sides scaled by screen width.
        int cir = w * 137 / 1080;
        RelativeLayout.LayoutParams lp4 = new RelativeLayout.LayoutParams(cir, (w * 131 / 1080));
        lp4.addRule(RelativeLayout.CENTER_IN_PARENT);
        music_icon.setLayoutParams(lp4);
        return view;
    }

}
