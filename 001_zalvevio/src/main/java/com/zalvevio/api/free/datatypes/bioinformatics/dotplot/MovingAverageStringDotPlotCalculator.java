package com.zalvevio.api.free.datatypes.bioinformatics.dotplot;

/**
 *
 * For strings, a window of length L is applied on the 2 strings.
 * Whenever a character in the symbol-alphabet is encountered, a indexed score is retrieves.
 * The total score is proportional to the sum of scores for a window.
 * At each move of the window, the program picks a new symbol from each of the strings to get 2 new symbols for scoring.
 */
public abstract class MovingAverageStringDotPlotCalculator implements DotPlotCalculator
{
   private final String horizontalString;
   private final String verticalString;
   private final int windowLength;
   private final String horizontalName;
   private final String verticalName;

   public MovingAverageStringDotPlotCalculator(String horizontalString, String verticalString, int windowLength, String horizontalName, String verticalName)
   {
      this.horizontalString = horizontalString;
      this.verticalString = verticalString;
      this.windowLength = windowLength;
      this.horizontalName = horizontalName;
      this.verticalName = verticalName;
   }

   public int getMinimumLimit()
   {
      return 0;
   }

   /**
    * Returns the window length unchanged as the upper limit; the scores from getScore are not
    * scaled to fit it.
    */
   public int getMaximumLimit()
   {
      return this.windowLength;
   }

   public final Object getHorizontalObject()
   {
      return horizontalString;
   }

   public final Object getVerticalObject()
   {
      return verticalString;
   }

   public final String getHorizontalName()
   {
      return horizontalName;
   }

   public final String getVerticalName()
   {
      return verticalName;
   }

   public final int getWidth()
   {
      return horizontalString.length();
   }

   public final int getWindowlength()
   {
      return windowLength;
   }

   public final int getHeight()
   {
      return verticalString.length();
   }

   /**
    * Number of window start columns: for example, length 10 with window 3 gives 8 starts (0..7).
    * It is zero or negative when the window is longer than the string.
    */
   public final int getDataWidth()
   {
      return horizontalString.length()-windowLength+1;
   }

   public final int getDataHeight()
   {
      return verticalString.length()-windowLength+1;
   }

   /**
    * Sums the pair scores along one diagonal: the window starts at column x and row y and takes
    * windowLength steps. It needs x+windowLength <= getWidth() and y+windowLength <= getHeight(),
    * or charAt throws. Each call costs windowLength lookups, so use it to seed a diagonal and
    * propagateScore to move along it.
    */
   public final int getScore(int x, int y)
   {
      int score = 0;
      for (int i = 0; i < windowLength; i++)
      {
         score += getScore(horizontalString.charAt(x+i), verticalString.charAt(y+i));
      }
      return score;
   }

   /**
    * Turns the score of the window at (x-1, y-1) into the score of the window at (x, y) in
    * constant time. It drops the pair that leaves the window and adds the pair that enters.
    * Example with windowLength 3: going from (4,6) to (5,7) removes pair (4,6) and adds pair
    * (7,9). It needs x >= 1 and y >= 1. The result only matches getScore(x, y) if the score passed
    * in was for (x-1, y-1) on the same diagonal.
    */
   public final int propagateScore(int score, int x, int y)
   {
           score -= getScore(horizontalString.charAt(x-1), verticalString.charAt(y-1));
           score += getScore(horizontalString.charAt(x+windowLength-1), verticalString.charAt(y+windowLength-1));
           return score;
   }

   /**
    * Score for one character pair. It must give the same value every time for the same pair,
    * otherwise the subtraction in propagateScore no longer cancels the earlier addition.
    */
   protected abstract int getScore(char h, char v);
}
