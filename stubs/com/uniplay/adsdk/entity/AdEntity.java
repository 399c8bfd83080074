/* Stand-in for the Uniplay ad SDK (closed SDK, not to be had here): one ad as its server sends it (the JSON keys are the field
 * names). */
package com.uniplay.adsdk.entity;

import java.io.Serializable;

public class AdEntity implements Serializable {
    public int res = -1;
    public int noadnum;
    public int noadwait;
    public int flnum;
    public int autoscreen;
    public long vdeltm;
    public String msg;
    public String dplink;
    public String lpg;
    public String title;
    public String desc;
    public String img;
    public String img2;
    public String img3;
    public String icon;
    public String vurl;
    public String vmd5;
    /** Impression and click trackers. */
    public String[] imp = new String[0];
    public String[] clk = new String[0];
}
