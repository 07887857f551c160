/*
 * One node of a table-of-contents tree: identifier, title, page data and child nodes in subItems.
 * It extends the search result item, so it also carries the search fields. NPScorm seeds a "u"
 * page status from each item's identifier. writeToParcel writes nothing.
 */
package mobile.jaltero.com.nativeplayer.DataModels;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import mobile.enocta.com.nativeplayer.DataModels.NPQuestion;

@SuppressLint("ParcelCreator")
public class NPTableOfContentsItem extends NPSearchResultItem implements Parcelable {
    public String identifier;
    public String title;
    public String label;
    public NPQuestion question;
    public String pageID;
    public String evidId;
    public String parentID;
    public int nodetype;
    public String href;
    public String imageUrl;
    public boolean isHeader;
    /**
     * Defaults to "i", a value separate from the "u" and "c" statuses that NPScorm keeps.
     */
    public String pageStatus = "i";
    public ArrayList<NPTableOfContentsItem> subItems = new ArrayList<>();
    private boolean isSelected = false;
    private boolean headerVisited = false;
    public boolean videoSeek = false;
    public int pageType = -1;
    public String sourceAudioUrl;
    public String sourceWebUrl;
    public boolean isAudioInFileList;
    public boolean isInSetByContentPagesList;

    public boolean isHeaderVisited() {
        return headerVisited;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setHeaderVisited(boolean headerVisited) {
        this.headerVisited = headerVisited;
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
