/*
 * Cell marker that, when debugMode is zero and the editor style is enabled, draws its highlight as
 * a rounded outline instead of the default mxCellMarker painting.
 */
package com.zalvevio.plugins.workflow.editor;

import com.mxgraph.swing.handler.mxCellMarker;
import com.mxgraph.swing.mxGraphComponent;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.RoundRectangle2D;

class RoundedHighlightMarker extends mxCellMarker {
            final WorkflowGraphHighlighter highlighter;
            
            
            RoundedHighlightMarker(WorkflowGraphHighlighter highlighter, mxGraphComponent component) {
                super(component);
                this.highlighter = highlighter;
            }
            
            @Override
            public void paint(Graphics graph) {
                // Example: a 100 by 40 marker gets a 97 by 37 outline from (1,1) with 15-pixel
                // corner arcs, inside its bounds; returning skips the default painting.
                if (WorkflowGraphHighlighter.debugMode == 0) {
                    if (this.highlighter.settings.isEnabled()) {

                        final RoundRectangle2D cell = new RoundRectangle2D.Float(
                                1, 1, getWidth() - 3, getHeight() - 3, 15, 15);
                        ((Graphics2D) graph).draw(cell);
                        return;
                    }
                }
                super.paint(graph);
                
            }
        }
