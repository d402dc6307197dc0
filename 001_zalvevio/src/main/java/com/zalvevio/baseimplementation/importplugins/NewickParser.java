/*
 * Parses one Newick-style tree from a Reader into a PhyloTree. A GeneralScanner tokenizes the
 * text, and parse() descends through parseSubtree, parseChildren and parseNode, which recurse for
 * nested parentheses. Non-numeric labels become sequence names, while numeric labels wait in
 * nodeNames and go into an annotation table after the tree is built. Undo stays disabled while
 * building, and at the end the history holds a single new entry.
 */
package com.zalvevio.baseimplementation.importplugins;

import com.zalvevio.api.clc.io.parser.GeneralScanner;
import com.zalvevio.api.clc.io.parser.Scanner;
import com.zalvevio.api.clc.io.parser.Token;
import com.zalvevio.api.clc.io.parser.TokenConst;
import com.zalvevio.api.free.datatypes.bioinformatics.annotation.ArrayAnnotationData;
import com.zalvevio.api.free.datatypes.bioinformatics.tree.PhyloNode;
import com.zalvevio.api.free.datatypes.bioinformatics.tree.PhyloTree;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.text.ParseException;
import java.util.HashMap;

public class NewickParser {
  private Scanner scanner;
  
  /**
   * Keys are PhyloNode objects and values are their numeric label text; parseNode fills it and
   * parse reads it.
   */
  private HashMap nodeNames = new HashMap();

  private static final String[] STRINGS = decode(new String[] {"", "", "", "", "", "", "", "", ""});

  // XOR-decodes the string table with a repeating five-value key
  private static String[] decode(String[] encoded) {
    int[] key = {21, 72, 19, 1, 103};
    String[] decoded = new String[encoded.length];
    for (int i = 0; i < encoded.length; i++) {
      char[] chars = encoded[i].toCharArray();
      for (int j = 0; j < chars.length; j++) {
        chars[j] = (char) (chars[j] ^ key[j % 5]);
      }
      decoded[i] = new String(chars).intern();
    }
    return decoded;
  }
  
  public NewickParser(Reader r) {
    scanner = new GeneralScanner(r) {

      @Override
      protected void init() {
        // Starts from an empty syntax, so only the listed characters form words. Digits, period,
        // plus and hyphen are word characters, so a number such as 0.25 arrives as one ID token.
        st.resetSyntax();
        st.wordChars('*', '*');
        st.wordChars('_', '_'); // underscore
        st.wordChars('-', '-'); // hyphen
        st.wordChars('+', '+'); // plus sign
        st.wordChars('.', '.'); // period
        st.wordChars('0', '9'); // decimal numbers
        st.wordChars('a', 'z'); // lower-case letter
        st.wordChars('A', 'Z'); // upper-case letter
        st.wordChars('/', '/'); // slash
        st.wordChars('\240', '\377'); // accept additional characters
        st.quoteChar('\"');
        st.quoteChar('\'');
        st.whitespaceChars(' ', ' ');
        st.eolIsSignificant(false);
      }
    };
  }
  
  public PhyloTree parse() throws ParseException, IOException {
    try {
      // Input already at end of stream returns null instead of a tree.
      if (scanner.peekNextToken().getType() == Token.EOF) {
        return null;
      }
    } catch (RuntimeException e) {
      throw e;
    }
    
    PhyloTree tree = new PhyloTree();
    
    try {
      tree.undoDisabledStart();
      if (scanner.peekNextToken().getType() == Token.UNDEF) {
        throw new ParseException(STRINGS[3], 0);
      }
      if (scanner.peekNextToken().getType() == Token.LPAREN) {
        tree.setRoot(new PhyloNode(tree));
        parseSubtree(scanner, tree.getRoot());
      } else {
        tree.setRoot(new PhyloNode(tree));
        parseNode(scanner, tree.getRoot());
      }
      expect(scanner.nextToken(), Token.SEMI);
      
      // A tree of only its root is rejected; for example "A;" yields one node and throws.
      if (tree.getNodeCount() <= 1) {
        throw new ParseException(STRINGS[4], 0);
      }
    } catch (ParseException e) {
      throw e;
    }
    // For "(A:0.1,B:0.2)95:0.3;", only the root gets the numeric label 95 in this table, while A
    // and B become sequence names.
    ArrayAnnotationData annotationData = new ArrayAnnotationData(tree, tree.getNodeCount());
    for (int i = 0; i < tree.getNodeCount(); i++) {
      PhyloNode node = tree.getNode(i);
      String name = (String) nodeNames.get(node);
      if (name != null) {
        annotationData.setAnnotation(STRINGS[2], i, name);
      }
    }
    tree.addAnnotation(STRINGS[1], annotationData);
    tree.undoDisabledEnd();
    tree.clearHistory();
    tree.addHistory(new HistoryEntry(STRINGS[0]));
    return tree;
  }

  // subtree:
  //   LPAREN children RPAREN [prefix] nodelabel [postfix] [branch]
  private void parseSubtree(Scanner scanner, PhyloNode parent) throws ParseException, IOException {
    expect(scanner.nextToken(), Token.LPAREN);
    parseChildren(scanner, parent);
    expect(scanner.nextToken(), Token.RPAREN);
    parseNode(scanner, parent);
  }

  // children:
  //   node
  //   node COMMA children
  private void parseChildren(Scanner scanner, PhyloNode parent) throws ParseException, IOException {
    do {
      // A child is created before its content is read, so "()" still gives one unlabeled child. A
      // comma loops to the next sibling, so "(A,B,C)" gives three.
      PhyloNode child = new PhyloNode(parent.getTree());
      parent.addChild(child);
      parseNode(scanner, child);
      if (scanner.peekNextToken().getType() != Token.COMMA) {
        return;
      }
      scanner.nextToken();
    } while (true);
  }

  // node:
  //   [prefix] label [postfix] [branch]
  private void parseNode(Scanner scanner, PhyloNode parent) throws ParseException, IOException {
    // Steps run in fixed order: nested subtree, unquoted label, double-quoted name, single-quoted
    // name, a second unquoted label, then branch length. Each step consumes a token only if it
    // matches.
    if (scanner.peekNextToken().getType() == Token.LPAREN) {
      parseSubtree(scanner, parent);
    }
    if (scanner.peekNextToken().getType() == Token.ID) {
      String id = (String) scanner.nextToken().getValue();
      try {
        // A label that parses as a number becomes a node label and anything else a sequence name;
        // a later name step overwrites an earlier one.
        Double.parseDouble(id);
        nodeNames.put(parent, id);
      } catch (NumberFormatException e) {
        parent.setSeqName(id);
      }      
    }
    if (scanner.peekNextToken().getType() == Token.DOUBLEQUOTE) {
      String seqName = (String) scanner.nextToken().getValue();
      parent.setSeqName(seqName);
    }
    if (scanner.peekNextToken().getType() == Token.SINGLEQUOTE) {
      String seqName = (String) scanner.nextToken().getValue();
      parent.setSeqName(seqName);
    }
    if (scanner.peekNextToken().getType() == Token.ID) {
      String id = (String) scanner.nextToken().getValue();
      try {
        Double.parseDouble(id);
        nodeNames.put(parent, id);
      } catch (NumberFormatException e) {
        parent.setSeqName(id);
      }      
    }
    // The colon needs an ID that parses as a double. ":0.3" sets 0.3, while ":x" throws with the
    // bad value appended.
    if (scanner.peekNextToken().getType() == Token.COLON) {
      String branchLen = null;
      scanner.nextToken();
      Token t = scanner.nextToken();
      expect(t, Token.ID);
      try {
        branchLen = (String) t.getValue();
        parent.setBranchLength(Double.parseDouble(branchLen));
      } catch (NumberFormatException e) {
        throw new ParseException(STRINGS[8] + t.getValue(), 0);
      }
    }
  }
  
  private void expect(Token t, TokenConst type) throws ParseException {
    // Uses the same message entry as the undefined-input error in parse().
    Token.checkToken(t, type, STRINGS[3]);
  }
  
  public static void main(String[] args) {
    try {
      // Reads a file named in the string table with the separate PhyloTreeParser class. It prints
      // one message on success, or another plus the stack trace on any exception.
      BufferedReader in = new BufferedReader(new FileReader(STRINGS[5]));
      com.zalvevio.datatypes.bioinformatics.PhyloTreeParser p = new com.zalvevio.datatypes.bioinformatics.PhyloTreeParser();
      p.parse(in);
      System.out.println(STRINGS[6]);
    } catch (Exception e) {
      System.out.println(STRINGS[7]);
      e.printStackTrace();
    }
  }
}
