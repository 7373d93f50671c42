/*
 * Binds six filter views to a list of SearchTypeItem values. Each of the first six list positions
 * supplies an icon and a title to one pair of views, and gets the clicks of one filter view.
 * setSearchResults stores the list and marks bit 0x40. executeBindings then pulls items 0 to 5
 * with getFromList and registers each one as an observed local, so each item's own property
 * callbacks come back through onFieldChange. It then writes only the views whose dirty bits are
 * set. The six click listeners are made once in the constructor and attached on a full refresh
 * (bit 0x80000).
 */
package com.torrebex.android.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;

import com.torrebex.android.binding.callbacks.ClickListener;
import com.torrebex.android.ui.activities.SearchActivity;
import com.torrebex.android.ui.viewmodels.SearchViewModel;

import java.util.List;

import member.android.trxshop.R;

/**
 * Implements ClickListener.Callback so all six listeners share onViewClicked, told apart by the
 * position number each ClickListener was built with.
 */
public class SearchBindingImpl extends SearchFiltersBinding implements ClickListener.Callback {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Ids of views that carry no bound value; mapBindings places them at indices 19 to 41, and
     * each of those is passed to the superclass constructor.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.title_wrapper, 19);
        sViewsWithIds.put(R.id.workout_title, 20);
        sViewsWithIds.put(R.id.search_keyword_field, 21);
        sViewsWithIds.put(R.id.search_type_button_wrapper, 22);
        sViewsWithIds.put(R.id.search_workouts, 23);
        sViewsWithIds.put(R.id.search_plans, 24);
        sViewsWithIds.put(R.id.plan_controls, 25);
        sViewsWithIds.put(R.id.weight_loss_button, 26);
        sViewsWithIds.put(R.id.beginner_button, 27);
        sViewsWithIds.put(R.id.fivek_button, 28);
        sViewsWithIds.put(R.id.tenk_button, 29);
        sViewsWithIds.put(R.id.half_marathon_button, 30);
        sViewsWithIds.put(R.id.all_plans_button, 31);
        sViewsWithIds.put(R.id.workout_controls, 32);
        sViewsWithIds.put(R.id.search_indoor, 33);
        sViewsWithIds.put(R.id.search_outdoor, 34);
        sViewsWithIds.put(R.id.search_020, 35);
        sViewsWithIds.put(R.id.search_2040, 36);
        sViewsWithIds.put(R.id.search_40, 37);
        sViewsWithIds.put(R.id.search_beginner, 38);
        sViewsWithIds.put(R.id.search_intermediate, 39);
        sViewsWithIds.put(R.id.search_advanced, 40);
        sViewsWithIds.put(R.id.search_button, 41);
    }
    /**
     * Starts fully set; the constructor's call to invalidateAll replaces this with 0x80000.
     */
    private long mDirtyFlags = -1L;
    // views
    private final LinearLayout mRootLayout;
    /**
     * The icon and label pairs are numbered by field, not by list position: list item 0 feeds pair
     * 4, item 1 feeds pair 5, item 2 feeds pair 6, item 3 feeds pair 1, item 4 feeds pair 2 and
     * item 5 feeds pair 3.
     */
    private final ImageView mIconView1;
    private final TextView mLabelView1;
    private final ImageView mIconView2;
    private final TextView mLabelView2;
    private final ImageView mIconView3;
    private final TextView mLabelView3;
    private final ImageView mIconView4;
    private final TextView mLabelView4;
    private final ImageView mIconView5;
    private final TextView mLabelView5;
    private final ImageView mIconView6;
    private final TextView mLabelView6;
    // listeners
    private final View.OnClickListener mCallback3;
    /**
     * Listener numbers 1 to 6 are click positions, not field order; each listener is created once
     * in the constructor and reused across rebinds.
     */
    private final View.OnClickListener mCallback4;
    private final View.OnClickListener mCallback1;
    private final View.OnClickListener mCallback5;
    private final View.OnClickListener mCallback6;
    private final View.OnClickListener mCallback2;

    public SearchBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 42 slots: 0 to 18 hold the root and the bound views, and 19 to 41 hold the views listed
        // in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 42, sIncludes, sViewsWithIds));
    }
    private SearchBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Six observable locals, one for each list position that executeBindings registers.
        super(bindingComponent, root, 6
            , (android.widget.ImageButton) bindings[31]
            , (android.widget.ImageButton) bindings[27]
            , (android.widget.ImageButton) bindings[28]
            , (android.widget.ImageButton) bindings[30]
            , (android.widget.LinearLayout) bindings[25]
            , (android.widget.Button) bindings[35]
            , (android.widget.Button) bindings[36]
            , (android.widget.Button) bindings[37]
            , (android.widget.Button) bindings[40]
            , (android.widget.Button) bindings[38]
            , (android.widget.Button) bindings[41]
            , (android.widget.Button) bindings[33]
            , (android.widget.Button) bindings[39]
            , (android.widget.EditText) bindings[21]
            , (android.widget.Button) bindings[34]
            , (android.widget.Button) bindings[24]
            , (android.widget.LinearLayout) bindings[22]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.Button) bindings[23]
            , (android.widget.ImageButton) bindings[29]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.ImageButton) bindings[26]
            , (android.widget.LinearLayout) bindings[32]
            , (android.widget.TextView) bindings[20]
            );
        this.mRootLayout = (android.widget.LinearLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.mIconView1 = (android.widget.ImageView) bindings[11];
        this.mIconView1.setTag(null);
        this.mLabelView1 = (android.widget.TextView) bindings[12];
        this.mLabelView1.setTag(null);
        this.mIconView2 = (android.widget.ImageView) bindings[14];
        this.mIconView2.setTag(null);
        this.mLabelView2 = (android.widget.TextView) bindings[15];
        this.mLabelView2.setTag(null);
        this.mIconView3 = (android.widget.ImageView) bindings[17];
        this.mIconView3.setTag(null);
        this.mLabelView3 = (android.widget.TextView) bindings[18];
        this.mLabelView3.setTag(null);
        this.mIconView4 = (android.widget.ImageView) bindings[2];
        this.mIconView4.setTag(null);
        this.mLabelView4 = (android.widget.TextView) bindings[3];
        this.mLabelView4.setTag(null);
        this.mIconView5 = (android.widget.ImageView) bindings[5];
        this.mIconView5.setTag(null);
        this.mLabelView5 = (android.widget.TextView) bindings[6];
        this.mLabelView5.setTag(null);
        this.mIconView6 = (android.widget.ImageView) bindings[8];
        this.mIconView6.setTag(null);
        this.mLabelView6 = (android.widget.TextView) bindings[9];
        this.mLabelView6.setTag(null);
        this.filterOne.setTag(null);
        this.filterTwo.setTag(null);
        this.filterThree.setTag(null);
        this.filterFour.setTag(null);
        this.filterFive.setTag(null);
        this.filterSix.setTag(null);
        // Listeners are built before invalidateAll, so the first pass, which attaches them under
        // bit 0x80000, finds every listener already set.
        setRootTag(root);
        // listeners
        mCallback3 = new ClickListener(this, 3);
        mCallback4 = new ClickListener(this, 4);
        mCallback1 = new ClickListener(this, 1);
        mCallback5 = new ClickListener(this, 5);
        mCallback6 = new ClickListener(this, 6);
        mCallback2 = new ClickListener(this, 2);
        // Schedules the first pass, which attaches the six listeners even before any list is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Of the methods here, only this one sets 0x80000, and every mask in
                // executeBindings contains it, so it forces a full rewrite including listener
                // attachment.
                mDirtyFlags = 0x80000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the one left by the constructor, means a pass is still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only variable id 223 is recognized; any other id is reported as not set by returning
        // false.
        if (223 == variableId) {
            setSearchResults((java.util.List<com.torrebex.android.ui.activities.SearchActivity.SearchTypeItem>) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSearchResults(java.util.List<com.torrebex.android.ui.activities.SearchActivity.SearchTypeItem> SearchResults) {
        // The list is stored but not registered as an observed object, so later changes to its
        // contents show up only after this setter is called again or another dirty bit is set.
        this.searchResults = SearchResults;
        synchronized(this) {
            // 0x40 is part of every item mask, so a new list re-reads and re-registers all six
            // positions on the next pass.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(223);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local ids follow the order of registration in executeBindings, not list order: 0 is list
        // item 2, 1 is item 3, 2 is item 4, 3 is item 0, 4 is item 5 and 5 is item 1. Cases 3 and
        // 5 go to onChangeItem4 and onChangeItem3. What matters is that the bits each handler sets
        // match the masks used for that local.
        switch (localFieldId) {
            case 0 :
                return onChangeItem0((com.torrebex.android.ui.activities.SearchActivity.SearchTypeItem) object, fieldId);
            case 1 :
                return onChangeItem1((com.torrebex.android.ui.activities.SearchActivity.SearchTypeItem) object, fieldId);
            case 2 :
                return onChangeItem2((com.torrebex.android.ui.activities.SearchActivity.SearchTypeItem) object, fieldId);
            case 3 :
                return onChangeItem4((com.torrebex.android.ui.activities.SearchActivity.SearchTypeItem) object, fieldId);
            case 4 :
                return onChangeItem5((com.torrebex.android.ui.activities.SearchActivity.SearchTypeItem) object, fieldId);
            case 5 :
                return onChangeItem3((com.torrebex.android.ui.activities.SearchActivity.SearchTypeItem) object, fieldId);
        }
        return false;
    }
    /**
     * Serves list item 2 (local 0). fieldId 0 sets 0x1, marking both its icon and its title; 181
     * sets 0x80, which only the icon mask 0x800c1 contains; 333 sets 0x100, which only the title
     * mask 0x80141 contains. Example: a 333 callback leaves dirtyFlags at 0x100, so mLabelView6 is
     * rewritten and mIconView6 is left alone.
     */
    private boolean onChangeItem0(com.torrebex.android.ui.activities.SearchActivity.SearchTypeItem item0, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 181) {
            synchronized(this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 333) {
            synchronized(this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same scheme for list item 3 (local 1): 0x2 for the whole item, 0x200 for mIconView1's icon,
     * 0x400 for mLabelView1's title.
     */
    private boolean onChangeItem1(com.torrebex.android.ui.activities.SearchActivity.SearchTypeItem item1, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 181) {
            synchronized(this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 333) {
            synchronized(this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    /**
     * List item 4 (local 2): 0x4 for the whole item, 0x800 for mIconView2, 0x1000 for mLabelView2.
     */
    private boolean onChangeItem2(com.torrebex.android.ui.activities.SearchActivity.SearchTypeItem item2, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 181) {
            synchronized(this) {
                mDirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == 333) {
            synchronized(this) {
                mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Serves local 3, which is list item 0: 0x8 for the whole item, 0x2000 for mIconView4, 0x4000
     * for mLabelView4.
     */
    private boolean onChangeItem4(com.torrebex.android.ui.activities.SearchActivity.SearchTypeItem item4, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 181) {
            synchronized(this) {
                mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        else if (fieldId == 333) {
            synchronized(this) {
                mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Serves local 4, which is list item 5: 0x10 for the whole item, 0x8000 for mIconView3,
     * 0x10000 for mLabelView3. No bit tracks the item's type alone, so filterSix's visibility
     * changes only on fieldId 0, a new list or a full refresh.
     */
    private boolean onChangeItem5(com.torrebex.android.ui.activities.SearchActivity.SearchTypeItem item5, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 181) {
            synchronized(this) {
                mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        else if (fieldId == 333) {
            synchronized(this) {
                mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Serves local 5, which is list item 1: 0x20 for the whole item, 0x20000 for mIconView5,
     * 0x40000 for mLabelView5.
     */
    private boolean onChangeItem3(com.torrebex.android.ui.activities.SearchActivity.SearchTypeItem item3, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 181) {
            synchronized(this) {
                mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        else if (fieldId == 333) {
            synchronized(this) {
                mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags under the lock, so callbacks that arrive during this pass
        // are kept for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int textItem0 = 0;
        int textItem1 = 0;
        int textItem2 = 0;
        int textItem3 = 0;
        int textItem4 = 0;
        int textItem5 = 0;
        Drawable imageItem0 = null;
        Drawable imageItem1 = null;
        Drawable imageItem2 = null;
        Drawable imageItem3 = null;
        Drawable imageItem4 = null;
        Drawable imageItem5 = null;
        int activityTypeVisibility = 0;
        boolean isSpecificActivityType = false;
        // Read once, so every position in this pass comes from the same list.
        java.util.List<com.torrebex.android.ui.activities.SearchActivity.SearchTypeItem> searchResults = this.searchResults;
        com.torrebex.android.ui.activities.SearchActivity.SearchTypeItem oSearchResultsItem0 = null;
        com.torrebex.android.ui.activities.SearchActivity.SearchTypeItem oSearchResultsItem1 = null;
        com.torrebex.android.ui.activities.SearchActivity.SearchTypeItem oSearchResultsItem2 = null;
        com.torrebex.android.ui.activities.SearchActivity.SearchTypeItem oSearchResultsItem3 = null;
        SearchViewModel.ActivityType activityType = null;
        com.torrebex.android.ui.activities.SearchActivity.SearchTypeItem oSearchResultsItem4 = null;
        com.torrebex.android.ui.activities.SearchActivity.SearchTypeItem oSearchResultsItem5 = null;

        // 0xfffff covers bits 0x1 through 0x80000, every bit the setters and handlers can set.
        if ((dirtyFlags & 0xfffffL) != 0) {


                // Mask 0x801c1 combines list item 2's bits (0x1, 0x80, 0x100) with a new list
                // (0x40) and a full refresh (0x80000).
                if ((dirtyFlags & 0x801c1L) != 0) {
                        // getFromList returns null for an index past the end, so a list shorter
                        // than six leaves the later items null.
                        if (searchResults != null) {
                            // read searchResults.get(2)
                            oSearchResultsItem0 = getFromList(searchResults, 2);
                        }
                        // Registering even a null item drops the observer on whatever object held
                        // local 0 before, so items of a replaced list stop reporting changes.
                        updateRegistration(0, oSearchResultsItem0);


                        // Title and icon have separate masks, so a title-only callback re-reads
                        // just the title.
                        if((dirtyFlags & 0x80141L) != 0) {
                                if(oSearchResultsItem0 != null) {
                                    textItem0 = oSearchResultsItem0.getTitleResId();
                                }
                        }
                        if((dirtyFlags & 0x800c1L) != 0) {
                                if(oSearchResultsItem0 != null) {
                                    imageItem0 = oSearchResultsItem0.getIcon();
                                }
                        }
                }
                // Mask 0x80642 combines list item 3's bits 0x2, 0x200 and 0x400 with 0x40 and
                // 0x80000.
                if ((dirtyFlags & 0x80642L) != 0) {
                        if (searchResults != null) {
                            // read searchResults.get(3)
                            oSearchResultsItem1 = getFromList(searchResults, 3);
                        }
                        updateRegistration(1, oSearchResultsItem1);


                        if((dirtyFlags & 0x80242L) != 0) {
                                if(oSearchResultsItem1 != null) {
                                    imageItem1 = oSearchResultsItem1.getIcon();
                                }
                        }
                        if((dirtyFlags & 0x80442L) != 0) {
                                if(oSearchResultsItem1 != null) {
                                    textItem1 = oSearchResultsItem1.getTitleResId();
                                }
                        }
                }
                // Mask 0x81844 combines list item 4's bits 0x4, 0x800 and 0x1000 with 0x40 and
                // 0x80000.
                if ((dirtyFlags & 0x81844L) != 0) {
                        if (searchResults != null) {
                            // read searchResults.get(4)
                            oSearchResultsItem2 = getFromList(searchResults, 4);
                        }
                        updateRegistration(2, oSearchResultsItem2);


                        if((dirtyFlags & 0x80844L) != 0) {
                                if(oSearchResultsItem2 != null) {
                                    imageItem2 = oSearchResultsItem2.getIcon();
                                }
                        }
                        if((dirtyFlags & 0x81044L) != 0) {
                                if(oSearchResultsItem2 != null) {
                                    textItem2 = oSearchResultsItem2.getTitleResId();
                                }
                        }
                }
                // Mask 0x86048: list item 0 uses bits 0x8, 0x2000 and 0x4000, although it is
                // registered as local 3.
                if ((dirtyFlags & 0x86048L) != 0) {
                        if (searchResults != null) {
                            // read searchResults.get(0)
                            oSearchResultsItem3 = getFromList(searchResults, 0);
                        }
                        updateRegistration(3, oSearchResultsItem3);


                        if((dirtyFlags & 0x84048L) != 0) {
                                if(oSearchResultsItem3 != null) {
                                    textItem3 = oSearchResultsItem3.getTitleResId();
                                }
                        }
                        if((dirtyFlags & 0x82048L) != 0) {
                                if(oSearchResultsItem3 != null) {
                                    imageItem3 = oSearchResultsItem3.getIcon();
                                }
                        }
                }
                // Mask 0x98050: list item 5 uses bits 0x10, 0x8000 and 0x10000 as local 4.
                if ((dirtyFlags & 0x98050L) != 0) {
                        if (searchResults != null) {
                            // read searchResults.get(5)
                            oSearchResultsItem4 = getFromList(searchResults, 5);
                        }
                        updateRegistration(4, oSearchResultsItem4);


                        if((dirtyFlags & 0x88050L) != 0) {
                                if(oSearchResultsItem4 != null) {
                                    imageItem4 = oSearchResultsItem4.getIcon();
                                }
                        }
                        // Example: in a full list whose item 5 has ACTIVITY_TYPE_ANY,
                        // isSpecificActivityType is false and filterSix becomes GONE; any other
                        // type makes it VISIBLE.
                        if((dirtyFlags & 0x80050L) != 0) {
                                if(oSearchResultsItem4 != null) {
                                    activityType = oSearchResultsItem4.getType();
                                }


                                if((dirtyFlags & 0x80050L) != 0) {
                                        // the last filter is only shown for a specific activity type
                                    isSpecificActivityType = ((activityType) != (SearchViewModel.ActivityType.ACTIVITY_TYPE_ANY));
                                    if((dirtyFlags & 0x80050L) != 0) {
                                        if(isSpecificActivityType) {
                                                dirtyFlags |= 0x200000L;
                                        }
                                        else {
                                                dirtyFlags |= 0x100000L;
                                        }
                                    }


                                    // GONE also removes filterSix from the layout, so the
                                    // remaining filters take its space.
                                    activityTypeVisibility = ((isSpecificActivityType) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                                }
                        }
                        if((dirtyFlags & 0x90050L) != 0) {
                                if(oSearchResultsItem4 != null) {
                                    textItem4 = oSearchResultsItem4.getTitleResId();
                                }
                        }
                }
                // Mask 0xe0060: list item 1 uses bits 0x20, 0x20000 and 0x40000 as local 5.
                if ((dirtyFlags & 0xe0060L) != 0) {
                        if (searchResults != null) {
                            // read searchResults.get(1)
                            oSearchResultsItem5 = getFromList(searchResults, 1);
                        }
                        updateRegistration(5, oSearchResultsItem5);


                        if((dirtyFlags & 0xc0060L) != 0) {
                                if(oSearchResultsItem5 != null) {
                                    textItem5 = oSearchResultsItem5.getTitleResId();
                                }
                        }
                        if((dirtyFlags & 0xa0060L) != 0) {
                                if(oSearchResultsItem5 != null) {
                                    imageItem5 = oSearchResultsItem5.getIcon();
                                }
                        }
                }
        }
        // Writes below are grouped by view, not by list position; each uses the mask of the read
        // that produced its value, so a view is touched only when that value was re-read.
        if ((dirtyFlags & 0x80242L) != 0) {

            ImageViewBindingAdapter.setImageDrawable(this.mIconView1, imageItem1);
        }
        if ((dirtyFlags & 0x80442L) != 0) {

            // textItem1 comes from getTitleResId, so the int overload of setText treats it as a
            // string resource id.
            this.mLabelView1.setText(textItem1);
        }
        if ((dirtyFlags & 0x80844L) != 0) {

            ImageViewBindingAdapter.setImageDrawable(this.mIconView2, imageItem2);
        }
        if ((dirtyFlags & 0x81044L) != 0) {

            this.mLabelView2.setText(textItem2);
        }
        if ((dirtyFlags & 0x88050L) != 0) {

            // mIconView3 and mLabelView3 show list item 5 through imageItem4 and textItem4.
            ImageViewBindingAdapter.setImageDrawable(this.mIconView3, imageItem4);
        }
        if ((dirtyFlags & 0x90050L) != 0) {

            this.mLabelView3.setText(textItem4);
        }
        if ((dirtyFlags & 0x82048L) != 0) {

            // mIconView4 and mLabelView4 show list item 0 through imageItem3 and textItem3.
            ImageViewBindingAdapter.setImageDrawable(this.mIconView4, imageItem3);
        }
        if ((dirtyFlags & 0x84048L) != 0) {

            this.mLabelView4.setText(textItem3);
        }
        if ((dirtyFlags & 0xa0060L) != 0) {

            // Pair 5 shows list item 1; pair 6 below shows list item 2.
            ImageViewBindingAdapter.setImageDrawable(this.mIconView5, imageItem5);
        }
        if ((dirtyFlags & 0xc0060L) != 0) {

            this.mLabelView5.setText(textItem5);
        }
        if ((dirtyFlags & 0x800c1L) != 0) {

            ImageViewBindingAdapter.setImageDrawable(this.mIconView6, imageItem0);
        }
        if ((dirtyFlags & 0x80141L) != 0) {

            this.mLabelView6.setText(textItem0);
        }
        // Only a full refresh attaches the listeners; a new list or an item change leaves them in
        // place. This holds up because each listener looks its item up by position at click time.
        if ((dirtyFlags & 0x80000L) != 0) {

            this.filterOne.setOnClickListener(mCallback1);
            this.filterTwo.setOnClickListener(mCallback2);
            this.filterThree.setOnClickListener(mCallback3);
            this.filterFour.setOnClickListener(mCallback4);
            this.filterFive.setOnClickListener(mCallback5);
            this.filterSix.setOnClickListener(mCallback6);
        }
        if ((dirtyFlags & 0x80050L) != 0) {

            // Shares mask 0x80050 with the type read above, so the visibility is written exactly
            // when the type was re-read.
            this.filterSix.setVisibility(activityTypeVisibility);
        }
    }

    /**
     * Reads this.searchResults when the click happens, so a click acts on the list set at that
     * moment, not on the list bound at the last pass.
     */
    @Override
    public final void onViewClicked(int position, View view) {
        // Clicked positions 1 to 6 refer to the search results 0 to 5
        switch (position) {
            case 1: {
                List<SearchActivity.SearchTypeItem> searchResults = this.searchResults;
                if (searchResults != null) {
                    // A null list, or a position past the end of the list, makes the click do
                    // nothing.
                    SearchActivity.SearchTypeItem item = getFromList(searchResults, 0);
                    if (item != null) {
                        item.onClick(view);
                    }
                }
                break;
            }
            case 2: {
                List<SearchActivity.SearchTypeItem> searchResults = this.searchResults;
                if (searchResults != null) {
                    SearchActivity.SearchTypeItem item = getFromList(searchResults, 1);
                    if (item != null) {
                        item.onClick(view);
                    }
                }
                break;
            }
            case 3: {
                List<SearchActivity.SearchTypeItem> searchResults = this.searchResults;
                if (searchResults != null) {
                    SearchActivity.SearchTypeItem item = getFromList(searchResults, 2);
                    if (item != null) {
                        item.onClick(view);
                    }
                }
                break;
            }
            case 4: {
                List<SearchActivity.SearchTypeItem> searchResults = this.searchResults;
                if (searchResults != null) {
                    SearchActivity.SearchTypeItem item = getFromList(searchResults, 3);
                    if (item != null) {
                        item.onClick(view);
                    }
                }
                break;
            }
            case 5: {
                List<SearchActivity.SearchTypeItem> searchResults = this.searchResults;
                if (searchResults != null) {
                    SearchActivity.SearchTypeItem item = getFromList(searchResults, 4);
                    if (item != null) {
                        item.onClick(view);
                    }
                }
                break;
            }
            case 6: {
                List<SearchActivity.SearchTypeItem> searchResults = this.searchResults;
                if (searchResults != null) {
                    SearchActivity.SearchTypeItem item = getFromList(searchResults, 5);
                    if (item != null) {
                        item.onClick(view);
                    }
                }
                break;
            }
            // Positions outside 1 to 6 are ignored.
            default:
                break;
        }
    }

}
