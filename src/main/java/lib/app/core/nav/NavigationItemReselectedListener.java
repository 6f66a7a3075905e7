/*
 * The tapped item's id is looked up in graphIdToTagMap to find that tab's nav host by tag, and the
 * host's controller is then popped back to its start destination.
 */
package lib.app.core.nav;

import android.util.SparseArray;
import android.view.MenuItem;

import androidx.fragment.app.FragmentManager;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Tapping the current tab again goes back to the start of that tab's graph.
 */
public final class NavigationItemReselectedListener implements BottomNavigationView.OnNavigationItemReselectedListener {
    private final SparseArray<String> graphIdToTagMap;
    private final FragmentManager fragmentManager;

    public NavigationItemReselectedListener(SparseArray<String> graphIdToTagMap, FragmentManager fragmentManager) {
        this.graphIdToTagMap = graphIdToTagMap;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public void onNavigationItemReselected(MenuItem item) {
        // If the id has no entry, or no fragment carries that tag, selectedFragment is null and
        // the next line throws NullPointerException.
        NavHostFragment selectedFragment = (NavHostFragment) fragmentManager.findFragmentByTag(graphIdToTagMap.get(item.getItemId()));
        NavController navController = selectedFragment.getNavController();
        // inclusive false keeps the start destination and pops everything above it. When the start
        // destination is already on top, nothing is popped.
        navController.popBackStack(navController.getGraph().getStartDestination(), false);
    }
}
