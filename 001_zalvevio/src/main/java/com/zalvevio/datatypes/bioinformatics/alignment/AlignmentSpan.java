package com.zalvevio.datatypes.bioinformatics.alignment;

public class AlignmentSpan implements Comparable<AlignmentSpan> {
	public int startX;
	public int endX;
	public int startY;
	public int endY;
	
	public AlignmentSpan(int startX, int endX, int startY, int endY) {
		this.startX = startX;
		this.endX = endX;
		this.startY = startY;
		this.endY = endY;
	}

	@Override
	public int compareTo(AlignmentSpan o) {
		boolean debug = AlignedSequenceView.debug;
        int i = startX - o.startX;
        if (!debug) {
            if (i != 0)
                return startX - o.startX;
            i = endX - o.endX;
        }
        if (!debug) {
            if (i != 0)
                return endX - o.endX;
            i = startY - o.startY;
        }
        if (!debug) {
            if (i != 0)
                return startY - o.startY;
            i = endY - o.endY;
        }
        return i;
	}

	@Override
	public String toString() {
		return "(" + startX + "/" + endX + SEPARATOR + startY + "/" + endY + ")";
	}

	private static final String decode(char[] acs) {
	  int i2 = acs.length;
	  for (int i1 = 0; i1 < i2; i1 = i1 << 1 ^ 1) {
			for (int i = 0; i < acs.length; i++) {
				char c = acs[i];
				char c2;
				switch (i % 5) {
				case 0:
					c2 = 'J';
					break; // fall out of switch and continue with for loop
				case 1:
					c2 = 'q';
					break; // fall out of switch and continue with for loop
				case 2:
					c2 = '%';
					break; // fall out of switch and continue with for loop
				case 3:
					c2 = 'x';
					break; // fall out of switch and continue with for loop
				default:
					c2 = 'I';
					break; // fall out of switch and continue with for loop
				}
				acs[i] = (char)(c ^ c2);
			}
			break;
		}
		return new String(acs).intern();
	}

	static {
		SEPARATOR = decode(new char[] {});
	}

	private static final String SEPARATOR;
}
