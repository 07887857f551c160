/*
 * Wraps a list of Menu entries; getter and setter share the list by reference instead of copying
 * it, so a Menu renamed through setMenuName changes here too.
 */
package jaltero.lms.eep.datamodels;

import java.util.ArrayList;

public class OriginalMenuNames {
    private ArrayList<Menu> originalMenuNames;

    public ArrayList<Menu> getOriginalMenuNames() {
        return originalMenuNames;
    }

    public void setOriginalMenuNames(ArrayList<Menu> originalMenuNames) {
        this.originalMenuNames = originalMenuNames;
    }
}
