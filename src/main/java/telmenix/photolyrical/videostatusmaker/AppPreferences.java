/*
 * Stores a few user settings (all caps, border, a never-show flag, voice language and voice
 * position) in a private SharedPreferences file named after the app's name string, reading each
 * with a fixed default and saving each as soon as it is set.
 */
package telmenix.photolyrical.videostatusmaker;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {
    /**
     * Static, so every constructor call reassigns it and all instances share the latest value.
     */
    private static String PREFS_NAME;
    private final SharedPreferences preferences;
    private final SharedPreferences.Editor editor;
    private static final  String VOICE_LANG = "VOICE_LANG";
    private static final  String VOICE_POS = "VOICE_POS";
    private static final  String BORDER = "BORDER";

    private static final  String ALL_CAPS = "ALL_CAPS";
    private static final  String NEVER_SHOW = "NEVER_SHOW";

    public boolean get_ALL_CAPS() { return preferences.getBoolean(ALL_CAPS, false); }
    public boolean get_BORDER() { return preferences.getBoolean(BORDER, true); }
    public boolean get_NEVER_SHOW() { return preferences.getBoolean(NEVER_SHOW, false); }
    public String get_VOICE_LANG() { return preferences.getString(VOICE_LANG, "en-US"); }
    /**
     * The caller's argument is returned only when no VOICE_POS has been stored yet.
     */
    public int get_VOICE_POS(int voicePos) { return preferences.getInt(VOICE_POS, voicePos); }

    /**
     * commit() writes synchronously, so each setter blocks until saved; one editor is reused for
     * every write.
     */
    public void set_ALL_CAPS(boolean on) { editor.putBoolean(ALL_CAPS, on); editor.commit(); }
    public void set_BORDER(boolean on) { editor.putBoolean(BORDER, on); editor.commit(); }
    public void set_NEVER_SHOW(boolean on) { editor.putBoolean(NEVER_SHOW, on); editor.commit(); }
    public void set_VOICE_LANG(String valueLang) { editor.putString(VOICE_LANG, valueLang); editor.commit(); }
    public void set_VOICE_POS(int voicePos) { editor.putInt(VOICE_POS, voicePos); editor.commit(); }

    public AppPreferences(Context context)
    {
        PREFS_NAME = context.getResources().getString(R.string.app_name);
        // The file name comes from the app_name resource, so changing that string points to a
        // different, empty file.
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        editor = preferences.edit();
    }
}
