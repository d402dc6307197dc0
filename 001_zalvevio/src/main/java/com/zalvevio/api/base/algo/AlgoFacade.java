/*
 * Supplies one shared AlgoFacade, fixed when the class is initialised, that creates Algo objects
 * for alignment, translation to protein and open reading frame finding from an ApplicationContext.
 * The static block rebuilds an implementation class name and loads that class by reflection. If
 * loading or creating it throws, a default AlgoFacadeImpl is used instead.
 */
package com.zalvevio.api.base.algo;

import com.zalvevio.api.base.algorithm.Algo;
import com.zalvevio.api.base.session.ApplicationContext;
import com.zalvevio.base.algo.AlgoFacadeImpl;

public abstract class AlgoFacade {

    public static boolean enabled = false;

    private static final String className;
    private static final AlgoFacade INSTANCE;

    static {
        // The implementation class name is stored XOR-encoded with a rolling five-value key
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 124;
                    break;
                case 1:
                    key = 123;
                    break;
                case 2:
                    key = 52;
                    break;
                case 3:
                    key = 32;
                    break;
                default:
                    key = 81;
                    break;
            }
            // Each character is XORed with the key for its position, so running the same loop
            // twice gives back the input.
            chars[i] = (char) (chars[i] ^ key);
        }
        className = new String(chars).intern();
        // INSTANCE must be assigned after className, because createInstance reads className while
        // the class is still initialising.
        INSTANCE = createInstance();
    }

    private static AlgoFacade createInstance() {
        try {
            // Class.newInstance needs an accessible no-argument constructor; any Exception,
            // including a missing class or a ClassCastException from the cast, leads to the
            // default implementation.
            return (AlgoFacade) Class.forName(className).newInstance();
        }
        catch (Exception e) {
            e.printStackTrace();
            return new AlgoFacadeImpl();
        }
    }

    public static AlgoFacade getInstance() {
        return INSTANCE;
    }

    public abstract Algo getAlignmentAlgo(ApplicationContext context);

    public abstract Algo getTranslateToProteinAlgo(ApplicationContext context);

    public abstract Algo getOpenReadingFramesAlgo(ApplicationContext context);

}
