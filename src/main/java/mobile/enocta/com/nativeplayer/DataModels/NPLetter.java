/*
 * Holds one glossary letter and its words, filled by Gson through the SerializedName keys when
 * NPConfiguration.loadGlossaryList reads the letters array. It declares Parcelable, but
 * writeToParcel writes nothing and the class has no CREATOR, a case the lint suppression covers.
 */
package mobile.enocta.com.nativeplayer.DataModels;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

@SuppressLint("ParcelCreator")
public class NPLetter implements Parcelable {
    @SerializedName("letter")
    private String letter;

    @SerializedName("words")
    private ArrayList<NPWord> words;

    public String getLetter() {
        return letter;
    }

    public ArrayList<NPWord> getWords() {
        return words;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public void setWords(ArrayList<NPWord> words) {
        this.words = words;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
