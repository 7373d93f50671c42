/*
 * Shows the workout route on a Google map inside a wrapper view that can be expanded to fill its
 * parent and restored again. On its first start, it loads the map fragment asynchronously.
 * onMapReady then draws the route bounds, polyline and markers, and sets mapReady. After that, a
 * property callback on the view model, registered in onStart and removed in onStop, reacts to the
 * visibility property: it expands or restores the wrapper and shows or hides the toggle button. A
 * layout listener refits the camera when the wrapper's frame shrinks vertically.
 */
package com.torrebex.android.ui.fragments.workoutresults;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.Observable;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.MarkerOptions;
import com.torrebex.android.binding.ProgressHeaderBinding;
import com.torrebex.android.ui.activities.WorkoutResultsActivity;
import com.torrebex.android.ui.fragments.BaseFragment;
import com.torrebex.android.ui.viewmodels.WorkoutResultsViewModel;

import java.util.List;

import member.android.trxshop.R;

public class WorkoutResultsMapFragment extends BaseFragment implements OnMapReadyCallback {

    private MapFragment mapFragment;
    private WorkoutResultsViewModel viewModel;
    private ProgressHeaderBinding binding;
    private View rootView;
    private RelativeLayout mapWrapper;
    /**
     * Wrapper width and height that restoreMapSize applies. Both start at 0 and are set only in
     * expandMap.
     */
    private int mapWidth;
    private int mapHeight;
    /**
     * Set after the first map load so later onStart calls do not load the map again.
     */
    private boolean started = false;
    /**
     * Both the layout listener and the property callback do nothing until onMapReady has drawn the
     * route, so camera moves never run against an empty map.
     */
    private boolean mapReady = false;
    private Button toggleButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        if (rootView == null) {
            binding = DataBindingUtil.inflate(inflater, R.layout.workout_results_map_fragment, container,
                    false);
            rootView = binding.getRoot();
        }

        if (getActivity() != null) {
            viewModel = ((WorkoutResultsActivity)getActivity()).getViewModel();
            binding.setProgressModel(viewModel);
        }

        mapWrapper = (RelativeLayout) rootView.findViewById(R.id.map_wrapper);

        // The listener is added on every onCreateView, including when the cached view is reused.
        mapWrapper.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

                if (!mapReady) {
                    return;
                }

                // Triggers when the top edge moves down or the bottom edge moves up, meaning the
                // wrapper lost height. The camera is fitted to the route bounds with 20 px
                // padding.
                if (top > oldTop || bottom < oldBottom) {
                    // The wrapper's frame changed, so refit the camera to the route bounds
                    mapFragment.getMapAsync(new OnMapReadyCallback() {
                        @Override
                        public void onMapReady(GoogleMap googleMap) {
                            if (googleMap != null) {
                                googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(viewModel.getRouteBounds(), 20));
                            }
                        }
                    });
                }
            }
        });

        toggleButton = (Button) rootView.findViewById(R.id.map_toggle_button);

        // Expanding is done only through the view model. The property callback then resizes the
        // wrapper and hides this button.
        toggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                viewModel.setVisible(true);
            }
        });

        return rootView;
    }

    @Override
    public void onDestroy() {
        mapFragment = null;
        viewModel = null;
        super.onDestroy();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The markers must be built before getMarkerOptions is read below.
        viewModel.buildMarkers();

        // Padding is 12% of the screen width; for example, a 1080 px wide screen gives 129 px.
        int padding = (int) (getResources().getDisplayMetrics().widthPixels * 0.12);
        // These locals shadow the fields of the same name. The camera fit uses the full screen
        // size, and the saved wrapper size is left unchanged.
        int mapWidth = getResources().getDisplayMetrics().widthPixels;
        int mapHeight = getResources().getDisplayMetrics().heightPixels;

        googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(viewModel.getRouteBounds(), mapWidth, mapHeight, padding));
        googleMap.addPolyline(viewModel.getRouteOptions());

        //Workout Waypoints
        List<MarkerOptions> markerOptionsList = viewModel.getMarkerOptions();
        for (MarkerOptions markerOptions : markerOptionsList) {
            // Marker options with no position are skipped rather than added.
            if (markerOptions.getPosition() != null) {
                googleMap.addMarker(markerOptions);
            }
        }

        googleMap.getUiSettings().setMapToolbarEnabled(false);

        // Set last, after the camera, route and markers are in place.
        mapReady = true;
    }


    @Override
    public void onStart() {
        super.onStart();

        // The callback is registered on every start, since onStop removes it.
        if (viewModel != null) {
            // Registered before the started check, so it is added on every start.
            viewModel.addOnPropertyChangedCallback(viewModelCallback);
        }

        // The started flag ensures the map loads only once. Later onStart calls after onStop do
        // not reload it.
        if (viewModel != null && !started) {
            // Set the binding info
            binding.setProgressModel(viewModel);

            loadMap();
            started = true;
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if (viewModel != null) {
            // The callback is removed on every stop. onStart adds it back.
            viewModel.removeOnPropertyChangedCallback(viewModelCallback);
        }
    }


    private Observable.OnPropertyChangedCallback viewModelCallback = new Observable.OnPropertyChangedCallback() {

        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {

            if (!mapReady) {
                return;
            }

            // Visibility property of the view model
            if (propertyId == 206) {
                // The toggle button is hidden while the map is expanded and shown again when it is
                // collapsed.
                toggleButton.setVisibility(viewModel.isVisible ? View.GONE : View.VISIBLE);
                if (!viewModel.isVisible) {
                    restoreMapSize();
                } else {
                    expandMap();
                }

            }

        }
    };


    /**
     * Applies the saved width and height to the wrapper, then requests a layout so the size takes
     * effect.
     */
    private void restoreMapSize() {
        mapWrapper.getLayoutParams().height = mapHeight;
        mapWrapper.getLayoutParams().width = mapWidth;
        mapWrapper.requestLayout();


    }

    private void expandMap() {

        // When the saved height is below 1, which is its starting value of 0, both saved sizes
        // fall back to default_map_size. That gives restoreMapSize a nonzero size to return to.
        if (Double.isNaN(this.mapWidth) || this.mapHeight < 1) {
            this.mapWidth = getResources().getDimensionPixelSize(R.dimen.default_map_size);
            this.mapHeight = getResources().getDimensionPixelSize(R.dimen.default_map_size);
        }

        mapWrapper.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        mapWrapper.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        mapWrapper.requestLayout();
    }

    /**
     * The map is looked up as a fragment in the layout. getMapAsync(this) later calls onMapReady
     * on this fragment.
     */
    private void loadMap() {
        mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.map_container);
        mapFragment.getMapAsync(this);
    }

}
