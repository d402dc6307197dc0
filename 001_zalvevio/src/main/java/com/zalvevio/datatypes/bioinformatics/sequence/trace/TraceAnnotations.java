package com.zalvevio.datatypes.bioinformatics.sequence.trace;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.qualityscores.QualityScores;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.trace.TraceData;

import java.util.Map;

/**
 * Provides handling of trace data and confidence scores as annotations.
 */

public final class TraceAnnotations
{
  private static final String[] strings;

  // Decodes the annotation keys and messages into strings
  static
  {
    String[] decoded = new String[4];
    String[] target = decoded;
    int index = 0;
    String encoded = "";
    int step = -1;
    outer: while (true)
    {
      int currentStep = step;
      char[] chars = encoded.toCharArray();
      int length = chars.length;
      int pos = 0;
      int end = length;
      char[] buffer = chars;
      int done;
      if (length == 1)
      {
        done = 0;
      }
      else
      {
        done = 1;
      }
      while (true)
      {
        if (done == 0)
        {
          char[] work = buffer;
          int at = pos;
          while (true)
          {
            char c = work[at];
            int key;
            switch (pos % 5)
            {
              case 0:
                key = 5;
                break;
              case 1:
                key = 108;
                break;
              case 2:
                key = 114;
                break;
              case 3:
                key = 114;
                break;
              default:
                key = 96;
                break;
            }
            work[at] = (char) (c ^ key);
            pos++;
            if (end != 0)
            {
              break;
            }
            work = buffer;
            at = end;
          }
          done = 1;
          continue;
        }
        if (end <= pos)
        {
          String value = new String(buffer).intern();
          switch (currentStep)
          {
            case 0:
              target[index] = value;
              target = decoded;
              index = 2;
              encoded = "";
              step = 1;
              continue outer;
            case 1:
              target[index] = value;
              target = decoded;
              index = 3;
              encoded = "";
              step = 2;
              continue outer;
            case 2:
              target[index] = value;
              strings = decoded;
              break outer;
            default:
              target[index] = value;
              target = decoded;
              index = 1;
              encoded = "";
              step = 0;
              continue outer;
          }
        }
        done = 0;
      }
    }
  }

  /** The annotation keys of a sequence's trace data and of its quality scores. */
  public static final String TRACE_DATA_KEY = TraceData.class.getName();
  public static final String QUALITY_SCORES_KEY = QualityScores.class.getName();

  private TraceAnnotations()
  {
  }

  public static boolean isTraceDataKey(String annotation)
  {
    return TRACE_DATA_KEY.equals(annotation);
  }

  public static boolean isQualityScoresKey(String annotation)
  {
    return QUALITY_SCORES_KEY.equals(annotation);
  }
  
  /**
   * Whether trace data exists for the specified sequence. Shortcut for
   * <code>TraceAnnotations.getTraceData(sequence) != null</code>.
   * @param sequence A Sequence object.
   * @return Whether the sequence has trace data.
   */
  public static boolean hasTraceData(BasicSequence sequence)
  {
    return getTraceData(sequence) != null;
  }

  /**
   * Returns the trace data stored for the specified sequence.
   *
   * <p>If there is no trace data for the sequence, or the stored trace data is not
   * valid for the sequence, <code>null</code> is returned.
   *
   * @param sequence A BasicSequence.
   * @return The trace data for <code>sequence</code>, or <code>null</code> if
   * no such data exists.
   */
  public static TraceData getTraceData(BasicSequence sequence)
  {
    TraceDataImpl data = (TraceDataImpl) sequence.getAnnotations().get(TRACE_DATA_KEY);
    if (data == null)
      return null;
    if (data.checkValidity(sequence))
      return data;
    return null;
  }

  /**
   * Associates <code>trace</code> with <code>sequence</code>.
   * @param sequence A BasicSequence.
   * @param trace The trace data.
   * @throws IllegalArgumentException if <code>trace</code> is invalid.
   */
  public static void setTraceData(BasicSequence sequence, TraceData trace)
  {
    if (trace instanceof TraceDataImpl)
    {
      TraceDataImpl traceImpl = (TraceDataImpl) trace;
      if (!traceImpl.checkValidity(sequence))
        throw new IllegalArgumentException(strings[2] + sequence);
    }
    sequence.addAnnotation(TRACE_DATA_KEY, trace);
  }

  /**
   * Whether confidence scores exists for the specified sequence. Shortcut for
   * <code>TraceAnnotations.getQualityScores(sequence) != null</code>.
   * @param sequence A Sequence object.
   * @return Whether the sequence has confidence scores.
   */
  public static boolean hasQualityScores(BasicSequence sequence)
  {
    return getQualityScores(sequence) != null;
  }

  /**
   * Returns the confidence scores stored for the specified sequence.
   *
   * <p>If there are no confidence scores for the sequence, or the length of the
   * confidences differs from the length of the sequence, <code>null</code> is returned.
   *
   * @param sequence A BasicSequence.
   * @return The confidence scores for <code>sequence</code>, or <code>null</code> if
   * no such data exists.
   */
  public static QualityScores getQualityScores(BasicSequence sequence)
  {
    Object o = sequence.getAnnotation(QUALITY_SCORES_KEY);
    if (!(o instanceof QualityScores))
      return null;
    QualityScores confidence = (QualityScores) o;
    byte[] qualityScores = confidence.getConfidence();
    if (qualityScores == null||qualityScores.length!=sequence.getLength())
      return null;
    return confidence;
  }
  /**
   * Returns the confidence for base i taking into account whether the score is reverse
   */
  public static byte getConfidenceAt(BasicSequence sequence, int i)
  {
    QualityScores confidence = getQualityScores(sequence);
    byte[] scores = confidence.getConfidence();
    if (scores == null)
      return 0;
    boolean isReverse = confidence.isReverse();
    if(isReverse)
        return scores[scores.length-i-1];
    return scores[i];
  }

  /**
   * Associates <code>confidence</code> with <code>sequence</code>.
   * @param sequence A BasicSequence.
   * @param confidence The confidence scores.
   */
  public static void setQualityScores(BasicSequence sequence, QualityScores confidence)
  {
    sequence.addAnnotation(QUALITY_SCORES_KEY, confidence);
  }

  /**
   * Removes the stored trace data of <code>sequence</code>.
   * @param sequence A Sequence object.
   */
  public static void removeTraceData(BasicSequence sequence)
  {
    TraceData trace = getTraceData(sequence);
    if (trace != null)
      sequence.removeAnnotation(TRACE_DATA_KEY);
  }

  /**
   * Removes the stored confidence scores of <code>sequence</code>.
   * @param sequence A Sequence object.
   */
  public static void removeQualityScores(BasicSequence sequence)
  {
    QualityScores confidence = getQualityScores(sequence);
    if (confidence != null)
      sequence.removeAnnotation(QUALITY_SCORES_KEY);
  }
  /**
   * Upgrade old Trace Data to the new Quality Scores and Trace Data
   * objects.
   *
   * @param sequence A sequence.
   * @param annotations Map with the unprocessed annotations
   */
  public static void upgradeOldTraceData(
    ClcObject sequence,
    Map<Object, Object> annotations)
  {
    // Get old data, if any:
    OldTraceData oldData = (OldTraceData)annotations.remove(OldTraceData.ANNOTATION_KEY);
    // Create a NuTraceData with retrieved info and add it to the map
    if (oldData == null)
      return;

    TraceDataImpl nuTraceData = oldData.getNuTraceDataObject();
    annotations.put(TRACE_DATA_KEY, nuTraceData);
    sequence.addPermissionController(nuTraceData);
    // Create a QualityScores with retrieved info and add it to the map
    QualityScores qualityScores = oldData.getQualityScoresObject();
    if (qualityScores == null)
        return;
    annotations.put(QUALITY_SCORES_KEY, qualityScores);
    sequence.addPermissionController(qualityScores);
  }
}
