/*
 * Small working replacement for the ConvenientBanner library (com.bigkoo.convenientbanner), written
 * for this project: a ViewPager banner with page dots. Not the real library: only the members this
 * app calls.
 */
package com.bigkoo.convenientbanner;

/** Makes one CBPageAdapter.Holder per banner page. */
public interface CBViewHolderCreator {
    Object createHolder();
}
