/*
 * Value object for a request's outcome: a Status plus an optional numeric code and message.
 * Equality, hashing and toString cover all three fields, so separately built states with the same
 * content compare equal.
 */
package app.state;

import java.util.Objects;

/***
 *  LiveData 模板类封装
 *   网络访问加载状态
 */
public final class NetworkState {

    /**
     * With mask 6, 6 & 4 = 4 is nonzero, so msg is dropped; both shared instances hold their
     * status with null code and null msg.
     */
    public static final NetworkState SUCCESS = new NetworkState(Status.SUCCESS, null, null, 6);
    public static final NetworkState RUNNING = new NetworkState(Status.RUNNING, null, null, 6);
    /**
     * The lower-case names alias the same objects, so success == SUCCESS holds.
     */
    public static final NetworkState success = SUCCESS;
    public static final NetworkState running = RUNNING;

    public final Status status;
    public final Integer code;
    public final String msg;

    public NetworkState(Status status, Integer code, String msg) {
        this.status = status;
        this.code = code;
        this.msg = msg;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof NetworkState) {
                NetworkState other = (NetworkState) o;
                if (this.status == other.status && Objects.equals(this.code, other.code) && Objects.equals(this.msg, other.msg)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    /**
     * Follows the 31-multiplier pattern, (h(status) * 31 + h(code)) * 31 + h(msg), with 0 for a
     * null field, matching the fields equals compares.
     */
    @Override
    public int hashCode() {
        int fieldHash = this.status != null ? this.status.hashCode() : 0;
        int result = fieldHash * 31;
        fieldHash = this.code != null ? this.code.hashCode() : 0;
        result = (result + fieldHash) * 31;
        return result + (this.msg != null ? this.msg.hashCode() : 0);
    }

    @Override
    public String toString() {
        return new StringBuilder().append("NetworkState(status=").append(this.status).append(", code=").append(this.code).append(", msg=").append(this.msg).append(")").toString();
    }

    // code is always left null here; bit 4 of the mask also clears msg
    public NetworkState(Status status, Integer code, String msg, int defaults) {
        // With mask 2, 2 & 4 = 0, so the given msg is kept.
        String message = (defaults & 4) != 0 ? null : msg;
        this.status = status;
        this.code = null;
        this.msg = message;
    }
}
