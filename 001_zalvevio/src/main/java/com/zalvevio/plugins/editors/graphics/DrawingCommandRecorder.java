/*
 * Records each drawing call made on it as a command object, appended to a list in call order, and
 * later replays that list onto another SequenceTrackCanvas. During replay every command receives q
 * and vs: the symbol, fillRect, drawLine and range commands forward only when their position falls
 * within q..vs, the setOffset and setLineWidth commands forward only when q is 0, and the rest
 * always forward. Visibility and scale are not recorded but read from the RenderContext given at
 * construction. cleanup empties the list so the same recorder can record again.
 */
package com.zalvevio.plugins.editors.graphics;

import com.zalvevio.api.clc.graphics.framework.DrawingResult;
import com.zalvevio.api.clc.gui.binding.Property;
import com.zalvevio.api.clc.plugins.editors.graphics.gis.stamps.LineGraphRenderer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;

import java.awt.Color;
import java.awt.Font;
import java.awt.Stroke;
import java.util.ArrayList;
import java.util.List;

// Records drawing calls so they can be replayed on another canvas
class DrawingCommandRecorder implements SequenceTrackCanvas {

    /**
     * Replay walks this list front to back, so the target canvas receives calls in recording
     * order; repeating an identical call stores a second entry.
     */
    private final List<Command> commands = new ArrayList<Command>();
    /**
     * Read on each isVisible and getScale call, so later changes to its visible and scale fields
     * show up at once.
     */
    private final BaseTrackRenderer.RenderContext context;

    public DrawingCommandRecorder(final BaseTrackRenderer.RenderContext context) {
        this.context = context;
    }

    /**
     * Returned as Object, so callers need a cast to reach the RenderContext.
     */
    public Object getContext() {
        return context;
    }

    /**
     * Nothing is removed, so one recording can be replayed onto several canvases or with different
     * q and vs; each command applies its own filter, e.g. with q 10 and vs 20 a symbol at 15 is
     * drawn and one at 25 is skipped.
     */
    public void replay(final SequenceTrackCanvas canvas, final int q, final int vs) {
        for (Command command : commands) {
            command.replay(canvas, q, vs);
        }
    }

    @Override
    public boolean hasScales() {
        // Reports true without consulting the context.
        return true;
    }

    public Property<Double> scaleProperty() {
        // Throws on every call; the scale is available only as a plain value through getScale.
        throw new UnsupportedOperationException();
    }

    @Override
    public void doLayout() {
        // Layout is not supported on a recorder; calling it throws.
        throw new UnsupportedOperationException();
    }

    @Override
    public void cleanup() {
        // Drops every recorded command; a replay after this forwards nothing until new calls are
        // recorded.
        commands.clear();
    }

    @Override
    public void drawArc(final double g0, final int u, final double g1, final double g2, final double g3) {
        commands.add(new CurveCommand(g0, u, g1, g2, g3));
    }

    @Override
    public void drawText(final String s, final String s1, final String s2) {
        commands.add(new TextCommand(s, s1, s2));
    }

    @Override
    public void drawLine(final Color c, final Stroke s, final int g1, final int g2, final double g3) {
        commands.add(new StrokedLineCommand(c, s, g1, g2, g3));
    }

    @Override
    public void fillRect(final Color c, final int g1, final int g2, final double g3) {
        // Recorded as a LineCommand, which replays through fillRect.
        commands.add(new LineCommand(c, g1, g2, g3));
    }

    @Override
    public void drawSymbol(final int n, final byte b, final boolean flipped, final Alphabet a, final Font f, final Color fc, final Color bc, final double k) {
        // The primitive byte is boxed into a Byte when passed to the SymbolCommand constructor.
        commands.add(new SymbolCommand(n, b, flipped, a, f, fc, bc, k));
    }

    @Override
    public void setGraphType(final int n, final LineGraphRenderer.GraphTypeEnum type) {
        commands.add(new GraphTypeCommand(n, type));
    }

    @Override
    public void drawRange(final int n1, final int n2) {
        commands.add(new RangeCommand(n1, n2));
    }

    @Override
    public void drawBackground(final Color c0, final Color c1, final boolean b) {
        commands.add(new ColorPairCommand(c0, c1, b));
    }

    /**
     * Each of the four int setters maps to its own marker command, and each marker replays through
     * the same setter it was recorded from.
     */
    @Override
    public void setLineWidth(final int n) {
        commands.add(new StartMarkerCommand(n));
    }

    @Override
    public void setFontSize(final int n) {
        commands.add(new EndMarkerCommand(n));
    }

    @Override
    public void setOffset(final int n) {
        commands.add(new MidMarkerCommand(n));
    }

    @Override
    public void setAlpha(final int n) {
        commands.add(new LastMarkerCommand(n));
    }

    @Override
    public DrawingResult renderSessionFailure(final String s) {
        // The failure is queued for replay and NORMAL is returned at once; the DrawingResult the
        // target canvas returns at replay time is discarded.
        commands.add(new FailureCommand(s));
        return DrawingResult.NORMAL;
    }

    @Override
    public boolean isVisible() {
        return context.visible;
    }

    @Override
    public double getScale() {
        return context.scale;
    }


    /**
     * One implementation per recorded call kind; replay gets the target canvas plus the q and vs
     * bounds, and each command decides itself whether to forward.
     */
    private static interface Command {

        public void replay(final SequenceTrackCanvas canvas, final int q, final int vs);
    }


    private static final class ColorPairCommand implements Command {
        private final Color color1;
        private final Color color2;
        private final boolean b;

        public ColorPairCommand(final Color color1, final Color color2, final boolean b) {
            this.color1 = color1;
            this.color2 = color2;
            this.b = b;
        }

        @Override
        public void replay(final SequenceTrackCanvas canvas, final int q, final int vs) {
            canvas.drawBackground(color1, color2, b);
        }
    }


    private static final class FailureCommand implements Command {
        private final String s;

        public FailureCommand(final String s) {
            this.s = s;
        }

        @Override
        public void replay(final SequenceTrackCanvas canvas, final int q, final int vs) {
            canvas.renderSessionFailure(s);
        }
    }


    private static final class GraphTypeCommand implements Command {
        private final int n;
        private final LineGraphRenderer.GraphTypeEnum type;

        public GraphTypeCommand(final int n, final LineGraphRenderer.GraphTypeEnum type) {
            this.n = n;
            this.type = type;
        }

        @Override
        public void replay(final SequenceTrackCanvas canvas, final int q, final int vs) {
            canvas.setGraphType(n, type);
        }
    }


    private static final class RangeCommand implements Command {
        private final int n1;
        private final int n2;

        public RangeCommand(final int n1, final int n2) {
            this.n1 = n1;
            this.n2 = n2;
        }

        @Override
        public void replay(final SequenceTrackCanvas canvas, final int q, final int vs) {
            // Only the first position n1 is tested against q..vs, inclusive, and n2 is not; with q
            // 10 and vs 20, a range 15..40 is replayed while 5..15 is skipped.
            if (n1 <= vs && n1 >= q) {
                canvas.drawRange(n1, n2);
            }
        }
    }


    private static class LastMarkerCommand implements Command {

        private final int n;

        public LastMarkerCommand(final int n) {
            this.n = n;
        }

        @Override
        public void replay(final SequenceTrackCanvas canvas, final int q, final int vs) {
            // Forwarded on every replay regardless of q and vs.
            canvas.setAlpha(n);
        }
    }


    private static class MidMarkerCommand implements Command {

        private final int n;

        public MidMarkerCommand(final int n) {
            this.n = n;
        }

        @Override
        public void replay(final SequenceTrackCanvas canvas, final int q, final int vs) {
            // Forwarded only when replay is called with q equal to 0; any other q drops this
            // offset.
            if (q == 0) {
                canvas.setOffset(n);
            }
        }
    }


    private static class EndMarkerCommand implements Command {

        private final int n;

        public EndMarkerCommand(final int n) {
            this.n = n;
        }

        @Override
        public void replay(final SequenceTrackCanvas canvas, final int q, final int vs) {
            canvas.setFontSize(n);
        }
    }


    private static class StartMarkerCommand implements Command {

        private final int n;

        public StartMarkerCommand(final int n) {
            this.n = n;
        }

        @Override
        public void replay(final SequenceTrackCanvas canvas, final int q, final int vs) {
            // Same rule as the offset command: the line width is applied only for a replay with q
            // 0.
            if (q == 0) {
                canvas.setLineWidth(n);
            }
        }
    }


    private static final class SymbolCommand implements Command {
        private int n;
        private Byte base;
        private boolean flipped;
        private Alphabet a;
        private Font f;
        private Color fc;
        private Color bc;
        private double k;

        public SymbolCommand(final int n, final Byte base, final boolean flipped, final Alphabet a, final Font f, final Color fc, final Color bc, final double k) {
            this.n = n;
            this.base = base;
            this.flipped = flipped;
            this.a = a;
            this.f = f;
            this.fc = fc;
            this.bc = bc;
            this.k = k;
        }

        @Override
        public void replay(final SequenceTrackCanvas canvas, final int q, final int vs) {
            // Single-position test, inclusive at both ends; with q 10 and vs 20, n 20 is drawn and
            // n 21 is not.
            if (n <= vs && n >= q) {
                canvas.drawSymbol(n, base, flipped, a, f, fc, bc, k);
            }
        }
    }


    private static final class LineCommand implements Command {
        private final Color c;
        private final int g1;
        private final int g2;
        private final double g3;

        public LineCommand(final Color c, final int g1, final int g2, final double g3) {
            this.c = c;
            this.g1 = g1;
            this.g2 = g2;
            this.g3 = g3;
        }

        @Override
        public void replay(final SequenceTrackCanvas canvas, final int q, final int vs) {
            // Overlap test between g1..g2 and q..vs: g1 5 and g2 12 against q 10 and vs 20 pass
            // since 5 <= 20 and 12 >= 10, while g1 25 fails the first check.
            if (g1 <= vs && g2 >= q) {
                canvas.fillRect(c, g1, g2, g3);
            }
        }
    }


    private static final class StrokedLineCommand implements Command {
        private final Color c;
        private final Stroke s;
        private final int g1;
        private final int g2;
        private final double g3;

        public StrokedLineCommand(final Color c, final Stroke s, final int g1, final int g2, final double g3) {
            this.c = c;
            this.s = s;
            this.g1 = g1;
            this.g2 = g2;
            this.g3 = g3;
        }

        @Override
        public void replay(final SequenceTrackCanvas canvas, final int q, final int vs) {
            // Uses the same overlap test as the filled rectangle command.
            if (g1 <= vs && g2 >= q) {
                canvas.drawLine(c, s, g1, g2, g3);
            }
        }
    }


    private static final class TextCommand implements Command {
        private final String s;
        private final String s1;
        private final String s2;

        public TextCommand(final String s, final String s1, final String s2) {
            this.s = s;
            this.s1 = s1;
            this.s2 = s2;
        }

        @Override
        public void replay(final SequenceTrackCanvas canvas, final int q, final int vs) {
            // Text carries no position here, so it is forwarded on every replay.
            canvas.drawText(s, s1, s2);
        }
    }


    /**
     * Declared as a non-static inner class, so each instance keeps a reference to the recorder
     * that created it.
     */
    public class CurveCommand implements Command {
        private final double g0;
        private final int u;
        private final double g1;
        private final double g2;
        private final double g3;

        public CurveCommand(final double g0, final int u, final double g1, final double g2, final double g3) {
            this.g0 = g0;
            this.u = u;
            this.g1 = g1;
            this.g2 = g2;
            this.g3 = g3;
        }

        @Override
        public void replay(final SequenceTrackCanvas canvas, final int q, final int vs) {
            // Arcs are not filtered by q or vs and are always forwarded.
            canvas.drawArc(g0, u, g1, g2, g3);
        }
    }
}
