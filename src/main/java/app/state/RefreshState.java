/*
 * Wraps a single Status for the pull-to-refresh indicator, with shared SUCCESS, RUNNING and ERROR
 * instances and lower-case aliases to the same objects. Equality depends only on status, so new
 * RefreshState(Status.ERROR) equals ERROR.
 */
package app.state;

/***
 *  LiveData 模板类封装
 *   下拉刷新状态
 */
public final class RefreshState {

    /**
     * NONE is a null reference, so checking for it needs == or a null check; calling equals or
     * reading status on it throws NullPointerException.
     */
    public static final RefreshState NONE = null;
    public static final RefreshState SUCCESS = new RefreshState(Status.SUCCESS);
    public static final RefreshState RUNNING = new RefreshState(Status.RUNNING);
    public static final RefreshState ERROR = new RefreshState(Status.ERROR);
    public static final RefreshState success = SUCCESS;
    public static final RefreshState running = RUNNING;
    public static final RefreshState error = ERROR;

    public final Status status;

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof RefreshState) {
                RefreshState other = (RefreshState) o;
                if (this.status == other.status) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        // Uses only status, in line with equals. A null status hashes to 0.
        return this.status != null ? this.status.hashCode() : 0;
    }

    @Override
    public String toString() {
        return new StringBuilder().append("RefreshState(status=").append(this.status).append(")").toString();
    }

    public RefreshState(Status status) {
        this.status = status;
    }
}
