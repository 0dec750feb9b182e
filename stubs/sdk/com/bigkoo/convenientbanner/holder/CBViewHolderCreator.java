package com.bigkoo.convenientbanner.holder;

/** Stand-in for ConvenientBanner's holder factory: one new holder per page view. */
public interface CBViewHolderCreator<H extends Holder> {
    H createHolder();
}
