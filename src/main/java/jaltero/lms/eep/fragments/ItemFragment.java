/*
 * Builds a list page of items whose factory stores two ints and a string in the arguments under
 * the keys param1, param2 and param3.
 */
package jaltero.lms.eep.fragments;

import android.os.Bundle;

/**
 * A list page of items.
 */
public class ItemFragment extends ArgumentFragment {
    public static ItemFragment newInstance(int param1, int param2, String param3) {
        Bundle args = new Bundle();
        args.putInt("param1", param1);
        args.putInt("param2", param2);
        args.putString("param3", param3);
        return withArguments(new ItemFragment(), args);
    }
}
