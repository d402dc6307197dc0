/*
 * Models a hotspot as a semicircle whose centre is the midpoint of its region and whose radius is
 * stddev, coloured by a group colour held in a map shared by all instances. setRegion must run
 * before setStddev, because setStddev reads the region. initialize builds the tool tip text from
 * centre, height and stddev as they stand at that moment.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.graphlet;

import com.zalvevio.api.base.math.misc.DoubleDouble;
import com.zalvevio.api.base.math.misc.Triple;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.Interval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;

import java.awt.Color;
import java.util.HashMap;

/**
 * A graphlet that represents a hotspot
 * <p/>
 * <p/>
 */
public class HotSpotGraphlet extends AbstractGraphlet {

    @GraphletParameter
    public double height;
    @GraphletParameter
    public double stddev;
    @GraphletParameter
    public int group;
    @GraphletParameter
    public long id;
    private int centre;

    private String description;
    private static HashMap<Integer,Triple<Integer,Integer,Integer>> colourChart;

    //description text parts for the tool-tip
    private static final String[] parts;

    @Override
    public void setRegion( Region reg ) {
        // Midpoint of the two minimum positions, truncated by integer division; first 100 and last
        // 200 give centre 150.
        centre = reg.getFirstPos().getMin() + (reg.getLastPos().getMin() - reg.getFirstPos().getMin() ) / 2;
        // With a positive stddev the given region is replaced by centre plus or minus the
        // truncated stddev, so stddev 20.7 gives 130 to 170.
        if (stddev > 0){
        region = new Region( centre - (int)stddev, centre+ (int)stddev);
        }
        else {
            region = reg;
        }
    }

    /**
     * Get the region
     *
     * @return The region.
     */
    @Override
    public Region getRegion() {
        return region;
    }

    public void setHeight( double h ) {
        height = h;
    }

    public void setStddev( double s ) {
        stddev = s;
        // The region is rebuilt only when its start no longer matches centre minus the truncated
        // stddev.
        if ( !( region.getFirstPos().getMin() == (centre - (int)stddev )) )
            region = new Region( centre - (int)stddev, centre + (int)stddev );
    }

    public void setID( long _id ) {
        id = _id;
    }

    public Double getHeight() {
        return height;
    }

    public Double getStddev() {
        return stddev;
    }

    public long getID() {
        return id;
    }

    @Override
    public void initialize() {
        // The text is not refreshed by later setter calls until initialize runs again.
        description = parts[0] + centre + parts[2] + height + parts[1] + stddev;
    }

    static {
        String[] p = new String[3];
        p[1] = "";
        p[0] = "";
        p[2] = "";
        parts = p;
        colourChart =new HashMap<Integer, Triple<Integer, Integer, Integer>>(  );
    }

    public static Triple<Integer,Integer, Integer> generateRandomColour(){
        return Triple.of( new Integer( (int) (Math.random()*256)  ) , new Integer( (int) (Math.random()*256)),new Integer( (int) (Math.random()*256)));
    }

    public void setgroup( int group ) {
        this.group = group;
        // The map is static, so every graphlet with the same group number shares the random colour
        // drawn on that group's first use.
        if ( !( colourChart.containsKey(group))){
            colourChart.put( group, generateRandomColour());
            }
    }

    private Triple<Integer,Integer, Integer> getcolour(){
        // This also covers a group that was assigned directly to the public field without going
        // through setgroup.
        if ( colourChart.containsKey(group))
            return colourChart.get( group );
        else{
            Triple<Integer,Integer, Integer> t = generateRandomColour();
            colourChart.put( group, t );
            return t;
        }
    }

    @Override
    public Color getLineColor( boolean hasMouseHighlight ) {
        return null;
    }

    @Override
    public Color getFillColor(boolean hasMouseHighlight){
        Triple<Integer,Integer, Integer> t = getcolour(  );
        // Alpha 125 of 255 makes the fill semi-transparent.
        Color c = new Color( t.left(),t.middle(),t.right(),125 );
        return(hasMouseHighlight? c.brighter(): c);
    }

    @Override
    public GraphletResolution getResolution() {
        return GraphletResolution.AT_NUCLEOTIDES;
    }

    /**
     * This data is absolute in terms of length in basepairs, no scale needed
     *
     * @return NaN values
     */
    @Override
    public DoubleDouble getMinMax() {
        return new DoubleDouble( Double.NaN, Double.NaN );
    }


    @Override
    public double getPriority() {
        // A height of 0 yields positive infinity rather than an exception.
        return 1.0/height;
    }

    @Override
    public double value( Interval viewInterval, double squarePos ) {
        // For centre 150, stddev 20 and position 162, the offset is 12, so the value is sqrt(400 -
        // 144) = 16. Positions beyond the radius give 0.
        return squarePos<centre-stddev || squarePos> centre+stddev? 0.0: Math.sqrt( ( stddev*stddev - (squarePos-centre)*(squarePos-centre) ));
    }


    @Override
    public String getToolTipText() {
        return (description);
    }
}
