package common.mvp;

/**
 * What a news page hands its work to.
 */
public interface Presenter {
}
