/*
 * Stand-in for the bloom/news SDK HTTP kit's call handle.
 */
package bloomkit.http;

public interface HttpRequest {
    boolean isCanceled();
}
