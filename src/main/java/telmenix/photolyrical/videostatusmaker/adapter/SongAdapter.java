/*
 * Backs a searchable list of Songs, showing each title without ".txt" in a row that uses the same
 * lyrics_adapter layout and sizes as the lyrics list. The adapter displays the caller's list and
 * rewrites it on each filter call from a snapshot taken at construction. A row's icon is forced to
 * the music circle image on every bind.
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
import telmenix.photolyrical.videostatusmaker.Songs;

import java.util.ArrayList;
import java.util.Locale;

public class SongAdapter extends BaseAdapter {

    Context context;
    LayoutInflater inflater = null;
    Typeface typeface;
    /**
     * The caller's own list; filter clears it and refills it.
     */
    private ArrayList<Songs> songs;
    /**
     * Snapshot taken in the constructor, and nothing here adds to it, so songs added to the
     * caller's list afterwards are dropped by the next filter.
     */
    private ArrayList<Songs> allSongs;

    public SongAdapter(Context context, ArrayList<Songs> songs) {
        this.context = context;
        this.songs = songs;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        allSongs = new ArrayList<>();
        allSongs.addAll(songs);

        typeface = Typeface.createFromAsset(context.getAssets(), "Montserrat-Regular_0.otf");

    }

    /**
     * Matches each song's title case-insensitively by substring in the default locale, and an
     * empty text restores all songs. For example, "rain" keeps a song titled "Rain Dance" but not
     * one titled "Sunny".
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        songs.clear();
        if (charText.length() == 0) {
            songs.addAll(allSongs);
        } else {
            for (Songs song : allSongs) {
                if (song.getTitle().toLowerCase(Locale.getDefault()).contains(charText)) {
                    songs.add(song);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return songs.size();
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

        // Row height follows screen width, as in the lyrics list: 1024 by 170 design units, 682 by
        // 113 on a 720-wide screen.
        RelativeLayout.LayoutParams lp_mainlay = new RelativeLayout.LayoutParams(w * 1024 / 1080, w * 170 / 1080);
        lp_mainlay.addRule(RelativeLayout.CENTER_HORIZONTAL);
        int m = h * 15 / 1920;
        // Only the last row also gets a bottom margin, so the list ends with the same gap that
        // separates rows.
        if (position == songs.size() - 1) {
            lp_mainlay.setMargins(0, m, 0, m);
        } else {
            lp_mainlay.setMargins(0, m, 0, 0);
        }
        mainlay.setLayoutParams(lp_mainlay);

        TextView song_name = view.findViewById(R.id.song_name);
        ImageView arrow = view.findViewById(R.id.arrow);
        ImageView music_icon = view.findViewById(R.id.music_icon);

        // This adapter inflates the same lyrics_adapter layout as Lyrics_Adapter but sets the icon
        // to music_circle on every bind.
        music_icon.setImageResource(R.drawable.music_circle);

        song_name.setTypeface(typeface);
        String s_name = songs.get(position).getTitle().replace(".txt", "");
        song_name.setText(s_name);

        int p = w * 40 / 1080;
        RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(p, p);
        lp3.addRule(RelativeLayout.CENTER_IN_PARENT);
        arrow.setLayoutParams(lp3);
        // Here the icon is square, 121 units each way, scaled by width.
        int cir = w * 121 / 1080;
        RelativeLayout.LayoutParams lp4 = new RelativeLayout.LayoutParams(cir, cir);
        lp4.addRule(RelativeLayout.CENTER_IN_PARENT);
        music_icon.setLayoutParams(lp4);

        return view;
    }

}
