/*
 * Keeps in protected fields the input, context, timer, listener and display size that a subclass's
 * parse works with; each setter returns the parser, so they chain ahead of parse.
 */
package app.nativelib;

/**
 * Base of the danmaku parsers: what a parse reads (load), builds with (setConfig), shows against
 * (setTimer, setDisplayer) and tells about each item (setListener).
 */
public abstract class DanmakuParser {

    public interface Listener {
        void onDanmakuAdded(DanmakuItem item);
    }

    protected DataSource mDataSource;
    protected DanmakuContext mContext;
    protected DanmakuTime mTimer;
    protected Listener mListener;
    protected int mDispWidth;
    protected int mDispHeight;

    public DanmakuParser load(DataSource source) {
        mDataSource = source;
        return this;
    }

    public DanmakuParser setConfig(DanmakuContext context) {
        mContext = context;
        return this;
    }

    public DanmakuParser setTimer(DanmakuTime timer) {
        mTimer = timer;
        return this;
    }

    public DanmakuParser setListener(Listener listener) {
        mListener = listener;
        return this;
    }

    public DanmakuParser setDisplayer(DanmakuDisplayer displayer) {
        // Copies the size at call time, so a changed display size needs another call.
        mDispWidth = displayer.getWidth();
        mDispHeight = displayer.getHeight();
        return this;
    }

    public abstract DanmakuCollection parse();
}
