/*
 * Writes a feature to a Parcel and reads it back through its CREATOR, then checks which
 * constructor arguments decide equality, hash code and text form. The name and the long version
 * are the only inputs these checks depend on.
 */
package app.feature.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeatureTest {
    @Test
    public void parcelRoundTripKeepsNameAndVersion() {
        Feature feature = new Feature("maps", 2, 5L);
        Parcel parcel = Parcel.obtain();
        feature.writeToParcel(parcel, 0);
        // Writing leaves the Parcel's position at the end of the data, so it is rewound before
        // reading or the creator would read nothing.
        parcel.setDataPosition(0);
        Feature read = Feature.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals(feature, read);
        assertEquals("maps", read.getName());
        assertEquals(5L, read.getVersion());
    }

    @Test
    public void equalityHashCodeAndToStringUseNameAndVersion() {
        // A long version of -1 makes the int argument the version, so this feature reports 7 and
        // equals one built with ("maps", 0, 7).
        Feature legacy = new Feature("maps", 7, -1L);
        assertEquals(7L, legacy.getVersion());
        Feature same = new Feature("maps", 0, 7L);
        assertEquals(legacy, same);
        assertEquals(legacy.hashCode(), same.hashCode());
        // Null name against "maps" is checked in both orders, so equals must handle a null name on
        // either side.
        assertNotEquals(new Feature(null, 0, 7L), same);
        assertNotEquals(same, new Feature(null, 0, 7L));
        assertNotEquals(same, new Feature("maps", 0, 8L));
        // Two null names are equal when the long versions match, and the int argument is ignored
        // once a real long version is given.
        assertEquals(new Feature(null, 0, 7L), new Feature(null, 3, 7L));
        assertEquals("Feature{name=maps, version=7}", same.toString());
    }
}
