/*
 * Shows a single text view filled from the "message" string in the fragment's arguments, so
 * whoever creates this fragment must supply that key before it is displayed.
 */
package telmenix.photolyrical.videostatusmaker.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import telmenix.photolyrical.videostatusmaker.R;

public class Trail_Freg extends Fragment {
    String message;
    TextView textView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The text is read each time the view is created, so the fragment shows whatever "message"
        // held in its arguments at that moment.
        message = getArguments().getString("message");
        View view = inflater.inflate(R.layout.trail_freg_lay, container, false);
        textView = view.findViewById(R.id.text_test);
        textView.setText(message);
        return view;
    }
}
