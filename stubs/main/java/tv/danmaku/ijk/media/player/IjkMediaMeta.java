// Stand-in for the maker's ijkplayer library: the stream metadata the engine reads from a container.
package tv.danmaku.ijk.media.player;

import java.util.Locale;

public class IjkMediaMeta {
    public IjkStreamMeta mVideoStream;
    public IjkStreamMeta mAudioStream;

    public static class IjkStreamMeta {
        public long mBitrate;
        public String mCodecLongName;
        public int mFpsNum;
        public int mFpsDen;

        public String getFpsInline() {
            return mFpsNum <= 0 || mFpsDen <= 0 ? "N/A" : String.format(Locale.US, "%.2f", (float) mFpsNum / mFpsDen);
        }

        public String getCodecLongNameInline() {
            // Only null gives "N/A"; the library also passes over empty names.
            return mCodecLongName == null ? "N/A" : mCodecLongName;
        }
    }
}
