/*
 * Gson model for a JSON object with name, prefix and postfix keys, the same three fields Image
 * maps but without h and w. Keys absent from the JSON leave their fields null.
 */
package telmenix.photolyrical.videostatusmaker.videoeffecttemplate.ModelFol;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InitialInput {

    @SerializedName("name")
    @Expose
    private String name;
    /**
     * Untyped list, so its elements come back as generic JSON values.
     */
    @SerializedName("postfix")
    @Expose
    private List<Object> postfix = null;
    @SerializedName("prefix")
    @Expose
    private List<String> prefix = null;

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

}
