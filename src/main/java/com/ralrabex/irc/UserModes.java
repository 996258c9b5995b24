/*
 * Pairs six user mode letters with distinct bits from 2048 to 65536, and fills a 256-slot table
 * indexed by char value that returns 0 for any letter not assigned.
 */
package com.ralrabex.irc;

final class UserModes
{
  /**
   * These bits start above the largest channel flag, 1024, so user and channel flags never share a
   * bit. The letters 'o', 's' and 'i' appear in both sets with different bits, so the lookup must
   * use the table that matches the kind of mode.
   */
  static final int USER_OPERATOR_FLAG = 16384;
  static final int USER_SERVER_NOTICE_FLAG = 4096;
  static final int USER_INVISIBLE_FLAG = 2048;
  static final int USER_WALLOPS_FLAG = 8192;
  static final int USER_CALLER_ID_FLAG = 32768;
  static final int USER_DEAF_FLAG = 65536;
  static final char USER_SERVER_NOTICE_CHAR = 's';
  static final char USER_WALLOPS_CHAR = 'w';
  static final char USER_OPERATOR_CHAR = 'o';
  static final char USER_INVISIBLE_CHAR = 'i';
  static final char USER_CALLER_ID_CHAR = 'g';
  static final char USER_DEAF_CHAR = 'd';
  // Maps a user mode character to its flag bit.
  static final int[] USER_FLAGS_BY_CHAR = new int[256];

  static {
    USER_FLAGS_BY_CHAR[USER_INVISIBLE_CHAR] = USER_INVISIBLE_FLAG;
    USER_FLAGS_BY_CHAR[USER_SERVER_NOTICE_CHAR] = USER_SERVER_NOTICE_FLAG;
    USER_FLAGS_BY_CHAR[USER_WALLOPS_CHAR] = USER_WALLOPS_FLAG;
    USER_FLAGS_BY_CHAR[USER_OPERATOR_CHAR] = USER_OPERATOR_FLAG;
    USER_FLAGS_BY_CHAR[USER_CALLER_ID_CHAR] = USER_CALLER_ID_FLAG;
    USER_FLAGS_BY_CHAR[USER_DEAF_CHAR] = USER_DEAF_FLAG;
  }
}
