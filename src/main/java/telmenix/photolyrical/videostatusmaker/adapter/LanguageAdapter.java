/*
 * Supplies rows for a list of language choices, each row showing one language string beside a
 * radio icon. The icon is on only for the row at the index given when the adapter was built.
 * getView reuses a recycled row when one is passed, so every call resets the icon size and image
 * rather than trusting the row's old state.
 */
package telmenix.photolyrical.videostatusmaker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import telmenix.photolyrical.videostatusmaker.R;

import java.util.List;

public class LanguageAdapter extends BaseAdapter {

    Context context;
    LayoutInflater inflater = null;
    /**
     * Index of the row drawn with the radio-on icon; it is set only in the constructor, and
     * nothing in this class changes it afterwards.
     */
    int selectedPosition;
    private List<String> title;

    public LanguageAdapter(Context context, List<String> title, int selectedPosition) {
        this.context = context;
        this.title = title;
        this.selectedPosition = selectedPosition;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return title.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed, not the language string at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {


        if (view == null) {
            view = inflater.inflate(R.layout.language_adapter, null);
        }

        TextView txt_lang = view.findViewById(R.id.txt_lang);
        ImageView img_sel = view.findViewById(R.id.img_sel);

        int w = context.getResources().getDisplayMetrics().widthPixels;
        int h = context.getResources().getDisplayMetrics().heightPixels;

        // Sizes scale from a 1080x1920 design with integer division truncating; on a 720x1280
        // screen the icon is 720*60/1080 = 40 by 1280*60/1920 = 40 pixels.
        RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(w * 60 / 1080, h * 60 / 1920);
        lp3.addRule(RelativeLayout.CENTER_IN_PARENT);
        img_sel.setLayoutParams(lp3);

        txt_lang.setText(title.get(position));

        // Both branches set an image, so a recycled row never keeps the icon of the row it showed
        // before.
        if (selectedPosition == position) {
            img_sel.setImageResource(R.drawable.radio_on);
        } else {
            img_sel.setImageResource(R.drawable.radio_off);
        }

        return view;
    }

}
