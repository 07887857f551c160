/*
 * Wraps the systemCustomizations list; InitalLoginActivity fills it by parsing the whole sign-in
 * answer into this class, so the list comes from that answer's top-level "systemCustomizations"
 * key.
 */
package jaltero.lms.eep.datamodels;

import java.util.ArrayList;

public class SystemCustomizations {
    private ArrayList<SystemCustomization> systemCustomizations;

    public ArrayList<SystemCustomization> getSystemCustomizations() {
        return systemCustomizations;
    }

    public void setSystemCustomizations(ArrayList<SystemCustomization> systemCustomizations) {
        this.systemCustomizations = systemCustomizations;
    }
}
