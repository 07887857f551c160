package jaltero.lms.eep.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.jaltero.finarmoni.R;

import jaltero.lms.eep.datamodels.FTabObject;
import jaltero.lms.eep.utils.helpers.AppDataManager;

import java.util.ArrayList;

/**
 * The host of one tab (made by the tab bar with the "tab_index" argument). Its first page is the
 * tab's fragmentClass; pages opened in the tab stack over it.
 */
public class ContentFragment extends ArgumentFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_content, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState != null || getChildFragmentManager().findFragmentById(R.id.content_container) != null) {
            return;
        }
        ArrayList<FTabObject> tabItems = AppDataManager.getInstance().getTabItems();
        int tabIndex = requireArguments().getInt("tab_index");
        if (tabIndex < tabItems.size() && tabItems.get(tabIndex).fragmentClass != null) {
            Fragment firstPage = getChildFragmentManager().getFragmentFactory()
                    .instantiate(requireContext().getClassLoader(), tabItems.get(tabIndex).fragmentClass);
            getChildFragmentManager().beginTransaction().add(R.id.content_container, firstPage).commit();
        }
    }

    /** Shows the page over the tab's current one; with addToBackStack, back returns from it. */
    public void addFragment(Fragment fragment, boolean addToBackStack) {
        androidx.fragment.app.FragmentTransaction transaction = getChildFragmentManager().beginTransaction()
                .replace(R.id.content_container, fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    /** Goes back one page; false when the tab shows its first page. */
    public boolean popFragment() {
        if (getChildFragmentManager().getBackStackEntryCount() == 0) {
            return false;
        }
        getChildFragmentManager().popBackStack();
        return true;
    }

    /** Returns to the tab's first page. */
    public void onTabReselected() {
        FragmentManager manager = getChildFragmentManager();
        if (manager.getBackStackEntryCount() > 0) {
            manager.popBackStack(manager.getBackStackEntryAt(0).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }
}
