/*
 * Adds id, title, links, images and display fields to the inherited card data.
 */
package app.model;

/**
 * A news feed item.
 */
public class NewsItem extends CardData {
    public String itemId;
    public String title;
    public String url;
    public String coverUrl;
    public String thumbnailUrl;
    public String contentType;
    public int displayType;
}
