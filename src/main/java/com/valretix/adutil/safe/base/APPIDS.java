/*
 * Carries the three device identifiers from a helper to AppIdsUpdater.onCatch. Each field stays
 * null unless set, so a fresh instance means no IDs were obtained.
 */
package com.valretix.adutil.safe.base;

/**
 * @Description: 安全SDK消费数据类
 * 
 * <p>
 * 以OAID/VAID/AAID的形式进行传递
 */
public class APPIDS {
    private String OAID = null;
    private String VAID = null;
    private String AAID = null;

    public String getAAID() {
        return AAID;
    }

    public String getOAID() {
        return OAID;
    }

    public String getVAID() {
        return VAID;
    }

    public void setAAID(String AAID) {
        this.AAID = AAID;
    }

    public void setOAID(String OAID) {
        this.OAID = OAID;
    }

    public void setVAID(String VAID) {
        this.VAID = VAID;
    }
}
