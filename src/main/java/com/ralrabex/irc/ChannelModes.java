/*
 * Assigns each channel mode letter a distinct power-of-two flag from 1 to 1024, and fills a
 * 256-slot table indexed by the letter's char value that turns a letter into its flag; any letter
 * not assigned, such as 'x', reads back 0.
 */
package com.ralrabex.irc;

final class ChannelModes
{
  /**
   * Each flag is its own bit, so a set of modes packs into one int by OR: 'n' plus 't' gives 32 |
   * 16 = 48.
   */
  static final int MODE_OP_FLAG = 1;
  static final int MODE_PRIVATE_FLAG = 2;
  static final int MODE_SECRET_FLAG = 4;
  static final int MODE_KEY_FLAG = 1024;
  static final int MODE_TOPIC_FLAG = 16;
  static final int MODE_LIMIT_FLAG = 128;
  static final int MODE_INVITE_FLAG = 8;
  static final int MODE_NO_EXTERNAL_FLAG = 32;
  static final int MODE_BAN_FLAG = 256;
  static final int MODE_VOICE_FLAG = 512;
  static final int MODE_MODERATED_FLAG = 64;
  static final char MODE_OP_CHAR = 'o';
  static final char MODE_PRIVATE_CHAR = 'p';
  static final char MODE_SECRET_CHAR = 's';
  static final char MODE_KEY_CHAR = 'k';
  static final char MODE_TOPIC_CHAR = 't';
  static final char MODE_LIMIT_CHAR = 'l';
  static final char MODE_INVITE_CHAR = 'i';
  static final char MODE_NO_EXTERNAL_CHAR = 'n';
  static final char MODE_BAN_CHAR = 'b';
  static final char MODE_VOICE_CHAR = 'v';
  static final char MODE_MODERATED_CHAR = 'm';
  // Maps a mode character to its flag bit.
  static final int[] MODE_FLAGS_BY_CHAR = new int[256];

  static {
    // The char value is used directly as the index, so a char of 256 or above would throw
    // ArrayIndexOutOfBoundsException.
    MODE_FLAGS_BY_CHAR[MODE_OP_CHAR] = MODE_OP_FLAG;
    MODE_FLAGS_BY_CHAR[MODE_PRIVATE_CHAR] = MODE_PRIVATE_FLAG;
    MODE_FLAGS_BY_CHAR[MODE_SECRET_CHAR] = MODE_SECRET_FLAG;
    MODE_FLAGS_BY_CHAR[MODE_INVITE_CHAR] = MODE_INVITE_FLAG;
    MODE_FLAGS_BY_CHAR[MODE_TOPIC_CHAR] = MODE_TOPIC_FLAG;
    MODE_FLAGS_BY_CHAR[MODE_NO_EXTERNAL_CHAR] = MODE_NO_EXTERNAL_FLAG;
    MODE_FLAGS_BY_CHAR[MODE_MODERATED_CHAR] = MODE_MODERATED_FLAG;
    MODE_FLAGS_BY_CHAR[MODE_LIMIT_CHAR] = MODE_LIMIT_FLAG;
    MODE_FLAGS_BY_CHAR[MODE_BAN_CHAR] = MODE_BAN_FLAG;
    MODE_FLAGS_BY_CHAR[MODE_VOICE_CHAR] = MODE_VOICE_FLAG;
    MODE_FLAGS_BY_CHAR[MODE_KEY_CHAR] = MODE_KEY_FLAG;
  }
}
