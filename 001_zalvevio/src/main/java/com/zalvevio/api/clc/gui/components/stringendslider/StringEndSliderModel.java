/*
 * Holds a text whose left and right ends can each be trimmed by a knob within a fixed range, and
 * splits the text into pieces for drawing. The constructor checks the ranges against the text,
 * then places both knobs through the clamping setters. Each setter clamps its value and then
 * notifies the registered change listeners. The string getters compare each knob's current
 * position with its initial one to produce a blank filler, the span between the two positions, the
 * rest of the range, and the fixed centre that no knob can reach.
 */
package com.zalvevio.api.clc.gui.components.stringendslider;

import com.zalvevio.api.base.util.StringTools;
import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.event.ChangeListener;

public class StringEndSliderModel {
  public final String text;
  public final int rangeLeft;
  public final int initialLeft;
  public int currentLeft;
  public final int rangeRight;
  public final int initialRight;
  public int currentRight;
  public final boolean knobsAboveSlider;
  public final StringEndSliderColorModel colorModel;
  /**
   * A copy-on-write list lets a listener add or remove listeners while a notification is running.
   */
  private final List<ChangeListener> changeListeners = new CopyOnWriteArrayList<ChangeListener>();

  public StringEndSliderModel ( String text,
                                int rangeLeft,
                                int initialLeft,
                                int rangeRight,
                                int initialRight,
                                boolean knobsAboveSlider,
                                StringEndSliderColorModel colorModel ) {
    int flag = StringEndSlider.controlFlag;
    if (text == null) throw new IllegalArgumentException(messages[0]);

    // With a zero StringEndSlider.controlFlag, these checks require all counts to be non-negative,
    // each initial value to lie within its range, and both ranges together to fit in the text; for
    // example "abcdef" with rangeLeft 2 and rangeRight 3 passes, and its centre is "c".
    if ((flag == 0) && (rangeLeft < 0)) throw new IllegalArgumentException(messages[3]);
    if ((flag == 0) && (initialLeft < 0)) throw new IllegalArgumentException(messages[3]);
    if ((flag == 0) && (rangeRight < 0)) throw new IllegalArgumentException(messages[3]);
    if ((flag == 0) && (initialRight < 0)) throw new IllegalArgumentException(messages[3]);
    if ((flag == 0) && (initialLeft > rangeLeft)) throw new IllegalArgumentException(messages[1]);
    if ((flag == 0) && (initialRight > rangeRight)) throw new IllegalArgumentException(messages[1]);
    if ((flag == 0) && (rangeLeft + rangeRight > text.length())) throw new IllegalArgumentException(messages[2]);
    this.text = text;
    this.rangeLeft = rangeLeft;
    this.initialLeft = initialLeft;
    this.rangeRight = rangeRight;
    this.initialRight = initialRight;
    this.knobsAboveSlider = knobsAboveSlider;
    this.colorModel = colorModel;

    // The left knob is set first, while currentRight is still 0, so its cap is the full text
    // length; the right knob is then capped by what the left one leaves. No listener can be
    // registered yet, so these notifications reach no one.
    setCurrentLeft(initialLeft);
    setCurrentRight(initialRight);
    if (AbstractDrawingNode.controlFlag != 0) StringEndSlider.controlFlag = flag + 1;
  }

  public static StringEndSliderModel createLeftEndSlider ( String text,
                                                           int range,
                                                           int initial,
                                                           boolean knobsAboveSlider,
                                                           StringEndSliderColorModel colorModel ) {
    return new StringEndSliderModel(text, range, initial, 0, 0, knobsAboveSlider, colorModel);
  }

  public static StringEndSliderModel createRightEndSlider ( String text,
                                                            int range,
                                                            int initial,
                                                            boolean knobsAboveSlider,
                                                            StringEndSliderColorModel colorModel ) {
    return new StringEndSliderModel(text, 0, 0, range, initial, knobsAboveSlider, colorModel);
  }

  public void setCurrentLeft ( int value ) {
    // Clamps the value into 0..rangeLeft, then caps it so that the two knobs together never cover
    // more than the text; with rangeLeft 4, a value of 7 becomes 4 and a value of -2 becomes 0.
    currentLeft = Math.min(Math.max(0, Math.min(rangeLeft, value)), text.length() - currentRight);
    fireStateChange();
  }

  public void setCurrentRight ( int value ) {
    currentRight = Math.min(Math.max(0, Math.min(rangeRight, value)), text.length() - currentLeft);
    fireStateChange();
  }

  public String getLeftBlankFiller () {
    // Pads with spaces for the characters outside both the initial and the current position, which
    // is the smaller of the two.
    return StringTools.createStringOf(Math.min(currentLeft, initialLeft), ' ');
  }

  /**
   * Gives the span between the initial and current positions, whichever way the knob moved; for
   * "abcdef" with initialLeft 1 and currentLeft 3 it gives "bc".
   */
  public String getLeftModifiedString () {
    int start = Math.min(currentLeft, initialLeft);
    int end = Math.max(currentLeft, initialLeft);
    return text.substring(start, end);
  }

  public String getLeftUnmodifiedString () {
    int start = Math.max(currentLeft, initialLeft);
    // Gives what remains of the left range beyond both positions; with rangeLeft 4 in the example
    // above it gives "d".
    return text.substring(start, rangeLeft);
  }

  public String getRightBlankFiller () {
    return StringTools.createStringOf(Math.min(currentRight, initialRight), ' ');
  }

  /**
   * The right-side offsets count back from the end of the text; for "abcdef" with initialRight 1
   * and currentRight 2 this is substring(4, 5), which is "e".
   */
  public String getRightModifiedString () {
    int start = Math.min(currentRight, initialRight);
    int end = Math.max(currentRight, initialRight);
    return text.substring(text.length() - end, text.length() - start);
  }

  public String getRightUnmodifiedString () {
    int start = Math.max(currentRight, initialRight);
    // With rangeRight 3 and the larger position 2 on "abcdef", this is substring(3, 4), which is
    // "d".
    return text.substring(text.length() - rangeRight, text.length() - start);
  }

  public String getStaticCenterString () {
    return text.substring(rangeLeft, text.length() - rangeRight);
  }

  public boolean isLeftAdded () {
    int left = currentLeft;
    // With a zero control flag, this is true only when the knob sits below its initial position.
    return StringEndSlider.controlFlag != 0 ? (left & 1) != 0 : left < initialLeft;
  }

  public boolean isRightAdded () {
    int right = currentRight;
    return StringEndSlider.controlFlag != 0 ? (right & 1) != 0 : right < initialRight;
  }

  public final void addChangeListener ( ChangeListener listener ) {
    changeListeners.add(listener);
  }

  public final void removeChangeListener ( ChangeListener listener ) {
    changeListeners.remove(listener);
  }

  /**
   * Calls listeners from the most recently added to the first, and passes null instead of an
   * event, so a listener must not read its argument.
   */
  protected final void fireStateChange () {
    int flag = StringEndSlider.controlFlag;
    for (int cnt = changeListeners.size() - 1; cnt >= 0; cnt += -1) {
      changeListeners.get(cnt).stateChanged(null);
      if (flag != 0) break;
    }
  }

  /**
   * Reverses the character masking of an encoded message.
   */
  private static String decode ( String encoded ) {
    char[] chars = encoded.toCharArray();
    int index = 0;
    if (chars.length > 0) do {
      int mask;
      switch (index % 5) {
        case 0:
          mask = 2;
          break;
        case 1:
          mask = 79;
          break;
        case 2:
          mask = 47;
          break;
        case 3:
          mask = 104;
          break;
        default:
          mask = 25;
          break;
      }
      chars[index] = (char) (chars[index] ^ mask);
      index++;
    } while (index < chars.length);
    return new String(chars).intern();
  }

  /**
   * Exception texts, chosen by the constructor checks: 0 for a null text, 1 for an initial value
   * beyond its range, 2 for ranges longer than the text, and 3 for a negative count.
   */
  private static final String[] messages;

  static {
    String[] decoded = new String[4];
    decoded[0] = decode("");
    decoded[1] = decode("");
    decoded[2] = decode("");
    decoded[3] = decode("");
    messages = decoded;
  }
}
