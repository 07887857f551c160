/*
 * Builds the page for one post of a group; the factory stores the group id, post id and title in
 * the arguments under groupId, newsId and title.
 */
package jaltero.lms.eep.fragments;

import android.os.Bundle;

/**
 * One post of a social group.
 */
public class GroupNewsDetailFragment extends ArgumentFragment {
    public static GroupNewsDetailFragment newInstance(int groupId, int newsId, String title) {
        Bundle args = new Bundle();
        args.putInt("groupId", groupId);
        args.putInt("newsId", newsId);
        args.putString("title", title);
        return withArguments(new GroupNewsDetailFragment(), args);
    }
}
