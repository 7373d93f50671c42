/*
 * Base binding for a search filter panel. It carries a list of SearchActivity.SearchTypeItem
 * values as its variable and exposes six sub-filter layouts. The constructor receives every
 * button, close control and wrapper of the panel, but only the six sub-filter rows become public
 * fields. Subclasses store the list through setSearchResults.
 */
package com.torrebex.android.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.torrebex.android.ui.activities.SearchActivity;

import java.util.List;

public abstract class SearchFiltersBinding extends ViewDataBinding {

    /**
     * Holds the list last passed to setSearchResults, which may be null because the setter accepts
     * null.
     */
    protected List<SearchActivity.SearchTypeItem> searchResults;

    @NonNull
    public final LinearLayout filterOne;
    @NonNull
    public final LinearLayout filterTwo;
    @NonNull
    public final LinearLayout filterThree;
    @NonNull
    public final LinearLayout filterFour;
    @NonNull
    public final LinearLayout filterFive;
    @NonNull
    public final LinearLayout filterSix;

    /**
     * The sub-filter layouts map in order: filterSubOne through filterSubSix become filterOne
     * through filterSix. Code that walks the filters by position therefore sees the same sequence
     * as the layout names.
     */
    protected SearchFiltersBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageButton filterEquipmentClose, ImageButton filterEquipmentClosePosition, ImageButton filterEquipmentClosePositionDurationDuration, ImageButton filterEquipmentClosePositionDuration, LinearLayout filterEquipmentContent, Button filterEquipmentFive, Button filterEquipmentFour, Button filterEquipmentOne, Button filterEquipmentSix, Button filterEquipmentThree, Button filterEquipmentTwo, Button filterPositionClose, Button filterPositionSeven, EditText filterSearch, Button filterSeven, Button filterSixSelect, LinearLayout filterStrategyContent, LinearLayout filterSubOne, LinearLayout filterSubTwo, LinearLayout filterSubThree, LinearLayout filterSubFour, LinearLayout filterSubFive, LinearLayout filterSubSix, Button filterEquipmentNeedSwitch, ImageButton filterEquipmentNeedClose, LinearLayout filterEquipmentWrapper, ImageButton filterPositionCloseButton, LinearLayout filterPositionWrapper, TextView firstFilterText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.filterOne = filterSubOne;
        this.filterTwo = filterSubTwo;
        this.filterThree = filterSubThree;
        this.filterFour = filterSubFour;
        this.filterFive = filterSubFive;
        this.filterSix = filterSubSix;
    }

    /**
     * Subclasses keep the list in searchResults so the layout can rebuild its filters from it.
     */
    public abstract void setSearchResults(@Nullable List<SearchActivity.SearchTypeItem> searchResults);
}
