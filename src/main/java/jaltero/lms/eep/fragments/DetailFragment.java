/*
 * Builds a student's detail page; the factory puts its six values into the arguments under keys
 * spelt exactly as its parameters, and any reader must use those same strings.
 */
package jaltero.lms.eep.fragments;

import android.os.Bundle;

/**
 * A student's detail page.
 */
public class DetailFragment extends ArgumentFragment {
    public static DetailFragment newInstance(int schoolID, String ogrenciID, String okulID, int sinif, int subeKodu, String donem) {
        Bundle args = new Bundle();
        args.putInt("schoolID", schoolID);
        args.putString("ogrenciID", ogrenciID);
        args.putString("okulID", okulID);
        args.putInt("sinif", sinif);
        args.putInt("subeKodu", subeKodu);
        args.putString("donem", donem);
        return withArguments(new DetailFragment(), args);
    }
}
