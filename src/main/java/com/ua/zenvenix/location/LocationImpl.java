/*
 * A plain mutable location with four string fields that Gson can map by key and Android can pass
 * in a Parcel. Parceling writes the fields in a fixed order, and the private Parcel constructor,
 * reached through CREATOR, reads them back in that same order. equals and hashCode both use all
 * four fields and treat null as a value.
 */
package com.ua.zenvenix.location;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class LocationImpl implements Location {

    public static final Parcelable.Creator<LocationImpl> CREATOR;

    // The creator is built here and kept in the CREATOR field.
    static {
        // This creator is stored in the CREATOR field, so Android can find it to
        // unparcel a LocationImpl.
        CREATOR = new Parcelable.Creator<LocationImpl>() {
            @Override
            public LocationImpl createFromParcel( Parcel in ) {
                return new LocationImpl( in );
            }

            @Override
            public LocationImpl[] newArray( int size ) {
                return new LocationImpl[size];
            }
        };
    }

    /**
     * These keys match the ones LocationAdapter reads and writes, so reflective Gson and the
     * adapter agree on field names.
     */
    @SerializedName("country")
    String country;
    @SerializedName("region")
    String region;
    @SerializedName("locality")
    String locality;
    @SerializedName("address")
    String address;
    public LocationImpl() {
    }

  
    public LocationImpl( String country, String region, String locality, String address ) {
        this.country = country;
        this.region = region;
        this.locality = locality;
        this.address = address;
    }


    /**
     * Reads in the order writeToParcel writes them: country, region, locality, address; changing
     * one order without the other would swap fields.
     */
    private LocationImpl( Parcel parcel ) {
        country = parcel.readString();
        region = parcel.readString();
        locality = parcel.readString();
        address = parcel.readString();
    }

  
    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are among the contents.
        return 0;
    }

  
    @Override
    public String getCountry() {
        return country;
    }

  
    @Override
    public void setCountry(String country) {
        this.country = country;
    }

  
    @Override
    public String getRegion() {
        return region;
    }

  
    @Override
    public void setRegion(String region) {
        this.region = region;
    }

  
    @Override
    public String getLocality() {
        return locality;
    }

  
    @Override
    public void setLocality( String locality ) {
        this.locality = locality;
    }

  
    @Override
    public String getAddress() {
        return address;
    }

  
    @Override
    public void setAddress( String address ) {
        this.address = address;
    }

  
    @Override
    public boolean equals( Object o ) {

        if ( this == o ) return true;
        // Only LocationImpl instances can compare equal, so another Location implementation with
        // the same fields never does.
        if ( !( o instanceof LocationImpl ) ) return false;

        LocationImpl location = (LocationImpl) o;

        // Two null fields count as equal; a null against a non-null field does not.
        if ( address != null ? !address.equals( location.address ) : location.address != null ) return false;
        if ( country != null ? !country.equals( location.country ) : location.country != null ) return false;
        if ( locality != null ? !locality.equals( location.locality ) : location.locality != null ) return false;
        if ( region != null ? !region.equals( location.region ) : location.region != null ) return false;

        return true;
    }

  
    @Override
    public int hashCode() {

        // Example: country "a" with the rest null gives 97, then 3007, 93217 and 2889727 as each
        // null field multiplies the result by 31. Changing a field through a setter changes this
        // hash.
        int result = country != null ? country.hashCode() : 0;
        result = 31 * result + ( region != null ? region.hashCode() : 0 );
        result = 31 * result + ( locality != null ? locality.hashCode() : 0 );
        result = 31 * result + ( address != null ? address.hashCode() : 0 );

        return result;
    }

  
    @Override
    public void writeToParcel( Parcel dest, int flags ) {
        // Parcel strings may be null and read back as null.
        dest.writeString( country );
        dest.writeString( region );
        dest.writeString( locality );
        dest.writeString( address );
    }

}
