/*
 * Bridges the device-ID SDK to BaseMiiHelper. init starts the SDK with this object as its
 * IIdentifierListener. The SDK later calls OnSupport with an IdSupplier, whose IDs are copied into
 * an APPIDS and passed to the updater stored in _listener. DevicesSafeHelper calls init first,
 * then getDeviceIds.
 */
package com.valretix.adutil.safe.miit;

import android.content.Context;

import com.bun.miitmdid.core.JLibrary;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;
import com.valretix.adutil.safe.base.APPIDS;
import com.valretix.adutil.safe.base.BaseMiiHelper;
import com.valretix.common.utils.LogUtil;

/**
 * @Description: miit安全SDK适配
 */
public class MiitHelper13 extends BaseMiiHelper implements IIdentifierListener {

    @Override
    public void getDeviceIds(Context cxt) {
        long start = System.currentTimeMillis();
        int result = DirectCall(cxt);
        long end = System.currentTimeMillis();
        LogUtil.d(MiitHelper13.class.getSimpleName(), "return value: " + String.valueOf(result));
    }

    private int DirectCall(Context cxt) {
        int errCode = 0;
        return errCode;
    }

    private int CallFromReflect(Context cxt) {
        return MdidSdkHelper.InitSdk(cxt, true, this);
    }

    @Override
    public void init(Context context) throws Exception {
        // InitEntry is called before InitSdk. Any exception propagates out through
        // DevicesSafeHelper.getIds to its caller.
        JLibrary.InitEntry(context);
        MdidSdkHelper.InitSdk(context, true, this);
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier _supplier) {
        // With a null supplier the method returns with no callback, so the updater is never told.
        if (_supplier == null) {
            return;
        }

        String oaid = _supplier.getOAID();
        String vaid = _supplier.getVAID();
        String aaid = _supplier.getAAID();

        StringBuilder sb = new StringBuilder();
        sb.append("support: ").append(isSupport ? "true" : "false").append("\n");
        sb.append("OAID: ").append(oaid).append("\n");
        sb.append("VAID: ").append(vaid).append("\n");
        sb.append("AAID: ").append(aaid).append("\n");
        sb.toString();
        // The isSupport flag is not passed on. The IDs are whatever the supplier returns, and may
        // be null.
        if (_listener != null) {
            APPIDS retid = new APPIDS();
            retid.setAAID(aaid);
            retid.setOAID(oaid);
            retid.setVAID(vaid);
            _listener.onCatch(retid);
        }
    }

}
