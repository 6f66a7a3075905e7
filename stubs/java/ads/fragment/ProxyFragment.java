/*
 * Stand-in for the ad mediation SDK's placeholder fragment: runs its load action once attached,
 * then shows the ad network's fragment in its place, or the error text.
 */
package ads.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class ProxyFragment extends Fragment {
    private Runnable loadAction;
    private FrameLayout container;

    public static ProxyFragment newInstance() {
        return new ProxyFragment();
    }

    public void setLoadAction(Runnable loadAction) {
        this.loadAction = loadAction;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        container = new FrameLayout(inflater.getContext());
        container.setId(View.generateViewId());
        return container;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (loadAction != null) {
            Runnable action = loadAction;
            loadAction = null;
            action.run();
        }
    }

    public void setContent(Fragment fragment) {
        getChildFragmentManager().beginTransaction().replace(container.getId(), fragment).commitAllowingStateLoss();
    }

    public void showError(String message) {
        if (container == null) {
            return;
        }
        TextView text = new TextView(container.getContext());
        text.setGravity(Gravity.CENTER);
        text.setText(message);
        container.removeAllViews();
        container.addView(text, new FrameLayout.LayoutParams(-1, -1));
    }
}
