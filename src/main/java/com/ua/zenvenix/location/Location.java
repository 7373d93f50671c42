package com.ua.zenvenix.location;

import android.os.Parcelable;

/**
 * Contains the details of a location.
 */
public interface Location extends Parcelable {

    /**
     * The country
     * @return the country
     */
    public String getCountry();

    /**
     * Set the country.
     * @param country the country
     */
    public void setCountry(String country);

    /**
     * The region
     * @return the region
     */
    public String getRegion();

    /**
     * Set the region.
     * @param region the region
     */
    public void setRegion( String region );
    
    /**
     * The locality (county, city, etc.)
     * @return the locality
     */
    public String getLocality();

    /**
     * Set the locality.
     * @param locality the locality
     */
    public void setLocality(String locality);

    /**
     * The street address
     * @return the street address
     */
    public String getAddress();

    /**
     * Set the address.
     * @param address the address
     */
    public void setAddress(String address);
}
