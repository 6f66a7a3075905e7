/*
 * Stand-in for the news SDK's download-ad card: the ad's title and a label, tagged with the ad,
 * that the app's download controller keeps up to date; a tap on the label hands on to the
 * controller.
 */
package news.holder;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.download.AdDownloadController;

public class DownloadAdHolder extends RecyclerView.ViewHolder {
    public final TextView title;
    public final TextView label;

    public DownloadAdHolder(Context context) {
        super(new LinearLayout(context));
        LinearLayout card = (LinearLayout) itemView;
        card.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT));
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        card.setPadding(padding, padding, padding, padding);
        title = new TextView(context);
        card.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        label = new TextView(context);
        label.setPadding(padding, padding / 2, padding, padding / 2);
        label.setBackgroundColor(0xFF3D7EFF);
        label.setTextColor(Color.WHITE);
        card.addView(label);
    }

    public void bind(AdDownloadController controller) {
        title.setText(controller.ad.title);
        label.setTag(controller.ad);
        controller.textView = label;
        controller.refreshLabel();
        label.setOnClickListener(view -> controller.startDownload());
    }
}
