/*
 * Five layout constants in a fixed order, with no fields or methods.
 */
package app.model;

/**
 * The card layouts a news item can be shown in.
 */
public enum NewsCardType {
    NEWS_1_LEFT_BIG_IMAGE,
    PICTURE_GALLERY_3_EQUAL_SIZE_PICTURES,
    PICTURE_GALLERY_OUTSIDE_CHANNEL_BIG_PICTURE,
    PICTURE_GALLERY_OUTSIDE_CHANNEL_SMALL_PICTURE,
    APPCARD_LIKE_NEWS
}
