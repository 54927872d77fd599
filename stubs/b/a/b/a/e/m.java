/*
 * Stand-in for Google Play services' object wrapper (the dynamic-loading IObjectWrapper): an
 * object handed across a binder. a turns a binder back into one.
 */
package b.a.b.a.e;

import android.os.IBinder;
import android.os.IInterface;

public interface m extends IInterface {
   static m a(IBinder binder) {
      if(binder == null) {
         return null;
      }
      IInterface local = binder.queryLocalInterface("com.google.android.gms.dynamic.IObjectWrapper");
      if(local != null && local instanceof m) {
         return (m)local;
      }
      return () -> binder;
   }
}
