/*
 * Gson model for a JSON object with the keys h, name, postfix, prefix and w, exposed through plain
 * getters and setters. The @Expose marks matter only when Gson is built to exclude unannotated
 * fields; otherwise every field is mapped anyway.
 */
package telmenix.photolyrical.videostatusmaker.videoeffecttemplate.ModelFol;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Image {

    /**
     * Boxed Integer, so a missing key leaves null rather than 0, and callers must check before
     * unboxing.
     */
    @SerializedName("h")
    @Expose
    private Integer h;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * The element type is Object, so Gson fills it with whatever JSON values appear.
     */
    @SerializedName("postfix")
    @Expose
    private List<Object> postfix = null;
    @SerializedName("prefix")
    @Expose
    private List<String> prefix = null;
    @SerializedName("w")
    @Expose
    private Integer w;

    public Integer getH() {
        return h;
    }

    public void setH(Integer h) {
        this.h = h;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Object> getPostfix() {
        return postfix;
    }

    public void setPostfix(List<Object> postfix) {
        this.postfix = postfix;
    }

    public List<String> getPrefix() {
        return prefix;
    }

    public void setPrefix(List<String> prefix) {
        this.prefix = prefix;
    }

    public Integer getW() {
        return w;
    }

    public void setW(Integer w) {
        this.w = w;
    }

}
