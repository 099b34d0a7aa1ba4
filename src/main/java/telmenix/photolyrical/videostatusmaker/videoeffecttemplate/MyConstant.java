/*
 * Static holders shared across the app's screens: a list of ModelOnlineData, a token string and
 * five File fields. The list starts empty and the other fields start null until some code assigns
 * them.
 */
package telmenix.photolyrical.videostatusmaker.videoeffecttemplate;

import telmenix.photolyrical.videostatusmaker.videoeffecttemplate.ModelFol.ModelOnlineData;

import java.io.File;
import java.util.ArrayList;

public class MyConstant {
    public static ArrayList<ModelOnlineData> allonlinedata = new ArrayList<>();
    public static String token;
    public static File fileVideoFolder, filepreview, filethumb, filetemplate;
    public static File filejson;
}
