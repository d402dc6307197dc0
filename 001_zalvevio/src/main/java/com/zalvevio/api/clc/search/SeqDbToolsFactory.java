package com.zalvevio.api.clc.search;

/**
 * SeqDbToolsFactory is the main factory for creating SeqDbTools objects. Note that
 * (at the moment) the same factory is used for all types of these objects.
 *
 */
public abstract class SeqDbToolsFactory {

    private static SeqDbToolsFactory instance = null;

    static {
        String s = "";
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            switch (i % 5) {
                case 0:
                    cs[i] ^= 0x66;
                    continue;
                case 1:
                    cs[i] ^= 0x5d;
                    continue;
                case 2:
                    cs[i] ^= 0x22;
                    continue;
                case 3:
                    cs[i] ^= 0x7d;
                    continue;
                default:
                    cs[i] ^= 0x2;
            }
        }
        try {
            instance = (SeqDbToolsFactory) Class.forName(new String(cs).intern()).newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            instance = new SeqDbToolsFactoryImpl();
        }
    }

    public static SeqDbToolsFactory getInstance() {
        return instance;
    }

    /**
     * Returns a SwissProtTools
     *
     * @return a SwissProtTools
     */
    public abstract SeqDbTools getSwissProtTools();


    /**
     * Returns a GenBankTools
     *
     * @return a GenBankTools
     */
    public abstract SeqDbTools getGenBankTools();

    /**
     * Returns a GenBankStructureTools
     *
     * @return a GenBankStructureTools
     */
    public abstract SeqDbTools getGenBankStructureTools();
}
