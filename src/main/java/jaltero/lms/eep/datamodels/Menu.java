/*
 * Holds one menu entry: its name, numeric value, on/off status, and a single SSO link as well as
 * an array of named links. Only the name and the status have setters, so those two can change
 * after parsing while the rest stay as received.
 */
package jaltero.lms.eep.datamodels;

/**
 * One entry of the server's mobile menu.
 */
public class Menu {
    private String menuName;
    private int menuValue;
    private boolean menuStatus;
    private String menuSSOLink;
    private MenuSSOLink[] menuSSOLinks;

    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public int getMenuValue() {
        return menuValue;
    }

    public boolean isMenuStatus() {
        return menuStatus;
    }

    public void setMenuStatus(boolean menuStatus) {
        this.menuStatus = menuStatus;
    }

    public String getMenuSSOLink() {
        return menuSSOLink;
    }

    public MenuSSOLink[] getMenuSSOLinks() {
        return menuSSOLinks;
    }
}
