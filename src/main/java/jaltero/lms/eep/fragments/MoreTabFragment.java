/*
 * Lists the overflow menu entries by title and opens the one tapped: special identifiers start the
 * logout dialog or a SsoLauncher call, others push their page into the enclosing tab host. On each
 * resume it also checks flags on the app object and pushes the password or about page when asked.
 * The page must live inside a ContentFragment under a MainActivity, since both are cast to.
 */
package jaltero.lms.eep.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import jaltero.lms.eep.EEPApp;
import jaltero.lms.eep.activities.MainActivity;
import jaltero.lms.eep.common.SsoLauncher;
import jaltero.lms.eep.datamodels.FTabObject;
import jaltero.lms.eep.utils.helpers.AppDataManager;

import java.util.ArrayList;

/**
 * The more tab: the menu entries that don't fit in the tab bar, each opened as the bar opens it.
 */
public class MoreTabFragment extends ArgumentFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read once per view; titles is built in the same order, so a list position indexes
        // moreItems directly.
        final ArrayList<FTabObject> moreItems = AppDataManager.getInstance().getMoreItems();
        ArrayList<String> titles = new ArrayList<>();
        for (FTabObject item : moreItems) {
            titles.add(item.title);
        }
        ListView list = new ListView(inflater.getContext());
        list.setAdapter(new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                open(moreItems.get(position));
            }
        });
        return list;
    }

    @Override
    public void onResume() {
        super.onResume();
        EEPApp app = EEPApp.getInstance();
        // passwordChangeRequired is not reset here, so the password page is added again on every
        // resume while it holds; when both requests wait, about waits for a later resume.
        if (app.openChangePassword || app.passwordChangeRequired) {
            app.openChangePassword = false;
            host().addFragment(ChangePasswordFragment.newInstance(), true);
        } else if (app.openAboutPending) {
            app.openAboutPending = false;
            host().addFragment(new AboutTabFragment(), true);
        }
    }

    private ContentFragment host() {
        return (ContentFragment) getParentFragment();
    }

    private void open(FTabObject item) {
        MainActivity activity = (MainActivity) requireActivity();
        // Identifiers are checked before fragmentClass, and with the constant first a null
        // identifier just falls through; an item with neither does nothing.
        if ("logout".equals(item.tabIdentifier)) {
            activity.showLogoutDialog();
        } else if ("kurumsalTubeTab".equals(item.tabIdentifier)) {
            SsoLauncher.getInstance().openKurumsalTube(activity, item.menuSSOLink);
        } else if ("Portal".equals(item.tabIdentifier)) {
            SsoLauncher.getInstance().openPortal(activity, item.menuSSOLink);
        } else if ("EEP".equals(item.tabIdentifier)) {
            SsoLauncher.getInstance().openEep(activity, item.menuSSOLink);
        } else if (item.fragmentClass != null) {
            host().addFragment(getChildFragmentManager().getFragmentFactory()
                    .instantiate(activity.getClassLoader(), item.fragmentClass), true);
        }
    }
}
