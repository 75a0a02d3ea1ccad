/*
 * Holds integer resource ids for dimension values, one constant per dimension, for lookups by id.
 */
package com.melberix.compose;

/**
 * Defines common dimensions.
 */
public final class R$dimen {
  /**
   * 4dp
   */
  public static final int dp_4 = 2131165871;
  public static final int dp_50 = 2131165893;
  /**
   * 4dp
   */
  public static final int pad_dp_4 = 2131166714;
  /**
   * 60dp
   */
  public static final int pad_dp_60 = 2131166937;
}
