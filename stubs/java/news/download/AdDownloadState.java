/*
 * Stand-in for the news SDK's download state of an ad's app: the state number, progress (0 to 1),
 * the label shown on the ad's button and the downloaded file.
 */
package news.download;

import java.io.File;

public class AdDownloadState {
    private int state;
    private float progress;
    private String label;
    private File file;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }
}
