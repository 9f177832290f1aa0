/*
 * Base fragment that gives subclasses typed access to their host activity and, on every resume,
 * reports its simple class name to the application singleton.
 */
package com.drarevia.property.base;

import android.support.v4.app.Fragment;

import com.drarevia.property.DrareViaApplication;

public class BaseFragment extends Fragment {

    /**
     * Returns null when the fragment is detached or its host is not an XTActionBarActivity, so
     * callers must check the result.
     */
    public XTActionBarActivity getCurrentActivity() {
        if (getActivity() != null
                && getActivity() instanceof XTActionBarActivity) {
            return (XTActionBarActivity) getActivity();
        }
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        DrareViaApplication.getInstance().setCountclassName(
                this.getClass().getSimpleName());
    }

}
