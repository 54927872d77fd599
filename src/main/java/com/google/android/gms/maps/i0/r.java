package com.google.android.gms.maps.i0;

import android.os.IInterface;

public interface r extends IInterface {
}
