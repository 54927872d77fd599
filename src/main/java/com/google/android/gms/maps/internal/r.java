package com.google.android.gms.maps.internal;

import android.os.IInterface;

public interface r extends IInterface {
}
