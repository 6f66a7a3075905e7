/*
 * Stand-in for the bloom SDK's report body: the report type, the user, and its parameters.
 */
package bloomkit.model;

public class RequestData<T> {
    public final String type;
    public final String userId;
    public final T data;

    public RequestData(String type, String userId, T data) {
        this.type = type;
        this.userId = userId;
        this.data = data;
    }
}
