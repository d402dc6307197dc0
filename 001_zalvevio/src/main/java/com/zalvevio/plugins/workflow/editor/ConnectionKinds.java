package com.zalvevio.plugins.workflow.editor;

import com.zalvevio.api.base.algorithm.Algo;
import com.zalvevio.api.base.algorithm.Channel;

public final class ConnectionKinds {
   private static final SingleAlignmentTrackSession EXECUTABLE = new ExecutableFilter();
   private static final SingleAlignmentTrackSession INPUT_ACTION = new InputActionFilter();
   private static final SingleAlignmentTrackSession OUTPUT_ACTION = new OutputActionFilter();
   private static final SingleAlignmentTrackSession INPUT_CHANNELS = new InputChannelsKind();
   private static final SingleAlignmentTrackSession OUTPUT_CHANNELS = new OutputChannelsKind();
   private static final SingleAlignmentTrackSession NAME_CONTAINS = new NameContainsFilter();
   public static boolean debugFlag = false;

   private ConnectionKinds() {
   }

   public static SingleAlignmentTrackSession getOutputKind() {
      return OUTPUT_CHANNELS;
   }

   public static SingleAlignmentTrackSession getInputKind() {
      return INPUT_CHANNELS;
   }

   public static SingleAlignmentTrackSession getOtherKind() {
      return NAME_CONTAINS;
   }

   public static SingleAlignmentTrackSession getSourceKind() {
      return INPUT_ACTION;
   }

   public static SingleAlignmentTrackSession getResultKind() {
      return OUTPUT_ACTION;
   }

   public static SingleAlignmentTrackSession getTargetKind() {
      return EXECUTABLE;
   }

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
