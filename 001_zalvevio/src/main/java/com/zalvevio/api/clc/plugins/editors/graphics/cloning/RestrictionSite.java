/*
 * Ties one restriction enzyme's cut at a site to a sequence, holding the enzyme, cut site, cutter
 * and hit all at once. Each constructor takes one representation and derives the other. Region
 * helpers build the pattern-match and cut regions from the cut site. The description methods shift
 * those regions by a caller-given offset and join them with strings from the labels table.
 * Ordering uses only the hit, while equality and hashing use the cut site, enzyme and sequence,
 * all held in final fields.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.cloning;

import com.zalvevio.api.base.bioinformatics.cloning.CutSite;
import com.zalvevio.api.base.bioinformatics.cloning.SequenceEnd;
import com.zalvevio.api.base.bioinformatics.cloning.enzymes.RestrictionEnzyme;
import com.zalvevio.api.base.tools.Platform;
import com.zalvevio.api.base.util.Mapper;
import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter.RestrictionHit;
import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter.SequenceCutter;
import com.zalvevio.api.clc.util.bioinformatics.restriction.RestrictionEnzymeDbImpl;
import com.zalvevio.api.clc.util.bioinformatics.restriction.SequenceCutterDB;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region.Strand;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.RegionTools;

import java.util.Map;

/**
 * A breach in DNA due to the action of a restriction enzyme (by default). 
 * The restriction site defines all details of the cut site as well as details about the methylation sites and 
 * other further details in the enzyme.
 * 
 * All fields of a RestrictionSite are final, so its hashcode, 
 * compareTo and equality do not change over time.
 */
public class RestrictionSite implements Comparable<RestrictionSite> {

public final RestrictionEnzyme enzyme;
    
    public final CutSite cutSite;
    
    public final SequenceCutter cutter;

    public final RestrictionHit hit;

    public final Sequence sequence;

    /**
     * Static mappers let callers project a collection of sites onto their sequences or cut sites
     * without writing their own accessors.
     */
    public static final Mapper<RestrictionSite,Sequence> SEQUENCE_MAPPER = new Mapper<RestrictionSite,Sequence>() {
        @Override
        public Sequence getMappingOf(RestrictionSite r) {
            return r.sequence;
        }
    };
    
    public static final Mapper<RestrictionSite,CutSite> CUT_SITE_MAPPER = new Mapper<RestrictionSite,CutSite>() {
        @Override
        public CutSite getMappingOf(RestrictionSite r) {
            return r.cutSite;
        }
    };
    
    /**
     * The cutter is looked up by enzyme name and is null when the enzyme is null. The hit is on
     * the positive strand only when the cut-site strand is PLUS; any other strand yields a
     * negative-strand hit. cutSite must be non-null.
     */
    public RestrictionSite(RestrictionEnzyme enzyme, CutSite cutSite, Sequence s) {
        this.sequence = s;
        this.cutSite = cutSite;
        this.enzyme = enzyme;
        this.cutter = enzyme == null ? null : SequenceCutterDB.getSequenceCutter(enzyme.name());
        this.hit = new RestrictionHit(cutSite.pos(), cutSite.strand() == Strand.PLUS);
    }

    /**
     * The enzyme is built from the cutter. The cut site gets the sequence length and a circular
     * flag equal to not linear, so s must be non-null. Its strand is PLUS for a positive-strand
     * hit and MINUS otherwise.
     */
    public RestrictionSite(SequenceCutter cutter, RestrictionHit hit, Sequence s) {
        this.cutter = cutter;
        this.hit = hit;
        this.sequence = s;
        this.enzyme = RestrictionEnzymeDbImpl.createEnzyme(cutter);
        this.cutSite = new CutSite(enzyme.asCutter(), hit.getPos(), hit.isOnPosStrand() ? Strand.PLUS : Strand.MINUS, s.getLength(), !s.isLinear());
    }

    
    /**
     * 
     * @return the region in the sequence where the cutSite pattern matches
     */
    public Region getPatternMatchRegion() {
    	// The region starts at the cut-site position and spans the pattern length, so position 10
    	// with a 6-letter pattern gives Region(10, 16, strand). It is then passed through
    	// getCircularized with the sequence length.
    	Region r = new Region(cutSite.pos(), cutSite.pos()+cutSite.cutter().pattern().length(), cutSite.strand());
    	Region r1 = RegionTools.getCircularized(r, this.sequence.getLength());
    	return r1;
    }
    
	/**
	 * The offset shifts both regions before formatting. The layout depends on whether the cut
	 * description is non-empty.
	 */
	public String getDescription(int offset){
        String cutDescription = getCutDescription(offset);
        String patternPart = toUser(getPatternMatchRegion(), offset);
        String result;
         
        if (0 < cutDescription.length())
             result = enzyme.name() + labels[1] + cutDescription + labels[0] + patternPart; 
        else
             result = enzyme.name() + labels[2] + patternPart;



        return result;
    }

    /**
     * Fields go on separate lines using the platform separator. Each methylation entry adds one
     * line, and star activity adds a final line.
     */
    public String getLongDescription(int offset) {
        String NL = Platform.getLineSeparator();

        StringBuilder result = new StringBuilder();
        result.append(labels[6]).append(enzyme.name()).append(NL);
        result.append(labels[5]).append(getCutDescription(offset)).append(NL);
        result.append(labels[7]).append(toUser(getPatternMatchRegion(), offset));
        for (Map.Entry<SequenceEnd,String> metEntry : this.enzyme.methylation().entrySet()) {
            result.append(NL).append(labels[3]).append(metEntry.getValue()).append(labels[4]).append(metEntry.getKey().shortName).append("");
        }

        if (this.enzyme.hasStarActivity()) {
            result.append(NL).append(labels[8]);
        }

        return result.toString();
    }

    /**
     * When the cut offsets are equal for both strand flags, a single undefined-strand cut region
     * describes the cut. Otherwise the plus and minus cut regions are joined by a label.
     */
    private String getCutDescription(int offset) {
         RestrictionSite site = this;
         if (site.cutSite.cutter().cutOffset(true) == this.cutSite.cutter().cutOffset(false))
             return toUser(getCutRegion(Strand.UNDEFINED), offset);

         String plusCut = toUser(site.getCutRegion(Strand.PLUS), offset);
         String minusCut = toUser(getCutRegion(Strand.MINUS), offset);
         return plusCut + labels[10] + minusCut;
         
     }
     
     
     public int getMinCutPos(){
     	return cutSite.minCutPosition();
     }
     
     public int getMaxCutPos(){
     	return cutSite.maxCutPosition();
     }
     
     private static final String toUser(Region r, int offset) {
         return r.getShifted(offset).toUserString();
     }
     
     /**
      * A null or UNDEFINED strand takes the PLUS cut position but keeps the given strand in the
      * region. Each result starts and ends at the same cut position.
      */
     public Region getCutRegion(Strand strand){
     	if (strand == null || strand == Strand.UNDEFINED){
         	return new Region(cutSite.cutPosition(Strand.PLUS), cutSite.cutPosition(Strand.PLUS), strand);
         }
         return new Region(cutSite.cutPosition(strand), cutSite.cutPosition(strand), strand);
         
     }

    /**
     * Only the hit decides order, so sites whose hits compare equal sort together even when equals
     * tells them apart.
     */
    @Override
     public int compareTo(RestrictionSite o) {
        return hit.compareTo(o.hit);
    }

    @Override
     public boolean equals(Object obj){
    	
         if (obj == this)
             return true;

         if (!(obj instanceof RestrictionSite))
             return false;

         RestrictionSite rs = (RestrictionSite) obj;
       
         if(!this.cutSite.equals(rs.cutSite))
        	 return false;                   
         if(!this.enzyme.equals(rs.enzyme) )
               return false;
          if(!this.sequence.equals(rs.sequence))
        	  return false;
          	return true;
          }
   
     
     /**
      * The hash combines the same three fields as equals, starting from 19 with multiplier 31.
      * Because those fields are final, the hash stays stable while the site is in a hash-based
      * collection.
      */
     @Override
     public int hashCode(){
    	 int noises = 19;
    	 noises=31*noises + sequence.hashCode();
    	 noises=31*noises + cutSite.hashCode();
    	 noises=31*noises + enzyme.hashCode();    	 
    	 return noises;
     }


     @Override
     public String toString(){
         // One is added to the position so it is shown 1-based.
         return String.format(labels[9], enzyme.name(), cutSite.pos()+1);
     }

/**
 * Entries are decoded once at class initialisation and selected by index in the description and
 * toString methods.
 */
private static final String[] labels = { decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
decode(""), decode(""), decode("")
};

    // Strings are stored XOR-ed with a repeating five-value key
    private static String decode(String s) {
        // Each character is XOR-ed with a key chosen by its index modulo 5, and the result is
        // interned.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 61;
                    break;
                case 1:
                    key = 34;
                    break;
                case 2:
                    key = 122;
                    break;
                case 3:
                    key = 88;
                    break;
                default:
                    key = 99;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
