/*
 * Base for fragments that need a single-button message dialog, with only one dialog open at a
 * time.
 */
package nl.galraren.android.bestellen.fragments.base;

import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import nl.galraren.android.bestellen.R;

import org.androidannotations.annotations.EFragment;

/**
 * This is a base fragment. A few basic things are defined here which are used throughout the
 * other fragments.
 */
@EFragment
public abstract class BaseFragment extends Fragment {
    /**
     * The most recently shown dialog, kept so a new one can replace it.
     */
    private MaterialDialog simpleDialog;

    protected void showOkDialog(int titleId, int contentId, MaterialDialog.SingleButtonCallback
            callback) {
        // Dismisses any earlier dialog first, so dialogs never stack.
        if (simpleDialog != null) {
            simpleDialog.dismiss();
        }
        simpleDialog = new MaterialDialog.Builder(getActivity())
                .title(getString(titleId))
                .content(getString(contentId))
                .positiveText(R.string.ok)
                .onPositive(callback)
                .cancelListener(d -> {
                    // Cancelling, for example with back or an outside tap, calls the same callback
                    // with NEGATIVE. Callers can therefore tell a dismissal apart from OK.
                    callback.onClick(simpleDialog, DialogAction.NEGATIVE);
                }).show();
    }
}
