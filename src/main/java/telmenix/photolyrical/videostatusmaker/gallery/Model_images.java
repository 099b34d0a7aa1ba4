/*
 * Holds one gallery folder: its name and the list of image paths inside it, with getters and
 * setters over both; imgId and imgUri are public fields set directly.
 */
package telmenix.photolyrical.videostatusmaker.gallery;

import android.net.Uri;

import java.util.ArrayList;

public class Model_images {
    public int imgId;
    public Uri imgUri;

    String folderName;
    /**
     * The setter stores the caller's list itself, so later changes to that list show through the
     * getter.
     */
    ArrayList<String> imagePaths;

    public ArrayList<String> getAl_imagepath() {
        return imagePaths;
    }

    public String getStr_folder() {
        return folderName;
    }

    public void setAl_imagepath(ArrayList<String> al_imagepath) {
        this.imagePaths = al_imagepath;
    }

    public void setStr_folder(String str_folder) {
        this.folderName = str_folder;
    }
}
