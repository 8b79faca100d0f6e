/*
 * Empty abstract base that declares IVideoViewPlayerAdapter, so concrete subclasses must implement
 * all of its methods.
 */
package tv.danmaku.videoplayer.core.videoview;

public abstract class AbsVideoViewPlayerAdapter implements IVideoViewPlayerAdapter{
}
