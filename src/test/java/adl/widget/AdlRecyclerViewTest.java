/*
 * Robolectric test that AdlRecyclerView swaps visibility with its empty view as the adapter's item
 * count changes. A minimal adapter of text items is attached, and the test moves between empty and
 * non-empty through plain notify calls. It then replaces the adapter to check that only the
 * current one is followed.
 */
package adl.widget;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdlRecyclerViewTest {

    /**
     * The test edits items directly, so each change is followed by the matching notify call that
     * the list observes.
     */
    private static final class TextAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        final List<String> items = new ArrayList<>();

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass.
            return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(items.get(position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    @Test
    public void emptyViewFollowsTheAdapterContents() {
        Application context = RuntimeEnvironment.getApplication();
        AdlRecyclerView list = new AdlRecyclerView(context);
        View empty = new View(context);
        list.setEmptyView(empty);
        TextAdapter adapter = new TextAdapter();
        list.setAdapter(adapter);

        // With zero items, a full change notice shows the empty view and hides the list.
        adapter.notifyDataSetChanged();
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, list.getVisibility());

        adapter.items.add("first");
        // A single insertion notice is enough to swap them back.
        adapter.notifyItemInserted(0);
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(View.VISIBLE, list.getVisibility());

        adapter.items.clear();
        adapter.notifyItemRemoved(0);
        assertEquals(View.VISIBLE, empty.getVisibility());

        // a replaced adapter no longer drives the empty view, and setting one twice is allowed
        TextAdapter next = new TextAdapter();
        next.items.add("next");
        list.setAdapter(next);
        list.setAdapter(next);
        // next holds one item, so the empty view stays hidden.
        next.notifyDataSetChanged();
        assertEquals(View.GONE, empty.getVisibility());
        // The old adapter is now empty, yet its notice leaves the visibility unchanged.
        adapter.notifyDataSetChanged();
        assertEquals(View.GONE, empty.getVisibility());
    }
}
