// Stand-in for the maker's ijkplayer library: which player and decoders play the media.
package tv.danmaku.ijk.media.player;

public class MediaInfo {
    public String mMediaPlayerName;
    public String mVideoDecoder;
    public String mVideoDecoderImpl;
    public String mAudioDecoder;
    public String mAudioDecoderImpl;
    public IjkMediaMeta mMeta;
}
