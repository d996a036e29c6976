/*
 * Lets a rebound spring system be advanced by hand in fixed time steps instead of by a real clock.
 */
package com.seldevo.multishop.view.facebook.rebound;

import com.facebook.rebound.SpringLooper;

public class SteppingLooper extends SpringLooper {

  private boolean mStarted;
  private long mLastTime;

  @Override
  public void start() {
    mStarted = true;
    mLastTime = 0;
  }

  public boolean step(long timeStep) {
    // Before start, or with no spring system attached, a step does nothing and returns false.
    if (mSpringSystem == null || !mStarted) {
      return false;
    }

    // Time restarts at zero on each start, so three steps of 16 loop the system at 16, 32 and 48.
    long nextTime = mLastTime + timeStep;
    mSpringSystem.loop(nextTime);
    mLastTime = nextTime;
    // Returns true once the system is idle, so a caller can keep stepping until this returns true.
    return mSpringSystem.getIsIdle();
  }

  @Override
  public void stop() {
    mStarted = false;
  }
}
