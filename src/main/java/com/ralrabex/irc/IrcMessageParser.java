/*
 * Parses one raw IRC line into the fields of an IRCEvent and reports the result to an
 * IrcEventListener. It scans a char buffer with a single cursor, pos. handleMessage stores the
 * event and calls parseMessage, which reloads the buffer from the event's raw line and reads an
 * optional prefix and the command. It then hands control to a Command handler looked up by command
 * word or by numeric code; every handler is built with this parser. The read and expect methods
 * advance pos and throw ParseException on bad input, while reads past the buffer end throw
 * IndexOutOfBoundsException; parseMessage turns both into a syntax-error callback.
 */
package com.ralrabex.irc;

import java.text.ParseException;
import java.util.Hashtable;

final class IrcMessageParser {

  /**
   * Keys are uppercase command words (String) or numeric reply codes (Integer), and lookups are
   * exact, so a lowercase "privmsg" finds no handler and takes the unrecognised path.
   */
  final transient Hashtable handlers = new Hashtable();

  IrcEventListener listener;
  IRCEvent message;
  CtcpParser ctcpParser;

  /**
   * Every read method starts at pos and leaves pos on the first character it did not consume.
   */
  char[] buffer;
  int pos;

  boolean tablesBuilt;
  static final Object lock = new Object();
  /**
   * Character-class tables indexed by char value; only codes below 256 are covered, and is()
   * treats any higher char as outside every class.
   */
  static final boolean[] letters = new boolean[256];
  static final boolean[] digits = new boolean[256];
  static final boolean[] hostnameChars = new boolean[256];
  static final boolean[] alphanumeric = new boolean[256];
  static final boolean[] whitespace = new boolean[256];
  static final boolean[] specialChars = new boolean[256];
  static final boolean[] chStringTerminators = new boolean[256];
  static final boolean[] crLfChars = new boolean[256];
  static final boolean[] middleTerminators = new boolean[256];

  IrcMessageParser(String line, int offset, IrcEventListener callback) {
    ctcpParser = new CtcpParser(this);
    listener = callback;
    handlers.put("PRIVMSG", new PrivMsgCommand(this));
    handlers.put("PING", new PingCommand(this));
    handlers.put("PART", new PartCommand(this));
    handlers.put("JOIN", new JoinCommand(this));
    handlers.put("NICK", new NickCommand(this));
    handlers.put("KICK", new KickCommand(this));
    handlers.put("QUIT", new QuitCommand(this));
    handlers.put("NOTICE", new NoticeCommand(this));
    handlers.put("MODE", new ModeCommand(this));
    handlers.put("TOPIC", new TopicMessage(this));
    handlers.put(new Integer(353), new NamesCommand(this));
    handlers.put(new Integer(366), new EndOfNamesCommand(this));
    handlers.put(new Integer(332), new TopicReplyMessage(this));
    handlers.put(new Integer(322), new ListCommand(this));
    handlers.put(new Integer(311), new WhoIsUserMessage(this));
    handlers.put(new Integer(314), new WhoWasUserMessage(this));
    handlers.put(new Integer(312), new WhoIsServerMessage(this));
    handlers.put(new Integer(313), new WhoIsOperatorMessage(this));
    handlers.put(new Integer(317), new WhoIsIdleMessage(this));
    handlers.put(new Integer(319), new WhoIsChannelsMessage(this));
    handlers.put(new Integer(352), new WhoReplyMessage(this));
    handlers.put(new Integer(303), new IsOnCommand(this));

    // Character class tables used by the scanner
    if (!tablesBuilt) {
      // tablesBuilt is per instance while the tables are static, so each new parser repeats these
      // fills; they only set entries to true, which leaves already built tables unchanged.
      fillRange(letters, 'a', 'z', true);
      fillRange(letters, 'A', 'Z', true);
      fillRange(digits, '0', '9', true);
      orInto(alphanumeric, letters);
      orInto(alphanumeric, digits);
      orInto(hostnameChars, alphanumeric);
      hostnameChars['.'] = true;
      whitespace['\n'] = whitespace['\r'] = whitespace[0x20] = whitespace[0] = true;
      specialChars['-'] = specialChars['['] = specialChars[']'] = specialChars['\\'] = specialChars['`'] = specialChars['^'] = specialChars['{'] = specialChars['}'] = true;
      // A CHSTRING ends at space, BEL, NUL, CR, LF or comma, so "#a,#b" yields "#a".
      chStringTerminators[' '] = chStringTerminators[0x07] = chStringTerminators[0] = chStringTerminators['\r'] = chStringTerminators['\n'] = chStringTerminators[','] = true;
      // NUL counts as a line end alongside CR and LF.
      crLfChars['\n'] = crLfChars['\r'] = crLfChars[0] = true;
      middleTerminators[' '] = middleTerminators[0] = middleTerminators['\r'] = middleTerminators['\n'] = true;
      tablesBuilt = true;
    }

    load(line, offset);
  }

  /**
   * onMessage runs even for unrecognised or malformed lines, because parseMessage reports and
   * swallows those itself; any other exception escapes, and onMessage is skipped.
   */
  void handleMessage(IRCEvent event) throws Exception {
    message = event;
    parseMessage();
    listener.onMessage(message);
  }

  /**
   * Copies line from offset into a new buffer sized to the full line and rewinds pos; with a
   * non-zero offset the unused tail stays '\0', which the terminator tables treat as a line end.
   */
  void load(String line, int offset) {
    buffer = new char[line.length()];
    pos = 0;
    line.getChars(offset, line.length(), buffer, 0);
  }

  /**
   * Re-parses the raw line held in message.rawLine in this order: optional ":prefix", then the
   * command, then a word handler, a numeric handler, or the unrecognised path.
   */
  private void parseMessage() throws Exception {
    // Scanning always restarts from the event's raw line, replacing whatever the constructor
    // loaded.
    load(message.rawLine, 0);
    try {
      switch (buffer[pos]) {
      case ':':
        pos++;
        readPrefix();
        expectSpace();
        break;
      default:
        break;
      }
      readCommandCode();
      Command handler;
      // A word handler is tried first and a numeric one only when none matched; the space after
      // the command is consumed before dispatch, so the handler starts on its first parameter.
      if (message.command != null && (handler = (Command) handlers.get(message.command)) != null) {
        expectSpace();
        handler.dispatchMessage();
      } else {
        if (message.code != 0 && (handler = (Command) handlers.get(new Integer(message.code))) != null) {
          expectSpace();
          handler.dispatchMessage();
        } else {
          // Unrecognised command: the parameters are kept as one string in message.origin, and the
          // line must then end in CR/LF with nothing after it.
          message.origin = readTrailing();
          readCrLf();
          expectEnd();
          listener.onUnrecognisedMessage(message);
        }
      }
    } catch (ParseException e) {
      // Offsets match rawLine because the buffer was loaded from offset 0. For raw "12 x",
      // readThreeDigitCode fails at offset 2, giving "... '12* x'Expecting a DIGIT in Command".
      message.message = "Syntax error in incoming message : '" + message.rawLine.substring(0, e.getErrorOffset()) + '*' + message.rawLine.substring(e.getErrorOffset()) + '\'' + e.getMessage();
      message.setId(IRCEvent.PARSEERROR);
      listener.onSyntaxError(message, message.message);
    } catch (IndexOutOfBoundsException e) {
      // Reading past the end lands here with pos possibly equal to the length; the clamp keeps
      // both substring calls in range.
      int offset = Math.min(Math.max(pos, 0), message.rawLine.length());
      message.message = "Syntax error in incoming message : '" + message.rawLine.substring(0, offset) + '*' + message.rawLine.substring(offset) + '\'' + "Unexpected end of message";
      message.setId(IRCEvent.PARSEERROR);
      listener.onSyntaxError(message, message.message);
    }
  }

  private static boolean is(boolean[] table, char c) {
    // Chars at or above the table length return false instead of indexing past it.
    return c < table.length && table[c];
  }

  static void fillRange(boolean[] array, char start, char end, boolean value) {
    for (int i = start; i <= end; i++)
      array[i] = value;
  }

  static void orInto(boolean[] dest, boolean[] src) {
    for (int i = 0; i < dest.length; i++)
      dest[i] |= src[i];
  }

  static int indexOfChar(char[] in, int start, char c) {
    int max = in.length;
    int i = start;
    while (i < max) {
      if (in[i++] == c)
        return i - 1;
    }
    return -1;
  }

  void expectEnd() throws ParseException {
    if (pos != buffer.length)
      throw new ParseException("Expecting end of string", pos);
  }

  /**
   * Needs at least one space, then skips any further ones, so "A  B" moves pos from the first
   * space to B.
   */
  void expectSpace() throws ParseException {
    if (' ' != buffer[pos])
      throw new ParseException("Expecting ' '", pos);
    pos++;
    while (' ' == buffer[pos])
      pos++;
  }

  void readPrefix() throws ParseException {
    // First tries nick!user@host, which must be followed by a space; otherwise it rewinds and
    // reads the whole prefix as a host name. For ":a.b 001", readWord stops at '.', which is not
    // '!', '@' or ' ', so message.host becomes "a.b" and target is null.
    int savedPos = pos;
    /*
     * Try and see if it looks like a userspec first. If it doesn't throw an exception and assume its a servername
     * instead
     */
    try {
      message.target = readWord();
      if ('!' == buffer[pos]) {
        pos++;
        message.user = readUser();
      }
      if ('@' == buffer[pos]) {
        pos++;
        message.host = readHostName();
      }
      if (' ' != buffer[pos]) {
        throw new ParseException("Oh, must be a servername, try that", pos);
      }
    } catch (ParseException x) {
      pos = savedPos;
      message.target = null;
      message.host = readHostName();
    }
  }

  /**
   * May return an empty string: it stops at the first char that is not a letter, digit, special
   * char, '_' or '|', without requiring one.
   */
  String readWord() throws ParseException {
    int start = pos;
    while (is(letters, buffer[pos]) || is(digits, buffer[pos]) || is(specialChars, buffer[pos]) || '_' == buffer[pos] || '|' == buffer[pos]) {
      pos++;
    }
    return new String(buffer, start, pos - start);
  }

  /**
   * Needs one non-white char, then runs to whitespace or '@', so "u@h" yields "u".
   */
  String readUser() throws ParseException {
    int start = pos;
    if (is(whitespace, buffer[pos]))
      throw new ParseException("Not expecting WHITE in User", pos);
    pos++;
    while (!is(whitespace, buffer[pos]) && '@' != buffer[pos])
      pos++;
    return new String(buffer, start, pos - start);
  }

  /**
   * Like readServerName but also accepts '_'; both need a leading letter or digit and reject a
   * name ending in '-', such as "a-".
   */
  String readHostName() throws ParseException {
    int start = pos;
    if (!is(letters, buffer[pos]) && !is(digits, buffer[pos]))
      throw new ParseException("Expecting a LETTER OR DIGIT in ServerName", pos);
    pos++;
    while (is(letters, buffer[pos]) || is(digits, buffer[pos]) || '-' == buffer[pos] || '.' == buffer[pos] || '_' == buffer[pos]) {
      pos++;
    }
    if ('-' == buffer[pos - 1])
      throw new ParseException("Not expecting a '-' at the end of ServerName", pos);
    return new String(buffer, start, pos - start);
  }

  String readServerName() throws ParseException {
    int start = pos;
    if (!is(letters, buffer[pos]) && !is(digits, buffer[pos]))
      throw new ParseException("Expecting a LETTER OR DIGIT in ServerName", pos);
    pos++;
    while (is(letters, buffer[pos]) || is(digits, buffer[pos]) || '-' == buffer[pos] || '.' == buffer[pos]) {
      pos++;
    }
    if ('-' == buffer[pos - 1])
      throw new ParseException("Not expecting a '-' at the end of ServerName", pos);
    return new String(buffer, start, pos - start);
  }

  String readPrefixedChannel() throws ParseException {

    char prefix = buffer[pos];
    // The '@' or '+' mark stays at the front of the returned string.
    if (prefix == '@' || prefix == '+') {
      pos++;
      return prefix + readChannel();
    }
    else return readChannel();
  }

  String readPrefixedWord() throws ParseException {

    char prefix = buffer[pos];
    if (prefix == '@' || prefix == '+') {
      pos++;
      return prefix + readWord();
    }
    else return readWord();
  }

  void readCommandCode() throws ParseException {
    // A leading letter selects a word command; anything else must be exactly three digits.
    if (!is(letters, buffer[pos])) {
      message.code = readThreeDigitCode();
    } else {
      message.command = readWordCommand();
    }
  }

  int readThreeDigitCode() throws ParseException {
    // Exactly three digits are read and nothing after them is checked here: "3531" yields 353 with
    // pos on '1', and the caller's expectSpace then fails.
    int start = pos;
    if (!is(digits, buffer[pos]))
      throw new ParseException("Expecting a DIGIT or LETTER in Command", pos);
    pos++;
    if (!is(digits, buffer[pos]))
      throw new ParseException("Expecting a DIGIT in Command", pos);
    pos++;
    if (!is(digits, buffer[pos]))
      throw new ParseException("Expecting a DIGIT in Command", pos);
    pos++;
    return Integer.parseInt(new String(buffer, start, pos - start));
  }

  String readWordCommand() throws ParseException {
    if (!is(letters, buffer[pos]))
      throw new ParseException("Expecting a word command", pos);
    int start = pos;
    pos++;
    while (is(letters, buffer[pos])) {
      pos++;
    }
    return new String(buffer, start, pos - start);
  }

  String readChannel() throws ParseException {
    int start = pos;
    switch (buffer[pos]) {
    case '#':
    case '&':
    case '+': {
      skipChString();
      return new String(buffer, start, pos - start);
    }
    default:
      throw new ParseException("Expecting either '#' or '&' in Channel", pos);
    }
  }

  // Tries channel, then <user>@<servername>, then nickname, then mask
  void readTarget() throws ParseException {
    int start = pos;
    try {
      readChannel();
    } catch (ParseException x) {
      // Each failed form rewinds pos to start before trying the next. The nickname form is
      // rejected when it reads nothing, because readWord accepts an empty word, and a failure of
      // the final mask form propagates.
      pos = start;
      try {
        readUser();
        if ('@' != buffer[pos])
          throw new ParseException("Expecting '@' in <user> '@' <servername>", pos);
        message.source = readServerName();
      } catch (ParseException y) {
        pos = start;
        try {
          message.target = readWord();
          if (pos == start)
            throw new ParseException("Expecting a nickname", pos);
        } catch (ParseException z) {
          pos = start;
          readMask();
        }
      }
    }
  }

  void readMask() throws ParseException {
    switch (buffer[pos]) {
    case '#':
    case '$':
      skipChString();
      break;
    default:
      throw new ParseException("Expecting either '#' or '$' in Mask", pos);
    }
  }

  /**
   * Needs one char that is not a space or comma, then runs to a space, comma, CR, LF or NUL.
   */
  String readVictim() throws ParseException {
    if (' ' == buffer[pos] || ',' == buffer[pos])
      throw new ParseException("Expecting a victim name, not a '" + buffer[pos] + '\'', pos);
    int start = pos;
    do {
      pos++;
    } while (' ' != buffer[pos] && ',' != buffer[pos] && !is(crLfChars, buffer[pos]));
    return new String(buffer, start, pos - start);
  }

  String readWordToken() throws ParseException {
    int start = pos;
    while (!is(whitespace, buffer[pos]) && !is(crLfChars, buffer[pos])) {
      pos++;
    }
    return new String(buffer, start, pos - start);
  }

  String readRest() throws ParseException {
    int start = pos;
    while (!is(crLfChars, buffer[pos])) {
      pos++;
    }
    if (pos - start > 0)
      return new String(buffer, start, pos - start);
    else
      return "";
  }

  void expectColon() throws ParseException {
    if (buffer[pos] != ':')
      throw new ParseException("Expecting a colon", pos);
    pos++;
  }

  String readParam() {
    int start = pos;
    while (!is(crLfChars, buffer[pos]) && ',' != buffer[pos]) {
      pos++;
    }
    return new String(buffer, start, pos - start);
  }

  void readList() throws ParseException {
    readTarget();
    if (',' == buffer[pos]) {
      pos++;
      readList();
    }
  }

  /**
   * Needs at least one digit. Long.parseLong throws NumberFormatException when the digits exceed
   * the long range, and parseMessage does not catch that exception.
   */
  long readLong() throws ParseException {
    int start = pos;
    if (!is(digits, buffer[pos]))
      throw new ParseException("Expecting a DIGIT or LETTER in Command", pos);
    pos++;
    while (is(digits, buffer[pos])) {
      pos++;
    }
    return Long.parseLong(new String(buffer, start, pos - start));
  }

  int readInt() throws ParseException {
    // The narrowing cast wraps, so 2147483648 comes back as -2147483648.
    return (int) readLong();
  }

  void readParams(int count) throws ParseException {
    // count is the number of middle parameters already read. With count 0 a space is required, so
    // "FOO\r\n" throws; on later calls a CR, LF or NUL ends the list. A ':' parameter takes the
    // rest of the line, and each middle parameter recurses with count + 1.
    if (count > 0 && is(crLfChars, buffer[pos]))
      return;
    expectSpace();
    if (is(crLfChars, buffer[pos]))
      return;
    if (':' == buffer[pos]) {
      pos++;
      readRest();
      return;
    } else {
      readMiddle();
      count++;
      readParams(count);
    }
  }

  void readMiddle() throws ParseException {
    // A middle parameter cannot start with ':' or be empty, but may contain ':' after its first
    // char.
    if (':' == buffer[pos])
      throw new ParseException("Not expecting a ':' in Middle", pos);
    if (is(middleTerminators, buffer[pos]))
      throw new ParseException("Not expecting a ' ', NUL, CR or LF at the start of Middle", pos);
    pos++;
    while (!is(middleTerminators, buffer[pos]))
      pos++;
  }

  /**
   * Returns everything after the single space following the command. For "FOO a b :hi\r\n", pos
   * starts on the space at index 3, readParams stops at '\r', and the result is "a b :hi".
   */
  String readTrailing() throws ParseException {
    int start = pos;
    readParams(0);
    return new String(buffer, start + 1, pos - start - 1);
  }

  void readCrLf() throws ParseException {
    // Takes one CR, LF or NUL and, if present, one more, so "\r\n" is a single line end; the
    // bounds check allows the line to end right after the first one.
    if (!is(crLfChars, buffer[pos]))
      throw new ParseException("Expecting a '\\r' in CrLf", pos);
    pos++;
    if (pos < buffer.length && is(crLfChars, buffer[pos]))
      pos++;
  }

  String readToLineEnd() throws ParseException {
    int start = pos;
    while (!is(crLfChars, buffer[pos])) {
      pos++;
    }
    return new String(buffer, start, pos - start);
  }

  void skipChString() throws ParseException {
    // A CHSTRING must have at least one non-terminator char.
    if (is(chStringTerminators, buffer[pos]))
      throw new ParseException("Expecing a CHSTRING in ChString", pos);
    pos++;
    while (!is(chStringTerminators, buffer[pos]))
      pos++;
  }

}
