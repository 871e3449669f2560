/*
 * Empty support-library fragment that adds no view or behavior.
 */
package com.belberix.shnews.home.fragment;

import android.support.v4.app.Fragment;

public class NewsFragment extends Fragment {

}
