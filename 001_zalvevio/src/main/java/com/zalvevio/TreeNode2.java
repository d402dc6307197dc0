/*
 * Models a node of a layout tree over a shared list of LeafNode objects, covering the index range
 * firstIndex..lastIndex with a row length of step. Its flags choose the layout: FLAG_LEFT makes it
 * a leaf drawn as two parallel rows of step labels, and FLAG_RIGHT makes it hidden and drawn as a
 * circle of its collected leaves. updateLeaves must run before draw, getCircumference or
 * setAngleBetween, because it fills leafNodes through getLeaves and registers this node on each
 * leaf. Callers then set position, scale and angle. draw passes these to TreeDrawer and returns
 * the union of the label bounds.
 */
package com.zalvevio;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.Iterator;

public class TreeNode2 implements Comparable {

    /**
     * Filled only by addChild. Membership tests go through equals, which compares depth alone.
     */
    private ArrayList children = new ArrayList();
    private int firstIndex;
    private int lastIndex;
    /**
     * Compared with ==, so only exactly FLAG_LEFT or FLAG_RIGHT selects a layout; any other value
     * gets neither.
     */
    private int flags = 0;
    private int step;
    private int depth;
    /**
     * Shared list that the index range and the leaf indices point into.
     */
    private ArrayList nodes;
    /**
     * Null until updateLeaves runs.
     */
    private ArrayList leafNodes;
    private double scale = 1.0;
    private Vector2D position = new Vector2D(0.0,0.0);
    public static final int FLAG_LEFT = 1;
    public static final int FLAG_RIGHT = 2;
    /**
     * Scratch corners of the two rows, overwritten each time a leaf node is drawn.
     */
    double xCorners[] = new double[4];
    double yCorners[] = new double[4];
    private double angle = 0.0;
    public static final double NODE_SIZE = 15.0;
    public static final double LABEL_SIZE = 15.0;
    /**
     * Arc length per leaf on the circle, and so also the factor of the circle's radius.
     */
    private final double spacing = 3.0;
    private ColorScheme style;
    /**
     * Text pieces for toString, plus the label font name at index 8, each passed through decode at
     * class load.
     */
    private static final String[] TEXT = {
        decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""),
        decode(""), decode(""), decode("")
    };

    // strings are stored XOR-masked with a five-character key
    private static String decode(String encoded) {
        // Same XOR scheme as in TreeDrawer, but with a different cycle of five values.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 114;
                    break;
                case 1:
                    key = 88;
                    break;
                case 2:
                    key = 61;
                    break;
                case 3:
                    key = 63;
                    break;
                default:
                    key = 25;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public TreeNode2(int depth,
                     int flags,
                     int firstIndex,
                     int lastIndex,
                     int step,
                     ColorScheme style,
                     ArrayList nodes) {
        this.depth = depth;
        this.flags = flags;
        this.nodes = nodes;
        this.firstIndex = firstIndex;
        this.lastIndex = lastIndex;
        this.step = step;
        this.style = style;
    }

    /**
     * Hidden nodes walk the whole range, and other nodes read exactly step entries from
     * firstIndex. Both collect reported leaves.
     */
    public ArrayList getLeaves() {
        ArrayList reportedSequences = new ArrayList();
        int i, limit;
        if (flags == FLAG_RIGHT) {
            for(i = firstIndex;
                i <= lastIndex;
                ) {
                
                LeafNode node = (LeafNode)nodes.get(i);
                if (node.isReported()) {
                    reportedSequences.add(node);
                }
                // Jumps to the linked node's index when it lies ahead, except on the first
                // element. For example, at i 5 with a link to index 9 the walk continues at 9, and
                // index 9 is itself examined.
                node = node.getLinkedNode();
                // jump ahead to the linked node's index where possible
                if (node != null
                        && i != firstIndex
                        && i < node.getIndex()) {
                    i = node.getIndex();
                } else {
                    i++;
                }
            }
        } else {
            // firstIndex + step - 1 must be a valid index in nodes.
            for(i = firstIndex, limit = firstIndex + step;
                i < limit;
                i++) {
                LeafNode node = (LeafNode)nodes.get(i);
                if (node.isReported()) {
                    reportedSequences.add(node);
                }

                // Added for every entry, reported or not, so the result can hold null or repeated
                // entries.
                reportedSequences.add(node.getLinkedNode());
            }
        }
        return reportedSequences;
    }

    public boolean isHidden() {
        return flags == FLAG_RIGHT;
    }

    public void setScale(double scale) {
        this.scale = scale;
    }

    public double getScale() {
        return scale;
    }

    public void setPosition(double x, double y) {
        position = new Vector2D(x, y);
    }

    public void setPosition(Vector2D position) {
        this.position = position.copy();
    }

    public void setAngle(double angle) {
        this.angle = angle;
    }

    public boolean hasChild(TreeNode2 node) {
        return children.contains(node);
    }

    public ArrayList getLeafNodes() {
        return leafNodes;
    }

    /**
     * Returns null unless some child has the sibling's depth, since hasChild relies on equals.
     */
    public NodePair findLeafPair(TreeNode2 sibling) {
        int leafIndices[];
        if (hasChild(sibling)) {
            leafIndices = new int[4];
        } else {
            return null;
        }
        // the idea here is to find the two leaf nodes that point in
        // the direction of this sibling. For this we need to find
        // all leaf indices and find the leaves that have indices for
        // the siblings index
        ArrayList candidates = new ArrayList();
        // The four indices are the ends of both rows. For firstIndex 10, step 3 and lastIndex 20
        // they are 10, 12, 20 and 18.
        if (isLeaf()) {
            leafIndices[0] = firstIndex;
            leafIndices[1] = this.firstIndex + this.step - 1;
            leafIndices[2] = this.lastIndex;
            leafIndices[3] = this.lastIndex - this.step + 1;
            // A leaf matches its own row ends against the sibling's collected leaves. Otherwise
            // the sibling's row ends are matched against this node's leaves.
            candidates = sibling.getLeafNodes();
        } else {
            leafIndices[0] = sibling.getFirstIndex();
            leafIndices[1] = sibling.getFirstIndex()
                + sibling.getStep() - 1;
            leafIndices[2] = sibling.getLastIndex();
            leafIndices[3] = sibling.getLastIndex()
                - sibling.getStep() + 1;

            candidates = this.leafNodes;
        }
        LeafNode node1 = null,
            node2 = null;
        for(int i = 0, limit = candidates.size();
            i < limit;
            i++) {
            LeafNode node = (LeafNode)candidates.get(i);
            for(int j = 0; j < 4; j++) {
                if (node.getIndex() == leafIndices[j]) {
                    // The first match goes to node1 and each later match overwrites node2. A node
                    // whose index equals two entries, as when step is 1, matches twice, and either
                    // result may stay null.
                    if (node1 == null) {
                        node1 = node;
                    } else {
                        node2 = node;
                    }
                }
            }
        }
        NodePair retVal = new NodePair(node1, node2);
        return retVal;
    }

    /**
     * Same value that draw uses as the circle radius.
     */
    public double getCircumference() {
        return leafNodes.size()*spacing*scale;
    }

    /**
     * Returns a copy, so changing the result does not move this node.
     */
    public Vector2D getPosition() {
        return position.copy();
    }

    public void moveBy(Vector2D movement) {
        position.add(movement);
    }

    /**
     * Turns the circle so the gap between the two leaves faces away from angle. Leaf i sits at 360
     * - angleStep*i + angle. For 8 leaves at indices 2 and 3 the gap lies at 247.5 + angle; with
     * angle 30 the result is 210 - 247.5 = -37.5, which puts the gap at 210, opposite 30.
     */
    public void setAngleBetween(LeafNode node1, LeafNode node2, double angle) {
        // find indices of nodes
        int index1 = leafNodes.indexOf(node1);
        int index2 = leafNodes.indexOf(node2);
        if (index1 > index2) {
            int temp = index1;
            index1 = index2;
            index2 = temp;
        }
        double angleStep = 360.0/(double)leafNodes.size();
        // opposite direction of the given angle
        double adjustedLeafAngle = (angle + 180.0)%360.0;
        double correction = 0.5;
        // A lower index of 0 is taken as the wrap from the last leaf to the first, so the gap
        // after index2 is used instead.
        if (index1 == 0)
            correction = index2+correction;
        else
            correction = index1+correction;
        double myNewAngle = 360.0-angleStep*(correction);
        adjustedLeafAngle -= myNewAngle;
        this.setAngle(adjustedLeafAngle);
    }

    /**
     * With forReal false the circle, lines and text are skipped. Leaf angles, screen positions and
     * bounds are still computed, so such a call works as a measuring pass.
     */
    public Bounds draw(Graphics2D g, boolean forReal) {
        // Starts as a 1x1 box at 0,0, so the result always includes that point.
        Bounds retVal = new Bounds(0,0,1,1);

        g.setColor(Color.black);
        Font font = new Font(TEXT[8],
                             Font.BOLD, 12);

        FontMetrics fm = g.getFontMetrics(font);
        double labelHeight = fm.getHeight();
        double labelOffset = labelHeight/2.4;

        if (isHidden()) {
            int stepSize = leafNodes.size();
            // n leaves at scale 1 give a radius of 3n.
            double radius = stepSize*spacing*scale;
            g.setColor(style.lineColor);
            if (forReal) {
                TreeDrawer.drawCircle(g, 0, 0, radius, this);
            }
            double angleStep = 360.0/(double)leafNodes.size();

            double  myAngle = 0.0;
            for(int i = 0;
                i < leafNodes.size();
                i++) {
                LeafNode leaf = (LeafNode)leafNodes.get(i);
                double nodeAngle = 360.0-angleStep*i;
                // apply own angle
                nodeAngle += angle;
                // keep in range
                nodeAngle = nodeAngle%360.0;
                // Java's % keeps the sign, so a negative own angle can leave this value between
                // -360 and 0.
                leaf.setAngle(nodeAngle);
                Vector2D relPos = Vector2D.rotated(radius, 0.0, nodeAngle);
                
                double x = relPos.x;
                double y = relPos.y;
                // now add the node's relative position
                TreeDrawer.drawLabel(g,
                                     leaf,
                                     x,
                                     y,
                                     forReal,
                                     this);
                // Bounds use node coordinates plus this node's position, without the TreeDrawer
                // origin.
                retVal = retVal.union(new Bounds((int)(x + position.x - NODE_SIZE/3.0),
                                           (int)(y + position.y + labelOffset),
                                           (int)LABEL_SIZE,
                                           (int)LABEL_SIZE));

            }
        }
        if (isLeaf()) {
            // lay the nodes out along two parallel lines
            double yDist = 7.5;
            // Half the row length. Step 3 at scale 1 gives 15, so the corners before rotation are
            // (-15, 7.5), (15, 7.5), (-15, -7.5) and (15, -7.5).
            double xDist = (double)(step-1)/2.0*NODE_SIZE*scale;
            xCorners[0] = -xDist;
            xCorners[1] = xDist;
            xCorners[2] = -xDist;
            xCorners[3] = xDist;
            yCorners[0] = yDist*scale;
            yCorners[1] = yDist*scale;
            yCorners[2] = -yDist*scale;
            yCorners[3] = -yDist*scale;
            for(int i =0; i < 4; i++) {
                Vector2D relPos = Vector2D.rotated(xCorners[i],
                                          yCorners[i], angle);
                xCorners[i] = relPos.x;
                yCorners[i] = relPos.y;
            }
            if (forReal) {
                g.setColor(style.lineColor);
                TreeDrawer.drawLine(g,
                                    xCorners[0],
                                    yCorners[0],
                                    xCorners[1],
                                    yCorners[1], this);

                TreeDrawer.drawLine(g,
                                    xCorners[2],
                                    yCorners[2],
                                    xCorners[3],
                                    yCorners[3], this);
            }
            
            // Both rows advance by this same vector. With step 1 the division by zero gives a
            // non-finite double, but it is added only after the single label, so it is never used.
            double stepX = (xCorners[1] - xCorners[0])/(double)(step-1);
            double stepY = (yCorners[1] - yCorners[0])/(double)(step-1);
            double x = xCorners[0];
            double y = yCorners[0];
            int startIndex = firstIndex;
            int endIndex = lastIndex;
            // For a one-entry row, a first leaf on side 0 swaps which index goes on the top row.
            if (step == 1) {
                LeafNode node = (LeafNode)nodes.get(startIndex);
                if (node.getSide() == 0) {
                    // we're on the other side, so swap order
                    startIndex = lastIndex;
                    endIndex = firstIndex;
                }
            }
            for(int i = startIndex; i < startIndex+step; i++) {
                LeafNode node = (LeafNode)nodes.get(i);
                TreeDrawer.drawLabel(g,
                                     node,
                                     x,
                                     y, 
                                     forReal,
                                     this);
                retVal = retVal.union(new Bounds((int)(x + position.x - NODE_SIZE/3.0),
                                           (int)(y + position.y + labelOffset),
                                           (int)LABEL_SIZE,
                                           (int)LABEL_SIZE));
                y += stepY;
                x += stepX;
            }
            x = xCorners[2];
            y = yCorners[2];
            // The bottom row runs from endIndex downward, so in the default order lastIndex sits
            // at corner 2, below firstIndex at corner 0.
            for(int i = endIndex;
                i > endIndex - step;
                i--) {
                LeafNode node = (LeafNode)nodes.get(i);
                TreeDrawer.drawLabel(g,
                                     node,
                                     x,
                                     y, 
                                     forReal,
                                     this);
                retVal = retVal.union(new Bounds((int)(x + position.x - NODE_SIZE/3.0),
                                           (int)(y + position.y + labelOffset),
                                           (int)LABEL_SIZE,
                                           (int)LABEL_SIZE));
                y += stepY;
                x += stepX;
            }
            
        }
        return retVal;
    }

    public boolean isLeaf() {
        return flags == FLAG_LEFT;
    }

    /**
     * Built from TEXT pieces with the type, depth, step, index range and child count. The leaf
     * count line appears only once updateLeaves has run.
     */
    public String toString() {
        String type = "";
        if (flags == FLAG_LEFT) {
            type += TEXT[5];
        } else {
            type += TEXT[1];
        }
        String retVal = type + TEXT[7]
            + depth + TEXT[2] +
            step + TEXT[6] + firstIndex +
            TEXT[3] + lastIndex + "\n" +
            TEXT[4] + children.size() + "\n";
        if (leafNodes != null) {
            retVal += TEXT[0]
                    + leafNodes.size() + "\n";
        }
        return retVal;
    }

    /**
     * Leaf nodes register as the left node on each collected leaf, and others as the right node.
     * The right-node path skips null entries, which getLeaves can add.
     */
    public void updateLeaves() {
        leafNodes = getLeaves();
        Iterator iterator = leafNodes.iterator();
        while(iterator.hasNext()) {
            LeafNode node = (LeafNode)iterator.next();
            if (flags == FLAG_LEFT) {
                node.setLeftNode(this);
            } else if (node != null) {
                node.setRightNode(this);
            }
        }
    }

    /**
     * Leaf nodes yield nothing. Otherwise the method gathers grandchildren whose depth differs
     * from this node's, but any leaf grandchild discards them all and yields an empty list.
     */
    public ArrayList collectVisibleNodes() {
        ArrayList retVal = new ArrayList();
        if (isLeaf())
            return retVal;
        Iterator iterator = children.iterator();
        while(iterator.hasNext()) {
            TreeNode2 child = (TreeNode2)iterator.next();
            Iterator subIterator = child.getChildren().iterator();
            while(subIterator.hasNext()) {
                TreeNode2 subChild = (TreeNode2)subIterator.next();
                if (subChild.isLeaf())
                    return new ArrayList();
                if (subChild.getDepth() != this.depth)
                    retVal.add(subChild);
            }
        }
        return retVal;
    }

    public int getDepth() {
        return depth;
    }

    public ArrayList getChildren() {
        return children;
    }

    /**
     * Because equals compares depth, each child at leftSibling's depth is skipped, not only
     * leftSibling itself.
     */
    public TreeNode2 getNextSibling(TreeNode2 leftSibling) {
        if (isHidden())
            return null;
        // return the first child that is not the given sibling
        Iterator childIterator = children.iterator();
        while(childIterator.hasNext()) {
            TreeNode2 curChild = (TreeNode2)childIterator.next();
            if (!curChild.equals(leftSibling))
                return curChild;
        }
        return null;
    }

    public int getFirstIndex() {
        return firstIndex;
    }

    public double getAngle() {
        return angle;
    }

    public LeafNode getNodeAtFirstIndex() {
        return (LeafNode)nodes.get(firstIndex);
    }

    public int getLastIndex() {
        return lastIndex;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public void addChild(TreeNode2 child) {
        children.add(child);
    }

    /**
     * True only for strict containment: a range of 2..9 holds 3..8 but not 2..8.
     */
    public boolean overlaps(TreeNode2 node) {
        return (firstIndex < node.getFirstIndex()
                && node.getLastIndex() < lastIndex);
    }


    /**
     * Equality is by depth alone, and the argument must be a TreeNode2 or the cast throws.
     */
    public boolean equals(Object object) {
        TreeNode2 node = (TreeNode2)object;
        boolean retVal = depth == node.getDepth();
        return retVal;
    }

    public boolean isAfter(Object object) {
        TreeNode2 node = (TreeNode2)object;
        return step > node.getStep();        
    }

    public boolean isAtOrAfter(Object object) {
        TreeNode2 node = (TreeNode2)object;
        return step >= node.getStep();
    }

    /**
     * Orders by step alone, like isAfter and isAtOrAfter.
     */
    public int compareTo(Object object) {
        TreeNode2 node = (TreeNode2)object;
        int retVal = 0;
        if (node.getStep() == getStep()) 
            retVal = 0;
        else if (getStep() < node.getStep())
            retVal = -1;
        else
            retVal = 1;
        return retVal;
    }

    public ColorScheme getStyle() {
        return style;
    }
}
