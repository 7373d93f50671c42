/*
 * Binds the onboarding goals screen: the title text comes from a string resource, and click
 * listeners forward to the OnBoardingGoalsFragment. setFragment marks bit 0x2 and requests a
 * rebind. executeBindings then reuses or creates one listener of each kind, points it at the
 * fragment, and attaches it to the options layout and the three goal buttons. Bit 0x4 comes from
 * invalidateAll and is the only bit that triggers the title lookup, so the title is set only on a
 * full rebind.
 */
package com.torrebex.android.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.torrebex.android.h.adapters.TextBinder;
import com.torrebex.android.ui.fragments.onboarding.OnBoardingGoalsFragment;
import com.torrebex.android.ui.viewmodels.AccountSetupViewModel;

import member.android.trxshop.R;

public class OnBoardingGoalsBindingImpl extends ScrollImageBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.page_indicator, 6);
    sViewsWithIds.put(R.id.content_scroller, 7);
    // Only these three views are found by id, while mapBindings is told to fill 9 slots in all.
    sViewsWithIds.put(R.id.app_logo, 8);
  }

  private final RelativeLayout rootLayout;

  private final LinearLayout optionsLayout;

  private final Button personalBestButton;

  private final Button runSteadyRaceButton;

  private final Button completeRaceButton;

  private ActionClickListener actionClickListener;
  private GoalClickListener goalClickListener;

  public OnBoardingGoalsBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }
  private OnBoardingGoalsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 1
        , (ImageView) bindings[8]
        , (ScrollView) bindings[7]
        , (ImageView) bindings[6]
        , (TextView) bindings[2]
        );
    this.rootLayout = (RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.optionsLayout = (LinearLayout) bindings[1];
    this.optionsLayout.setTag(null);
    this.personalBestButton = (Button) bindings[3];
    // These string tags stay on the button views, and those same views are what onGoalSelected
    // receives on a click.
    this.personalBestButton.setTag("personal_best");
    this.runSteadyRaceButton = (Button) bindings[4];
    this.runSteadyRaceButton.setTag("run_steady_race");
    this.completeRaceButton = (Button) bindings[5];
    this.completeRaceButton.setTag("complete_race");
    this.titleView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }
  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
        OnBoardingGoalsFragment fragment = this.fragment;
        java.lang.String titleViewAndroidStringOnBoardingGoalsTitle = null;
        GoalClickListener fragmentGoalClickListener1 = null;
        ActionClickListener fragmentActionClickListener1 = null;

        // With a null fragment both locals stay null, so the setOnClickListener calls below remove
        // any earlier listeners.
        if ((dirtyFlags & 0x6L) != 0) {
                // Each listener object is created once and reused; setFragment only repoints it
                // and returns the same instance.
                if(fragment != null) {
                    // read fragment::hideKeyboard
                    fragmentActionClickListener1 = (((actionClickListener == null) ? (actionClickListener = new ActionClickListener()) : actionClickListener).setFragment(fragment));
                    // read fragment::onGoalSelected
                    fragmentGoalClickListener1 = (((goalClickListener == null) ? (goalClickListener = new GoalClickListener()) : goalClickListener).setFragment(fragment));
                }
        }
        // The title is read only on full invalidation (0x4), so a fragment change alone (0x2)
        // leaves the title text untouched.
        if ((dirtyFlags & 0x4L) != 0) {
                // read titleView.getResources().getString(R.string.on_boarding_goals_title)
                titleViewAndroidStringOnBoardingGoalsTitle = titleView.getResources().getString(R.string.on_boarding_goals_title);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            this.optionsLayout.setOnClickListener(fragmentActionClickListener1);
            this.personalBestButton.setOnClickListener(fragmentGoalClickListener1);
            this.runSteadyRaceButton.setOnClickListener(fragmentGoalClickListener1);
            this.completeRaceButton.setOnClickListener(fragmentGoalClickListener1);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            TextBinder.bindText(this.titleView, titleViewAndroidStringOnBoardingGoalsTitle);
        }
  }
  @Override
  public boolean hasPendingBindings() {
      synchronized (this) {
          if (mDirtyFlags != 0) {
              return true;
          }
      }
      return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Only 0x4 is set, but it also matches the 0x6 mask, so the listeners are attached as well
      // as the title.
      mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
      // Id 135 goes to setFragment and id 253 to setViewModel, and other ids return false. A value
      // of the wrong type throws ClassCastException.
      if (135 == variableId) {
        setFragment((OnBoardingGoalsFragment) variable);
        variableSet = true;
      }
      else if (253 == variableId) {
        setViewModel((AccountSetupViewModel) variable);
        variableSet = true;
      }
      else {
          variableSet = false;
      }

      return variableSet;
  }

  @Override
  public void setFragment(OnBoardingGoalsFragment Fragment) {
      this.fragment = Fragment;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(135);
    super.requestRebind();
  }
  @Override
  public void setViewModel(AccountSetupViewModel ViewModel) {
  }
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Slot 0 is the one local field declared in the constructor, and any change reported there is
    // handled as an AccountSetupViewModel.
    switch (localFieldId) {
      case 0 :
        return handleFieldChange((AccountSetupViewModel) object, fieldId);
    }
    return false;
  }


  /**
   * One instance is shared by all three goal buttons, and the clicked view is passed on, so the
   * fragment receives the button itself.
   */
  public static class GoalClickListener implements android.view.View.OnClickListener{
      private OnBoardingGoalsFragment value;
      public GoalClickListener setFragment(OnBoardingGoalsFragment value) {
          this.value = value;
          // Returning null for a null fragment lets executeBindings set a null listener instead of
          // one whose onClick would dereference null.
          return value == null ? null : this;
      }
      @Override
      public void onClick(android.view.View arg0) {
          this.value.onGoalSelected(arg0);
      }
  }

  /**
   * Attached to the options layout, where a click calls the fragment's hideKeyboard with that
   * view.
   */
  public static class ActionClickListener implements android.view.View.OnClickListener{
      private OnBoardingGoalsFragment value;
      public ActionClickListener setFragment(OnBoardingGoalsFragment value) {
          this.value = value;
          return value == null ? null : this;
      }
      @Override
      public void onClick(android.view.View arg0) {
          this.value.hideKeyboard(arg0);
      }
  }
  private boolean handleFieldChange(AccountSetupViewModel object, int fieldId) {
    switch (fieldId) {
        case 0: {
              synchronized(this) {
                  // Field id 0 means the whole object changed, so bit 0x1 is recorded and true is
                  // returned, which makes ViewDataBinding request a rebind.
                  mDirtyFlags |= 0x1L;
              }
            return true;
        }
    }
    return false;
  }

  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
