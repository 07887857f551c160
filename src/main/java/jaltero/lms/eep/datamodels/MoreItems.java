/*
 * Wraps the FTabObject entries of the more tab; the getter returns the stored list itself, so
 * changes to it show through.
 */
package jaltero.lms.eep.datamodels;

import java.util.ArrayList;

public class MoreItems {
    private ArrayList<FTabObject> moreItems;

    public ArrayList<FTabObject> getMoreItems() {
        return moreItems;
    }

    public void setMoreItems(ArrayList<FTabObject> moreItems) {
        this.moreItems = moreItems;
    }
}
