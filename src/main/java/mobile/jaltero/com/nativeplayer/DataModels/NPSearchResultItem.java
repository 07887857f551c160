/*
 * A plain holder for one search hit: its text, a result type, and either a group and child
 * position or a flat index with a visited flag. writeToParcel writes no fields, so a parcelled
 * copy carries none of this state.
 */
package mobile.jaltero.com.nativeplayer.DataModels;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

@SuppressLint("ParcelCreator")
public class NPSearchResultItem implements Parcelable {
    private String text;
    private int groupId;
    private int childId;
    private int index;
    private int resultType;
    public boolean didVisited = false;

    public int getChildId() {
        return childId;
    }

    public int getGroupId() {
        return groupId;
    }

    public int getIndex() {
        return index;
    }

    public int getResultType() {
        return resultType;
    }

    public String getText() {
        return text;
    }

    public boolean isDidVisited() {
        return didVisited;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    public void setChildId(int childId) {
        this.childId = childId;
    }

    public void setDidVisited(boolean didVisited) {
        this.didVisited = didVisited;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setResultType(int resultType) {
        this.resultType = resultType;
    }

    /**
     * Sets only text, type, group and child, and leaves index and didVisited as they were.
     */
    public void setSearchResultItem(String strText, int iResultType, int iGroupId, int iChildId){
        text = strText;
        resultType = iResultType;
        groupId = iGroupId;
        childId = iChildId;
    }

    public void setText(String strText){
        text = strText;
    }

    /**
     * Sets only text, type, index and visited flag, and leaves groupId and childId as they were.
     */
    public void setSearchResultItem(String strText, int iResultType, int iIndex, boolean didVisitedValue){
        text = strText;
        resultType = iResultType;
        index = iIndex;
        didVisited = didVisitedValue;
    }
}
