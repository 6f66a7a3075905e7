/*
 * Plain holder; both colours are kept as strings and not parsed here.
 */
package app.model;

/**
 * The channel a news item belongs to, and the colours its tag is shown in.
 */
public class ChannelInfo {
    public String mChannelName;
    public String mNormalColor;
    public String mZtNormalColor;
}
