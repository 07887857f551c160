package jaltero.lms.eep.datamodels;

/**
 * One entry of the tab bar or of the more tab: the page class it opens, or the SSO link it opens
 * outside the app.
 */
public class FTabObject {
    public String fragmentClass;
    public String tabIdentifier;
    public String title;
    public String menuSSOLink;
    public int icon;
}
