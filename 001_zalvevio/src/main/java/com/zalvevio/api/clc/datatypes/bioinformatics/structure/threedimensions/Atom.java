/*
 * Models one atom as a leaf node of type 2 in a structure tree. It holds coordinates, element
 * symbol, position name, occupancy, temperature factor and charge, plus their standard deviations
 * and six anisotropic factors with their deviations. Coordinates start as NaN so that verify can
 * reject an atom whose point was never set. Serialization goes through writeReplace, which copies
 * the shared node fields and each atom field into an AtomValue, and restoreState, which copies
 * them back and rebuilds the appearance list.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.structure.macromolecule.AtomValue;

import java.io.ObjectStreamException;
import java.util.ArrayList;

/**
 *  A representation of an atom
 */
public class Atom extends StructureNode implements Replaceable {
	/**
	 * NaN marks a coordinate as unset. The no-argument constructor keeps these values, and verify
	 * rejects them until setPoint or restoreState supplies real ones.
	 */
	private double x=Double.NaN, y=Double.NaN, z=Double.NaN;

	private String symbol, altIdentifier, position;
	private double occupancy, tempFactor;
	private String charge;
        private double stdDeviationX, stdDeviationY, stdDeviationZ, stdDeviationOcc, stdDeviationTempFactor;
        private int U1_1, U2_2, U3_3, U1_2, U1_3, U2_3;
        private int devU1_1, devU2_2, devU3_3, devU1_2, devU1_3, devU2_3;
        /**
         * Stored as given and returned by getIdInt. getSeqNum does not read it; it asks the parent
         * instead.
         */
        private int seqNum;

	/**
	 * Passes type 2 to the node constructor, which is the type verify demands. Standard deviations
	 * and anisotropic values stay 0 until their setters are called.
	 */
	public Atom(StructureNode parent, double x, double y, double z, String symbol, String name, String position, String altIdentifier, double occupancy, double tempFactor, String charge, int seqNum){
		super(parent, name, 2);
		this.position = position;
		this.altIdentifier = altIdentifier;
		this.x = x;
		this.y = y;
		this.z = z;
		this.seqNum = seqNum;
		nodesWithAppearance = new ArrayList<>();
		this.symbol = symbol;
		this.tempFactor = tempFactor;
		this.occupancy = occupancy;
		this.charge = charge;
	}

	/**
	 * Leaves coordinates NaN and strings null, and does not assign nodesWithAppearance.
	 * restoreState fills these in.
	 */
	public Atom(){

	}

        /**
         * Looks the radius up by element symbol, so the symbol must be set first.
         */
        public double getRadius(){
    		return Constants.getAtomRadii(symbol);
    	}

	public void setPoint(double x, double y, double z){
		this.x =x;
		this.y = y;
		this.z = z;
	}

	public void setSymbol(String symbol){
		this.symbol = symbol;
	}

	public String getSymbol(){
		return symbol;
	}

	public double getX()
	{
		return x;
	}

	public double getY()
	{
		return y;
	}

	public double getZ()
	{
		return z;
	}

	/**
	 * Index 0 to 4 are labels used by toString; index 5 to 10 are messages thrown by verify.
	 */
	private static final String[] TEXTS;
        static {
  TEXTS = new String[] {
      decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
      decode(""), decode(""), decode(""), decode(""), decode("")
  };
	}

	// Decodes an encoded string constant by XOR-ing each character with a repeating key.
	private static String decode(String text){
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 57;
					break;
				case 1:
					key = 108;
					break;
				case 2:
					key = 57;
					break;
				case 3:
					key = 54;
					break;
				default:
					key = 56;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		// Interning makes each decoded text share the pooled String instance.
		return new String(chars).intern();
	}

	@Override
	public String toString(){
		StringBuffer b = new StringBuffer();
		// Output order is label 0, symbol, label 2, position, label 4, id, label 1, x, label 3, y,
		// label 3, z. The same label separates y from z.
		b.append(TEXTS[0]+symbol+TEXTS[2]+position+TEXTS[4]+id+TEXTS[1]+x+TEXTS[3]+y+TEXTS[3]+z+"");
		return b.toString();
	}

	/**
	 * Atoms are leaves, but this returns null rather than an empty list, so callers must test for
	 * null.
	 */
	public ArrayList getChildren(){
		return null;
	}

	@Override
	public int getSeqNum(){
		// Requires a non-null parent. A parent of type 3 or 0 is cast to NodeCollection and its
		// number is returned. Any other parent type, for example 1, yields -1.
		return 
			(parent.getType()==3 || parent.getType()==0) 
				? 
			((NodeCollection) parent).getSeqNum()
				: -1;
	}

	
	public void setPos(String pos){
		position = pos;
	}
	
	public String getPos(){
		return position;
	}

        public void setOccupancy(double occ){
            occupancy = occ;
        }

        public void setTempFactor(double tf){
            tempFactor = tf;
        }

        public void setCharge(String s){
            charge = s;
        }

	public void setAltIdentifier(String s){
		altIdentifier = s;
	}

	public String getAltIdentifier(){
		return altIdentifier;
	}
			
	public void setStdDeviationX(double value){
		stdDeviationX = value;
	}
	
	public double getStdDeviationX(){
		return stdDeviationX;
	}
    
	public void setStdDeviationY(double value){
        stdDeviationY = value;
    }
    
    public double getStdDeviationY(){
        return stdDeviationY;
    }
    
	public void setStdDeviationZ(double value){
    	stdDeviationZ = value;
    }
    
	public double getStdDeviationZ(){
    	return stdDeviationZ;
    }
    
    public void setStdDeviationOccupancy(double value){
        stdDeviationOcc = value;
    }
        
    public void setStdDeviationTempFactor(double value){
        stdDeviationTempFactor = value;
    }
    
    /**
     * Arguments map in the order U1_1, U2_2, U3_3, U1_2, U1_3, U2_3. This differs from the order
     * of the getters below.
     */
    public void setAnisotropicTempFactors(int U1_1_val, int U2_2_val, int U3_3_val, int U1_2_val, int U1_3_val, int U2_3_val){
    	U1_1 = U1_1_val;
        U2_2 = U2_2_val;
        U3_3 = U3_3_val;
        U1_2 = U1_2_val;
        U1_3 = U1_3_val;
        U2_3 = U2_3_val;
    }

    public int getAnisotropicTempFactorU1_1(){
    	return U1_1;
    }
    
    public int getAnisotropicTempFactorU2_2(){
        return U2_2;
    }
    
    public int getAnisotropicTempFactorU3_3(){
        return U3_3;
    }
    
    public int getAnisotropicTempFactorU1_2(){
        return U1_2;
    }
    
    public int getAnisotropicTempFactorU2_3(){
        return U2_3;
    }
    
    public int getAnisotropicTempFactorU1_3(){
        return U1_3;
    }
    
	public void setAnisotropicTempFactorDeviation(
			int U1_1_val, int U2_2_val, int U3_3_val, int U1_2_val, int U1_3_val, int U2_3_val) {
    	devU1_1 = U1_1_val;
    	devU2_2 = U2_2_val;
    	devU3_3 = U3_3_val;
    	devU1_2 = U1_2_val;
    	devU1_3 = U1_3_val;
    	devU2_3 = U2_3_val;
    }
    	
    public int getStdDeviationAnisotropicTempFactorU1_1(){
    	return devU1_1;
    }
    
    public int getStdDeviationAnisotropicTempFactorU2_2(){
        return devU2_2;
    }
    
    public int getStdDeviationAnisotropicTempFactorU3_3(){
        return devU3_3;
    }
    
    public int getStdDeviationAnisotropicTempFactorU1_2(){
        return devU1_2;
    }
    
    public int getStdDeviationAnisotropicTempFactorU1_3(){
        return devU1_3;
    }
    
    public int getStdDeviationAnisotropicTempFactorU2_3(){
        return devU2_3;
    }
    
    public double getOccupancy(){
    	return occupancy;
    }
        
    public double getTempFactor(){
    	return tempFactor;
    }
    
    public String getCharge(){
    	return charge;
    }
    
    public double getStdDeviationOcc(){
    	return stdDeviationOcc;
    }
    
    public double getStdDeviationTempFactor(){
    	return stdDeviationTempFactor;
    }
    
    /**
     * Returns the number passed to the constructor, independent of the parent-derived getSeqNum.
     */
    public int getIdInt(){
        return seqNum;
    }

    @Override
    public Object writeReplace() throws ObjectStreamException {
		// Neither parent nor nodesWithAppearance is copied, so the value object carries only the
		// node's own data.
		AtomValue a = new AtomValue();

		a.children = children;
		a.type = type;
		a.id = id;
		a.description = description;
		a.app = app;

		a.x = x;
		a.y = y;
		a.z = z;

		a.symbol = symbol;
		a.seqNum = seqNum;
		a.altIdentifier = altIdentifier;
		a.position = position;
		a.occupancy = occupancy;
		a.tempFactor = tempFactor;
		a.charge = charge;

		a.stdDeviationX = stdDeviationX;
		a.stdDeviationY = stdDeviationY;
		a.stdDeviationZ = stdDeviationZ;
		a.stdDeviationOcc = stdDeviationOcc;
		a.stdDeviationTempFactor = stdDeviationTempFactor;

		a.U1_1 = U1_1;
		a.U2_2 = U2_2;
		a.U3_3 = U3_3;
		a.U1_2 = U1_2;
		a.U1_3 = U1_3;
		a.U2_3 = U2_3;
		a.devU1_1 = devU1_1;
		a.devU2_2 = devU2_2;
		a.devU3_3 = devU3_3;
		a.devU1_2 = devU1_2;
		a.devU1_3 = devU1_3;
		a.devU2_3 = devU2_3;

    	return a;
    }

    public void restoreState (Object o) throws ObjectStreamException {
		// Any object that is not an AtomValue fails this cast with ClassCastException. The parent
		// is not restored here.
		AtomValue a = (AtomValue) o;
    	this.children = a.children;
    	this.type = a.type;
		id = a.id;
		description = a.description;
		app = (NodeAppearance) a.app;

		x = a.x;
		y = a.y;
		z = a.z;

		seqNum = a.seqNum;
		symbol = a.symbol;
		altIdentifier = a.altIdentifier;
		position = a.position;
		occupancy = a.occupancy;
		tempFactor = a.tempFactor;
		charge = a.charge;

		stdDeviationX = a.stdDeviationX;
		stdDeviationY = a.stdDeviationY;
		stdDeviationZ = a.stdDeviationZ;
		stdDeviationOcc = a.stdDeviationOcc;
		stdDeviationTempFactor = a.stdDeviationTempFactor;

		U1_1 = a.U1_1;
		U2_2 = a.U2_2;
		U3_3 = a.U3_3;
		U1_2 = a.U1_2;
		U1_3 = a.U1_3;
		U2_3 = a.U2_3;
		devU1_1 = a.devU1_1;
		devU2_2 = a.devU2_2;
		devU3_3 = a.devU3_3;
		devU1_2 = a.devU1_2;
		devU1_3= a.devU1_3;
		devU2_3 = a.devU2_3;

		// The appearance list is not carried in AtomValue, so it restarts empty.
		nodesWithAppearance = new ArrayList<>();
	}

    @Override
    public String makeText(String text, boolean setSelectedText) {
    	// setSelectedText is ignored; the result is the given text followed by toString.
    	text += toString();
        return text;
    }

	@Override
	public void verify() throws StructureException {
		// Checks run in order and the first failure throws. symbol and position must be non-null,
		// or equals throws NullPointerException before any StructureException.
		if(symbol.equals("")) {
			throw new StructureException(TEXTS[8]);
		}

		// Any NaN coordinate fails, for example after the no-argument constructor when setPoint
		// was never called.
		if(Double.isNaN(x) || Double.isNaN(y) || Double.isNaN(z)) {
			throw new StructureException(TEXTS[6]);
		}

		if(position.equals("")) {
			throw new StructureException(TEXTS[7]);
		}

		if(children != null && children.size() > 0) {
			throw new StructureException(TEXTS[10]);
		}

		if(parent == null || !(parent instanceof NodeCollection)) {
			throw new StructureException(TEXTS[5]);
		}

		// The constructor sets type 2, but restoreState copies type from the AtomValue, so this
		// can fail after restoring.
		if(getType() != 2) {
			throw new StructureException(TEXTS[9]);
		}
	}

	@Override
	public Atom getAtomRecursive(int number){
		return null;
	}
}
