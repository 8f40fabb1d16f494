/*
 * Describes a named, versioned feature that can be written to an Android Parcel through the
 * SafeParcel writer. Equality, hashing and the text form all use the name together with the
 * version resolved by getVersion, not the raw fields.
 */
package app.feature.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public class Feature extends AbstractSafeParcelable {
    public static final Parcelable.Creator<Feature> CREATOR = new FeatureCreator();
    private final String name;
    @Deprecated
    private final int legacyVersion;
    private final long longVersion;

    public Feature(String name, int legacyVersion, long longVersion) {
        this.name = name;
        this.legacyVersion = legacyVersion;
        this.longVersion = longVersion;
    }

    /**
     * A longVersion of -1 means no long version was given, so the int legacyVersion is returned
     * instead; e.g. ("x", 3, -1L) yields 3, while ("x", 3, 7L) yields 7.
     */
    public long getVersion() {
        return this.longVersion == -1L
                ? this.legacyVersion : this.longVersion;
    }

    @Override
    public boolean equals(Object other) {
        if (other instanceof Feature) {
            Feature feature = (Feature)other;
            // Equal only when names match (two null names count as a match) and resolved versions
            // match, so ("x", 3, -1L) equals ("x", 0, 3L) because both resolve to 3.
            return !(this.getName() != null
                    && (!this.getName().equals(feature.getName()))
                    || this.getName() == null && feature.getName() != null
                    || this.getVersion() != feature.getVersion());
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(this.getName(), this.getVersion());
    }

    @Override
    public String toString() {
        Objects.ToStringHelper helper = Objects.toStringHelper(this);
        helper.add("name", this.getName());
        helper.add("version", this.getVersion());
        return helper.toString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int headerStart = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 1, this.getName(), false);
        SafeParcelWriter.writeInt(parcel, 2, this.legacyVersion);
        // Field 3 holds the resolved version rather than the raw longVersion, so an unset long is
        // written as the legacy value.
        SafeParcelWriter.writeLong(parcel, 3, this.getVersion());
        SafeParcelWriter.finishObjectHeader(parcel, headerStart);
    }

    public String getName() {
        return this.name;
    }
}
