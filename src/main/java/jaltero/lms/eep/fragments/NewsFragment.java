/*
 * Builds a news page; its factory stores three strings, any of them possibly null, in the
 * arguments under param1, param2 and param3.
 */
package jaltero.lms.eep.fragments;

import android.os.Bundle;

/**
 * A news page.
 */
public class NewsFragment extends ArgumentFragment {
    public static NewsFragment newInstance(String param1, String param2, String param3) {
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        args.putString("param3", param3);
        return withArguments(new NewsFragment(), args);
    }
}
