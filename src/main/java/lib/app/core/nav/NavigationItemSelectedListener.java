/*
 * Handles taps on a bottom navigation bar in which each menu item id maps to the fragment tag of a
 * nav host. On a tap it pops the manager back to the first tab. For any other tab it then commits
 * one back-stack entry that attaches the chosen host and makes it primary. Finally it writes the
 * chosen tag, and whether that is the first tab, into the shared Ref holders and posts the host's
 * NavController, so the code that built those holders sees the new tab.
 */
package lib.app.core.nav;

import android.util.SparseArray;
import android.view.MenuItem;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.MutableLiveData;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import kotlin.jvm.internal.Ref;

/**
 * Switches the bottom tab: shows the tapped tab's nav host, keeps the first tab underneath it on
 * the back stack, and publishes the tab's NavController.
 */
public final class NavigationItemSelectedListener implements BottomNavigationView.OnNavigationItemSelectedListener {
    private final FragmentManager fragmentManager;
    private final SparseArray<String> graphIdToTagMap;
    /**
     * These Ref holders are shared with whoever built this listener, so the writes at the end of a
     * tap reach that code without a callback.
     */
    private final Ref.ObjectRef<String> selectedTag;
    private final String firstFragmentTag;
    private final Ref.BooleanRef isOnFirstFragment;
    private final MutableLiveData<NavController> selectedNavController;

    public NavigationItemSelectedListener(FragmentManager fragmentManager, SparseArray<String> graphIdToTagMap,
            Ref.ObjectRef<String> selectedTag, String firstFragmentTag, Ref.BooleanRef isOnFirstFragment,
            MutableLiveData<NavController> selectedNavController) {
        this.fragmentManager = fragmentManager;
        this.graphIdToTagMap = graphIdToTagMap;
        this.selectedTag = selectedTag;
        this.firstFragmentTag = firstFragmentTag;
        this.isOnFirstFragment = isOnFirstFragment;
        this.selectedNavController = selectedNavController;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Once state is saved, a commit would throw IllegalStateException. Returning false also
        // tells the bar not to mark the item selected.
        if (fragmentManager.isStateSaved()) {
            return false;
        }
        String newlySelectedTag = graphIdToTagMap.get(item.getItemId());
        // An id missing from the map, or a tap on the tab already shown, changes nothing and
        // leaves the selection as it was.
        if (newlySelectedTag == null || newlySelectedTag.equals(selectedTag.element)) {
            return false;
        }
        // Back to the first tab, then the new tab on top of it; the other tabs were detached by
        // that pop, so only the first one is detached here.
        fragmentManager.popBackStack(firstFragmentTag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // Every tag in the map must name a NavHostFragment already added to this manager;
        // otherwise the cast fails or getNavController below throws.
        NavHostFragment selectedFragment = (NavHostFragment) fragmentManager.findFragmentByTag(newlySelectedTag);
        // For the first tab the pop has already shown it, so no transaction is made.
        if (!firstFragmentTag.equals(newlySelectedTag)) {
            // Making the host primary sends system back presses to its NavController before the
            // activity's back stack.
            androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction()
                    .attach(selectedFragment)
                    .setPrimaryNavigationFragment(selectedFragment);
            for (int i = 0; i < graphIdToTagMap.size(); i++) {
                String tag = graphIdToTagMap.valueAt(i);
                if (!tag.equals(newlySelectedTag)) {
                    transaction.detach(fragmentManager.findFragmentByTag(firstFragmentTag));
                }
            }
            // The entry is named with the first tab's tag, so the inclusive pop on the next tap
            // undoes exactly this transaction.
            transaction.addToBackStack(firstFragmentTag).setReorderingAllowed(true).commit();
        }
        // The selection is recorded only after the transaction is committed or skipped, so the
        // early returns above leave it untouched.
        selectedTag.element = newlySelectedTag;
        isOnFirstFragment.element = firstFragmentTag.equals(newlySelectedTag);
        // LiveData.setValue must run on the main thread, which is where the bar delivers taps.
        selectedNavController.setValue(selectedFragment.getNavController());
        return true;
    }
}
