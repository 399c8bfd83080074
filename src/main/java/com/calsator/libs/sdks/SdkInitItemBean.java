/*
 * Serializable entry holding a channel name, an app id and a list of SdkInitItemInfoBean.
 */
package com.calsator.libs.sdks;

import java.io.Serializable;
import java.util.List;

public class SdkInitItemBean implements Serializable {
    public String channelName;
    public String appId;
    public List<SdkInitItemInfoBean> info;
}
