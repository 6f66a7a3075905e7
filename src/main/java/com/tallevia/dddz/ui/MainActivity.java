/*
 * Hosts four bottom-navigation tabs, each backed by its own NavHostFragment and navigation graph,
 * and on start shows a home alert dialog and calls checkVersion. setupBottomNavigationBar creates
 * the tab hosts and keeps only the selected one attached. It also installs the selection,
 * reselection and back-stack listeners and moves to the tab whose graph handles the launch deep
 * link. Those listeners receive the same graph-to-tag map, Ref holders and selected-controller
 * LiveData, so they work on one shared state. The bar is set up once per creation: from onCreate
 * on a fresh start, or from onRestoreInstanceState when state is restored.
 */
package com.tallevia.dddz.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelLazy;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.fragment.NavHostFragment;

import com.tallevia.dddz.data.model.HomeAlert;
import com.tallevia.dddz.ui.dialog.HomeAlertFragment;
import com.tallevia.dddz.ui.version.AppVersionActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.wta.YdbDev.jiuwei203483.R;

import lib.app.core.nav.BackStackSyncListener;
import lib.app.core.nav.NavigationItemReselectedListener;
import lib.app.core.nav.NavigationItemSelectedListener;
import app.util.AppUtils;

import kotlin.Lazy;
import java.util.Objects;
import kotlin.jvm.internal.Ref;
import kotlin.jvm.internal.Reflection;
import java.util.Arrays;

public final class MainActivity extends AppVersionActivity {

  /**
   * Resolves MainViewModel lazily from this activity's ViewModelStore with the default factory, so
   * the same instance is kept across configuration changes.
   */
  private final Lazy viewModelDelegate;
  /**
   * LiveData of the selected tab's NavController; it stays null until setupBottomNavigationBar has
   * run, and onSupportNavigateUp allows for that.
   */
  private LiveData<NavController> currentNavController;

  public MainActivity() {
    this.viewModelDelegate = new ViewModelLazy<>(Reflection.getOrCreateKotlinClass(MainViewModel.class),
        new ViewModelStoreGetter(this), new ViewModelFactoryGetter(this));
  }

  private final MainViewModel getViewModel() {
    return (MainViewModel) this.viewModelDelegate.getValue();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.main_activity);

    // With saved state, setup waits for onRestoreInstanceState, which runs after the bar's
    // selected item has been restored, so getSelectedItemId then reports the restored tab.
    if (savedInstanceState == null) {
      setupBottomNavigationBar();
    }

    // The view model's transformations only run while they have an active observer, so this
    // observer is what makes the homeAlert trigger below start a request.
    getViewModel().getAlertData().observe(this, new Observer<HomeAlert>() {
      @Override
      public void onChanged(HomeAlert alert) {
        // An alert whose image URL is null or empty shows no dialog.
        if (TextUtils.isEmpty(alert.getImageUrl())) return;
        new HomeAlertFragment(alert.getImageUrl(), alert.getHref())
            .show(getSupportFragmentManager(), null);
      }
    });
    getViewModel().homeAlert();

    checkVersion();
  }

  @Override
  public void onRestoreInstanceState(Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
    // Runs after super has restored the view state, so the tabs are rebuilt around the restored
    // selection; onCreate skipped setup in this case.
    setupBottomNavigationBar();
  }

  @Override
  public boolean onSupportNavigateUp() {
    LiveData<NavController> navController = this.currentNavController;
    // Returns false when setup has not run or no tab's controller was selected.
    return navController != null &&
        navController.getValue() != null && navController.getValue().navigateUp();
  }

  private final void setupBottomNavigationBar() {
    BottomNavigationView bottomNavigationView
        = findViewById(R.id.bottom_nav);
    // List order sets each tab's index, and with it the tag and which graph counts as the first
    // tab.
    Iterable iterable
        = Arrays.asList(
            new Integer[]{
                R.navigation.home,
                R.navigation.cpa,
                R.navigation.news,
                R.navigation.personal
            }
        );
    FragmentManager fragmentManager = getSupportFragmentManager();
    Intent intent = getIntent();

    String fragmentTagIdPrefix = "bottomNavigation#";
    // Maps graph id to tag. Bar item ids are compared with graph ids, so each menu item's id must
    // equal its graph's id for a tab to be found.
    SparseArray graphIdToTagMap = new SparseArray();
    MutableLiveData selectedNavController = new MutableLiveData();
    // These Ref holders are mutable boxes handed to the listeners below, so this method and those
    // listeners read and write the same values.
    Ref.IntRef firstFragmentGraphId = new Ref.IntRef();
    firstFragmentGraphId.element = 0;
    int index = 0;

    for (Object navGraphIdObject : iterable) {
      int currentIndex = index++;

      int navGraphId = ((Number) navGraphIdObject).intValue();
      // Example: index 2 gives the tag "bottomNavigation#2" for the news graph.
      String fragmentTag = fragmentTagIdPrefix + currentIndex;
      NavHostFragment navHostFragment = AppUtils.createNavHostFragment(fragmentManager, fragmentTag, navGraphId, R.id.nav_host_container);
      NavController navController = navHostFragment.getNavController();
      NavDestination graph = navController.getGraph();
      int res = graph.getId();
      if (currentIndex == 0) {
        // Saved so firstFragmentTag can be looked up after the loop.
        firstFragmentGraphId.element = res;
      }

      graphIdToTagMap.put(res, fragmentTag);
      // Attach the host of the selected tab, detach all others
      if (bottomNavigationView.getSelectedItemId() == res) {
        selectedNavController.setValue(navHostFragment.getNavController());
        // Only when the selected tab is the first one does its host become the primary navigation
        // fragment, which routes system back presses to it.
        boolean isFirstTab = currentIndex == 0;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        FragmentTransaction attachTransaction = transaction.attach(navHostFragment);
        if (isFirstTab) {
          attachTransaction.setPrimaryNavigationFragment(navHostFragment);
        }

        // commitNow applies each attach or detach at once, so the manager's state is settled
        // before the listeners are installed.
        attachTransaction.commitNow();
      } else {
        fragmentManager.beginTransaction().detach(navHostFragment).commitNow();
      }
    }

    Ref.ObjectRef selectedTag = new Ref.ObjectRef();
    // Null when the selected item id matches no graph id.
    selectedTag.element = (String) graphIdToTagMap.get(bottomNavigationView.getSelectedItemId());
    String firstFragmentTag = (String) graphIdToTagMap.get(firstFragmentGraphId.element);
    Ref.BooleanRef isOnFirstFragment = new Ref.BooleanRef();
    // True when the bar starts on the first tab.
    isOnFirstFragment.element = Objects.equals((String) selectedTag.element, firstFragmentTag);
    // Receives the shared selectedTag, isOnFirstFragment and selectedNavController, the same
    // objects the back-stack listener gets below.
    NavigationItemSelectedListener selectedListener = new NavigationItemSelectedListener(fragmentManager, graphIdToTagMap, selectedTag, firstFragmentTag, isOnFirstFragment, selectedNavController);
    bottomNavigationView.setOnNavigationItemSelectedListener(selectedListener);
    NavigationItemReselectedListener reselectedListener = new NavigationItemReselectedListener(graphIdToTagMap, fragmentManager);
    bottomNavigationView.setOnNavigationItemReselectedListener(reselectedListener);
    int deepLinkIndex = 0;

    // Switch to the tab whose graph handles the launch intent's deep link
    for (Object navGraphIdObject : iterable) {
      // Every graph is offered the intent in turn; if several handle it, each match may reselect,
      // so the last match decides the tab.
      int currentIndex = deepLinkIndex++;

      int navGraphId = ((Number) navGraphIdObject).intValue();
      String fragmentTag = fragmentTagIdPrefix + currentIndex;
      // Calls the helper again with the same tag and graph as the first loop, to get each tab's
      // host.
      NavHostFragment navHostFragment = AppUtils.createNavHostFragment(fragmentManager, fragmentTag, navGraphId, R.id.nav_host_container);
      if (navHostFragment.getNavController().handleDeepLink(intent)) {
        int selectedItemId = bottomNavigationView.getSelectedItemId();
        NavController navController = navHostFragment.getNavController();
        NavDestination graph = navController.getGraph();
        // setSelectedItemId fires the selection listener installed above, which is why the
        // listeners are registered before this loop; selecting only on a difference avoids
        // reselecting the current tab.
        if (selectedItemId != graph.getId()) {
          NavController deepLinkNavController = navHostFragment.getNavController();
          NavDestination deepLinkGraph = deepLinkNavController.getGraph();
          bottomNavigationView.setSelectedItemId(deepLinkGraph.getId());
        }
      }
    }

    // Receives the same holders and selected-controller LiveData as the selection listener.
    fragmentManager.addOnBackStackChangedListener(new BackStackSyncListener(bottomNavigationView, isOnFirstFragment, fragmentManager, firstFragmentTag, firstFragmentGraphId, selectedNavController));
    // Makes the selected controller available to onSupportNavigateUp.
    this.currentNavController = selectedNavController;
  }

  /**
   * Lets other code switch tabs. The id must be one of the graph ids, and the change goes through
   * the selection listener just as a tap would.
   */
  public final void selectedItemId(int id) {
    BottomNavigationView bottom_nav = findViewById(R.id.bottom_nav);
    bottom_nav.setSelectedItemId(id);
  }

}
