package app.state;

/***
 *  LiveData 模板类封装
 *   通用状态
 */
public enum Status {
    /**
     * 运行中
     */
    RUNNING,
    /**
     * 成功
     */
    SUCCESS,
    /**
     * 失败
     */
    FAILED,
    /**
     * 错误
     */
    ERROR,

    /**
     * 无效状态
     */
    INVALID
}
