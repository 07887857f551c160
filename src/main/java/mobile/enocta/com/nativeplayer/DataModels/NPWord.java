package mobile.enocta.com.nativeplayer.DataModels;

import com.google.gson.annotations.SerializedName;

/**
 * One glossary entry built by Gson from an NPLetter's "words" array.
 */
public class NPWord {
    @SerializedName("word")
    private String word;

    @SerializedName("description")
    private String description;

    public String getWord() {
        return word;
    }

    public String getDescription() {
        return description;
    }
}
