package mobile.enocta.com.nativeplayer.DataModels;

import com.google.gson.annotations.SerializedName;

/**
 * One page's transcript built by Gson from the "trasncripts" array. label is the page label.
 */
public class NPTranscript {
    @SerializedName("label")
    private String label;

    @SerializedName("text")
    private String text;

    public String getLabel() {
        return label;
    }

    public String getText() {
        return text;
    }
}
