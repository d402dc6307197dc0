/*
 * Holds six shared PluginFilter instances, created once when the class loads, and hands them out
 * through static getters, so every caller of a getter gets the same object. The two nested
 * ChannelKind subclasses differ only in whether they read an algorithm's input or output channels
 * and in the flag pair they pass to ChannelKind; the other four filters come from their own
 * classes.
 */
package com.zalvevio.plugins.workflow.editor;

import com.zalvevio.api.base.algorithm.Algo;
import com.zalvevio.api.base.algorithm.Channel;

public final class ConnectionKinds {
   private static final PluginFilter EXECUTABLE = new ExecutableFilter();
   private static final PluginFilter INPUT_ACTION = new InputActionFilter();
   private static final PluginFilter OUTPUT_ACTION = new OutputActionFilter();
   private static final PluginFilter INPUT_CHANNELS = new InputChannelsKind();
   private static final PluginFilter OUTPUT_CHANNELS = new OutputChannelsKind();
   private static final PluginFilter NAME_CONTAINS = new NameContainsFilter();
   public static boolean debugFlag = false;

   private ConnectionKinds() {
   }

   /**
    * Returns the output-channel kind; the action filters come from getSourceKind and
    * getResultKind.
    */
   public static PluginFilter getOutputKind() {
      return OUTPUT_CHANNELS;
   }

   public static PluginFilter getInputKind() {
      return INPUT_CHANNELS;
   }

   public static PluginFilter getOtherKind() {
      return NAME_CONTAINS;
   }

   public static PluginFilter getSourceKind() {
      return INPUT_ACTION;
   }

   public static PluginFilter getResultKind() {
      return OUTPUT_ACTION;
   }

   public static PluginFilter getTargetKind() {
      return EXECUTABLE;
   }

   /**
    * Reads an Algo's input channels with the flags (true, false); OutputChannelsKind mirrors it
    * with getOutputChannels and (false, true).
    */
   private static final class InputChannelsKind extends ChannelKind {
      private InputChannelsKind() {
         super(true, false);
      }

      @Override
      protected Iterable<? extends Channel<?>> channelsOf(Algo algo) {
         return algo.getInputChannels();
      }
   }

   private static final class OutputChannelsKind extends ChannelKind {
      private OutputChannelsKind() {
         super(false, true);
      }

      @Override
      protected Iterable<? extends Channel<?>> channelsOf(Algo algo) {
         return algo.getOutputChannels();
      }
   }
}
