/*
 * Builds a social group's page; the group id, title and description go into the arguments, and the
 * second factory adds objectId on top.
 */
package jaltero.lms.eep.fragments;

import android.os.Bundle;

/**
 * A social group's page, optionally opened at one of its posts.
 */
public class GroupFragment extends ArgumentFragment {
    public static GroupFragment newInstance(int groupId, String title, String description) {
        Bundle args = new Bundle();
        args.putInt("groupId", groupId);
        args.putString("title", title);
        args.putString("description", description);
        return withArguments(new GroupFragment(), args);
    }

    /**
     * Extends the bundle that newInstance has just set, so requireArguments cannot throw here.
     */
    public static GroupFragment newInstanceWithObject(int groupId, String title, int objectId, String description) {
        GroupFragment fragment = newInstance(groupId, title, description);
        fragment.requireArguments().putInt("objectId", objectId);
        return fragment;
    }
}
