/*
 * A note entry listed among search results. The constructor passes the note text to the inherited
 * setText, sets result type 2 and starts the note unselected. Identity rests on id alone: equals
 * and hashCode both use it, so two notes with the same id but different titles or text count as
 * equal in sets and maps. id must be non-null for equals and hashCode to work.
 */
package mobile.enocta.com.nativeplayer.DataModels;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import mobile.jaltero.com.nativeplayer.DataModels.NPSearchResultItem;

@SuppressLint("ParcelCreator")
public class NPNotlar extends NPSearchResultItem implements Parcelable {
    private String id;
    private String noteTitle;
    private String noteText;
    private int index;
    private boolean isSelected;

    public NPNotlar(String id, String noteTitle, String noteText, int index) {
        this.id = id;
        this.noteTitle = noteTitle;
        this.noteText = noteText;
        this.isSelected = false;
        setText(noteText);
        setResultType(2);
        this.index = index;
    }

    @Override
    public boolean equals(Object o) {
        return o != null && o instanceof NPNotlar && this.id.equals(((NPNotlar)o).id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    public String getId() {
        return id;
    }

    public String getNoteTitle() {
        return noteTitle;
    }

    public String getNoteText() {
        return noteText;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNoteTitle(String noteTitle) {
        this.noteTitle = noteTitle;
    }

    public void setNoteText(String noteText) {
        this.noteText = noteText;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
