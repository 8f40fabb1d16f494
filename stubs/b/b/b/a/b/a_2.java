package b.b.b.a.b;

import android.os.IInterface;

/**
 * Stand-in for the object wrapper of the ad library, which no registry serves.
 */
public interface a_2 extends IInterface {
}
