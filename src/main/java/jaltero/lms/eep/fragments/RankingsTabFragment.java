package jaltero.lms.eep.fragments;

/**
 * A tab's first page, made by the tab's host from the saved tab items.
 */
public class RankingsTabFragment extends ArgumentFragment {
}
