/*
 * Interface for reading a partner's name, description and package name.
 */
package com.torrebex.android.partner;

public interface PartnerInfo {
    String getName();
    String getDescription();
    String getPackageName();
}
