/*
 * Combines an ordered list of child plane position providers into one, taking its span from the
 * first child's start and the last child's end. Hit-testing asks every child and keeps the closest
 * answer. Shape building appends the shapes of consecutive children that overlap the requested
 * residues. Coordinate lookups binary-search for the child whose range holds the value and
 * delegate to it, which needs the children sorted by range without overlap.
 */
package com.zalvevio.api.clc.editors.graphics.sequence.secondary;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.ui.RenderPosition;

import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

public final class CompositePlanePositionProvider extends AbstractPlanePositionProvider {
	private final List<PlanePositionProvider> providers;

	public CompositePlanePositionProvider(List<PlanePositionProvider> providers) {
		// An empty list makes get(0) throw IndexOutOfBoundsException, so at least one child is
		// required.
		super(providers.get(0).getFirstResidue(),
				providers.get(0).getFirstPosition(),
				providers.get(providers.size() - 1).getLastResidue(),
				providers.get(providers.size() - 1).getLastPosition());
		// Copying the list keeps later changes to the caller's list from altering the children
		// seen here.
		this.providers = new ArrayList<>(providers);
	}

	@Override
	public PositionInfo getPosition(double x, double y) {
		// A null child result means that child has no hit. If no child hits, null is returned, and
		// on equal distances the earlier child wins because the comparison is strict.
		PositionInfo best = null;
		for (final PlanePositionProvider provider : providers) {
			final PositionInfo posInfo = provider.getPosition(x, y);
			if (posInfo == null) {
				continue;
			}
			if (best == null || posInfo.getDistance() < best.getDistance()) {
				best = posInfo;
			}
		}
		return best;
	}

	@Override
	protected Shape getShape(int firstResidue, int lastResidue, double firstPosition,
							 double lastPosition, ShapeRenderSettings renderSettings) {
		// firstPosition and lastPosition are not used; each child derives its part from the
		// residue range alone. Appending with connect set to true joins each child's outline to
		// the path built so far.
		final GeneralPath res = new GeneralPath();
		boolean shapeFound = false;
		for (PlanePositionProvider provider : providers){
			final Shape shapeInChild = provider.getIntersectionShape(
					firstResidue, lastResidue, renderSettings);
			if (shapeInChild != null){
				res.append(shapeInChild, true);
				shapeFound = true;
			} else if (shapeFound){
				// stop at the first child without a shape after a run of matching children
				break;
			}
		}
		return res;
	}

	@Override
	public Point2D getPositionCoordinates(RenderPosition renderPosition, Point2D coordinates) {
		checkPosition(renderPosition.position);
		// Positions are searched against each child's first and last position, while residues use
		// first and last residue.
		final int idx = findChildProviderIndex(renderPosition.position, false);
		return providers.get(idx).getPositionCoordinates(renderPosition, coordinates);
	}

	@Override
	public Point2D getResidueCoordinates(int residue, Point2D coordinates) {
		checkResidue(residue);
		final int idx = findChildProviderIndex(residue, true);
		return providers.get(idx).getResidueCoordinates(residue, coordinates);
	}

    /**
     * Binary search for the child whose residue (or position) range contains the key.
     * Returns -1 if no child contains it.
     */
    int findChildProviderIndex(int key, boolean isResidue) {
        int low = 0;
        int high = providers.size();
        while (low < high){
            // The unsigned shift halves the sum correctly even if low plus high overflows int.
            // Example: children spanning residues 1-10, 11-20 and 21-30 with key 15 give mid 1; 15
            // is neither below 11 nor above 20, so 1 is returned.
            final int mid = (low + high) >>> 1;
            final PlanePositionProvider provider = providers.get(mid);
            final int firstValue = isResidue ? provider.getFirstResidue() : provider.getFirstPosition();
            if (key < firstValue){
                high = mid;
            } else {
                final int lastValue = isResidue ? provider.getLastResidue() : provider.getLastPosition();
                if (key > lastValue){
                    low = mid + 1;
                } else {
                    return mid;
                }
            }
        }
        return -1;
    }
}
