/*
 * Carries one search result between screens: it is Parcelable so that SearchActivity can return it
 * in an intent, and toString gives the title shown in the result list. The parcel constructor must
 * read the fields in exactly the order writeToParcel writes them, four ints and then two strings,
 * so a new field has to go in at the same place in both.
 */
package jaltero.lms.eep.datamodels;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One search result of the server. The type says what it is: 0 a course, 6 a social group, 22 a
 * catalog item, 37 an activity, 1 and 4 an activity's content.
 */
public class searchResultItem implements Parcelable {
    public int type;
    public int courseId;
    public int referanceId;
    public int activityId;
    public String title;
    public String description;

    public searchResultItem() {
    }

    /**
     * Protected, so outside this class and its subclasses only CREATOR builds instances from a
     * parcel.
     */
    protected searchResultItem(Parcel in) {
        type = in.readInt();
        courseId = in.readInt();
        referanceId = in.readInt();
        activityId = in.readInt();
        title = in.readString();
        description = in.readString();
    }

    public static final Creator<searchResultItem> CREATOR = new Creator<searchResultItem>() {
        @Override
        public searchResultItem createFromParcel(Parcel in) {
            return new searchResultItem(in);
        }

        @Override
        public searchResultItem[] newArray(int size) {
            return new searchResultItem[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeInt(courseId);
        dest.writeInt(referanceId);
        dest.writeInt(activityId);
        dest.writeString(title);
        dest.writeString(description);
    }

    @Override
    public int describeContents() {
        // None of the fields is a file descriptor, so no special contents are reported.
        return 0;
    }

    @Override
    public String toString() {
        // The list rows use this, so each row shows the title alone.
        return title;
    }
}
