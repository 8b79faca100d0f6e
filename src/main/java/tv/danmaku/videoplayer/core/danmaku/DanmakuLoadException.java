/*
 * Checked exception for danmaku loading failures, built from either a message or a wrapped cause.
 */
package tv.danmaku.videoplayer.core.danmaku;

public class DanmakuLoadException extends Exception {

    private static final long serialVersionUID = 3776799643468146601L;

    public DanmakuLoadException(String detailmessage) {
        super(detailmessage);
    }

    public DanmakuLoadException(Throwable cause) {
        super(cause);
    }
}
