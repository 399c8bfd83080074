/*
 * Serializable entry with a type, several string ids, a key and a numeric weight.
 */
package com.calsator.libs.sdks;

import java.io.Serializable;

public class SdkInitItemInfoBean implements Serializable {
    public int type;
    public String adId;
    public String qysId;
    public String id;
    public String key;
    public double weight;
}
