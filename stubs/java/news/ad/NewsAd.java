/*
 * Stand-in for the news SDK's ad item: its title, the app it offers for download and where its
 * download stands.
 */
package news.ad;

import news.download.AdDownloadState;

public class NewsAd {
    public String title;
    public String packageName;
    public String downloadUrl;
    public transient AdDownloadState downloadState;

    public String getPackageName() {
        return packageName;
    }
}
