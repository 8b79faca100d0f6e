/*
 * A fastjson-bound timeline entry: JSONField maps the snake-case keys to camel-case fields, and
 * Keep stops shrinking from removing it.
 */
package app.nativelib;

import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * One new episode of the timeline; timestamp is in seconds.
 */
@Keep
public class BiliTimeline {
    @JSONField(name = "season_id")
    public String seasonId;
    public String title;
    public String cover;
    public long timestamp;
    public boolean finished;
    @JSONField(name = "index_show")
    public String indexShow;
}
