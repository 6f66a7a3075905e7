/*
 * Plain data with public fields and no logic. Extending ListItem adds the divider flag to every
 * card.
 */
package app.model;

import java.util.List;

/**
 * What a card's bottom panel shows: source, channel or hot label, comment count, publish time
 * ("yyyy-MM-dd HH:mm:ss"), and the reasons offered when the reader is not interested.
 */
public class CardData extends ListItem {
    public String hotLabel;
    public ChannelInfo channel;
    public String source;
    public int commentCount;
    public String publishTime;
    public String hideTimeTag;
    public boolean hideFeedback;
    public List<String> dislikeReasons;
}
