/*
 * Maps layout resource ids to data-binding objects for views, and maps layout tag strings back to
 * resource ids. A static table turns each known layout id into an index from 1 to 137.
 * getDataBinder looks up that index, reads the root view's tag and passes both to one of three
 * helper methods, picked by which block of 50 the index falls in. Each helper checks that the tag
 * equals the exact "layout/<name>_0" string for that index, then builds the matching binding class
 * or throws. getLayoutId does the reverse lookup through a string-to-id map that is built on first
 * use, and collectDependencies adds the base-adapters mapper from the library.
 */
package com.torrebex.android;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import member.android.trxshop.R;

/**
 * Holds no instance state: both lookup tables are static and are filled once when their classes
 * are initialised, so any number of instances share them. The layout index table is keyed by
 * R.layout ids. The tag lookup table in the nested holder class is keyed by tag strings. The three
 * bind helpers turn an index plus a tag into a binding. A layout added to one of these places must
 * also be added to the other two, with the same index and tag text, or lookups for it fail.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Holds 137 pairs from an R.layout id to a dense index from 1 to 137, and the initial capacity
   * matches that count. SparseIntArray.get returns 0 for a key that was never put, so index 0
   * means "not handled here". That is why the numbering starts at 1 and not 0. The index values
   * matter beyond this table, because getDataBinder picks a helper from them in blocks of 50 and
   * each helper switches on the same numbers.
   */
  private static final SparseIntArray layoutIdToIndex = new SparseIntArray(137);

  static {
    // Index 1 lands in the first block, because (1 - 1) / 50 = 0, so bindFirstGroup handles it
    // under case 1. Entries are put in ascending index order here. SparseIntArray sorts by key,
    // the resource id, not by index, so the order of these calls does not change lookups. It only
    // keeps each index easy to match against its switch case.
    layoutIdToIndex.put(R.layout.activity_chat_room, 1);

    layoutIdToIndex.put(R.layout.activity_workout_detail, 2);

    layoutIdToIndex.put(R.layout.activity_workout_result, 3);

    layoutIdToIndex.put(R.layout.activity_workout_result_data_list, 4);

    layoutIdToIndex.put(R.layout.bose_connect_activity, 5);

    layoutIdToIndex.put(R.layout.calendar_cell_item, 6);

    layoutIdToIndex.put(R.layout.calendar_fragment, 7);

    layoutIdToIndex.put(R.layout.calendar_list_item, 8);

    layoutIdToIndex.put(R.layout.calendar_month_fragment, 9);

    layoutIdToIndex.put(R.layout.chat_list_item, 10);

    layoutIdToIndex.put(R.layout.communication_base_fragment, 11);

    layoutIdToIndex.put(R.layout.communication_chat_fragment, 12);

    layoutIdToIndex.put(R.layout.communication_fragment, 13);

    layoutIdToIndex.put(R.layout.dialog_box_help_view, 14);

    layoutIdToIndex.put(R.layout.dialog_box_select_item_cell, 15);

    layoutIdToIndex.put(R.layout.dialog_box_workout_info_view, 16);

    layoutIdToIndex.put(R.layout.dialog_fulfill_list_item, 17);

    layoutIdToIndex.put(R.layout.discover_detail_description_item, 18);

    layoutIdToIndex.put(R.layout.discover_detail_list, 19);

    layoutIdToIndex.put(R.layout.discover_list_item, 20);

    layoutIdToIndex.put(R.layout.discover_list_item_image_only, 21);

    // Index 22 is handled by bindFirstGroup under case 22, which expects the view tag
    // "layout/history_cell_0". The index, the case number and the tag text must all agree for this
    // layout to bind.
    layoutIdToIndex.put(R.layout.history_cell, 22);

    layoutIdToIndex.put(R.layout.history_stats_fragment, 23);

    layoutIdToIndex.put(R.layout.home_activity, 24);

    layoutIdToIndex.put(R.layout.home_card_banner, 25);

    layoutIdToIndex.put(R.layout.home_card_carousel, 26);

    layoutIdToIndex.put(R.layout.home_card_hero_banner, 27);

    layoutIdToIndex.put(R.layout.home_card_icon, 28);

    layoutIdToIndex.put(R.layout.home_card_large, 29);

    layoutIdToIndex.put(R.layout.home_card_rewards, 30);

    layoutIdToIndex.put(R.layout.home_card_workout, 31);

    layoutIdToIndex.put(R.layout.home_fragment, 32);

    layoutIdToIndex.put(R.layout.home_landing, 33);

    layoutIdToIndex.put(R.layout.home_menu_fragment, 34);

    layoutIdToIndex.put(R.layout.hr_graph_fragment, 35);

    layoutIdToIndex.put(R.layout.item_image_recieve, 36);

    layoutIdToIndex.put(R.layout.item_image_sent, 37);

    layoutIdToIndex.put(R.layout.item_message_received, 38);

    layoutIdToIndex.put(R.layout.item_message_sent, 39);

    layoutIdToIndex.put(R.layout.list_item_group_chat_file_video_me, 40);

    layoutIdToIndex.put(R.layout.list_item_group_chat_file_video_other, 41);

    layoutIdToIndex.put(R.layout.login_email_done_frame, 42);

    layoutIdToIndex.put(R.layout.login_email_frame, 43);

    layoutIdToIndex.put(R.layout.login_email_sent_frame, 44);

    layoutIdToIndex.put(R.layout.login_fragment, 45);

    layoutIdToIndex.put(R.layout.media_activity, 46);

    layoutIdToIndex.put(R.layout.music_activity, 47);

    layoutIdToIndex.put(R.layout.music_station_item, 48);

    // Index 50 is the last one in the first block: (50 - 1) / 50 = 0, so bindFirstGroup must keep
    // a case 50 for it.
    layoutIdToIndex.put(R.layout.my_workout_cell, 49);

    // Index 51 starts the second block: (51 - 1) / 50 = 1, so getDataBinder sends this layout to
    // bindSecondGroup, which has case 51 for it. Moving an entry across the 50 or 100 boundary
    // means moving its case into the other helper as well.
    layoutIdToIndex.put(R.layout.my_workouts_filter_header, 50);

    layoutIdToIndex.put(R.layout.my_workouts_fixed_cell, 51);

    layoutIdToIndex.put(R.layout.my_workouts_fragment, 52);

    layoutIdToIndex.put(R.layout.nested_results_list, 53);

    layoutIdToIndex.put(R.layout.onboarding_goals, 54);

    layoutIdToIndex.put(R.layout.onboarding_level, 55);

    layoutIdToIndex.put(R.layout.onboarding_plan_review, 56);

    layoutIdToIndex.put(R.layout.onboarding_race_pace, 57);

    layoutIdToIndex.put(R.layout.onboarding_signup_account_fragment, 58);

    layoutIdToIndex.put(R.layout.onboarding_signup_biometrics_fragment, 59);

    layoutIdToIndex.put(R.layout.onboarding_signup_external_fragment, 60);

    layoutIdToIndex.put(R.layout.onboarding_signup_samsung_connect_fragment, 61);

    layoutIdToIndex.put(R.layout.partners_list_item, 62);

    layoutIdToIndex.put(R.layout.physmodo_activity, 63);

    layoutIdToIndex.put(R.layout.physmodo_result_item, 64);

    layoutIdToIndex.put(R.layout.physmodo_video_cell, 65);

    layoutIdToIndex.put(R.layout.result_set_list, 66);

    layoutIdToIndex.put(R.layout.schedule_plan_activity, 67);

    layoutIdToIndex.put(R.layout.search_result_cell, 68);

    layoutIdToIndex.put(R.layout.search_result_description, 69);

    layoutIdToIndex.put(R.layout.search_result_progress, 70);

    layoutIdToIndex.put(R.layout.search_results_activity, 71);

    layoutIdToIndex.put(R.layout.search_workout, 72);

    layoutIdToIndex.put(R.layout.settings_calibrations_fragment, 73);

    layoutIdToIndex.put(R.layout.settings_event_stats_fragment, 74);

    layoutIdToIndex.put(R.layout.settings_legal_notice_fragment, 75);

    layoutIdToIndex.put(R.layout.settings_workout_audio_default_fragment, 76);

    layoutIdToIndex.put(R.layout.settings_workout_audio_insitu_fragment, 77);

    layoutIdToIndex.put(R.layout.settings_workout_on_demand_stats_fragment, 78);

    layoutIdToIndex.put(R.layout.settings_workout_periods_stats_fragment, 79);

    // Index 80 falls in the second block, because (80 - 1) / 50 = 1, and is handled there under
    // case 80.
    layoutIdToIndex.put(R.layout.sharing_activity, 80);

    layoutIdToIndex.put(R.layout.trainer_activity, 81);

    layoutIdToIndex.put(R.layout.trainer_campaign_item, 82);

    layoutIdToIndex.put(R.layout.trainer_coach_connected, 83);

    layoutIdToIndex.put(R.layout.trainer_coach_request, 84);

    layoutIdToIndex.put(R.layout.trainer_profile_activity, 85);

    layoutIdToIndex.put(R.layout.user_profile_edit_change_password_fragment, 86);

    layoutIdToIndex.put(R.layout.user_profile_edit_fragment, 87);

    layoutIdToIndex.put(R.layout.user_profile_settings_fragment, 88);

    layoutIdToIndex.put(R.layout.user_stats_activity_class_fragment, 89);

    layoutIdToIndex.put(R.layout.user_stats_fitness_number_fragment, 90);

    layoutIdToIndex.put(R.layout.user_stats_intensity_balance_fragment, 91);

    layoutIdToIndex.put(R.layout.user_stats_target_pace_fragment, 92);

    layoutIdToIndex.put(R.layout.workout_audio_settings_list_item, 93);

    layoutIdToIndex.put(R.layout.workout_detail_fragment, 94);

    layoutIdToIndex.put(R.layout.workout_drop_set_fragment, 95);

    layoutIdToIndex.put(R.layout.workout_exercise_navigation_detail, 96);

    layoutIdToIndex.put(R.layout.workout_menu_header_superset, 97);

    layoutIdToIndex.put(R.layout.workout_menu_list_first, 98);

    layoutIdToIndex.put(R.layout.workout_menu_list_group, 99);

    // Index 100 is still in the second block, because (100 - 1) / 50 = 1, so bindSecondGroup must
    // end with case 100.
    layoutIdToIndex.put(R.layout.workout_menu_list_superset, 100);

    // Index 101 begins the third block: (101 - 1) / 50 = 2, so bindThirdGroup handles it.
    layoutIdToIndex.put(R.layout.workout_percent_panel_fragment, 101);

    layoutIdToIndex.put(R.layout.workout_player_activity, 102);

    layoutIdToIndex.put(R.layout.workout_player_exercise_data_fragment, 103);

    layoutIdToIndex.put(R.layout.workout_player_exercise_fragment, 104);

    layoutIdToIndex.put(R.layout.workout_player_fragment_default, 105);

    layoutIdToIndex.put(R.layout.workout_player_fragment_pace, 106);

    layoutIdToIndex.put(R.layout.workout_player_fragment_video_exp, 107);

    layoutIdToIndex.put(R.layout.workout_player_fragment_video_exp_panel_1, 108);

    layoutIdToIndex.put(R.layout.workout_player_fragment_video_exp_panel_1_land, 109);

    layoutIdToIndex.put(R.layout.workout_player_fragment_video_exp_panel_2, 110);

    layoutIdToIndex.put(R.layout.workout_player_fragment_video_exp_panel_2_land, 111);

    layoutIdToIndex.put(R.layout.workout_player_header_default_fragment, 112);

    layoutIdToIndex.put(R.layout.workout_player_menu_screen_fragment, 113);

    layoutIdToIndex.put(R.layout.workout_player_stats_default_fragment, 114);

    layoutIdToIndex.put(R.layout.workout_player_video_fragment, 115);

    layoutIdToIndex.put(R.layout.workout_result_list_fragment, 116);

    layoutIdToIndex.put(R.layout.workout_result_super_list, 117);

    layoutIdToIndex.put(R.layout.workout_results_activity, 118);

    layoutIdToIndex.put(R.layout.workout_results_calibration_fragment, 119);

    layoutIdToIndex.put(R.layout.workout_results_distance_split_fragment, 120);

    layoutIdToIndex.put(R.layout.workout_results_exercises_item_list, 121);

    layoutIdToIndex.put(R.layout.workout_results_fitness_number_fragment, 122);

    layoutIdToIndex.put(R.layout.workout_results_heart_rate_fragment, 123);

    layoutIdToIndex.put(R.layout.workout_results_item, 124);

    layoutIdToIndex.put(R.layout.workout_results_map_fragment, 125);

    layoutIdToIndex.put(R.layout.workout_results_pace_fragment, 126);

    layoutIdToIndex.put(R.layout.workout_results_race_pace_fragment, 127);

    layoutIdToIndex.put(R.layout.workout_results_rating_fragment, 128);

    layoutIdToIndex.put(R.layout.workout_results_summary_fragment, 129);

    layoutIdToIndex.put(R.layout.workout_results_trainer_fragment, 130);

    layoutIdToIndex.put(R.layout.workout_review_activity, 131);

    layoutIdToIndex.put(R.layout.workout_review_cardio_fragment, 132);

    layoutIdToIndex.put(R.layout.workout_review_exercise_fragment, 133);

    layoutIdToIndex.put(R.layout.workout_review_exercise_set_item_view, 134);

    layoutIdToIndex.put(R.layout.workout_review_group_item, 135);

    layoutIdToIndex.put(R.layout.workout_schedule_activity, 136);

    // The highest index is 137, which maps to block (137 - 1) / 50 = 2. An index from 151 upward
    // would give block 3, which getDataBinder's switch has no case for, so such a layout would
    // quietly get a null binding unless a fourth helper and case were added.
    layoutIdToIndex.put(R.layout.workout_set_list_item, 137);
  }

  /**
   * Builds the binding for indices 1 to 50. It is called only from getDataBinder, after the tag
   * has been checked to be non-null. The tag is compared to the expected "layout/<name>_0" string
   * with the literal on the left of equals, so a tag that is not a String just fails the match and
   * does not raise a cast error. On a match it constructs the binding with the given component and
   * view, and on a mismatch it throws. It returns null only if the index is outside 1 to 50.
   */
  private final ViewDataBinding bindFirstGroup(DataBindingComponent component, View view, int altCode,
      Object object) {
    // Every case below either returns a new binding or throws, so no case falls through to the
    // next one. Control reaches the null return after the switch only for an index this block does
    // not cover.
    switch (altCode) {
      case 1:
        // For a view inflated from activity_chat_room, the tag must be exactly
        // "layout/activity_chat_room_0". The _0 suffix is part of the string, so a tag that lacks
        // it or has a different number is treated as invalid.
        if ("layout/activity_chat_room_0".equals(object)) {
          return new com.torrebex.android.binding.ChatContentFragmentBinding(component, view);
        }
        // A wrong tag is reported, not skipped. The message names the expected layout and appends
        // the received tag's string form, which helps when a layout's root tag and its index entry
        // have drifted apart.
        throw new IllegalArgumentException("The tag for activity_chat_room is invalid. Received: " + object);
      case 2:
        if ("layout/activity_workout_detail_0".equals(object)) {
          return new com.torrebex.android.binding.WorkoutItemPagerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_workout_detail is invalid. Received: " + object);
      case 3:
        if ("layout/activity_workout_result_0".equals(object)) {
          return new com.torrebex.android.binding.PercentIndicatorListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_workout_result is invalid. Received: " + object);
      case 4:
        if ("layout/activity_workout_result_data_list_0".equals(object)) {
          return new com.torrebex.android.binding.PercentIndicatorBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_workout_result_data_list is invalid. Received: " + object);
      case 5:
        if ("layout/bose_connect_activity_0".equals(object)) {
          // The binding class chosen for each case is fixed by this switch alone. Changing which
          // class a layout gets means editing only the constructor call in its case, as long as
          // the new class extends ViewDataBinding and takes a DataBindingComponent and a View.
          return new com.torrebex.android.binding.BoseConnectBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for bose_connect_activity is invalid. Received: " + object);
      case 6:
        if ("layout/calendar_cell_item_0".equals(object)) {
          return new com.torrebex.android.binding.StatusBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for calendar_cell_item is invalid. Received: " + object);
      case 7:
        if ("layout/calendar_fragment_0".equals(object)) {
          return new com.torrebex.android.binding.CalendarTabBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for calendar_fragment is invalid. Received: " + object);
      case 8:
        if ("layout/calendar_list_item_0".equals(object)) {
          return new com.torrebex.android.binding.CalendarWorkoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for calendar_list_item is invalid. Received: " + object);
      case 9:
        if ("layout/calendar_month_fragment_0".equals(object)) {
          return new com.torrebex.android.binding.CalendarMonthBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for calendar_month_fragment is invalid. Received: " + object);
      case 10:
        if ("layout/chat_list_item_0".equals(object)) {
          return new com.torrebex.android.binding.UserSettingsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for chat_list_item is invalid. Received: " + object);
      case 11:
        if ("layout/communication_base_fragment_0".equals(object)) {
          return new com.torrebex.android.binding.CommunicationBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for communication_base_fragment is invalid. Received: " + object);
      case 12:
        if ("layout/communication_chat_fragment_0".equals(object)) {
          return new com.torrebex.android.binding.ChatMessageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for communication_chat_fragment is invalid. Received: " + object);
      case 13:
        if ("layout/communication_fragment_0".equals(object)) {
          return new com.torrebex.android.binding.ChatSearchBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for communication_fragment is invalid. Received: " + object);
      case 14:
        if ("layout/dialog_box_help_view_0".equals(object)) {
          return new com.torrebex.android.binding.HelpDialogBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_box_help_view is invalid. Received: " + object);
      case 15:
        if ("layout/dialog_box_select_item_cell_0".equals(object)) {
          return new com.torrebex.android.binding.DialogItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_box_select_item_cell is invalid. Received: " + object);
      case 16:
        if ("layout/dialog_box_workout_info_view_0".equals(object)) {
          return new com.torrebex.android.binding.AuthorInfoBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_box_workout_info_view is invalid. Received: " + object);
      case 17:
        if ("layout/dialog_fulfill_list_item_0".equals(object)) {
          return new com.torrebex.android.binding.ImageTitleBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_fulfill_list_item is invalid. Received: " + object);
      case 18:
        if ("layout/discover_detail_description_item_0".equals(object)) {
          return new com.torrebex.android.binding.NavButtonsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for discover_detail_description_item is invalid. Received: " + object);
      case 19:
        if ("layout/discover_detail_list_0".equals(object)) {
          return new com.torrebex.android.binding.DiscoverDetailBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for discover_detail_list is invalid. Received: " + object);
      case 20:
        if ("layout/discover_list_item_0".equals(object)) {
          return new com.torrebex.android.binding.DiscoverItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for discover_list_item is invalid. Received: " + object);
      case 21:
        if ("layout/discover_list_item_image_only_0".equals(object)) {
          return new com.torrebex.android.binding.DiscoverListItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for discover_list_item_image_only is invalid. Received: " + object);
      case 22:
        if ("layout/history_cell_0".equals(object)) {
          return new com.torrebex.android.binding.StatItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for history_cell is invalid. Received: " + object);
      case 23:
        if ("layout/history_stats_fragment_0".equals(object)) {
          // Case 23 expects the tag "layout/history_stats_fragment_0". As in every case, a
          // non-matching or non-String tag leads to IllegalArgumentException and not to a null
          // binding.
          return new com.torrebex.android.binding.UserStatsTimeFrameBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for history_stats_fragment is invalid. Received: " + object);
      case 24:
        if ("layout/home_activity_0".equals(object)) {
          return new com.torrebex.android.binding.DrawerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for home_activity is invalid. Received: " + object);
      case 25:
        if ("layout/home_card_banner_0".equals(object)) {
          return new com.torrebex.android.binding.BannerCardBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for home_card_banner is invalid. Received: " + object);
      case 26:
        if ("layout/home_card_carousel_0".equals(object)) {
          return new com.torrebex.android.binding.WorkoutDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for home_card_carousel is invalid. Received: " + object);
      case 27:
        if ("layout/home_card_hero_banner_0".equals(object)) {
          return new com.torrebex.android.binding.ExerciseItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for home_card_hero_banner is invalid. Received: " + object);
      case 28:
        if ("layout/home_card_icon_0".equals(object)) {
          return new com.torrebex.android.binding.StatsItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for home_card_icon is invalid. Received: " + object);
      case 29:
        if ("layout/home_card_large_0".equals(object)) {
          return new com.torrebex.android.binding.AudioRowBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for home_card_large is invalid. Received: " + object);
      case 30:
        if ("layout/home_card_rewards_0".equals(object)) {
          return new com.torrebex.android.binding.ItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for home_card_rewards is invalid. Received: " + object);
      case 31:
        if ("layout/home_card_workout_0".equals(object)) {
          return new com.torrebex.android.binding.ItemHeaderBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for home_card_workout is invalid. Received: " + object);
      case 32:
        if ("layout/home_fragment_0".equals(object)) {
          return new com.torrebex.android.binding.HomeHeaderBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for home_fragment is invalid. Received: " + object);
      case 33:
        if ("layout/home_landing_0".equals(object)) {
          return new com.torrebex.android.binding.HomeLandingBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for home_landing is invalid. Received: " + object);
      case 34:
        if ("layout/home_menu_fragment_0".equals(object)) {
          return new com.torrebex.android.binding.ShopMenuBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for home_menu_fragment is invalid. Received: " + object);
      case 35:
        if ("layout/hr_graph_fragment_0".equals(object)) {
          return new com.torrebex.android.binding.HrGraphBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for hr_graph_fragment is invalid. Received: " + object);
      case 36:
        if ("layout/item_image_recieve_0".equals(object)) {
          return new com.torrebex.android.binding.CardGroupItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_image_recieve is invalid. Received: " + object);
      case 37:
        if ("layout/item_image_sent_0".equals(object)) {
          return new com.torrebex.android.binding.ChatCardBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_image_sent is invalid. Received: " + object);
      case 38:
        if ("layout/item_message_received_0".equals(object)) {
          return new com.torrebex.android.binding.CardTextBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_message_received is invalid. Received: " + object);
      case 39:
        if ("layout/item_message_sent_0".equals(object)) {
          return new com.torrebex.android.binding.SessionTitleBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_message_sent is invalid. Received: " + object);
      case 40:
        if ("layout/list_item_group_chat_file_video_me_0".equals(object)) {
          return new com.torrebex.android.binding.GroupChatCardBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_group_chat_file_video_me is invalid. Received: " + object);
      case 41:
        if ("layout/list_item_group_chat_file_video_other_0".equals(object)) {
          return new com.torrebex.android.binding.GroupChatCardBindingImpl2(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_group_chat_file_video_other is invalid. Received: " + object);
      case 42:
        if ("layout/login_email_done_frame_0".equals(object)) {
          return new com.torrebex.android.binding.LogoButtonBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for login_email_done_frame is invalid. Received: " + object);
      case 43:
        if ("layout/login_email_frame_0".equals(object)) {
          return new com.torrebex.android.binding.EmailEntryBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for login_email_frame is invalid. Received: " + object);
      case 44:
        if ("layout/login_email_sent_frame_0".equals(object)) {
          return new com.torrebex.android.binding.WelcomeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for login_email_sent_frame is invalid. Received: " + object);
      case 45:
        if ("layout/login_fragment_0".equals(object)) {
          return new com.torrebex.android.binding.AccountFormBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for login_fragment is invalid. Received: " + object);
      case 46:
        if ("layout/media_activity_0".equals(object)) {
          return new com.torrebex.android.binding.MediaItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for media_activity is invalid. Received: " + object);
      case 47:
        if ("layout/music_activity_0".equals(object)) {
          return new com.torrebex.android.binding.WorkoutPlayerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for music_activity is invalid. Received: " + object);
      case 48:
        if ("layout/music_station_item_0".equals(object)) {
          return new com.torrebex.android.binding.PlayerControlBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for music_station_item is invalid. Received: " + object);
      case 49:
        if ("layout/my_workout_cell_0".equals(object)) {
          return new com.torrebex.android.binding.WorkoutCellBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for my_workout_cell is invalid. Received: " + object);
      // Case 50 closes the first block. Index 51 would not reach this method, because (51 - 1) /
      // 50 = 1 routes it to bindSecondGroup.
      case 50:
        if ("layout/my_workouts_filter_header_0".equals(object)) {
          return new com.torrebex.android.binding.FavoriteButtonBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for my_workouts_filter_header is invalid. Received: " + object);
    }
    // Reached only when altCode is outside 1 to 50. getDataBinder never does that, because it
    // computes the block from the same index.
    return null;
  }

  /**
   * Builds bindings for indices 51 to 100 using the same rule: the tag string must match exactly,
   * otherwise it throws. Like the other helpers, it expects a non-null tag and relies on
   * getDataBinder having checked this.
   */
  private final ViewDataBinding bindSecondGroup(DataBindingComponent component, View view, int altCode,
      Object object) {
    switch (altCode) {
      // Case 51 is the first index of this block: (51 - 1) / 50 = 1. A case with a number outside
      // 51 to 100 placed here would never be reached through getDataBinder.
      case 51:
        if ("layout/my_workouts_fixed_cell_0".equals(object)) {
          return new com.torrebex.android.binding.SingleTextBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for my_workouts_fixed_cell is invalid. Received: " + object);
      case 52:
        if ("layout/my_workouts_fragment_0".equals(object)) {
          return new com.torrebex.android.binding.WorkoutsHeaderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for my_workouts_fragment is invalid. Received: " + object);
      case 53:
        if ("layout/nested_results_list_0".equals(object)) {
          return new com.torrebex.android.binding.NestedResultListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for nested_results_list is invalid. Received: " + object);
      case 54:
        if ("layout/onboarding_goals_0".equals(object)) {
          return new com.torrebex.android.binding.OnBoardingGoalsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for onboarding_goals is invalid. Received: " + object);
      case 55:
        if ("layout/onboarding_level_0".equals(object)) {
          return new com.torrebex.android.binding.LevelSelectBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for onboarding_level is invalid. Received: " + object);
      case 56:
        if ("layout/onboarding_plan_review_0".equals(object)) {
          return new com.torrebex.android.binding.RacePaceBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for onboarding_plan_review is invalid. Received: " + object);
      case 57:
        if ("layout/onboarding_race_pace_0".equals(object)) {
          return new com.torrebex.android.binding.RacePaceBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for onboarding_race_pace is invalid. Received: " + object);
      case 58:
        if ("layout/onboarding_signup_account_fragment_0".equals(object)) {
          return new com.torrebex.android.binding.SignUpBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for onboarding_signup_account_fragment is invalid. Received: " + object);
      case 59:
        if ("layout/onboarding_signup_biometrics_fragment_0".equals(object)) {
          return new com.torrebex.android.binding.GenderBioBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for onboarding_signup_biometrics_fragment is invalid. Received: " + object);
      case 60:
        if ("layout/onboarding_signup_external_fragment_0".equals(object)) {
          return new com.torrebex.android.binding.CreateAccountBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for onboarding_signup_external_fragment is invalid. Received: " + object);
      case 61:
        if ("layout/onboarding_signup_samsung_connect_fragment_0".equals(object)) {
          // The tag compared here must match the "layout/<name>_0" key stored for the same layout
          // in the tag lookup table, so that getLayoutId and this case agree on the string.
          return new com.torrebex.android.binding.SamsungConnectBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for onboarding_signup_samsung_connect_fragment is invalid. Received: " + object);
      case 62:
        if ("layout/partners_list_item_0".equals(object)) {
          return new com.torrebex.android.binding.SwitchRowBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for partners_list_item is invalid. Received: " + object);
      case 63:
        if ("layout/physmodo_activity_0".equals(object)) {
          return new com.torrebex.android.binding.PhysmodoScoresBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for physmodo_activity is invalid. Received: " + object);
      case 64:
        if ("layout/physmodo_result_item_0".equals(object)) {
          return new com.torrebex.android.binding.AssessmentScoresBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for physmodo_result_item is invalid. Received: " + object);
      case 65:
        if ("layout/physmodo_video_cell_0".equals(object)) {
          return new com.torrebex.android.binding.ExerciseCardBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for physmodo_video_cell is invalid. Received: " + object);
      case 66:
        if ("layout/result_set_list_0".equals(object)) {
          return new com.torrebex.android.binding.SearchResultListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for result_set_list is invalid. Received: " + object);
      case 67:
        if ("layout/schedule_plan_activity_0".equals(object)) {
          return new com.torrebex.android.binding.SchedulePlanBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for schedule_plan_activity is invalid. Received: " + object);
      case 68:
        if ("layout/search_result_cell_0".equals(object)) {
          return new com.torrebex.android.binding.ListItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for search_result_cell is invalid. Received: " + object);
      case 69:
        if ("layout/search_result_description_0".equals(object)) {
          return new com.torrebex.android.binding.FreeFormatBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for search_result_description is invalid. Received: " + object);
      case 70:
        if ("layout/search_result_progress_0".equals(object)) {
          return new com.torrebex.android.binding.SearchResultsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for search_result_progress is invalid. Received: " + object);
      case 71:
        if ("layout/search_results_activity_0".equals(object)) {
          return new com.torrebex.android.binding.SearchResultHeaderBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for search_results_activity is invalid. Received: " + object);
      case 72:
        if ("layout/search_workout_0".equals(object)) {
          return new com.torrebex.android.binding.SearchBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for search_workout is invalid. Received: " + object);
      case 73:
        if ("layout/settings_calibrations_fragment_0".equals(object)) {
          return new com.torrebex.android.binding.CalibrationsFragmentBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for settings_calibrations_fragment is invalid. Received: " + object);
      case 74:
        if ("layout/settings_event_stats_fragment_0".equals(object)) {
          return new com.torrebex.android.binding.SettingsSwitchBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for settings_event_stats_fragment is invalid. Received: " + object);
      case 75:
        if ("layout/settings_legal_notice_fragment_0".equals(object)) {
          return new com.torrebex.android.binding.SettingsLegalNoticeFragmentBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for settings_legal_notice_fragment is invalid. Received: " + object);
      case 76:
        if ("layout/settings_workout_audio_default_fragment_0".equals(object)) {
          return new com.torrebex.android.binding.AudioCoachSettingsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for settings_workout_audio_default_fragment is invalid. Received: " + object);
      case 77:
        if ("layout/settings_workout_audio_insitu_fragment_0".equals(object)) {
          // Case 77 expects "layout/settings_workout_audio_insitu_fragment_0"; any other tag on a
          // view of that layout ends in IllegalArgumentException.
          return new com.torrebex.android.binding.SettingsWorkoutAudioDefaultFragmentBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for settings_workout_audio_insitu_fragment is invalid. Received: " + object);
      case 78:
        if ("layout/settings_workout_on_demand_stats_fragment_0".equals(object)) {
          return new com.torrebex.android.binding.OnDemandStatsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for settings_workout_on_demand_stats_fragment is invalid. Received: " + object);
      case 79:
        if ("layout/settings_workout_periods_stats_fragment_0".equals(object)) {
          return new com.torrebex.android.binding.SettingsWorkoutPeriodsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for settings_workout_periods_stats_fragment is invalid. Received: " + object);
      case 80:
        if ("layout/sharing_activity_0".equals(object)) {
          return new com.torrebex.android.binding.WorkoutPreviewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for sharing_activity is invalid. Received: " + object);
      case 81:
        if ("layout/trainer_activity_0".equals(object)) {
          return new com.torrebex.android.binding.TrainerActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for trainer_activity is invalid. Received: " + object);
      case 82:
        if ("layout/trainer_campaign_item_0".equals(object)) {
          return new com.torrebex.android.binding.ToggleBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for trainer_campaign_item is invalid. Received: " + object);
      case 83:
        if ("layout/trainer_coach_connected_0".equals(object)) {
          return new com.torrebex.android.binding.ProfileCardBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for trainer_coach_connected is invalid. Received: " + object);
      case 84:
        if ("layout/trainer_coach_request_0".equals(object)) {
          return new com.torrebex.android.binding.ProfileHeaderBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for trainer_coach_request is invalid. Received: " + object);
      case 85:
        if ("layout/trainer_profile_activity_0".equals(object)) {
          return new com.torrebex.android.binding.HomeLandingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for trainer_profile_activity is invalid. Received: " + object);
      case 86:
        if ("layout/user_profile_edit_change_password_fragment_0".equals(object)) {
          return new com.torrebex.android.binding.UserProfileEditBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for user_profile_edit_change_password_fragment is invalid. Received: " + object);
      case 87:
        if ("layout/user_profile_edit_fragment_0".equals(object)) {
          return new com.torrebex.android.binding.UserProfileEditBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for user_profile_edit_fragment is invalid. Received: " + object);
      case 88:
        if ("layout/user_profile_settings_fragment_0".equals(object)) {
          return new com.torrebex.android.binding.UserProfileSettingsFragmentBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for user_profile_settings_fragment is invalid. Received: " + object);
      case 89:
        if ("layout/user_stats_activity_class_fragment_0".equals(object)) {
          return new com.torrebex.android.binding.StatCircleBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for user_stats_activity_class_fragment is invalid. Received: " + object);
      case 90:
        if ("layout/user_stats_fitness_number_fragment_0".equals(object)) {
          return new com.torrebex.android.binding.FitnessStatBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for user_stats_fitness_number_fragment is invalid. Received: " + object);
      case 91:
        if ("layout/user_stats_intensity_balance_fragment_0".equals(object)) {
          return new com.torrebex.android.binding.CircularStatBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for user_stats_intensity_balance_fragment is invalid. Received: " + object);
      case 92:
        if ("layout/user_stats_target_pace_fragment_0".equals(object)) {
          return new com.torrebex.android.binding.PaceStatBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for user_stats_target_pace_fragment is invalid. Received: " + object);
      case 93:
        if ("layout/workout_audio_settings_list_item_0".equals(object)) {
          return new com.torrebex.android.binding.ToggleRowBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for workout_audio_settings_list_item is invalid. Received: " + object);
      case 94:
        if ("layout/workout_detail_fragment_0".equals(object)) {
          return new com.torrebex.android.binding.WorkoutItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for workout_detail_fragment is invalid. Received: " + object);
      case 95:
        if ("layout/workout_drop_set_fragment_0".equals(object)) {
          return new com.torrebex.android.binding.TransferCancelBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for workout_drop_set_fragment is invalid. Received: " + object);
      case 96:
        if ("layout/workout_exercise_navigation_detail_0".equals(object)) {
          return new com.torrebex.android.binding.ExerciseRoundBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for workout_exercise_navigation_detail is invalid. Received: " + object);
      case 97:
        if ("layout/workout_menu_header_superset_0".equals(object)) {
          return new com.torrebex.android.binding.RoundTextBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for workout_menu_header_superset is invalid. Received: " + object);
      case 98:
        if ("layout/workout_menu_list_first_0".equals(object)) {
          return new com.torrebex.android.binding.RecycleWorkoutMenuBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for workout_menu_list_first is invalid. Received: " + object);
      case 99:
        if ("layout/workout_menu_list_group_0".equals(object)) {
          return new com.torrebex.android.binding.WorkoutMenuItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for workout_menu_list_group is invalid. Received: " + object);
      // Case 100 is the last index here, because (100 - 1) / 50 = 1. Index 101 goes to
      // bindThirdGroup.
      case 100:
        if ("layout/workout_menu_list_superset_0".equals(object)) {
          return new com.torrebex.android.binding.SupersetRoundBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for workout_menu_list_superset is invalid. Received: " + object);
    }
    // Reached only for an index outside 51 to 100, which getDataBinder's block arithmetic does not
    // produce.
    return null;
  }

  /**
   * Builds bindings for indices 101 to 137 with the same exact-tag check as the other two helpers.
   * This block holds only 37 cases, so indices 138 to 150 would also land here, and with no case
   * for them they would fall through to the null return.
   */
  private final ViewDataBinding bindThirdGroup(DataBindingComponent component, View view, int altCode,
      Object object) {
    switch (altCode) {
      // Index 101 reaches this method because (101 - 1) / 50 = 2, the third block.
      case 101:
        if ("layout/workout_percent_panel_fragment_0".equals(object)) {
          return new com.torrebex.android.binding.StatsSummaryBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for workout_percent_panel_fragment is invalid. Received: " + object);
      case 102:
        if ("layout/workout_player_activity_0".equals(object)) {
          return new com.torrebex.android.binding.PlayerContentBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for workout_player_activity is invalid. Received: " + object);
      case 103:
        if ("layout/workout_player_exercise_data_fragment_0".equals(object)) {
          return new com.torrebex.android.binding.ExerciseSetItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for workout_player_exercise_data_fragment is invalid. Received: " + object);
      case 104:
        if ("layout/workout_player_exercise_fragment_0".equals(object)) {
          return new com.torrebex.android.binding.WorkoutPlayerFragmentBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for workout_player_exercise_fragment is invalid. Received: " + object);
      case 105:
        if ("layout/workout_player_fragment_default_0".equals(object)) {
          return new com.torrebex.android.binding.WorkoutFragmentsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for workout_player_fragment_default is invalid. Received: " + object);
      case 106:
        if ("layout/workout_player_fragment_pace_0".equals(object)) {
          return new com.torrebex.android.binding.ActiveWorkoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for workout_player_fragment_pace is invalid. Received: " + object);
      case 107:
        if ("layout/workout_player_fragment_video_exp_0".equals(object)) {
          return new com.torrebex.android.binding.PlayerPanelBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for workout_player_fragment_video_exp is invalid. Received: " + object);
      case 108:
        if ("layout/workout_player_fragment_video_exp_panel_1_0".equals(object)) {
          return new com.torrebex.android.binding.HeartRateBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for workout_player_fragment_video_exp_panel_1 is invalid. Received: " + object);
      case 109:
        if ("layout/workout_player_fragment_video_exp_panel_1_land_0".equals(object)) {
          return new com.torrebex.android.binding.ZoneProgressBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for workout_player_fragment_video_exp_panel_1_land is invalid. Received: " + object);
      case 110:
        if ("layout/workout_player_fragment_video_exp_panel_2_0".equals(object)) {
          return new com.torrebex.android.binding.WorkoutPlayerControlsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for workout_player_fragment_video_exp_panel_2 is invalid. Received: " + object);
      case 111:
        if ("layout/workout_player_fragment_video_exp_panel_2_land_0".equals(object)) {
          // Case 111 expects "layout/workout_player_fragment_video_exp_panel_2_land_0". The tag is
          // compared as a whole string, so the _land suffix is part of the match and must appear
          // in it.
          return new com.torrebex.android.binding.WorkoutPlayerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for workout_player_fragment_video_exp_panel_2_land is invalid. Received: " + object);
      case 112:
        if ("layout/workout_player_header_default_fragment_0".equals(object)) {
          return new com.torrebex.android.binding.BlockViewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for workout_player_header_default_fragment is invalid. Received: " + object);
      case 113:
        if ("layout/workout_player_menu_screen_fragment_0".equals(object)) {
          return new com.torrebex.android.binding.VideoExpHeaderBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for workout_player_menu_screen_fragment is invalid. Received: " + object);
      case 114:
        if ("layout/workout_player_stats_default_fragment_0".equals(object)) {
          return new com.torrebex.android.binding.WorkoutPlayerControlsBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for workout_player_stats_default_fragment is invalid. Received: " + object);
      case 115:
        if ("layout/workout_player_video_fragment_0".equals(object)) {
          return new com.torrebex.android.binding.VideoBlockBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for workout_player_video_fragment is invalid. Received: " + object);
      case 116:
        if ("layout/workout_result_list_fragment_0".equals(object)) {
          return new com.torrebex.android.binding.ResultListItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for workout_result_list_fragment is invalid. Received: " + object);
      case 117:
        if ("layout/workout_result_super_list_0".equals(object)) {
          return new com.torrebex.android.binding.ResultSubsetListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for workout_result_super_list is invalid. Received: " + object);
      case 118:
        if ("layout/workout_results_activity_0".equals(object)) {
          return new com.torrebex.android.binding.WorkoutResultsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for workout_results_activity is invalid. Received: " + object);
      case 119:
        if ("layout/workout_results_calibration_fragment_0".equals(object)) {
          return new com.torrebex.android.binding.WorkoutResultsItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for workout_results_calibration_fragment is invalid. Received: " + object);
      case 120:
        if ("layout/workout_results_distance_split_fragment_0".equals(object)) {
          return new com.torrebex.android.binding.WorkoutResultsTitleBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for workout_results_distance_split_fragment is invalid. Received: " + object);
      case 121:
        if ("layout/workout_results_exercises_item_list_0".equals(object)) {
          return new com.torrebex.android.binding.StatusTextBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for workout_results_exercises_item_list is invalid. Received: " + object);
      case 122:
        if ("layout/workout_results_fitness_number_fragment_0".equals(object)) {
          return new com.torrebex.android.binding.WorkoutTitleBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for workout_results_fitness_number_fragment is invalid. Received: " + object);
      case 123:
        if ("layout/workout_results_heart_rate_fragment_0".equals(object)) {
          return new com.torrebex.android.binding.WorkoutScoreBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for workout_results_heart_rate_fragment is invalid. Received: " + object);
      case 124:
        if ("layout/workout_results_item_0".equals(object)) {
          return new com.torrebex.android.binding.PoundsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for workout_results_item is invalid. Received: " + object);
      case 125:
        if ("layout/workout_results_map_fragment_0".equals(object)) {
          return new com.torrebex.android.binding.WorkoutSummaryBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for workout_results_map_fragment is invalid. Received: " + object);
      case 126:
        if ("layout/workout_results_pace_fragment_0".equals(object)) {
          return new com.torrebex.android.binding.WorkoutScoreBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for workout_results_pace_fragment is invalid. Received: " + object);
      case 127:
        if ("layout/workout_results_race_pace_fragment_0".equals(object)) {
          return new com.torrebex.android.binding.ScoreSummaryBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for workout_results_race_pace_fragment is invalid. Received: " + object);
      case 128:
        if ("layout/workout_results_rating_fragment_0".equals(object)) {
          return new com.torrebex.android.binding.WorkoutRatingBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for workout_results_rating_fragment is invalid. Received: " + object);
      case 129:
        if ("layout/workout_results_summary_fragment_0".equals(object)) {
          return new com.torrebex.android.binding.WorkoutItemBinding3(component, view);
        }
        throw new IllegalArgumentException("The tag for workout_results_summary_fragment is invalid. Received: " + object);
      case 130:
        if ("layout/workout_results_trainer_fragment_0".equals(object)) {
          return new com.torrebex.android.binding.WorkoutResultsItemBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for workout_results_trainer_fragment is invalid. Received: " + object);
      case 131:
        if ("layout/workout_review_activity_0".equals(object)) {
          return new com.torrebex.android.binding.WorkoutReviewFragmentBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for workout_review_activity is invalid. Received: " + object);
      case 132:
        if ("layout/workout_review_cardio_fragment_0".equals(object)) {
          return new com.torrebex.android.binding.CoachReviewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for workout_review_cardio_fragment is invalid. Received: " + object);
      case 133:
        if ("layout/workout_review_exercise_fragment_0".equals(object)) {
          return new com.torrebex.android.binding.WorkoutListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for workout_review_exercise_fragment is invalid. Received: " + object);
      case 134:
        if ("layout/workout_review_exercise_set_item_view_0".equals(object)) {
          return new com.torrebex.android.binding.WorkoutCardBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for workout_review_exercise_set_item_view is invalid. Received: " + object);
      case 135:
        if ("layout/workout_review_group_item_0".equals(object)) {
          return new com.torrebex.android.binding.WorkoutGroupBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for workout_review_group_item is invalid. Received: " + object);
      case 136:
        if ("layout/workout_schedule_activity_0".equals(object)) {
          return new com.torrebex.android.binding.WorkoutScheduleBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for workout_schedule_activity is invalid. Received: " + object);
      // Case 137 matches the last entry of the index table. A new layout added with index 138
      // needs a case here and an entry in both lookup tables.
      case 137:
        if ("layout/workout_set_list_item_0".equals(object)) {
          return new com.torrebex.android.binding.RoundResultBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for workout_set_list_item is invalid. Received: " + object);
    }
    // Returned for an index with no case in 101 to 137, for example 138 to 150, which this block
    // would receive but does not handle.
    return null;
  }

  /**
   * Resolves one inflated root view to its binding. It gets the index for layoutId, returns null
   * for a layout not listed in the index table, requires a tag on the view, and hands off to the
   * helper for that index's block. For a listed layout the result is either a new binding or an
   * exception: RuntimeException for a missing tag, IllegalArgumentException for a wrong one.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int altCode;
    // An unknown layoutId yields 0, because SparseIntArray.get returns 0 for a missing key, and 0
    // is never used as a real index.
    altCode = layoutIdToIndex.get(layoutId);
    // Only a positive index goes on. An unknown layout skips the tag check completely and falls to
    // the null return at the end, so a view with no tag is not an error when its layout is not
    // listed here.
    if(altCode > 0) {
    // The root view's tag carries the "layout/<name>_0" string that the helpers compare against.
    // It is read once and passed down, so the helpers never touch the view's tag themselves.
    Object object = view.getTag();
    if(object == null) {
      // A listed layout whose root view has no tag cannot be checked. It fails here before any
      // helper runs, instead of reaching a helper as a null tag.
      throw new RuntimeException("view must have a tag");
    }
    // Layouts are dispatched in groups of 50 indices per helper method.
    int index = (altCode - 1) / 50;
    // Worked values: index 1 gives 0 / 50 = 0 and goes to bindFirstGroup; 50 gives 49 / 50 = 0; 51
    // gives 50 / 50 = 1 and goes to bindSecondGroup; 100 gives 99 / 50 = 1; 101 gives 100 / 50 = 2
    // and 137 gives 136 / 50 = 2, both to bindThirdGroup. Integer division rounds down, and the
    // minus 1 makes each block start at 1, 51 or 101.
    switch(index) {
      case 0: {
        return bindFirstGroup(component, view, altCode, object);
      }
      case 1: {
        return bindSecondGroup(component, view, altCode, object);
      }
      case 2: {
        return bindThirdGroup(component, view, altCode, object);
      }
    }
    }
    // Returned for an unknown layout, or for a block number with no case in the switch above. The
    // highest index, 137, stays within block 2, so no listed layout reaches this return through
    // the second route.
    return null;
  }

  /**
   * The overload for layouts inflated into several root views. It returns null when the array is
   * null or empty. For a layout in the index table, it requires the first view to carry a tag and
   * throws RuntimeException if it has none. Every path that does not throw returns null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    int altCode;
    // The null or empty check comes before views[0] is read, so an empty array returns null and
    // does not raise an index error.
    if(views == null || views.length == 0) {
      return null;
    }
    // Uses the same index table as the single-view overload, so only layouts listed there have
    // their first view's tag checked.
    altCode = layoutIdToIndex.get(layoutId);
    if(altCode > 0) {
    // Only the first view's tag is read; the tags of the other views in the array are not looked
    // at.
    Object tag = views[0].getTag();
    if(tag == null) {
      throw new RuntimeException("view must have a tag");
    }
    }
    return null;
  }

  /**
   * Turns a view tag such as "layout/home_fragment_0" back into its R.layout id. It returns 0 for
   * a null tag or one that is not in the table, so callers have to treat 0 as "no layout".
   */
  @Override
  public int getLayoutId(String tag) {
    // Returning 0 for a null tag here means the HashMap lookup below never runs on a null key, and
    // the holder class is not initialised by that call.
    if(tag == null) {
      return 0;
    }
    // The first call that gets this far triggers class initialisation of InnerLayoutIdLookup,
    // which fills sKeys. Its 137 map entries are built then, not when this mapper is loaded.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // A tag not in the map gives null from HashMap.get. It is turned into 0 here, because unboxing
    // that null directly into the int return value would throw NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int id) {
    return null;
  }

  /**
   * Returns other mappers that should also be asked about layouts this one does not list. It holds
   * exactly one entry, the base-adapters mapper from the data-binding library. A new list is built
   * on each call.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 1 fits the single mapper added below; adding more dependencies just lets the
    // list grow.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Keeps the tag-to-id table in a separate static class so that, under Java's
   * class-initialisation rules, it is built only on the first non-null getLayoutId call. Code that
   * only calls getDataBinder never pays for building it.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Keyed by the exact tag string a layout's root view carries, with the R.layout id as the
     * value. An initial capacity of 137 makes HashMap use a 256-slot table with a resize threshold
     * of 192, so putting the 137 entries does not resize it.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(137);
    static {
      // Each key here must be the same string that the matching case in the bind helpers compares
      // against. For activity_chat_room that is "layout/activity_chat_room_0" in both places,
      // which lets getLayoutId and getDataBinder agree about one view.
      sKeys.put("layout/activity_chat_room_0", R.layout.activity_chat_room);
      sKeys.put("layout/activity_workout_detail_0", R.layout.activity_workout_detail);
      sKeys.put("layout/activity_workout_result_0", R.layout.activity_workout_result);
      sKeys.put("layout/activity_workout_result_data_list_0", R.layout.activity_workout_result_data_list);
      sKeys.put("layout/bose_connect_activity_0", R.layout.bose_connect_activity);
      sKeys.put("layout/calendar_cell_item_0", R.layout.calendar_cell_item);
      sKeys.put("layout/calendar_fragment_0", R.layout.calendar_fragment);
      sKeys.put("layout/calendar_list_item_0", R.layout.calendar_list_item);
      sKeys.put("layout/calendar_month_fragment_0", R.layout.calendar_month_fragment);
      sKeys.put("layout/chat_list_item_0", R.layout.chat_list_item);
      sKeys.put("layout/communication_base_fragment_0", R.layout.communication_base_fragment);
      sKeys.put("layout/communication_chat_fragment_0", R.layout.communication_chat_fragment);
      sKeys.put("layout/communication_fragment_0", R.layout.communication_fragment);
      sKeys.put("layout/dialog_box_help_view_0", R.layout.dialog_box_help_view);
      sKeys.put("layout/dialog_box_select_item_cell_0", R.layout.dialog_box_select_item_cell);
      sKeys.put("layout/dialog_box_workout_info_view_0", R.layout.dialog_box_workout_info_view);
      sKeys.put("layout/dialog_fulfill_list_item_0", R.layout.dialog_fulfill_list_item);
      sKeys.put("layout/discover_detail_description_item_0", R.layout.discover_detail_description_item);
      sKeys.put("layout/discover_detail_list_0", R.layout.discover_detail_list);
      sKeys.put("layout/discover_list_item_0", R.layout.discover_list_item);
      sKeys.put("layout/discover_list_item_image_only_0", R.layout.discover_list_item_image_only);
      sKeys.put("layout/history_cell_0", R.layout.history_cell);
      sKeys.put("layout/history_stats_fragment_0", R.layout.history_stats_fragment);
      sKeys.put("layout/home_activity_0", R.layout.home_activity);
      sKeys.put("layout/home_card_banner_0", R.layout.home_card_banner);
      sKeys.put("layout/home_card_carousel_0", R.layout.home_card_carousel);
      sKeys.put("layout/home_card_hero_banner_0", R.layout.home_card_hero_banner);
      sKeys.put("layout/home_card_icon_0", R.layout.home_card_icon);
      sKeys.put("layout/home_card_large_0", R.layout.home_card_large);
      sKeys.put("layout/home_card_rewards_0", R.layout.home_card_rewards);
      sKeys.put("layout/home_card_workout_0", R.layout.home_card_workout);
      sKeys.put("layout/home_fragment_0", R.layout.home_fragment);
      sKeys.put("layout/home_landing_0", R.layout.home_landing);
      sKeys.put("layout/home_menu_fragment_0", R.layout.home_menu_fragment);
      sKeys.put("layout/hr_graph_fragment_0", R.layout.hr_graph_fragment);
      sKeys.put("layout/item_image_recieve_0", R.layout.item_image_recieve);
      sKeys.put("layout/item_image_sent_0", R.layout.item_image_sent);
      sKeys.put("layout/item_message_received_0", R.layout.item_message_received);
      sKeys.put("layout/item_message_sent_0", R.layout.item_message_sent);
      sKeys.put("layout/list_item_group_chat_file_video_me_0", R.layout.list_item_group_chat_file_video_me);
      sKeys.put("layout/list_item_group_chat_file_video_other_0", R.layout.list_item_group_chat_file_video_other);
      sKeys.put("layout/login_email_done_frame_0", R.layout.login_email_done_frame);
      sKeys.put("layout/login_email_frame_0", R.layout.login_email_frame);
      sKeys.put("layout/login_email_sent_frame_0", R.layout.login_email_sent_frame);
      sKeys.put("layout/login_fragment_0", R.layout.login_fragment);
      sKeys.put("layout/media_activity_0", R.layout.media_activity);
      sKeys.put("layout/music_activity_0", R.layout.music_activity);
      sKeys.put("layout/music_station_item_0", R.layout.music_station_item);
      sKeys.put("layout/my_workout_cell_0", R.layout.my_workout_cell);
      sKeys.put("layout/my_workouts_filter_header_0", R.layout.my_workouts_filter_header);
      sKeys.put("layout/my_workouts_fixed_cell_0", R.layout.my_workouts_fixed_cell);
      sKeys.put("layout/my_workouts_fragment_0", R.layout.my_workouts_fragment);
      sKeys.put("layout/nested_results_list_0", R.layout.nested_results_list);
      sKeys.put("layout/onboarding_goals_0", R.layout.onboarding_goals);
      sKeys.put("layout/onboarding_level_0", R.layout.onboarding_level);
      sKeys.put("layout/onboarding_plan_review_0", R.layout.onboarding_plan_review);
      sKeys.put("layout/onboarding_race_pace_0", R.layout.onboarding_race_pace);
      sKeys.put("layout/onboarding_signup_account_fragment_0", R.layout.onboarding_signup_account_fragment);
      sKeys.put("layout/onboarding_signup_biometrics_fragment_0", R.layout.onboarding_signup_biometrics_fragment);
      sKeys.put("layout/onboarding_signup_external_fragment_0", R.layout.onboarding_signup_external_fragment);
      // Keys are plain strings compared with equals, so any difference in spelling from the view
      // tag, including the _0 suffix, makes getLayoutId return 0 for that view.
      sKeys.put("layout/onboarding_signup_samsung_connect_fragment_0", R.layout.onboarding_signup_samsung_connect_fragment);
      sKeys.put("layout/partners_list_item_0", R.layout.partners_list_item);
      sKeys.put("layout/physmodo_activity_0", R.layout.physmodo_activity);
      sKeys.put("layout/physmodo_result_item_0", R.layout.physmodo_result_item);
      sKeys.put("layout/physmodo_video_cell_0", R.layout.physmodo_video_cell);
      sKeys.put("layout/result_set_list_0", R.layout.result_set_list);
      sKeys.put("layout/schedule_plan_activity_0", R.layout.schedule_plan_activity);
      sKeys.put("layout/search_result_cell_0", R.layout.search_result_cell);
      sKeys.put("layout/search_result_description_0", R.layout.search_result_description);
      sKeys.put("layout/search_result_progress_0", R.layout.search_result_progress);
      sKeys.put("layout/search_results_activity_0", R.layout.search_results_activity);
      sKeys.put("layout/search_workout_0", R.layout.search_workout);
      sKeys.put("layout/settings_calibrations_fragment_0", R.layout.settings_calibrations_fragment);
      sKeys.put("layout/settings_event_stats_fragment_0", R.layout.settings_event_stats_fragment);
      sKeys.put("layout/settings_legal_notice_fragment_0", R.layout.settings_legal_notice_fragment);
      sKeys.put("layout/settings_workout_audio_default_fragment_0", R.layout.settings_workout_audio_default_fragment);
      sKeys.put("layout/settings_workout_audio_insitu_fragment_0", R.layout.settings_workout_audio_insitu_fragment);
      sKeys.put("layout/settings_workout_on_demand_stats_fragment_0", R.layout.settings_workout_on_demand_stats_fragment);
      sKeys.put("layout/settings_workout_periods_stats_fragment_0", R.layout.settings_workout_periods_stats_fragment);
      sKeys.put("layout/sharing_activity_0", R.layout.sharing_activity);
      sKeys.put("layout/trainer_activity_0", R.layout.trainer_activity);
      sKeys.put("layout/trainer_campaign_item_0", R.layout.trainer_campaign_item);
      sKeys.put("layout/trainer_coach_connected_0", R.layout.trainer_coach_connected);
      sKeys.put("layout/trainer_coach_request_0", R.layout.trainer_coach_request);
      sKeys.put("layout/trainer_profile_activity_0", R.layout.trainer_profile_activity);
      sKeys.put("layout/user_profile_edit_change_password_fragment_0", R.layout.user_profile_edit_change_password_fragment);
      sKeys.put("layout/user_profile_edit_fragment_0", R.layout.user_profile_edit_fragment);
      sKeys.put("layout/user_profile_settings_fragment_0", R.layout.user_profile_settings_fragment);
      sKeys.put("layout/user_stats_activity_class_fragment_0", R.layout.user_stats_activity_class_fragment);
      sKeys.put("layout/user_stats_fitness_number_fragment_0", R.layout.user_stats_fitness_number_fragment);
      sKeys.put("layout/user_stats_intensity_balance_fragment_0", R.layout.user_stats_intensity_balance_fragment);
      sKeys.put("layout/user_stats_target_pace_fragment_0", R.layout.user_stats_target_pace_fragment);
      sKeys.put("layout/workout_audio_settings_list_item_0", R.layout.workout_audio_settings_list_item);
      sKeys.put("layout/workout_detail_fragment_0", R.layout.workout_detail_fragment);
      sKeys.put("layout/workout_drop_set_fragment_0", R.layout.workout_drop_set_fragment);
      sKeys.put("layout/workout_exercise_navigation_detail_0", R.layout.workout_exercise_navigation_detail);
      sKeys.put("layout/workout_menu_header_superset_0", R.layout.workout_menu_header_superset);
      sKeys.put("layout/workout_menu_list_first_0", R.layout.workout_menu_list_first);
      sKeys.put("layout/workout_menu_list_group_0", R.layout.workout_menu_list_group);
      sKeys.put("layout/workout_menu_list_superset_0", R.layout.workout_menu_list_superset);
      sKeys.put("layout/workout_percent_panel_fragment_0", R.layout.workout_percent_panel_fragment);
      sKeys.put("layout/workout_player_activity_0", R.layout.workout_player_activity);
      sKeys.put("layout/workout_player_exercise_data_fragment_0", R.layout.workout_player_exercise_data_fragment);
      sKeys.put("layout/workout_player_exercise_fragment_0", R.layout.workout_player_exercise_fragment);
      sKeys.put("layout/workout_player_fragment_default_0", R.layout.workout_player_fragment_default);
      sKeys.put("layout/workout_player_fragment_pace_0", R.layout.workout_player_fragment_pace);
      sKeys.put("layout/workout_player_fragment_video_exp_0", R.layout.workout_player_fragment_video_exp);
      sKeys.put("layout/workout_player_fragment_video_exp_panel_1_0", R.layout.workout_player_fragment_video_exp_panel_1);
      sKeys.put("layout/workout_player_fragment_video_exp_panel_1_land_0", R.layout.workout_player_fragment_video_exp_panel_1_land);
      sKeys.put("layout/workout_player_fragment_video_exp_panel_2_0", R.layout.workout_player_fragment_video_exp_panel_2);
      sKeys.put("layout/workout_player_fragment_video_exp_panel_2_land_0", R.layout.workout_player_fragment_video_exp_panel_2_land);
      sKeys.put("layout/workout_player_header_default_fragment_0", R.layout.workout_player_header_default_fragment);
      sKeys.put("layout/workout_player_menu_screen_fragment_0", R.layout.workout_player_menu_screen_fragment);
      sKeys.put("layout/workout_player_stats_default_fragment_0", R.layout.workout_player_stats_default_fragment);
      sKeys.put("layout/workout_player_video_fragment_0", R.layout.workout_player_video_fragment);
      sKeys.put("layout/workout_result_list_fragment_0", R.layout.workout_result_list_fragment);
      sKeys.put("layout/workout_result_super_list_0", R.layout.workout_result_super_list);
      sKeys.put("layout/workout_results_activity_0", R.layout.workout_results_activity);
      sKeys.put("layout/workout_results_calibration_fragment_0", R.layout.workout_results_calibration_fragment);
      sKeys.put("layout/workout_results_distance_split_fragment_0", R.layout.workout_results_distance_split_fragment);
      sKeys.put("layout/workout_results_exercises_item_list_0", R.layout.workout_results_exercises_item_list);
      sKeys.put("layout/workout_results_fitness_number_fragment_0", R.layout.workout_results_fitness_number_fragment);
      sKeys.put("layout/workout_results_heart_rate_fragment_0", R.layout.workout_results_heart_rate_fragment);
      sKeys.put("layout/workout_results_item_0", R.layout.workout_results_item);
      sKeys.put("layout/workout_results_map_fragment_0", R.layout.workout_results_map_fragment);
      sKeys.put("layout/workout_results_pace_fragment_0", R.layout.workout_results_pace_fragment);
      sKeys.put("layout/workout_results_race_pace_fragment_0", R.layout.workout_results_race_pace_fragment);
      sKeys.put("layout/workout_results_rating_fragment_0", R.layout.workout_results_rating_fragment);
      sKeys.put("layout/workout_results_summary_fragment_0", R.layout.workout_results_summary_fragment);
      sKeys.put("layout/workout_results_trainer_fragment_0", R.layout.workout_results_trainer_fragment);
      sKeys.put("layout/workout_review_activity_0", R.layout.workout_review_activity);
      sKeys.put("layout/workout_review_cardio_fragment_0", R.layout.workout_review_cardio_fragment);
      sKeys.put("layout/workout_review_exercise_fragment_0", R.layout.workout_review_exercise_fragment);
      sKeys.put("layout/workout_review_exercise_set_item_view_0", R.layout.workout_review_exercise_set_item_view);
      sKeys.put("layout/workout_review_group_item_0", R.layout.workout_review_group_item);
      sKeys.put("layout/workout_schedule_activity_0", R.layout.workout_schedule_activity);
      // The last of the 137 keys. It pairs with index 137 in the layout index table and with case
      // 137 in bindThirdGroup.
      sKeys.put("layout/workout_set_list_item_0", R.layout.workout_set_list_item);
    }
  }
}
