/*
 * Lists lyric file names as rows with a music icon and an arrow button, and filters them by a
 * search string. items is the caller's list and is what the rows show. allItems is a private copy
 * that filter searches, so filter rebuilds items in place and then refreshes the view. Pressing a
 * row's arrow passes the position and the arrow view to the Custom_Lyric activity, which must be
 * the context.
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

import telmenix.photolyrical.videostatusmaker.Custom_Lyric;
import telmenix.photolyrical.videostatusmaker.R;

import java.util.ArrayList;
import java.util.Locale;

public class Custom_Lyrics_Adapter extends BaseAdapter {

    Context context;
    ArrayList<String> items;
    ArrayList<String> allItems;
    LayoutInflater inflater = null;
Typeface typeface;
    public Custom_Lyrics_Adapter(Context context, ArrayList<String> items) {
        this.context = context;
        this.items = items;
        allItems = new ArrayList<String>();
        allItems.addAll(items);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        typeface = Typeface.createFromAsset(
                this.context.getAssets(), "Montserrat-Regular_0.otf");
    }

    /**
     * Replaces only the search source. The shown rows and the view stay as they are until the next
     * filter call.
     */
    public void addITEMS(ArrayList<String> newItems) {
        allItems.clear();
        allItems.addAll(newItems);
    }

    /**
     * To filter the search, Search from all items
     */
    public void filter(String charText) {
        // Matching is by substring, ignoring case in the default locale, so "love" matches "My
        // Love.txt". Names keep their extension, so a query such as "txt" can match every entry.
        charText = charText.toLowerCase(Locale.getDefault());
        items.clear();

        // An empty query restores the full copy.
        if (charText.length() == 0) {

            items.addAll(allItems);

        } else {
            for (String wp : allItems) {
                if (wp.toLowerCase(Locale.getDefault()).contains(charText)) {
                    items.add(wp);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        if (view == null) {
            view = inflater.inflate(R.layout.lyrics_adapter, null);
        }

        LinearLayout mainlay = view.findViewById(R.id.mainlay);

        int screen_w = context.getResources().getDisplayMetrics().widthPixels;
        int screen_h = context.getResources().getDisplayMetrics().heightPixels;

        // Both width and height come from the screen width, so the row keeps its 1024:170 ratio;
        // at 720 wide it is 682 by 113.
        RelativeLayout.LayoutParams rr1 = new RelativeLayout.LayoutParams(screen_w * 1024 / 1080, screen_w * 170 / 1080);
        rr1.addRule(RelativeLayout.CENTER_HORIZONTAL);
        int top = 15*screen_h/1920;

        // Only the last row also gets a bottom margin, so the list ends with the same gap that
        // sits above each row.
        if(position==items.size()-1)
            rr1.setMargins(0, top, 0, top);
        else
        rr1.setMargins(0, top, 0, 0);
        mainlay.setLayoutParams(rr1);

        TextView title = view.findViewById(R.id.song_name);
        ImageView arrow = view.findViewById(R.id.arrow);
        ImageView music_icon = view.findViewById(R.id.music_icon);


        arrow.setImageResource(R.drawable.more_click);
        arrow.setColorFilter(context.getResources().getColor(R.color.colorAccent));

        title.setTypeface(typeface);
        // The ".txt" extension is stripped from the shown title.
        title.setText(items.get(position).replace(".txt",""));

        RelativeLayout.LayoutParams r1 = new RelativeLayout.LayoutParams(55 * screen_w / 1080, 55 * screen_w / 1080);
        r1.addRule(RelativeLayout.CENTER_IN_PARENT);
        arrow.setLayoutParams(r1);

        RelativeLayout.LayoutParams ll = new RelativeLayout.LayoutParams(137 * screen_w / 1080, 131 * screen_w / 1080);
        ll.addRule(RelativeLayout.CENTER_IN_PARENT);
        music_icon.setLayoutParams(ll);

        // The listener is replaced on every bind and captures this bind's position, so a recycled
        // row reports its new position.
        arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Custom_Lyric)context).list_click(position,arrow);
            }
        });

        return view;
    }
}
