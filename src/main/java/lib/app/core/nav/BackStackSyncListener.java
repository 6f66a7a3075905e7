/*
 * Reacts to every fragment back stack change in two steps, and the order matters only in that the
 * tab reselect comes first. The Ref boxes and the LiveData are shared with the code that built the
 * listener. Their current contents are read on each change, so later updates by that code take
 * effect without a new listener.
 */
package lib.app.core.nav;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.MutableLiveData;
import androidx.navigation.NavController;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import kotlin.jvm.internal.Ref;

/**
 * Keeps the bottom bar in step with Back: once the other tab's entry is popped, the first tab is
 * selected again; a tab whose controller has no destination yet goes to its graph.
 */
public final class BackStackSyncListener implements FragmentManager.OnBackStackChangedListener {
    private final BottomNavigationView bottomNavigationView;
    private final Ref.BooleanRef isOnFirstFragment;
    private final FragmentManager fragmentManager;
    private final String firstFragmentTag;
    private final Ref.IntRef firstFragmentGraphId;
    private final MutableLiveData<NavController> selectedNavController;

    public BackStackSyncListener(BottomNavigationView bottomNavigationView, Ref.BooleanRef isOnFirstFragment,
            FragmentManager fragmentManager, String firstFragmentTag, Ref.IntRef firstFragmentGraphId,
            MutableLiveData<NavController> selectedNavController) {
        this.bottomNavigationView = bottomNavigationView;
        this.isOnFirstFragment = isOnFirstFragment;
        this.fragmentManager = fragmentManager;
        this.firstFragmentTag = firstFragmentTag;
        this.firstFragmentGraphId = firstFragmentGraphId;
        this.selectedNavController = selectedNavController;
    }

    private boolean isOnBackStack(String backStackName) {
        for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++) {
            // Calls equals on the given name, so entries without a name never match. The scan
            // walks every entry until the first hit.
            if (backStackName.equals(fragmentManager.getBackStackEntryAt(i).getName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onBackStackChanged() {
        // Skipped while isOnFirstFragment is true, so a missing tag entry then causes no reselect.
        // setSelectedItemId acts like a tap on that item.
        if (!isOnFirstFragment.element && !isOnBackStack(firstFragmentTag)) {
            bottomNavigationView.setSelectedItemId(firstFragmentGraphId.element);
        }
        NavController controller = selectedNavController.getValue();
        // A controller whose back stack was emptied has a null current destination. Navigating to
        // the graph's own id starts it again at its start destination.
        if (controller != null && controller.getCurrentDestination() == null) {
            controller.navigate(controller.getGraph().getId());
        }
    }
}
