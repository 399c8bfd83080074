/*
 * Describes an ad unit to its ad module: unit id, close mode, whether it may be preloaded, and
 * targeting request. The builder-style setters each return the same instance so calls can be
 * chained, and subclasses implement incubate to wrap loaded material in a displayable ad. The
 * request is transient, so it is dropped on serialization.
 */
package cn.m4399.ad.advert;

import android.support.annotation.NonNull;

import cn.m4399.ad.api.AdCloseMode;
import cn.m4399.ad.api.AdDisplay;
import cn.m4399.ad.api.AdPrototype;
import cn.m4399.ad.api.AdRequest;
import cn.m4399.ad.core.AdSdk;
import cn.m4399.ad.model.material.AdMaterial;
import cn.m4399.ad.model.provider.AdRequestParams;

import java.io.Serializable;

/**
 * A prototype for moving the creational burden to advert modules.
 */
public abstract class AdArchetype implements AdPrototype, Serializable {

    /**
     * Transient, so it is null after deserialization; transform then falls back to the SDK-wide
     * request.
     */
    private transient AdRequest request;
    // Unit id
    private String mAdUnitId;

    /**
     * Defaults to the shared Manual mode; subclasses may replace it in their constructor.
     */
    protected AdCloseMode mAdCloseMode = AdCloseMode.Manual;

    private boolean mPreloadable = true;

    /**
     * Create advertising model for sdk
     *
     * @param material The real ad data
     * @return An ad model
     */
    public abstract AdDisplay incubate(AdMaterial material);

    public AdCloseMode getAdCloseMode() {
        return mAdCloseMode;
    }

    public String getAdUnitId() {
        return mAdUnitId;
    }

    public boolean preloadable() {
        return mPreloadable;
    }

    /*================== Api for prototype ===================*/
    @Override
    @NonNull
    public String toString() {
        return "AdArchetype{, mAdUnitId='" + mAdUnitId + '\''
                + ", mAdCloseMode=" + mAdCloseMode + '}';
    }

    /**
     * Lazily fills in the SDK's global AdRequest when none was set with withRequest, and caches it
     * in the field for later calls.
     */
    public AdRequestParams transform() {
        if (request == null) {
            request = AdSdk.getInstance().getAdRequest();
        }
        return request.transform();
    }

    public AdPrototype withCloseMode(AdCloseMode adCloseMode) {
        this.mAdCloseMode = adCloseMode;
        return this;
    }

    public AdPrototype withPreloadable(boolean preloadable) {
        this.mPreloadable = preloadable;
        return this;
    }

    public AdPrototype withRequest(AdRequest request) {
        this.request = request;
        return this;
    }

    public AdPrototype withUnitId(String id) {
        this.mAdUnitId = id;
        return this;
    }
}
