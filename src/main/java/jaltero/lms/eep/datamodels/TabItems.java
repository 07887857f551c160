/*
 * Wraps the tab bar's FTabObject entries, shared by reference through the getter and the setter.
 */
package jaltero.lms.eep.datamodels;

import java.util.ArrayList;

public class TabItems {
    private ArrayList<FTabObject> tabItems;

    public ArrayList<FTabObject> getTabItems() {
        return tabItems;
    }

    public void setTabItems(ArrayList<FTabObject> tabItems) {
        this.tabItems = tabItems;
    }
}
