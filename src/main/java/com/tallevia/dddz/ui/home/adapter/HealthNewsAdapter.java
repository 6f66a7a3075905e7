/*
 * Binds each HomeNews item into a health-news row: its title, a date label and an image loaded by
 * Glide from the item's image URL. The date string is parsed with the pattern "yyyy/MM/dd
 * HH:mm:ss" and written back in a year-month-day form with Chinese unit characters. Both steps
 * share the single SimpleDateFormat held in DateFormats, switching its pattern between them.
 */
package com.tallevia.dddz.ui.home.adapter;

import adl.adapter.RecyclerAdapter;
import adl.adapter.RecyclerViewHolder;

import android.widget.ImageView;

import com.tallevia.dddz.data.model.HomeNews;
import com.bumptech.glide.Glide;
import com.wta.YdbDev.jiuwei203483.R;

import app.util.DateFormats;

import kotlin.text.StringsKt;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class HealthNewsAdapter extends RecyclerAdapter<HomeNews> {
    @Override
    public int onItemLayout(int i) {
        return R.layout.home_screen_fragment_health_news_item;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder recyclerViewHolder, HomeNews homeNews, int i) {
        // setText returns the holder, which is kept so the date label can be set on it below.
        RecyclerViewHolder titledHolder = recyclerViewHolder.setText(R.id.text_title, homeNews.getTitle());
        String date = homeNews.getDate();
        // Parse the raw date; a blank or unparsable value yields an empty label
        Date parsedDate = null;
        if (date != null && !StringsKt.isBlank(date)) {
            SimpleDateFormat format = DateFormats.dateFormat;
            // The pattern must be set before each parse, because the same shared formatter is
            // given the output pattern further down.
            format.applyPattern("yyyy/MM/dd HH:mm:ss");
            try {
                parsedDate = format.parse(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        String dateText = "";
        if (parsedDate != null) {
            SimpleDateFormat format = DateFormats.dateFormat;
            // This replaces the parse pattern on the shared instance, and the new pattern stays
            // set for any later caller of DateFormats.dateFormat.
            format.applyPattern("yyyy年MM月dd日");
            String formatted = format.format(parsedDate);
            if (formatted != null) {
                dateText = formatted;
            }
        }
        titledHolder.setText(R.id.text_date, dateText);
        ImageView imageView = (ImageView) recyclerViewHolder.getView(R.id.image);
        Glide.with(imageView).load(homeNews.getImageUrl()).into(imageView);
    }
}
