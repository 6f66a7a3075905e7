/*
 * Stand-in for the game SDK HTTP kit's call handle.
 */
package gamekit.http;

public interface ApiCall {
    boolean isCanceled();
}
