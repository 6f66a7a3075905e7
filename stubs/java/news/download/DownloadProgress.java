/*
 * Stand-in for the news SDK's download progress: bytes so far of the total, their share (0 to 1),
 * the download manager's status and the target file.
 */
package news.download;

import java.io.File;

public class DownloadProgress {
    private File file;
    private int total;
    private int bytes;
    private float percent;
    private int status;

    public void setFile(File file) {
        this.file = file;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setBytes(int bytes) {
        this.bytes = bytes;
    }

    public float getPercent() {
        return percent;
    }

    public void setPercent(float percent) {
        this.percent = percent;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
