/*
 * Unpacks the track data of a DASH source from one nested Android Bundle into three streams: H.264
 * video, H.265 video and audio. A caller passes the whole Bundle to setIjkDashDataSource. That
 * method copies each stream's id array and its four per-stream Bundles into fields. The getters
 * then pick one of those fields by the stream name "264", "265" or "audio". Until a Bundle holding
 * a stream has been set, the getters return null for that stream.
 */
package tv.danmaku.ijk.media.player.services;

import android.os.Bundle;
import android.support.annotation.Nullable;

public class IjkDashDataSource {

    /**
     * Outer Bundle kept from the last call that passed a non-null one; the stream sub-bundles are
     * read from it.
     */
    private Bundle mDashDataSource = null;

    private Bundle mDashDataSource264BaseUrl = null;
    private Bundle mDashDataSource264BackUpUrl0 = null;
    private Bundle mDashDataSource264BackUpUrl1 = null;
    private Bundle mDashDataSource264BandWidth = null;
    private int [] mDashDataSource264IdArray = null;

    private Bundle mDashDataSource265BaseUrl = null;
    private Bundle mDashDataSource265BackUpUrl0 = null;
    private Bundle mDashDataSource265BackUpUrl1 = null;
    private Bundle mDashDataSource265BandWidth = null;
    private int [] mDashDataSource265IdArray = null;

    private Bundle mDashDataSourceAudioBaseUrl = null;
    private Bundle mDashDataSourceAudioBackUpUrl0 = null;
    private Bundle mDashDataSourceAudioBackUpUrl1 = null;
    private Bundle mDashDataSourceAudioBandWidth = null;
    private int [] mDashDataSourceAudioIdArray = null;

    /**
     * Both default ids are overwritten on every call to setIjkDashDataSource, including calls that
     * pass a null Bundle.
     */
    private int mDefaultVideoId = 0;
    private int mDefaultAudioId = 0;

    public IjkDashDataSource() {}

    /**
     * Compares by calling equals on the argument, so a null type throws NullPointerException
     * instead of returning null. Any string other than the three stream names returns null. The
     * getters below follow the same pattern.
     */
    @Nullable
    public Bundle getBackupUrl0(String type) {
        if (type.equals("264")) {
            return mDashDataSource264BackUpUrl0;
        } else if (type.equals("265")) {
            return mDashDataSource265BackUpUrl0;
        } else if (type.equals("audio")) {
            return mDashDataSourceAudioBackUpUrl0;
        } else {
            return null;
        }
    }

    @Nullable
    public Bundle getBackupUrl1(String type) {
        if (type.equals("264")) {
            return mDashDataSource264BackUpUrl1;
        } else if (type.equals("265")) {
            return mDashDataSource265BackUpUrl1;
        } else if (type.equals("audio")) {
            return mDashDataSourceAudioBackUpUrl1;
        } else {
            return null;
        }
    }

    @Nullable
    public Bundle getBandWidth(String type) {
        if (type.equals("264")) {
            return mDashDataSource264BandWidth;
        } else if (type.equals("265")) {
            return mDashDataSource265BandWidth;
        } else if (type.equals("audio")) {
            return mDashDataSourceAudioBandWidth;
        } else {
            return null;
        }
    }

    @Nullable
    public Bundle getBaseUrl(String type) {
        if (type.equals("264")) {
            return mDashDataSource264BaseUrl;
        } else if (type.equals("265")) {
            return mDashDataSource265BaseUrl;
        } else if (type.equals("audio")) {
            return mDashDataSourceAudioBaseUrl;
        } else {
            return null;
        }
    }

    @Nullable
    public int [] getIdArray(String type) {
        if (type.equals("264")) {
            return mDashDataSource264IdArray;
        } else if (type.equals("265")) {
            return mDashDataSource265IdArray;
        } else if (type.equals("audio")) {
            return mDashDataSourceAudioIdArray;
        } else {
            return null;
        }
    }

    public void setIjkDashDataSource(Bundle dashDataSource, int audioId, int videoId) {

        // Ids are stored before the null check so they still change when dashDataSource is null
        // and the method returns early.
        mDefaultVideoId = videoId;
        mDefaultAudioId = audioId;

        // A null Bundle leaves mDashDataSource and every stream field as an earlier call left
        // them.
        if (dashDataSource == null)
            return;

        mDashDataSource = dashDataSource;

        // Bundle.getBundle and getIntArray return null when a key is missing or holds another
        // type. A partly filled sub-bundle therefore sets only the matching fields to null.
        Bundle dashDataSource264 = mDashDataSource.getBundle("dash_video_264");
        // A missing sub-bundle does not clear that stream's fields, so data from an earlier call
        // stays readable. For example, a call holding only "dash_video_264", after one that held
        // both video streams, still leaves the old H.265 data returned for "265".
        if (dashDataSource264 != null) {
            mDashDataSource264IdArray = dashDataSource264.getIntArray("dash_id");
            mDashDataSource264BaseUrl = dashDataSource264.getBundle("dash_base_url");
            mDashDataSource264BackUpUrl0 = dashDataSource264.getBundle("dash_backup_url0");
            mDashDataSource264BackUpUrl1 = dashDataSource264.getBundle("dash_backup_url1");
            mDashDataSource264BandWidth = dashDataSource264.getBundle("dash_bandwidth");
        }

        Bundle dashDataSource265 = mDashDataSource.getBundle("dash_video_265");
        if (dashDataSource265 != null) {
            mDashDataSource265IdArray = dashDataSource265.getIntArray("dash_id");
            mDashDataSource265BaseUrl = dashDataSource265.getBundle("dash_base_url");
            mDashDataSource265BackUpUrl0 = dashDataSource265.getBundle("dash_backup_url0");
            mDashDataSource265BackUpUrl1 = dashDataSource265.getBundle("dash_backup_url1");
            mDashDataSource265BandWidth = dashDataSource265.getBundle("dash_bandwidth");
        }

        // Audio is stored under the key "dash_video_audio" but is reached through the getters with
        // type "audio".
        Bundle dashDataSourceAudio = mDashDataSource.getBundle("dash_video_audio");
        if (dashDataSourceAudio != null) {
            mDashDataSourceAudioIdArray = dashDataSourceAudio.getIntArray("dash_id");
            mDashDataSourceAudioBaseUrl = dashDataSourceAudio.getBundle("dash_base_url");
            mDashDataSourceAudioBackUpUrl0 = dashDataSourceAudio.getBundle("dash_backup_url0");
            mDashDataSourceAudioBackUpUrl1 = dashDataSourceAudio.getBundle("dash_backup_url1");
            mDashDataSourceAudioBandWidth = dashDataSourceAudio.getBundle("dash_bandwidth");
        }
    }
}
