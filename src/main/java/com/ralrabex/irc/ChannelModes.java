package com.ralrabex.irc;

/**
 * Channel flags are distinct bits from 1 to 1024, so several combine in one int: +nt gives 32 | 16
 * = 48. All stay below the UserModes bits.
 */
final class ChannelModes
{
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
    // Unlisted characters read as 0. A char of 256 or above is outside the table.
    MODE_FLAGS_BY_CHAR['o'] = 1;
    MODE_FLAGS_BY_CHAR['p'] = 2;
    MODE_FLAGS_BY_CHAR['s'] = 4;
    MODE_FLAGS_BY_CHAR['i'] = 8;
    MODE_FLAGS_BY_CHAR['t'] = 16;
    MODE_FLAGS_BY_CHAR['n'] = 32;
    MODE_FLAGS_BY_CHAR['m'] = 64;
    MODE_FLAGS_BY_CHAR['l'] = 128;
    MODE_FLAGS_BY_CHAR['b'] = 256;
    MODE_FLAGS_BY_CHAR['v'] = 512;
    MODE_FLAGS_BY_CHAR['k'] = 1024;
  }
}
