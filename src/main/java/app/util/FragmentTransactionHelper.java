/*
 * Replaces the fragment in a container using app-defined enter, exit, pop-enter and pop-exit
 * animations, and records the change on the back stack so Back reverses it.
 */
package app.util;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.garrovia.mainApp.R;

public class FragmentTransactionHelper {
    public static void replaceFragment(FragmentActivity activity, int containerViewId, Fragment fragment, String tag) {
        // The back-stack entry has no name, so it can only be popped in order. commit runs later
        // and throws if it is called after the activity has saved its state.
        beginAnimatedTransaction(activity)
                .replace(containerViewId, fragment, tag)
                .addToBackStack(null)
                .commit();
    }

    
    private static FragmentTransaction beginAnimatedTransaction(FragmentActivity activity) {
        FragmentTransaction tx = activity.getSupportFragmentManager().beginTransaction();
        // Animations apply only to operations added after this call, which is why the transaction
        // is returned before replace is added.
        tx.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
        return tx;
    }
}
