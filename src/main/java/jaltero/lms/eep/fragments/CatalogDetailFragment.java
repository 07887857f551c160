/*
 * Builds a catalog item's detail page; its factory stores the back-stack flag, item id and title
 * in the arguments, which survive the page being made again.
 */
package jaltero.lms.eep.fragments;

import android.os.Bundle;

/**
 * A catalog item's detail page.
 */
public class CatalogDetailFragment extends ArgumentFragment {
    public static CatalogDetailFragment newInstance(boolean addToBackstack, int catalogItemId, String title) {
        Bundle args = new Bundle();
        args.putBoolean("addToBackstack", addToBackstack);
        args.putInt("catalogItemId", catalogItemId);
        args.putString("title", title);
        return withArguments(new CatalogDetailFragment(), args);
    }
}
