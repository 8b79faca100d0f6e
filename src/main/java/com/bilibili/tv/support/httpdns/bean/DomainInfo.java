/*
 * Holds one resolved domain with its IP, URL, round-trip time and begin and finish times.
 */
package com.bilibili.tv.support.httpdns.bean;

import android.support.annotation.Keep;

@Keep
public class DomainInfo {

  public String domain;
  public String ip;
  public String url;
  public int rtt;
  public long beginTime;
  public long finishTime;

}
