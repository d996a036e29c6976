/*
 * Declares two callbacks that receive a rebound BaseSpringSystem, one for before integration and
 * one for after.
 */
package com.seldevo.multishop.view.facebook.rebound;

import com.facebook.rebound.BaseSpringSystem;

public interface SpringSystemListener {

  /**当集成前回调*/
  void onBeforeIntegrate(BaseSpringSystem springSystem);

  /**当集成后回调*/
  void onAfterIntegrate(BaseSpringSystem springSystem);
}
