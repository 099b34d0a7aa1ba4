/*
 * Holder that pairs a song's display title with its file path; the fields are package-private, so
 * code in the package can change them.
 */
package telmenix.photolyrical.videostatusmaker;

/**
 * A song file on the device: title is the file name, path its absolute path.
 */
public class Songs {
    String title, path;

    public Songs(String title, String path) {
        this.title = title;
        this.path = path;
    }

    public String getTitle() {
        return title;
    }

    public String getPath() {
        return path;
    }
}
