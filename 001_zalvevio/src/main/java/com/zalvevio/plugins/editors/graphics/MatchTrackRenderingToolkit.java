/*
 * Provides the three registries the match track editor reads. The constructor fills them all: a
 * renderer factory for match track sessions, the match stack and match color session model
 * entries, and the match track view model entry. The getters then return those filled registries.
 * The constructor and each renderer creation also update two static counters, createdRendererCount
 * here and AbstractDrawingNode.drawCounter, each only when the other is nonzero.
 */
package com.zalvevio.plugins.editors.graphics;

import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;
import com.zalvevio.api.clc.plugins.editors.graphics.gis.context.ActiveRenderingContext;
import com.zalvevio.api.clc.plugins.editors.graphics.gis.context.BackgroundRenderingContext;
import com.zalvevio.api.clc.plugins.editors.graphics.gis.registry.DefaultTrackSessionRendererRegistry;
import com.zalvevio.api.clc.plugins.editors.graphics.gis.registry.DefaultTrackSessionViewModelRegistry;
import com.zalvevio.api.clc.plugins.editors.graphics.gis.registry.DefaultTrackViewModelRegistry;
import com.zalvevio.api.clc.plugins.editors.graphics.gis.registry.TrackRenderingToolkit;
import com.zalvevio.api.clc.plugins.editors.graphics.gis.registry.TrackSessionRendererRegistry;
import com.zalvevio.api.clc.plugins.editors.graphics.gis.registry.TrackSessionViewModelRegistry;
import com.zalvevio.api.clc.plugins.editors.graphics.gis.registry.TrackViewModelRegistry;
import com.zalvevio.api.clc.plugins.editors.graphics.gis.session.RendererConfiguration;
import com.zalvevio.api.clc.plugins.editors.graphics.gis.viewmodel.TrackSessionViewModelProvider;
import com.zalvevio.api.clc.plugins.editors.graphics.gis.viewmodel.match.MatchColorModel;
import com.zalvevio.api.clc.plugins.editors.graphics.gis.viewmodel.match.MatchStackModel;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.MatchTrackSession;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.TrackSession;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.MatchTrack;

public class MatchTrackRenderingToolkit extends TrackRenderingToolkit {
  /**
   * Each toolkit owns its own registries, created with the instance.
   */
  private final TrackSessionRendererRegistry rendererRegistry = new DefaultTrackSessionRendererRegistry();
  private final TrackSessionViewModelRegistry viewModelRegistry = new DefaultTrackSessionViewModelRegistry();
  private final TrackViewModelRegistry trackViewModelRegistry = new DefaultTrackViewModelRegistry();
  /**
   * Public and static, so shared by all toolkits; only the factory below increments it.
   */
  public static int createdRendererCount;

  public MatchTrackRenderingToolkit() {
    // Captured before registration; the check at the end of the constructor uses this captured
    // value.
    int rendererCount = MatchTrackRenderingToolkit.createdRendererCount;
    this.rendererRegistry.register(MatchTrackSession.class, new TrackSessionRendererRegistry.RendererFactory<SequenceTrackCanvas, BaseTrackRenderer>() {
      @Override
      public SequenceTrackCanvas createRenderer(ActiveRenderingContext activeContext, BackgroundRenderingContext backgroundContext, TrackSession<?> session, TrackSessionViewModelProvider viewModelProvider, RendererConfiguration rendererConfig) {
        int currentCount = MatchTrackRenderingToolkit.createdRendererCount;
        // The session is cast to MatchTrackSession, so another session type would throw
        // ClassCastException.
        MatchSequenceRenderer sequenceRenderer = new MatchSequenceRenderer(activeContext, backgroundContext, (MatchTrackSession)session, viewModelProvider);
        // The factory returns this node wrapping the sequence renderer, not the renderer itself.
        AlphabetTrackNode trackNode = new AlphabetTrackNode(sequenceRenderer, rendererConfig);
        // Each of the two counters moves only when the other is nonzero, so these two paths alone
        // cannot lift both of them off zero.
        if(AbstractDrawingNode.drawCounter != 0) {
          currentCount++;
          MatchTrackRenderingToolkit.createdRendererCount = currentCount;
        }

        return trackNode;
      }
    });
    // Session model classes map to the shared singleton entries.
    this.viewModelRegistry.register(MatchStackModel.class, MatchStackModelEntry.INSTANCE);
    this.viewModelRegistry.register(MatchColorModel.class, MatchColorModelEntry.INSTANCE);
    this.trackViewModelRegistry.register(MatchTrack.class, MatchTrackViewModelEntry.INSTANCE);
    if(rendererCount != 0) {
      int drawCounter = AbstractDrawingNode.drawCounter;
      drawCounter++;
      AbstractDrawingNode.drawCounter = drawCounter;
    }

  }

  @Override
  public TrackSessionRendererRegistry getSessionRendererRegistry() {
    // Returns the same registry instance on every call.
    return this.rendererRegistry;
  }

  @Override
  public TrackSessionViewModelRegistry getSessionViewModelRegistry() {
    return this.viewModelRegistry;
  }

  @Override
  public TrackViewModelRegistry getViewModelRegistry() {
    return this.trackViewModelRegistry;
  }
}
