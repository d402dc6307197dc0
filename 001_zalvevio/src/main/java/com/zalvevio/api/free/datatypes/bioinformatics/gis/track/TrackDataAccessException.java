package com.zalvevio.api.free.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.persistence.PersistenceExceptionUnchecked;
import com.zalvevio.api.base.persistence.accesscontrol.AuthenticationFailureException;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;

/**
 * Exception to be thrown when a problem with data access occurs.
 *
 */
public class TrackDataAccessException extends RuntimeException {
    
    private static final long serialVersionUID = 1L;

    private static final String TOO_MUCH_DATA = "";

    private static final String[] messages = new String [] {
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        ""
    };
    
    private final String shortMessage;
    
    public static TrackDataAccessException interrupted ( InterruptedException e ) {
        return new TrackDataAccessException ( messages[11], e );
    }
    
    public static TrackDataAccessException dataConnectionFailure ( Throwable e ) {
        return new TrackDataAccessException ( messages[5], e );
    }
    
    public static TrackDataAccessException lengthChanged ( Sequence seq ) {
        return new TrackDataAccessException ( messages[0], messages[1] + seq.getName () );
    }
    
    public static TrackDataAccessException notFoundInPersistence ( PersistenceException e ) {
        return new TrackDataAccessException ( messages[5], messages[8], e );
    }
    
    public static TrackDataAccessException notFoundInPersistence ( PersistenceExceptionUnchecked e ) {
        return new TrackDataAccessException ( messages[6], messages[7], e );

    }
    
    public static TrackDataAccessException fileNotFound ( File f ) {
        return new TrackDataAccessException ( messages[5], messages[4] + f.getAbsolutePath () );
    }
    
    public static TrackDataAccessException fileIoProblem ( File f, IOException e ) {
        return new TrackDataAccessException ( messages[0], messages[3] + f.getAbsolutePath (), e );
    }
    
    public static TrackDataAccessException fileParsingProblem ( File f, ParseException e ) {
        return new TrackDataAccessException ( messages[0], messages[2] + f.getAbsolutePath (), e );
    }
    
    public static TrackDataAccessException accessForbidden ( AuthenticationFailureException e ) {
        return new TrackDataAccessException ( messages[9], messages[10], e );
    }
    
    public boolean isInterrupted () {
        return getCause () instanceof InterruptedException;
    }

    /**
     * Get the short message as supplied in the constructor.
     * @return Short message (usually not more than a few words)
     */
    public String getShortMessage() {
        return shortMessage;
    }

    /**
     * Private constructor for use in static creator functions for this class readability.
     * 
     * @param shortMessage Short message to present to user. Usually not more than a couple of words.
     * @param message Human readable message explaining the exception.
     * @param cause Causing exception.
     */
    private TrackDataAccessException( String shortMessage, String message, Throwable cause ) {
        super(message, cause);
        this.shortMessage = shortMessage;
    }
    
    /**
     * Private constructor for use in static creator functions for this class readability.
     * 
     * @param shortMessage Short message to present to user. Usually not more than a couple of words.
     * @param message Human readable message explaining the exception.
     */
    private TrackDataAccessException( String shortMessage, String message ) {
        super(message);
        this.shortMessage = shortMessage;
    }

    /**
     * Private constructor for use in static creator functions for this class readability.
     * 
     * @param shortMessage Short message to present to user. Usually not more than a couple of words.
     * @param cause Causing exception.
     */
    private TrackDataAccessException( String shortMessage, Throwable cause ) {
        super(cause);
        this.shortMessage = shortMessage;
    }
}
