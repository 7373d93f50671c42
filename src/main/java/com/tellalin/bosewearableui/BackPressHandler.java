package com.tellalin.bosewearableui;

interface BackPressHandler {

  /**
   * Handle a back press event. Return true if the press was handled or false to allow default
   * handling to occur.
   */
  boolean handleBackPress();

}
