package cn.m4399.ad.model.track;

import android.os.Bundle;

public interface AdEventListener2 {
    void onAdEvent(int event, Bundle params);
}
