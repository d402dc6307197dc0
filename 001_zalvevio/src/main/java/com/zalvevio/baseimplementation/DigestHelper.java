/*
 * Produces lowercase hex digests of strings, byte arrays and empty input, an unsigned BigInteger
 * digest of a file's contents, and a name for the current platform. Algorithm names, a log message
 * and platform names come from the strings table, which the static initializer fills before any
 * method can run, along with the logger and the hex digit table. Each digest method gets a fresh
 * MessageDigest and passes the digest bytes through toHex. The Safe variants do not throw on a
 * missing algorithm: they log it, hand it to the context's exception handler and end the JVM. The
 * public counter field, when nonzero, changes the path several methods take.
 */
package com.zalvevio.baseimplementation;

import com.zalvevio.api.base.session.ApplicationContext;
import com.zalvevio.api.base.tools.Platform;
import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DigestHelper {

  /**
   * Created in the static initializer and used only to report a missing digest algorithm.
   */
  private static Logger log;

  /**
   * Lowercase digits indexed by a nibble value from 0 to 15.
   */
  private static char[] hexChars;

  /**
   * Keeps the first five characters and the characters at positions 35 to 39 of the full hex
   * digest, giving ten characters. For a 40-character digest these are its first five and last
   * five. A digest shorter than 40 characters makes substring throw
   * StringIndexOutOfBoundsException. Increments counter once whenever AbstractDrawingNode.counter
   * is nonzero.
   */
  public static String shortHash(ApplicationContext applicationContext, String str) {
    int count = counter;
    String digestStringSafe = digestStringSafe(applicationContext, str);
    String result = digestStringSafe.substring(0, 5) + digestStringSafe.substring(35, 40);
    if (AbstractDrawingNode.counter != 0) {
      count++;
      counter = count;
    }
    return result;
  }

  /**
   * getBytes uses the platform default charset, so the same text can hash differently under
   * different defaults; a null message throws NullPointerException.
   */
  public static String hashString(String message) throws NoSuchAlgorithmException {
    MessageDigest digest = MessageDigest.getInstance(strings[0]);
    return toHex(digest.digest(message.getBytes()));
  }

  /**
   * Same algorithm as hashString, applied to the raw bytes with no charset step.
   */
  public static String hashBytes(byte[] bytes) throws NoSuchAlgorithmException {
    MessageDigest digest = MessageDigest.getInstance(strings[0]);
    return toHex(digest.digest(bytes));
  }

  /**
   * Ignores its argument and digests zero bytes, so the result depends only on the algorithm at
   * strings[0]. When counter is nonzero it also increments AbstractDrawingNode.counter.
   */
  public static String hashEmptyInput(Long empty) throws NoSuchAlgorithmException {
    int count = counter;
    MessageDigest digest = MessageDigest.getInstance(strings[0]);
    String result = toHex(digest.digest(new byte[] {}));
    if (count != 0) {
      AbstractDrawingNode.counter++;
    }
    return result;
  }

  /**
   * On NoSuchAlgorithmException this logs at SEVERE, passes the exception to the handler
   * registered for its class and calls System.exit(0), so callers never have to catch the checked
   * exception.
   */
  public static String digestStringSafe(ApplicationContext context, String string) {
    String result = "";
    try {
      MessageDigest digest = MessageDigest.getInstance(strings[0]);

      result = toHex(digest.digest(string.getBytes()));
    } catch (NoSuchAlgorithmException e) {
      String message = strings[1];
      log.log(Level.SEVERE, message, e);
      context.getExceptionHandlerRegister().getHandler(e.getClass()).handleException(e);
      System.exit(0);
    }
    return result;
  }

  /**
   * Same failure path as digestStringSafe, but it uses the algorithm at strings[2], the one
   * hashFile also uses.
   */
  public static String digestStringSafeAlt(ApplicationContext context, String string) {
    String result = "";
    try {
      MessageDigest digest = MessageDigest.getInstance(strings[2]);

      result = toHex(digest.digest(string.getBytes()));
    } catch (NoSuchAlgorithmException e) {
      String text = strings[1];
      log.log(Level.SEVERE, text, e);
      context.getExceptionHandlerRegister().getHandler(e.getClass()).handleException(e);
      System.exit(0);
    }
    return result;
  }

  /**
   * Streams the file through the strings[2] algorithm in 8192-byte chunks, so the whole file is
   * never held in memory. If counter is nonzero, the loop stops before the first update and the
   * result is the digest of empty input.
   */
  public static BigInteger hashFile(File fileRef) throws IOException, NoSuchAlgorithmException {
    int flag = counter;
    MessageDigest md = MessageDigest.getInstance(strings[2]);
    InputStream contents = new FileInputStream(fileRef);
    try {
      byte[] bytes = new byte[8192];
      int count;
      // read returns -1 at end of file, and returns 0 only for an empty buffer, which this one
      // never is.
      while ((count = contents.read(bytes)) > 0) {
        if (flag != 0) {
          break;
        }
        md.update(bytes, 0, count);
      }
      byte[] digest = md.digest();
      // Signum 1 treats the digest as an unsigned magnitude, so the value is never negative: a
      // leading byte 0xFF still gives a large positive number, and leading zero bytes vanish from
      // the value.
      BigInteger result =
          new BigInteger(1, digest);
      return result;
    } finally {
      // Closing in finally releases the stream on both return and exception; a failed close is
      // dropped so it cannot replace the digest or the original exception.
      try {
        contents.close();
      } catch (IOException e) {
        // ignored
      }
    }
  }

  /**
   * With counter zero, returns strings[4] on LINUX, strings[3] on MAC, strings[5] on WINDOWS and
   * an empty string on any other platform; each test reloads the current platform before
   * comparing.
   */
  public static String platformName() {
    int flag = counter;
    String name = "";
    Platform currentPlatform = Platform.getCurrentPlatform();
    Platform platform = Platform.LINUX;
    if (flag == 0) {
      if (currentPlatform == platform) {
        name = strings[4];
        if (flag == 0) {
          return name;
        }
      }
      currentPlatform = Platform.getCurrentPlatform();
      platform = Platform.MAC;
    }
    if (flag == 0) {
      if (currentPlatform == platform) {
        name = strings[3];
        if (flag == 0) {
          return name;
        }
      }
      currentPlatform = Platform.getCurrentPlatform();
      platform = Platform.WINDOWS;
    }
    if (currentPlatform == platform) {
      name = strings[5];
    }
    return name;
  }

  /**
   * Masking with 240 and 15 strips the sign extension of negative bytes, so each byte maps to
   * exactly two characters: -1 (0xFF) gives ff and 10 gives 0a. With counter nonzero, only the
   * first byte is written.
   */
  private static String toHex(byte[] bytes) {
    int flag = counter;
    StringBuffer buf = new StringBuffer(bytes.length * 2);
    for (int i = 0; i < bytes.length; i++) {
      buf.append(hexChars[((bytes[i] & 240) >>> 4)]);
      buf.append(hexChars[(bytes[i] & 15)]);
      if (flag != 0) {
        break;
      }
    }
    return buf.toString();
  }

  /**
   * Shared mutable state read by several methods here: zero selects the normal path, and shortHash
   * may increment it.
   */
  public static int counter;
  /**
   * Six entries set once by the static initializer: digest algorithm names at 0 and 2, the log
   * message at 1 and platform names at 3 to 5.
   */
  private final static String[] strings;

  // Decodes the obfuscated string table, then sets up the logger and hex digits.
  static {
    // Each outer pass turns one encoded text into a string and stores it. nextState starts at -1,
    // so the default case fills index 0; states 0 to 3 then fill indexes 1 to 4, and state 4 fills
    // index 5 and publishes the table.
    String[] table = new String[6];
    String[] target = table;
    int index = 0;
    String encoded = "";
    int nextState = -1;
    decoding:
    while (true) {
      int state = nextState;
      char[] chars = encoded.toCharArray();
      int length = chars.length;
      int pos = 0;
      int len = length;
      char[] buffer = chars;
      int mode;
      if (length == 1) {
        mode = 0;
      } else {
        mode = 1;
      }
      while (true) {
        if (mode == 0) {
          char[] work = buffer;
          int at = pos;
          while (true) {
            // Each character is XORed with a key chosen by its position modulo 5, one character
            // per entry into this branch, until pos reaches len.
            char ch = work[at];
            int key;
            switch (pos % 5) {
              case 0:
                key = 52;
                break;
              case 1:
                key = 38;
                break;
              case 2:
                key = 99;
                break;
              case 3:
                key = 44;
                break;
              default:
                key = 5;
                break;
            }
            work[at] = (char) (ch ^ key);
            pos++;
            if (len != 0) {
              break;
            }
            work = buffer;
            at = len;
          }
          mode = 1;
          continue;
        }
        if (len <= pos) {
          String value = new String(buffer).intern();
          switch (state) {
            case 0:
              target[index] = value;
              target = table;
              index = 2;
              encoded = "";
              nextState = 1;
              continue decoding;
            case 1:
              target[index] = value;
              target = table;
              index = 3;
              encoded = "";
              nextState = 2;
              continue decoding;
            case 2:
              target[index] = value;
              target = table;
              index = 4;
              encoded = "";
              nextState = 3;
              continue decoding;
            case 3:
              target[index] = value;
              target = table;
              index = 5;
              encoded = "";
              nextState = 4;
              continue decoding;
            case 4: {
              target[index] = value;
              // The table becomes visible only after all six slots are filled. The logger name is
              // then derived the same way, and the logger and hex digits are set before the
              // initializer exits.
              strings = table;
              char[] nameChars = "".toCharArray();
              int nameLength = nameChars.length;
              int namePos = 0;
              int nameLen = nameLength;
              char[] nameBuffer = nameChars;
              int nameMode;
              if (nameLength == 1) {
                nameMode = 0;
              } else {
                nameMode = 1;
              }
              while (true) {
                if (nameMode == 0) {
                  char[] nameWork = nameBuffer;
                  int nameAt = namePos;
                  while (true) {
                    char nameCh = nameWork[nameAt];
                    int nameKey;
                    switch (namePos % 5) {
                      case 0:
                        nameKey = 52;
                        break;
                      case 1:
                        nameKey = 38;
                        break;
                      case 2:
                        nameKey = 99;
                        break;
                      case 3:
                        nameKey = 44;
                        break;
                      default:
                        nameKey = 5;
                        break;
                    }
                    nameWork[nameAt] = (char) (nameCh ^ nameKey);
                    namePos++;
                    if (nameLen != 0) {
                      break;
                    }
                    nameWork = nameBuffer;
                    nameAt = nameLen;
                  }
                  nameMode = 1;
                  continue;
                }
                if (nameLen <= namePos) {
                  String loggerName = new String(nameBuffer).intern();
                  log = Logger.getLogger(loggerName);
                  hexChars = new char[] {'0', '1', '2', '3', '4', '5', '6', '7', '8',
                      '9', 'a', 'b', 'c', 'd', 'e', 'f'};
                  break decoding;
                }
                nameMode = 0;
              }
            }
            default:
              target[index] = value;
              target = table;
              index = 1;
              encoded = "";
              nextState = 0;
              continue decoding;
          }
        }
        mode = 0;
      }
    }
  }
}
