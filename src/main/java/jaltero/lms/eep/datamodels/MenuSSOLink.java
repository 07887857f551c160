/*
 * One named link of a menu entry's menuSSOLinks array, read through two getters.
 */
package jaltero.lms.eep.datamodels;

public class MenuSSOLink {
    private String name;
    private String link;

    public String getName() {
        return name;
    }

    public String getLink() {
        return link;
    }
}
