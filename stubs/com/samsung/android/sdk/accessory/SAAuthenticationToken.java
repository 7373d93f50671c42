// Stand-in for the Samsung Accessory SDK's SAAuthenticationToken (vendor library, not served).
package com.samsung.android.sdk.accessory;

public class SAAuthenticationToken {
}
