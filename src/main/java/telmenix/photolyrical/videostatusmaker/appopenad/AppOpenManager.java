/*
 * Two static flags shared app-wide, needToShow starting false and isShowArea true.
 */
package telmenix.photolyrical.videostatusmaker.appopenad;

public class AppOpenManager {
    public static boolean needToShow = false;
    public static boolean isShowArea = true;
}
