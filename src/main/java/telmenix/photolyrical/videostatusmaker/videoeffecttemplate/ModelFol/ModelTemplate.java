/*
 * Filled by Gson, which leaves a field null when the JSON lacks it; the class only exposes
 * getters.
 */
package telmenix.photolyrical.videostatusmaker.videoeffecttemplate.ModelFol;

import java.util.List;

/**
 * Gson model of a template JSON: the image slots and the B, C and D ffmpeg argument lists.
 */
public class ModelTemplate {
    private List<Image> images;
    private List<String> b, c, d;

    public List<Image> getImages() {
        return images;
    }

    public List<String> getB() {
        return b;
    }

    public List<String> getC() {
        return c;
    }

    public List<String> getD() {
        return d;
    }
}
