/*
 * Merges a list of tracks into a target TrackList at a running index, all inside one undo and
 * event block. Tracks not yet present are inserted and recorded in one history entry. Tracks
 * already present are moved toward the index.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.gis;

import com.zalvevio.api.base.session.ApplicationContext;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.Track;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;

import java.util.List;

public class TrackListTools {

	/**
	 * Holds two messages: index 1 names the undo block and index 0 names the history entry.
	 */
	private static final String[] strings;

	static {
		strings = new String[ 2 ];
		strings[ 0 ] = decode( "" );
		strings[ 1 ] = decode( "" );
	}

	// Reverses the XOR obfuscation of the string constants
	private static String decode( String encoded ) {
		char[] chars = encoded.toCharArray();
		for( int i = 0; i < chars.length; i++ ) {
			int key;
			switch( i % 5 ) {
				case 0:
					key = 112;
					break;
				case 1:
					key = 86;
					break;
				case 2:
					key = 118;
					break;
				case 3:
					key = 63;
					break;
				default:
					key = 60;
					break;
			}
			chars[ i ] = (char) (chars[ i ] ^ key);
		}
		return new String( chars ).intern();
	}

	public static void mergeTracksWithHistoryUndoable(
					TrackList target, List<? extends Track<?>> tracksToSort, int indexOfTop, ApplicationContext applicationContext ) {
		target.startUndoAndEventBlock( strings[ 1 ] );
		// Created only on the first inserted track, so a merge that just reorders adds no history.
		HistoryEntry historyEntry = null;
		for( Track<?> track : tracksToSort ) {
            // check if track is in the target track list
			int index = target.indexOf( track );
			if( index < 0 ) {
                // track is not in the target track list
				if( historyEntry == null ) {
					historyEntry = new HistoryEntry( strings[ 0 ], applicationContext );
				}
				target.add( track, indexOfTop );
				historyEntry.addReferredObject( track );
				// Advancing puts the next track after this one. With indexOfTop 2, the first new
				// track goes to 2 and the next to 3.
				indexOfTop++;
            } else if( indexOfTop <= index ) {
                target.move( index, indexOfTop );
				indexOfTop++;
			} else if( indexOfTop > index + 1 ) {
				target.move( index, indexOfTop - 1 );
			}
        }
		if( historyEntry != null ) {
			target.addHistory( historyEntry );
		}
		target.endUndoAndEventBlock();
	}

}
