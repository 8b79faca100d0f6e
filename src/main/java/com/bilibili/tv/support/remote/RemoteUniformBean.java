/*
 * Maps a fastjson object, whose keys match the field names, onto eight string fields; values such
 * as isBangumi and seasonType arrive as text and are not parsed here.
 */
package com.bilibili.tv.support.remote;

import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

@Keep
public class RemoteUniformBean {

  @JSONField(name = "aid")
  public String aid;
  @JSONField(name = "cover")
  public String cover;
  @JSONField(name = "index")
  public String index;
  @JSONField(name = "isBangumi")
  public String isBangumi;
  @JSONField(name = "seasonId")
  public String seasonId;
  @JSONField(name = "seasonType")
  public String seasonType;
  @JSONField(name = "title")
  public String title;
  @JSONField(name = "tokenParam")
  public String tokenParam;
}
