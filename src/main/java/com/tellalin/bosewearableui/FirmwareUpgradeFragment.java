/*
 * Gates the connection flow on a device firmware update by sending the user to a companion app.
 * The required flag comes from the arguments set by newInstance and picks the title, the continue
 * label, the body text and the continue action. The fragment observes the Activity-shared view
 * model. When a state yields a generation above zero, bindState fills in the app icon, name and
 * body and enables the action button. The generation comes from an UpdateAvailableState's version
 * or from a FirmwareUpdateRequiredException's update code. The action button opens the app's store
 * listing and then asks the host to cancel.
 */
package com.tellalin.bosewearableui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.tellalin.blecore.FirmwareUpdateRequiredException;

import member.android.trxshop.R;

/**
 * Fragment showing UI gates for firmware upgrade.
 */
public class FirmwareUpgradeFragment extends Fragment {
    private static final String TAG = FirmwareUpgradeFragment.class.getSimpleName();
    private static final String ARG_REQUIRED = "update-required";

    private Button actionButton;
    private ImageView iconImage;
    private TextView bodyText;
    private DeviceConnectorViewModel viewModel;
    private boolean updateRequired;

    private void finishHost() {
        FragmentActivity activity = getActivity();
        if (activity instanceof ConnectionCallbacks) {
            ConnectionCallbacks callbacks = (ConnectionCallbacks) activity;
            callbacks.onCancelRequested();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Force the connection flow to be Activity scoped by using the Activity for the
        // ViewModel Factory.
        viewModel = ViewModelProviders.of(requireActivity())
                .get(DeviceConnectorViewModel.class);

        viewModel.getState().observe(this, new Observer<DeviceState>() {
            @Override
            public void onChanged(DeviceState firmwareState) {
                bindState(firmwareState);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Missing arguments, or a missing flag, count as required, so the stricter screen is
            // the default.
            updateRequired = args.getBoolean(ARG_REQUIRED, true);
        } else {
            updateRequired = true;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_firmware_upgrade, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        actionButton = view.findViewById(R.id.appButton);
        iconImage = view.findViewById(R.id.appIconImage);
        bodyText = view.findViewById(R.id.bodyText);
        TextView titleText = view.findViewById(R.id.titleText);
        int titleStringId = updateRequired
                ? R.string.firmware_upgrade_title_required
                : R.string.firmware_upgrade_title_available;
        titleText.setText(titleStringId);
        Button continueButton = view.findViewById(R.id.continueWithoutButton);
        int continueStringId = updateRequired
                ? R.string.continue_without
                : R.string.firmware_upgrade_ignore;
        continueButton.setText(continueStringId);
        continueButton.setOnClickListener(new View.OnClickListener() {

            // clicked lives in the listener instance, so only the first tap runs onContinueClicked
            // and later taps on this button are ignored.
            private boolean clicked;

            @Override
            public void onClick(View v) {
                if (!clicked) {
                    onContinueClicked();
                    clicked = true;
                }
            }
        });
    }

    private void onContinueClicked() {
        // When the update is required, continuing reports a connection with a null device to a
        // host that implements ConnectionCallbacks. When it is only available, the same button
        // starts the update through the view model.
        if (updateRequired) {
            FragmentActivity host = getActivity();
            if (host instanceof ConnectionCallbacks) {
                ((ConnectionCallbacks) host).onDeviceConnected(null);
            }
        } else {
            viewModel.startFirmwareUpdate();
        }
    }

    public static FirmwareUpgradeFragment newInstance(boolean updateRequired) {
        Bundle args = new Bundle();
        // The flag is kept in the arguments rather than a field, so onCreate can read it again
        // when the fragment is recreated.
        args.putBoolean(ARG_REQUIRED, updateRequired);
        FirmwareUpgradeFragment fragment = new FirmwareUpgradeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Generation 1 maps to the first companion package. Generation 2 and any unknown value fall
     * back to the second package, with a warning logged.
     */
    private static String packageForGeneration(int generation) {
        switch (generation) {
            case 1:
                return "com.tellalin.monet";
            case 2:
                return "com.tellalin.bosemusic";
            default:
                Log.w(TAG, "Unknown generation " + generation);
                return "com.tellalin.bosemusic";
        }
    }

    /**
     * Uses the same mapping as packageForGeneration, so the icon, app name and package agree for
     * any generation.
     */
    private static int iconForGeneration(int generation) {
        switch (generation) {
            case 1:
                return R.drawable.connect_app_icon;
            case 2:
                return R.drawable.bose_music_icon;
            default:
                Log.w(TAG, "Unknown generation " + generation);
                return R.drawable.bose_music_icon;
        }
    }

    private static int generationOf(DeviceState firmwareState) {
        // -1 is returned for any other state, and for an ErrorState whose exception is not a
        // FirmwareUpdateRequiredException. bindState treats zero or below as nothing to offer.
        int generation = -1;
        if (firmwareState instanceof DeviceState.UpdateAvailableState) {
            DeviceState.UpdateAvailableState updateAvailableState =
                    (DeviceState.UpdateAvailableState) firmwareState;
            // The version is used directly as the generation, so a version of 2 selects the second
            // app.
            generation = updateAvailableState.getVersion();
        } else if (firmwareState instanceof DeviceState.ErrorState) {
            DeviceState.ErrorState errorState = (DeviceState.ErrorState) firmwareState;
            if (errorState.getException() instanceof FirmwareUpdateRequiredException) {
                generation = ((FirmwareUpdateRequiredException) errorState.getException()).getUpdateCode();
            }
        }
        return generation;
    }

    private static int appNameForGeneration(int generation) {
        switch (generation) {
            case 1:
                return R.string.firmware_upgrade_app1;
            case 2:
                return R.string.firmware_upgrade_app2;
            default:
                Log.w(TAG, "Unknown generation " + generation);
                return R.string.firmware_upgrade_app2;
        }
    }

    private void bindState(DeviceState firmwareState) {
        Context context = getContext();
        // getString needs the fragment attached, so a state delivered while there is no context is
        // dropped.
        if (context == null) {
            return;
        }
        final int generation = generationOf(firmwareState);
        if (generation > 0) {
            PackageManager pm = context.getPackageManager();
            final String packageName = packageForGeneration(generation);
            final String appName = getString(appNameForGeneration(generation));
            iconImage.setImageResource(iconForGeneration(generation));
            // Only the label depends on whether the app is installed; the click opens the store
            // listing either way.
            if (isPackageInstalled(pm, packageName)) {
                actionButton.setText(getString(R.string.open_the_app, appName));
            } else {
                actionButton.setText(getString(R.string.get_the_app, appName));
            }
            actionButton.setEnabled(true);
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openPlayStore(packageName);
                    // After handing off to the store, the host is asked to cancel the connection
                    // flow.
                    finishHost();
                }
            });
            String bodyString = updateRequired
                    ? getString(R.string.firmware_upgrade_body_required, appName)
                    : getString(R.string.firmware_upgrade_body_available, appName);
            bodyText.setText(bodyString);
        } else {
            // The icon and body keep whatever an earlier state bound; only the button is disabled.
            actionButton.setEnabled(false);
        }
    }

    private boolean isPackageInstalled(PackageManager pm, String packageName) {
        boolean pkgExists = false;
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, so reaching
            // the next line means it is installed.
            pm.getPackageInfo(packageName, 0);
            pkgExists = true;
        } catch (PackageManager.NameNotFoundException exc) {
            // The package is not installed.
        }
        return pkgExists;
    }

    private void openPlayStore(String packageName) {
        // setPackage limits the view intent to the Play Store app instead of letting any browser
        // open the listing link.
        startActivity(new Intent(Intent.ACTION_VIEW)
                .setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName))
                .setPackage("com.android.vending"));
    }
}
