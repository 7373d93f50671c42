// Stand-in for the Samsung Accessory SDK's SA (vendor library, not served): the accessory framework starts, with one watch paired (see SAAgentV2).
package com.samsung.android.sdk.accessory;

import android.content.Context;

import com.samsung.android.sdk.SsdkUnsupportedException;

public class SA {
    public void initialize(Context context) throws SsdkUnsupportedException {
    }
}
