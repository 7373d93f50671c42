// Stand-in for the Samsung Accessory SDK's service-based SAAgent (vendor library, not served), named here as a type only.
package com.samsung.android.sdk.accessory;

import android.app.Service;

public abstract class SAAgent extends Service {
}
