/*
 * Stand-in for the news SDK's ad item: the app it offers for download and where its download
 * stands.
 */
package news.ad;

import news.download.AdDownloadState;

public class NewsAd {
    public String packageName;
    public String downloadUrl;
    public AdDownloadState downloadState;

    public String getPackageName() {
        return packageName;
    }
}
