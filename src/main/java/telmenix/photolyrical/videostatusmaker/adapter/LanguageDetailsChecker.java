/*
 * Receives the result of a speech-recognizer language query and hands the supported language codes
 * and names to CreateLyricActivity through static lists, then asks that activity to show its
 * language dialog. When the result lacks the supported-languages extra, it shows a toast instead.
 */
package telmenix.photolyrical.videostatusmaker.adapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.widget.Toast;

import telmenix.photolyrical.videostatusmaker.CreateLyricActivity;

import java.util.ArrayList;
import java.util.List;

public class LanguageDetailsChecker extends BroadcastReceiver {

    private static final String TAG = "LanguageDetailsChecker";
    /**
     * Static so the activity can read them after onReceive; each new receiver instance replaces
     * both with empty lists.
     */
    public static List<String> supportedLanguages;
    public static List<String> supportedLanguagesName;
    private String languagePreference;

    public LanguageDetailsChecker() {
        supportedLanguages = new ArrayList<>();
        supportedLanguagesName = new ArrayList<>();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Passing true makes an empty bundle when the broadcast carries no result extras, so the
        // containsKey checks below never run on null.
        Bundle results = getResultExtras(true);
        if (results.containsKey(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE)) {
            languagePreference = results.getString(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE);
        }
        if (results.containsKey(RecognizerIntent.EXTRA_SUPPORTED_LANGUAGES)) {
            supportedLanguages = results.getStringArrayList(RecognizerIntent.EXTRA_SUPPORTED_LANGUAGES);
            // Names are read by their raw key; if that key is absent, this list becomes null while
            // the codes list is set. The context must be a CreateLyricActivity, since it is cast
            // to one right after.
            supportedLanguagesName = results.getStringArrayList("android.speech.extra.SUPPORTED_LANGUAGE_NAMES");
            ((CreateLyricActivity) context).sel_lang_dialog();
        } else {
            Toast.makeText(context, "No Language Available In Your Device", Toast.LENGTH_SHORT).show();
        }
    }


}
