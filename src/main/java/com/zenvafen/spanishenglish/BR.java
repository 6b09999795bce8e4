/*
 * Constant integer ids for bindable names such as the option and detail entries; _all is 0 and the
 * others run from 1 to 12 without gaps.
 */
package com.zenvafen.spanishenglish;

public class BR {
 public static final int _all = 0;
 public static final int ad = 1;
 public static final int optionYear = 2;
 public static final int detail1 = 3;
 public static final int detail2 = 4;
 public static final int optionWeek = 5;
 public static final int optionMonth = 6;
 public static final int detail3 = 7;
 public static final int detail4 = 8;
 public static final int detail5 = 9;
 public static final int detail6 = 10;
 public static final int optionYearTrial = 11;
 public static final int option = 12;
}
