// Stand-in for Branch's InstallListener (the served Branch 5.0.1 no longer has it): the install-referrer receiver, which records nothing here.
package io.branch.referral;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class InstallListener extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
