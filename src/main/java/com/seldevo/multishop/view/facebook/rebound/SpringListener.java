/*
 * Callback interface for events on a rebound Spring: value updates, coming to rest, activation
 * changes and end-state changes.
 */
package com.seldevo.multishop.view.facebook.rebound;

import com.facebook.rebound.Spring;

public interface SpringListener {

  void onSpringUpdate(Spring spring);

  /**当Spring达到一个新的end-point时回调*/
  void onSpringAtRest(Spring spring);

  /**当Spring的运行状态被切换时回调*/
  void onSpringActivate(Spring spring);

  /**当Spring的当前值的end-point发生改变时回调*/
  void onSpringEndStateChange(Spring spring);
}
