/*
 * Stores the signed-in user's data in one private SharedPreferences file, each item as the JSON
 * text of one object under its own key. Every getter decodes the saved text afresh on each call,
 * and every save replaces the whole value, so a change to a returned object or list persists only
 * when passed back to a save method. List getters turn a missing value into an empty list, while
 * getUser gives null. clear wipes every key at once.
 */
package jaltero.lms.eep.utils.helpers;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import jaltero.lms.eep.EEPApp;
import jaltero.lms.eep.datamodels.FTabObject;
import jaltero.lms.eep.datamodels.MoreItems;
import jaltero.lms.eep.datamodels.OriginalMenuNames;
import jaltero.lms.eep.datamodels.SystemCustomization;
import jaltero.lms.eep.datamodels.SystemCustomizations;
import jaltero.lms.eep.datamodels.TabItems;
import jaltero.lms.eep.datamodels.User;

import java.util.ArrayList;

/**
 * The signed-in user's data, kept as JSON in SharedPreferences so that a later start reuses it.
 */
public final class AppDataManager {
    /** Reads and writes the server's JSON, dates included. */
    public static final Gson GSON = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX").create();

    private static final String PREFS_NAME = "app_data";
    private static final String KEY_USER = "user";
    private static final String KEY_CUSTOMIZATIONS = "systemCustomizations";
    private static final String KEY_TAB_ITEMS = "tabItems";
    private static final String KEY_MORE_ITEMS = "moreItems";
    private static final String KEY_ORIGINAL_MENU_NAMES = "originalMenuNames";

    /**
     * Made at class load; the one instance shares the one preferences file.
     */
    private static final AppDataManager INSTANCE = new AppDataManager();

    private AppDataManager() {
    }

    public static AppDataManager getInstance() {
        return INSTANCE;
    }

    /**
     * Looked up through the running EEPApp on each call, so that instance must exist before any
     * read or write.
     */
    private SharedPreferences prefs() {
        return EEPApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private <T> T read(String key, Class<T> type) {
        String json = prefs().getString(key, null);
        // A missing key gives null; text that is not valid JSON makes Gson throw, which this
        // method does not catch.
        return json == null ? null : GSON.fromJson(json, type);
    }

    private void write(String key, Object value) {
        // apply updates the in-memory preferences at once and writes to disk in the background; a
        // null value is stored as the text null and reads back as null.
        prefs().edit().putString(key, GSON.toJson(value)).apply();
    }

    public User getUser() {
        return read(KEY_USER, User.class);
    }

    public void saveUser(User user) {
        write(KEY_USER, user);
    }

    public ArrayList<SystemCustomization> getSystemCustomizations() {
        SystemCustomizations saved = read(KEY_CUSTOMIZATIONS, SystemCustomizations.class);
        return saved == null || saved.getSystemCustomizations() == null ? new ArrayList<SystemCustomization>() : saved.getSystemCustomizations();
    }

    public void saveSystemCustomizations(SystemCustomizations customizations) {
        write(KEY_CUSTOMIZATIONS, customizations);
    }

    /** The customization with that code, or null. */
    public SystemCustomization getSystemCustomization(int code) {
        for (SystemCustomization customization : getSystemCustomizations()) {
            // Matches only a code equal to the decimal text of the int, e.g. 7 matches "7" but not
            // "07"; the first match in saved order wins.
            if (String.valueOf(code).equals(customization.getCode())) {
                return customization;
            }
        }
        return null;
    }

    /** Never null: empty when nothing is saved. */
    public ArrayList<FTabObject> getTabItems() {
        TabItems saved = read(KEY_TAB_ITEMS, TabItems.class);
        return saved == null || saved.getTabItems() == null ? new ArrayList<FTabObject>() : saved.getTabItems();
    }

    public void saveTabItems(TabItems tabItems) {
        write(KEY_TAB_ITEMS, tabItems);
    }

    /** Never null: empty when nothing is saved. */
    public ArrayList<FTabObject> getMoreItems() {
        MoreItems saved = read(KEY_MORE_ITEMS, MoreItems.class);
        return saved == null || saved.getMoreItems() == null ? new ArrayList<FTabObject>() : saved.getMoreItems();
    }

    public void saveMoreItems(MoreItems moreItems) {
        write(KEY_MORE_ITEMS, moreItems);
    }

    public void saveOriginalMenuNames(OriginalMenuNames originalMenuNames) {
        write(KEY_ORIGINAL_MENU_NAMES, originalMenuNames);
    }

    /** Forgets the user and all that was loaded for the user. */
    public void clear() {
        prefs().edit().clear().apply();
    }
}
