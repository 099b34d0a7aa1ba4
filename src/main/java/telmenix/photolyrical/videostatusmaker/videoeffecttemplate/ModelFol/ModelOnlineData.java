/*
 * Mutable holder for one entry's title, thumb, preview, JSON file and template strings plus an
 * online flag. It is Serializable, so it can travel whole inside an Intent or Bundle extra, and it
 * is what OnMyModelClick hands to its listener.
 */
package telmenix.photolyrical.videostatusmaker.videoeffecttemplate.ModelFol;

import java.io.Serializable;

public class ModelOnlineData implements Serializable
{
    String jsonfile, preview, template, thumb, title;
    /**
     * Boxed, so getIsonline can return null, and unboxing it in a condition would throw.
     */
    Boolean isOnline;

    /**
     * Arguments come in a different order from the field declarations: flag, title, thumb,
     * preview, then json, which is stored as jsonfile, then template.
     */
    public ModelOnlineData(Boolean isOnline, String title, String thumb, String preview, String json, String template) {
        this.isOnline = isOnline;
        this.title = title;
        this.thumb = thumb;
        this.preview = preview;
        this.jsonfile = json;
        this.template = template;
    }

    public Boolean getIsonline() {
        return isOnline;
    }

    public String getJsonfile() {
        return jsonfile;
    }

    public String getPreview() {
        return preview;
    }

    public String getTemplate() {
        return template;
    }

    public String getThumb() {
        return thumb;
    }

    public String getTitle() {
        return title;
    }

    public void setIsonline(Boolean isonline) {
        isOnline = isonline;
    }

    public void setJsonfile(String jsonfile) {
        this.jsonfile = jsonfile;
    }

    public void setPreview(String preview) {
        this.preview = preview;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setTitle(String title) {
        this.title = title;
    }


}
